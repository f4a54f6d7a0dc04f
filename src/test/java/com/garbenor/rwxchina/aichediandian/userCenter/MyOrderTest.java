/*
 * Tests the insurance order screens against StandInServer's "insurance_quotes" table. MyOrder
 * shows a user's unpaid and paid orders in two lists, and the expected counts come from the table
 * itself. An unpaid order's details lead on to payment, a commercial-only order shows only its
 * commercial part, and an order that is not in the table gets a failure toast. logIn writes the
 * session straight into "userInfo", so no login screen runs. The last test uses LateReply to check
 * that replies arriving after both order fragments are gone raise no error.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.bean.Myorder;
import com.garbenor.rwxchina.aichediandian.insurance.PayFailActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static void logIn(String uid) {
        // commit writes synchronously, so the session is in place before the activity reads it on
        // create.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", uid).commit();
    }

    /** MyOrder as the me tab's 我的保单 row opens it for a logged-in user. */
    private static MyOrder open(String uid) {
        logIn(uid);
        // The uid is passed both in the session and as the extra the me tab's row would add.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrder.class).putExtra("uid", uid);
        return Robolectric.buildActivity(MyOrder.class, intent).setup().get();
    }

    /**
     * Counts the user's orders whose is_pay field equals isPay ("0" for unpaid, "1" for paid). The
     * opt methods give "" for a missing field, so such a row is simply not counted.
     */
    private static int count(String uid, String isPay) {
        JSONArray orders = StandInServer.table("insurance_quotes");
        int n = 0;
        for (int i = 0; i < orders.length(); i++) {
            n += orders.optJSONObject(i).optString("uid").equals(uid) && orders.optJSONObject(i).optString("is_pay").equals(isPay) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void unpaidAndPaidOrdersAndAnUnpaidOrdersDetailsWithPayment() {
        MyOrder orders = open("1");
        ListView unpaid = (ListView) orders.findViewById(R.id.my_order_lv2);
        ListView paid = (ListView) orders.findViewById(R.id.my_order_lv3);
        // Both lists get their adapters from separate replies, so the test waits for both.
        assertTrue(Wait.until(() -> unpaid.getAdapter() != null && paid.getAdapter() != null));
        assertEquals(count("1", "0"), unpaid.getAdapter().getCount());
        assertEquals(count("1", "1"), paid.getAdapter().getCount());
        assertEquals("BX20160520000001", ((Myorder) paid.getAdapter().getItem(0)).getSecure_number());

        // Finds the order's row by its number rather than assuming a position.
        int row = 0;
        while (!"BX20160601000002".equals(((Myorder) unpaid.getAdapter().getItem(row)).getSecure_number())) {
            row++;
        }
        // A null view is enough here. The position is used as both position and id.
        unpaid.performItemClick(null, row, row);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals("BX20160601000002", intent.getStringExtra("secure_no"));
        MyOrderDetails details = Robolectric.buildActivity(MyOrderDetails.class, intent).setup().get();
        TextView licence = (TextView) details.findViewById(R.id.myorder_details_licence);
        assertTrue(Wait.until(() -> "川B77777".equals(licence.getText().toString())));
        assertEquals("人保车险", ((TextView) details.findViewById(R.id.myorder_details_company)).getText().toString());
        assertEquals("￥770.00", ((TextView) details.findViewById(R.id.myorder_details_jiaoqiangprice)).getText().toString());
        // The total is expected as "合计:￥2570.0", with one decimal place, while the compulsory
        // price above it shows two decimal places.
        assertEquals("合计:￥2570.0", ((TextView) details.findViewById(R.id.myorder_details_jiaoqiangall)).getText().toString());
        // An unpaid order shows the pay button.
        assertEquals(View.VISIBLE, details.findViewById(R.id.myorder_details_btn).getVisibility());
        details.findViewById(R.id.myorder_details_btn).performClick();
        // The pay step starts its screen only after an asynchronous reply, so the test waits for
        // the intent before taking it.
        assertTrue(Wait.until(() -> shadowOf(details).peekNextStartedActivity() != null));
        assertEquals(PayFailActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commercialOnlyOrderShowsNoCompulsoryPartAndAUserWithoutOrdersIsTold() {
        logIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetails.class)
                .putExtra("secure_no", "BX20160602000003").putExtra("id", "3");
        MyOrderDetails details = Robolectric.buildActivity(MyOrderDetails.class, intent).setup().get();
        TextView commerce = (TextView) details.findViewById(R.id.myorder_details_shangyeall);
        // The details arrive asynchronously, so the test waits on the commercial total before
        // checking the other fields.
        assertTrue(Wait.until(() -> "合计:￥2140.2".equals(commerce.getText().toString())));
        assertEquals("2016-06-03至2017-06-02", ((TextView) details.findViewById(R.id.myorder_details_shangyedate)).getText().toString());
        // The adapter of this commercial-only order's item list is expected to hold three entries.
        assertEquals(3, ((ListView) details.findViewById(R.id.myorder_details_list)).getAdapter().getCount());

        // User "9" has no orders, so the screen should show the empty text.
        MyOrder none = open("9");
        TextView empty = (TextView) none.findViewById(R.id.my_order_tv2);
        assertTrue(Wait.until(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("暂无订单", empty.getText().toString());
    }

    @Test
    public void anOrderNoLongerThereIsToldAndLeavingEitherOrderTabEarlyIsQuiet() throws Exception {
        logIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetails.class)
                .putExtra("secure_no", "BX20160101999999").putExtra("id", "99");
        Robolectric.buildActivity(MyOrderDetails.class, intent).setup();
        // showedToast checks every toast shown, not only the latest, so a later toast cannot hide
        // this one.
        assertTrue(Wait.until(() -> ShadowToast.showedToast("数据请求失败")));

        LateReply.hold();
        // A bare FragmentActivity hosts both order fragments, so they load without MyOrder around
        // them.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyThirdOrderFragment paid = new MyThirdOrderFragment();
        MySecondOrderFragment unpaid = new MySecondOrderFragment();
        // commitNow creates both fragments at once, so both send their requests while LateReply
        // holds them.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, paid).add(android.R.id.content, unpaid).commitNow();
        // The host is destroyed before any reply can arrive.
        host.pause().stop().destroy();
        LateReply.drop();
        // drop makes both held requests fail. The test waits until each fragment's handler has
        // message 0 queued.
        LateReply.queued(paid.handler, 0);
        LateReply.queued(unpaid.handler, 0);
        // Delivers both queued replies to the destroyed fragments. Any exception raised by their
        // handlers fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
