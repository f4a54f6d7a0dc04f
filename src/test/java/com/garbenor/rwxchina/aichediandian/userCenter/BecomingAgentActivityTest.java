/*
 * Drives the become-an-agent screen against StandInServer, with a user from LogIn.newUser. Each
 * test types into the form and clicks. It then waits, through Wait.until, for the app's
 * asynchronous reply to show as a button text or a toast. The field a holds whichever screen the
 * helpers act on, so a test can switch between two screens by reassigning it. The tests check the
 * user's usertype field after the app acts, and they expect it to read "1" before a successful
 * application and "3" after.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BecomingAgentActivityTest {
    /**
     * Set by each test before any helper runs. The type, askCode and apply helpers all find their
     * views through it.
     */
    private BecomingAgentActivity a;

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Asks for a texted code for tel and waits until the code button's text ends in "s". The test
     * takes that as the sign that the request was accepted.
     */
    private void askCode(String tel) {
        type(R.id.agent_phone, tel);
        TextView getCode = (TextView) a.findViewById(R.id.daili_yanzheng);
        getCode.performClick();
        assertTrue(Wait.until(() -> getCode.getText().toString().endsWith("s")));
    }

    /**
     * Puts the same password in both password fields, so only the password's value and the agent
     * code can make the request fail. It then waits for exactly the toast expected. The toast text
     * is also the assert message, so a failure shows which reply never came.
     */
    private void apply(String password, String agent, String toast) {
        type(R.id.agent_password, password);
        type(R.id.new_agent_password, password);
        type(R.id.the_agent_invite_code, agent);
        a.findViewById(R.id.apply_for_the_agent).performClick();
        assertTrue(toast, Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void userWithTextedCodePasswordAndAgentCodeBecomesAnAgent() throws Exception {
        JSONObject user = LogIn.newUser("pw1234");
        a = Robolectric.setupActivity(BecomingAgentActivity.class);
        type(R.id.agent_phone, user.getString("tel"));
        TextView getCode = (TextView) a.findViewById(R.id.daili_yanzheng);
        getCode.performClick();
        assertTrue(Wait.until(() -> getCode.getText().toString().endsWith("s")));
        // Reads the code StandInServer last issued for this phone, so the test needs no texted
        // message.
        type(R.id.verification_code, StandInServer.lastCode(user.getString("tel")));

        // The failing cases run first, on the same screen and code. A refused application must
        // leave usertype at "1", and only the last application, with the right password and agent
        // code, may raise it to "3" and close the screen.
        apply("wrong1", "DL2016", "密码不正确");
        apply("pw1234", "DL0000", "代理码不正确,请联系管理员获取正确的代理码");
        assertEquals("1", user.getString("usertype"));
        apply("pw1234", "DL2016", "申请成功");
        assertTrue(a.isFinishing());
        assertEquals("3", user.getString("usertype"));
    }

    @Test
    public void codeIsRefusedForAnotherUsersPhoneAndAnAgent() throws Exception {
        JSONObject user = LogIn.newUser("pw1234");
        a = Robolectric.setupActivity(BecomingAgentActivity.class);
        // This number is not the logged-in user's phone, so the code request is refused before any
        // code is sent.
        type(R.id.agent_phone, "13800138000");
        a.findViewById(R.id.daili_yanzheng).performClick();
        assertTrue(Wait.until(() -> "用户名不一致".equals(ShadowToast.getTextOfLatestToast())));
        // Marks the user as an agent already, so the next request for the user's own phone is
        // refused with a different toast.
        user.put("usertype", "3");
        type(R.id.agent_phone, user.getString("tel"));
        a.findViewById(R.id.daili_yanzheng).performClick();
        assertTrue(Wait.until(() -> "手机号码以申请或未注册".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void codeCountsOnlyForThePhoneItWasLastSentTo() throws Exception {
        JSONObject user = LogIn.newUser("pw1234");
        String tel = user.getString("tel");
        BecomingAgentActivity first = a = Robolectric.setupActivity(BecomingAgentActivity.class);
        askCode(tel);
        type(R.id.verification_code, StandInServer.lastCode(tel));
        // The code was issued for tel. Applying with another phone must be refused with a code
        // error even though the password is wrong too.
        type(R.id.agent_phone, "13800138000");
        apply("123456", "DL2016", "验证码错误");

        // a newer code asked for on a second screen: the first one no longer counts
        a = Robolectric.setupActivity(BecomingAgentActivity.class);
        askCode(tel);
        // Goes back to the first screen, which still holds the older code in its code field.
        a = first;
        type(R.id.agent_phone, tel);
        // With the right phone, password and agent code, the application still fails because only
        // the newest code counts, and usertype stays "1".
        apply("pw1234", "DL2016", "申请失败请稍后再试");
        assertEquals("1", user.getString("usertype"));
    }
}
