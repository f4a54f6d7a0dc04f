/*
 * Checks OrderVerificationActivity for a paid order. It shows the order's code and starts
 * MyService; once the order is verified it opens EvaluationMerchantActivity and the service's work
 * ends. When the screen is left while the order is still unverified, it stops the service and that
 * work ends too. open builds the screen from the extras the order screen passes, and poll runs the
 * started service's onHandleIntent on its own thread so the test can join it.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.pay.Orders;
import com.garbenor.rwxchina.aichediandian.serviceClass.EvaluationMerchantActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderVerificationActivityTest {
    private String uid;
    /**
     * Holds the service from the latest poll. The second poll replaces it, so the destroy call in
     * the test reaches the service for the unverified order.
     */
    private ServiceController<MyService> service;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        uid = Orders.buyer("500.00", 0);
    }

    /** The screen for a paid order as the order screen opens it after payment. */
    private static ActivityController<OrderVerificationActivity> open(JSONObject order) throws Exception {
        // All four extras are strings taken from the order's JSON.
        Bundle extras = new Bundle();
        extras.putString("codename", order.getString("code"));
        extras.putString("codeimg", order.getString("codeimg"));
        extras.putString("order_id", order.getString("order_id"));
        extras.putString("goods_id", order.getString("goods_id"));
        return Robolectric.buildActivity(OrderVerificationActivity.class, new Intent().putExtras(extras)).setup();
    }

    /** Runs the MyService the screen started, as Android runs an IntentService, on its own thread. */
    private Thread poll(OrderVerificationActivity a) {
        Intent started = shadowOf(a).getNextStartedService();
        // Only create goes through the controller; the work itself runs on the new thread, which
        // is returned so a test can join it.
        service = Robolectric.buildService(MyService.class, started).create();
        MyService running = service.get();
        Thread t = new Thread(() -> running.onHandleIntent(started));
        t.start();
        return t;
    }

    @Test
    public void merchantVerificationOpensEvaluationAndLeavingTheScreenStopsThePolling() throws Exception {
        JSONObject order = Orders.order(uid, "1", "2");
        OrderVerificationActivity a = open(order).get();
        assertEquals("订单校验码:" + order.getString("code"), ((TextView) a.findViewById(R.id.activity_order_verification_code)).getText().toString());
        Thread polling = poll(a);
        // The reply from Orders.verify must carry result "1", and only after that is the
        // evaluation screen expected.
        assertEquals("1", new JSONObject(Orders.verify(order)).getString("result"));
        assertTrue(Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent evaluation = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaluationMerchantActivity.class.getName(), evaluation.getComponent().getClassName());
        // The ids went in as string extras and come out as int extras.
        assertEquals(order.getInt("order_id"), evaluation.getExtras().getInt("order_id"));
        assertEquals(order.getInt("goods_id"), evaluation.getExtras().getInt("goods_id"));
        polling.join(5000);
        assertFalse(polling.isAlive());

        // an order not verified yet: leaving the screen stops the service, and its polling ends
        ActivityController<OrderVerificationActivity> other = open(Orders.order(uid, "1", "2"));
        polling = poll(other.get());
        other.pause().stop().destroy();
        // Destroying the screen must stop MyService. destroy is then called on the controller by
        // hand, and the polling thread gets 8 s to end.
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        polling.join(8000);
        assertFalse(polling.isAlive());
    }
}
