/*
 * Tests the me tab of MainActivity. With a logged-in user it shows the profile and opens each
 * row's screen. With no user it offers login and sends most rows to Login. meTab opens the tab and
 * runs the main looper until idle, so the fragment is shown before the test looks for its views.
 * The last test removes the fragment while its profile request is held by LateReply. It then lets
 * the reply arrive, and the test passes if delivering the reply raises no error.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private MainActivity meTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.activity_main_me).performClick();
        // Runs the fragment transaction and any work posted by the tab click, so the fragment's
        // views exist when the method returns.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns. Each click is therefore matched
        // with the screen that this click started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInUserIsShownAndRowsOpenTheirScreens() {
        LogIn.as("1", "1");
        MainActivity main = meTab();
        TextView name = (TextView) main.findViewById(R.id.fragment_me_user_name);
        // The profile is filled in from an asynchronous request, so the test waits for the name
        // before checking the other fields.
        assertTrue(Wait.until(() -> "张明".equals(name.getText().toString())));
        assertEquals("普通用户", ((TextView) main.findViewById(R.id.fragment_me_user_type)).getText().toString());
        assertEquals("男", ((TextView) main.findViewById(R.id.fragment_me_user_gender)).getText().toString());
        assertEquals("周末爱自驾", ((TextView) main.findViewById(R.id.fragment_me_user_signature)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_me_login).getVisibility());

        assertEquals(PersonalDataActivity.class.getName(), click(main, R.id.fragment_me_headphoto).getComponent().getClassName());
        assertEquals(MyWalletActivity.class.getName(), click(main, R.id.fragment_me_wallet).getComponent().getClassName());
        assertEquals(VoucherActivity.class.getName(), click(main, R.id.fragment_me_voucher).getComponent().getClassName());
        Intent address = click(main, R.id.fragment_me_harvest_address);
        assertEquals(ManageAddressActivity.class.getName(), address.getComponent().getClassName());
        // The address row passes the logged-in uid on to ManageAddressActivity as an extra.
        assertEquals("1", address.getStringExtra("uid"));
        assertEquals(SetupActivity.class.getName(), click(main, R.id.fragment_me_set).getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsLoginAndRowsAskForIt() {
        MainActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_me_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_me_user_name).getVisibility());
        assertEquals(Login.class.getName(), click(main, R.id.fragment_me_wallet).getComponent().getClassName());
        // Checked right after the wallet click, so the toast belongs to that click.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), click(main, R.id.fragment_me_my_car).getComponent().getClassName());
        // The agent row opens its screen even with no user logged in.
        assertEquals(BecomingAgentActivity.class.getName(), click(main, R.id.fragment_me_application_agent).getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheProfileComesIsQuiet() throws Exception {
        LogIn.as("1", "1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Set before the tab is opened, so the profile request goes to the silent port and gets no
        // answer.
        LateReply.hold();
        main.findViewById(R.id.activity_main_me).performClick();
        shadowOf(main.getMainLooper()).idle();
        MeFragment me = MeFragment.instance;
        // commitNow removes the fragment at once, before any reply exists.
        main.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        LateReply.drop();
        // drop makes the held request fail. The test waits until handlerFocusDetail has message 0
        // queued, without running the main looper.
        LateReply.queued(me.handlerFocusDetail, 0);
        // Delivers the queued message to the removed fragment. Any exception raised by its handler
        // fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
