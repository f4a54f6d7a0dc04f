/*
 * Covers changing the password in ChangepasswordActivity and retrieving it in
 * RetrievepasswordActivity, using a code read back with StandInServer.lastCode for the user's
 * phone. Each test starts from a fresh user whose password is "old111", and that user's JSON is
 * read after the screens act to see whether the password changed. A code counts only for the phone
 * it was asked for, and only until a newer code is asked for that phone.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password (ChangepasswordActivity) and retrieving a forgotten one (RetrievepasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        user = LogIn.newUser("old111");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for the code and waits for the countdown the screen starts when it got one. */
    private static void askCode(Activity a, int phoneId, int buttonId, String phone) {
        type(a, phoneId, phone);
        Button button = (Button) a.findViewById(buttonId);
        button.performClick();
        assertTrue(Wait.until(() -> button.getText().toString().endsWith("s")));
    }

    private static void toast(String text) {
        // Waits for the latest toast to equal text, and puts the expected text in the failure
        // message.
        assertTrue(text, Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private void change(ChangepasswordActivity a, String code, String password, String again) {
        type(a, R.id.xiugai_code, code);
        type(a, R.id.xiugai_newpwd, password);
        type(a, R.id.xiugai_oknewpwd, again);
        a.findViewById(R.id.ok_xiugai).performClick();
    }

    @Test
    public void changePasswordWithTheTextedCode() throws Exception {
        ChangepasswordActivity a = Robolectric.setupActivity(ChangepasswordActivity.class);
        String tel = user.getString("tel");
        askCode(a, R.id.chage_phoen, R.id.huoqu_code, tel);
        change(a, StandInServer.lastCode(tel), "new222", "new222");
        toast("修改成功");
        assertEquals("new222", user.getString("password"));
        // getBoolean defaults to true here, so the check passes only if isLogin was written as
        // false, not merely left unset.
        assertFalse(a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isLogin", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordRefusesAnotherPhoneAWrongCodeAndDifferingPasswords() throws Exception {
        ChangepasswordActivity a = Robolectric.setupActivity(ChangepasswordActivity.class);
        // A phone other than the user's is refused before any code is sent.
        type(a, R.id.chage_phoen, "13800138000");
        a.findViewById(R.id.huoqu_code).performClick();
        toast("手机号码不正确");
        String tel = user.getString("tel");
        askCode(a, R.id.chage_phoen, R.id.huoqu_code, tel);
        String code = StandInServer.lastCode(tel);
        // Picks a wrong code that cannot equal the real one: "000000", or "111111" when the real
        // code is "000000".
        change(a, code.equals("000000") ? "111111" : "000000", "new222", "new222");
        toast("验证码错误");
        change(a, code, "new222", "new333");
        toast("两次密码不一致");
        // The right code with the phone changed to another is refused as well, so a code is tied
        // to the phone it was sent to. After all three refusals the password is unchanged.
        type(a, R.id.chage_phoen, "13800138000");
        change(a, code, "new222", "new222");
        toast("验证码错误");
        assertEquals("old111", user.getString("password"));
    }

    @Test
    public void retrieveForgottenPasswordWithTheTextedCode() throws Exception {
        RetrievepasswordActivity a = Robolectric.setupActivity(RetrievepasswordActivity.class);
        type(a, R.id.forget_phone, "13500000000");
        a.findViewById(R.id.yanzheng).performClick();
        toast("该手机号未被注册");

        String tel = user.getString("tel");
        askCode(a, R.id.forget_phone, R.id.yanzheng, tel);
        // The "x" prefix makes the code wrong while keeping the real digits after it.
        type(a, R.id.forget_code, "x" + StandInServer.lastCode(tel));
        type(a, R.id.forget_pwd, "new222");
        type(a, R.id.forget_newpwd, "new222");
        a.findViewById(R.id.forget_xiugai).performClick();
        toast("验证码错误");
        type(a, R.id.forget_code, StandInServer.lastCode(tel));
        a.findViewById(R.id.forget_xiugai).performClick();
        toast("修改成功");
        assertEquals("new222", user.getString("password"));
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retrieveTakesNeitherACodeSentToAnotherPhoneNorOneSinceReplaced() throws Exception {
        RetrievepasswordActivity a = Robolectric.setupActivity(RetrievepasswordActivity.class);
        String tel = user.getString("tel");
        askCode(a, R.id.forget_phone, R.id.yanzheng, tel);
        // The code read here is from this first request; the second screen below replaces it
        // before the submit.
        type(a, R.id.forget_code, StandInServer.lastCode(tel));
        type(a, R.id.forget_pwd, "new222");
        type(a, R.id.forget_newpwd, "new222");
        type(a, R.id.forget_phone, "13800138000");
        a.findViewById(R.id.forget_xiugai).performClick();
        toast("验证码错误");

        // a newer code asked for the same phone on a second screen: the first one no longer counts
        RetrievepasswordActivity again = Robolectric.setupActivity(RetrievepasswordActivity.class);
        askCode(again, R.id.forget_phone, R.id.yanzheng, tel);
        type(a, R.id.forget_phone, tel);
        a.findViewById(R.id.forget_xiugai).performClick();
        // The replaced code gets a different toast from the wrong-code case above.
        toast("修改失败");
        assertEquals("old111", user.getString("password"));
    }
}
