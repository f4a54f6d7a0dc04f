/*
 * Drives the login and register tabs of Login against StandInServer and checks the outcome in the
 * "userInfo" shared preferences. Login sets isLogin, uid and usertype there. setUp starts
 * StandInServer before the activity, so every test begins with a fresh screen. Checks that need a
 * server reply wait with Wait.until, and local input checks assert at once.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Login login;

    @Before
    public void setUp() {
        StandInServer.start();
        // Built after StandInServer.start(), so any request the activity makes on create finds the
        // server up.
        login = Robolectric.setupActivity(Login.class);
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_ok).performClick();
    }

    private SharedPreferences userInfo() {
        // The same preferences file the app writes its session to. Reading it through the activity
        // sees what Login stored.
        return login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void registeredPhoneLogsInAndStoresTheUser() {
        // An account the tests take as already registered, expected to log in as uid "1" with
        // usertype "1".
        logIn("13800138000", "123456");
        assertTrue(Wait.until(() -> login.isFinishing()));
        assertTrue(userInfo().getBoolean("isLogin", false));
        assertEquals("1", userInfo().getString("uid", ""));
        assertEquals("1", userInfo().getString("usertype", ""));
    }

    @Test
    public void emptyInputAndWrongPasswordAreRefused() {
        logIn("", "123456");
        // No wait is needed here. An empty phone is refused before any request, so the toast is
        // already shown.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logIn("13800138000", "654321");
        // A wrong password is refused only after the server replies, so the test waits. The screen
        // must stay open and no session may be stored.
        assertTrue(Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(userInfo().getBoolean("isLogin", false));
    }

    @Test
    public void registeringWithTheTextedCodeCreatesAUserWhoCanLogIn() {
        // Builds an 11-digit number that is new on each run, so registering never meets an earlier
        // account. For a nonnegative nanoTime, the remainder lies between 0 and 89999998, and
        // adding 10000000 gives 8 digits. For example, 123456789012 % 89999999 = 66790383, which
        // gives 76790383 and the number "13976790383".
        String phone = "139" + String.valueOf(10000000 + (System.nanoTime() % 89999999));
        login.findViewById(R.id.login_tab_register).performClick();
        ((EditText) login.findViewById(R.id.register_phone)).setText(phone);
        login.findViewById(R.id.register_getcode).performClick();
        // The code is issued only after the app's request reaches the server, so the test waits
        // until lastCode knows this phone.
        assertTrue(Wait.until(() -> StandInServer.lastCode(phone) != null));
        String code = StandInServer.lastCode(phone);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.register_code)).setText(code);
        ((EditText) login.findViewById(R.id.register_password)).setText("pass88");
        login.findViewById(R.id.register_ok).performClick();
        assertTrue(Wait.until(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast())));

        // Logs in with the account just registered, which proves the registration stored the
        // password.
        logIn(phone, "pass88");
        assertTrue(Wait.until(() -> login.isFinishing()));
        assertTrue(userInfo().getBoolean("isLogin", false));
        assertFalse(userInfo().getString("uid", "").isEmpty());
    }
}
