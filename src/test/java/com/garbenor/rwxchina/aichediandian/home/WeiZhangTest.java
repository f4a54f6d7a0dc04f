/*
 * Runs violation queries through the WeiZhang screen, started the way the home tab starts it. The
 * query helper opens the plate-type picker, picks a row, fills plate and frame number, and
 * submits. It then waits for either a started activity or a toast. When a result screen was
 * started, that screen is built from its intent and its text is returned; otherwise the latest
 * toast text is returned, so one helper covers success and refusal.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeiZhangTest {
    private WeiZhang weiZhang;

    @Before
    public void setUp() {
        StandInServer.start();
        // as the home tab's 违章 icon starts it
        weiZhang = Robolectric.buildActivity(WeiZhang.class, new Intent(RuntimeEnvironment.getApplication(), WeiZhang.class)).setup().get();
        // The plate-type list is filled after setup, and every query picks from it, so setUp waits
        // for its adapter.
        assertTrue(Wait.until(() -> weiZhang.chepaitype_list.getAdapter() != null));
    }

    private String query(int type, String plate, String frame) {
        weiZhang.findViewById(R.id.Lin_car).performClick();
        // The position doubles as the item id; type 0 is the first plate type, which the first
        // test shows as 小型汽车.
        weiZhang.chepaitype_list.performItemClick(null, type, type);
        ((EditText) weiZhang.findViewById(R.id.ed_chepai)).setText(plate);
        ((EditText) weiZhang.findViewById(R.id.ed_chejia)).setText(frame);
        weiZhang.findViewById(R.id.weizhang_ok).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity just below
        // still receives it.
        assertTrue(Wait.until(() -> shadowOf(weiZhang).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null));
        Intent next = shadowOf(weiZhang).getNextStartedActivity();
        if (next == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        WeizhangContextActivity result = Robolectric.buildActivity(WeizhangContextActivity.class, next).setup().get();
        return ((TextView) result.findViewById(R.id.wz_context1)).getText().toString();
    }

    @Test
    public void queryListsTheVehiclesViolations() {
        assertEquals(4, weiZhang.chepaitype_list.getAdapter().getCount());
        String shown = query(0, "京A12345", "LSVAB2180E2123456");
        assertEquals("小型汽车", ((TextView) weiZhang.findViewById(R.id.chepaitype_name)).getText().toString());
        // The text opens with a summary of count, fine and points, then lists each violation with
        // the later one first.
        assertTrue(shown, shown.startsWith("京A12345 共3条违章，罚款500元，扣8分\n\n2016-04-20 22:10\n京藏高速北沙滩桥"));
        assertTrue(shown, shown.endsWith("2016-03-12 08:30\n北京市朝阳区建国路与东三环路口\n不按导向车道行驶\n罚款100元，扣2分"));
    }

    @Test
    public void noViolationsEmptyPlateAndWrongTypeGetTheirMessages() {
        assertEquals("京B67890 暂无违章记录", query(0, "京B67890", "LFV2A21K5F3654321"));
        assertEquals("请输入完整信息", query(0, "", "LFV2A21K5F3654321"));
        // An empty plate is refused on the screen, without starting a result screen.
        assertNull(shadowOf(weiZhang).getNextStartedActivity());
        // The earlier 请输入完整信息 toast would satisfy the wait in query at once, so toasts are cleared
        // before the next query.
        ShadowToast.reset();
        // The same plate and frame that succeed as type 0 fail as type 1.
        assertEquals("查询失败", query(1, "京A12345", "LSVAB2180E2123456"));
    }
}
