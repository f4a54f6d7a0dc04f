/*
 * Checks that the invite screen shows the logged-in user's invited_code. It then follows the share
 * button into ShareDialogActivity and checks that the QQ and WeChat buttons each hand that same
 * code to their SDK. The share dialog is built by hand from the intent the invite screen started.
 * Each SDK call is read back as the last entry of Tencent.SHARED or WXAPIFactory.SENT.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Share.ShareDialogActivity;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitingFriendsActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void showsTheUsersCodeAndSharesItToQQAndWeChat() throws Exception {
        JSONObject user = LogIn.newUser("pw1234");
        InvitingFriendsActivity a = Robolectric.setupActivity(InvitingFriendsActivity.class);
        TextView code = (TextView) a.findViewById(R.id.activity_inviting_friends);
        // The code comes from an asynchronous request, so the test waits for any text before
        // comparing it.
        assertTrue(Wait.until(() -> code.getText().length() > 0));
        assertEquals(user.getString("invited_code"), code.getText().toString());

        a.findViewById(R.id.activity_inviting_friends_share).performClick();
        // Robolectric records the started intent but does not launch the activity. The test builds
        // ShareDialogActivity from that intent itself.
        Intent share = shadowOf(a).getNextStartedActivity();
        ShareDialogActivity dialog = Robolectric.buildActivity(ShareDialogActivity.class, share).setup().get();
        dialog.findViewById(R.id.activity_share_dialog_qq).performClick();
        // Only the last entry is checked, so earlier shares in the same run do not matter.
        assertEquals(code.getText().toString(), Tencent.SHARED.get(Tencent.SHARED.size() - 1).getString("summary"));
        dialog.findViewById(R.id.activity_share_dialog_weixin).performClick();
        // The WeChat share is expected to be a text message, so the cast fails if the app sends
        // another media type.
        WXTextObject text = (WXTextObject) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1).message.mediaObject;
        assertEquals(code.getText().toString(), text.text);
    }
}
