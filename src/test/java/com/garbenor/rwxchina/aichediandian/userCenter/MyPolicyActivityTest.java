package com.garbenor.rwxchina.aichediandian.userCenter;

import android.webkit.WebView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPolicyActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void opensTheInsuranceSiteLoggedInAsTheUser() {
        LogIn.as("1", "1");
        MyPolicyActivity a = Robolectric.setupActivity(MyPolicyActivity.class);
        WebView web = (WebView) a.findViewById(R.id.activity_mypolicy_web);
        assertTrue(Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("RWXUserLogin?username=13800138000&password=123456&Name=张明&"));
    }
}
