/*
 * Robolectric tests of VoucherActivity's three tabs, run against StandInServer. The first test
 * seeds five vouchers for a new user and waits until each tab fragment's list has an adapter. It
 * then checks row counts and row texts read through those adapters. The second test tears the
 * activity down, then runs the messages queued for each fragment on the main looper; with no
 * assertion after that, it fails only if something throws.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Adapter of the list in a tab fragment's view; the tests treat null as not yet filled and
     * poll it through Wait.until.
     */
    private static ListAdapter list(Fragment f) {
        return ((ListView) f.getView().findViewById(R.id.fragment_vocher_can_use_data)).getAdapter();
    }

    /**
     * Builds a fresh row view, with no recycled view and no parent, and reads the text of one
     * TextView in it.
     */
    private static String text(ListAdapter adapter, int row, int id) {
        return ((TextView) adapter.getView(row, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowUsableUsedAndExpiredVouchers() throws Exception {
        String uid = LogIn.newUser("pw1234").getString("uid");
        JSONArray vouchers = StandInServer.table("vouchers");
        // Each row holds money, min_amount, status and end_time. The assertions expect the 10 and
        // 50 rows as usable and the status-2 row as used. They expect the 2020-06-30 row, which is
        // past its end, and the status-3 row as expired.
        String[][] rows = {{"10", "0", "1", "2099-12-31"}, {"50", "300", "1", "2098-06-30"}, {"20", "100", "2", "2099-12-31"},
                {"15", "0", "1", "2020-06-30"}, {"30", "200", "3", "2099-01-31"}};
        for (String[] r : rows) {
            // Ids join the uid and the money, so they stay distinct within this user and across
            // users.
            vouchers.put(new JSONObject().put("id", "v" + uid + r[0]).put("uid", uid).put("title", "代金券" + r[0])
                    .put("money", r[0]).put("min_amount", r[1]).put("status", r[2]).put("end_time", r[3]));
        }
        VoucherActivity a = Robolectric.setupActivity(VoucherActivity.class);
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        // Tab order matters: index 0 is usable, 1 is used and 2 is expired, which the casts in the
        // second test rely on as well.
        assertTrue(Wait.until(() -> tabs.size() == 3 && list(tabs.get(0)) != null && list(tabs.get(1)) != null && list(tabs.get(2)) != null));
        ListAdapter usable = list(tabs.get(0));
        assertEquals(2, usable.getCount());
        assertEquals("￥10", text(usable, 0, R.id.fragment_voucher_money));
        // A min_amount of 0 gives the unrestricted text, while row 1, the 50 voucher, shows its
        // 300 minimum.
        assertEquals("未限制使用", text(usable, 0, R.id.fragment_voucher_use));
        assertEquals("满300可使用", text(usable, 1, R.id.fragment_voucher_use));
        assertEquals(1, list(tabs.get(1)).getCount());
        ListAdapter expired = list(tabs.get(2));
        assertEquals(2, expired.getCount());
        assertEquals("2020-06-30", text(expired, 0, R.id.fragment_voucher_date));
    }

    @Test
    public void leavingBeforeTheListsComeIsQuiet() throws Exception {
        LogIn.newUser("pw1234");
        LateReply.hold();
        ActivityController<VoucherActivity> c = Robolectric.buildActivity(VoucherActivity.class).setup();
        List<Fragment> tabs = c.get().getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        c.pause().stop().destroy();
        LateReply.drop();
        // Each cast relies on the tab order, and each fragment's handlerFocusDetail gets message 0
        // after the activity is destroyed.
        LateReply.queued(((VoucherCanUseFragment) tabs.get(0)).handlerFocusDetail, 0);
        LateReply.queued(((VoucherCompleteFragment) tabs.get(1)).handlerFocusDetail, 0);
        LateReply.queued(((VouchersfailedFragment) tabs.get(2)).handlerFocusDetail, 0);
        // Runs what is queued; the test passes only if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
