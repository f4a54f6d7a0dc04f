/*
 * Checks that MyPolicyActivity loads its web page with the logged-in user's details in the
 * address. It also checks that when the user's data never arrives, the screen loads no page and
 * throws on no thread. StandInServer is started before each test, and LogIn.as sets the user the
 * screen reads.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // The address is set only after the user's data comes back, so the test waits for any
        // loaded URL before it checks the query.
        assertTrue(Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("RWXUserLogin?username=13800138000&password=123456&Name=张明&"));
    }

    @Test
    public void noReplyForTheUserLoadsNothingAndDoesNotCrash() throws Exception {
        LogIn.as("1", "1");
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception from any thread, including the screen's background one, is
        // collected here instead of ending the run. The finally block puts the earlier handler
        // back for the tests that follow.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            LateReply.hold();
            MyPolicyActivity a = Robolectric.setupActivity(MyPolicyActivity.class);
            Thread worker = null; // the screen's request, waiting on the held reply
            // Polls every 20 ms for up to 5 s for a live thread with a frame of a nested or
            // anonymous class of MyPolicyActivity in its stack, found by the class name followed
            // by "$". If several threads match, the last one seen in the map wins.
            for (long end = System.currentTimeMillis() + 5000; worker == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    worker = Arrays.toString(t.getValue()).contains(MyPolicyActivity.class.getName() + "$") ? t.getKey() : worker;
                }
            }
            assertNotNull(worker);
            LateReply.drop();
            worker.join(5000);
            assertFalse(worker.isAlive());
            // Runs whatever the worker posted to the main thread, so a crash or page load in that
            // callback shows up in the checks below.
            shadowOf(a.getMainLooper()).idle();
            assertEquals(new ArrayList<Throwable>(), crashes);
            assertNull(shadowOf((WebView) a.findViewById(R.id.activity_mypolicy_web)).getLastLoadedUrl());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
