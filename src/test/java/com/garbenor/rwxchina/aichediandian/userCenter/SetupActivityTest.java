/*
 * Checks that SetupActivity shows the logged-in user and the about text, and logs out through a
 * confirm dialog. It also checks that switching account opens Login, whose agreement link opens
 * XieYiActivity. Each test logs in first with LogIn.as, and loggedIn reads the isLogin flag that
 * the screens clear.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        LogIn.as("1", "1");
    }

    private boolean loggedIn(Context context) {
        // The default is false, so a missing flag counts as logged out.
        return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    @Test
    public void showsUserAndAboutThenLogsOut() {
        SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
        TextView name = (TextView) setup.findViewById(R.id.set_name);
        TextView about = (TextView) setup.findViewById(R.id.text_guanyu);
        assertTrue(Wait.until(() -> "张明".equals(name.getText().toString())));
        // Both texts arrive after the screen opens, so the test waits for each one.
        assertTrue(Wait.until(() -> about.getText().toString().startsWith("本应用是一款")));
        setup.findViewById(R.id.lin_guanyu).performClick();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.lin_y).getVisibility());

        // The QQ platform's removeAccount count is read before logout, so the check below needs
        // exactly one more call whatever ran before.
        int removed = ShareSDK.getPlatform(setup, QQ.NAME).getRemoveAccountCount();
        setup.findViewById(R.id.log_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(loggedIn(setup));
        assertEquals(removed + 1, ShareSDK.getPlatform(setup, QQ.NAME).getRemoveAccountCount());
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void switchAccountOpensLoginWhoseAgreementLinkShowsTheAgreement() {
        SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
        // Switching account clears the login flag before Login opens.
        setup.findViewById(R.id.lin_qiehuan).performClick();
        assertFalse(loggedIn(setup));
        assertEquals(Login.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        Login login = Robolectric.setupActivity(Login.class);
        login.findViewById(R.id.register_xieyi).performClick();
        // XieYiActivity is built from the intent Login started, so it gets the extras the link
        // sets.
        XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TextView text = (TextView) xieyi.findViewById(R.id.texte_xieyi);
        assertTrue(Wait.until(() -> text.getText().toString().startsWith("服务协议：")));
    }
}
