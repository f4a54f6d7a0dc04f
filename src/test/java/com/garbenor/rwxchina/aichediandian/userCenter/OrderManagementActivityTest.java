/*
 * Drives the order-management screen through its unpaid, paid and completed tabs, using orders
 * that Orders makes for one buyer. It checks row text, search, deletion, payment and the screen
 * each row opens. Orders and goods are JSON objects that the tests read back after each action: a
 * deleted order's row becomes null, and stock or status changes in place. open reaches the screen
 * from the me tab of MainActivity, and list waits for an exact row count because the lists fill
 * only after their requests return.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;
import com.garbenor.rwxchina.aichediandian.pay.Orders;
import com.garbenor.rwxchina.aichediandian.serviceClass.EvaluationMerchantActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderManagementActivityTest {
    /**
     * Buyer id from Orders.buyer in setUp, passed to every Orders.order call.
     */
    private String uid;
    private ActivityController<OrderManagementActivity> screen;
    private OrderManagementActivity a;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        uid = Orders.buyer("500.00", 0);
    }

    /** Order management opened from the me tab. */
    private void open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.activity_main_me).performClick();
        // Runs the main looper's pending work after the tab click, so the order-management entry
        // clicked next is in place.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.fragment_me_order_management).performClick();
        // The screen is built from the intent MainActivity started, so it gets the same extras as
        // when it is opened in the app.
        screen = Robolectric.buildActivity(OrderManagementActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        a = screen.get();
    }

    private ListView list(int id, int rows) {
        ListView list = (ListView) a.findViewById(id);
        // Waits until the adapter exists and holds exactly rows items. A count that never matches
        // fails this assertion instead of failing the lookups that follow.
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void search(int tab, String text) {
        ((ViewPager) a.findViewById(R.id.activity_order_management_viewPager)).setCurrentItem(tab, false); // a swipe to the tab
        ((EditText) a.findViewById(R.id.activity_order_management_edit)).setText(text);
        // The tab is switched before the click, so the search applies to the tab shown; as these
        // tests use them, tab 0 is unpaid and tab 1 is paid.
        a.findViewById(R.id.activity_order_management_search).performClick();
    }

    @Test
    public void unpaidTabPaysWithTheStandInDeletesAndSearches() throws Exception {
        // Two orders are made with "1" as the third argument and one with "2", and only the first
        // two are expected in the unpaid list. Goods 2's stock is read before the order for it is
        // deleted.
        JSONObject keep = Orders.order(uid, "1", "1");
        JSONObject gone = Orders.order(uid, "2", "1");
        Orders.order(uid, "1", "2");
        JSONObject goods2 = Orders.row("goods", "goods_id", "2");
        int stock = goods2.getInt("stock");
        open();
        ListView unpaid = list(R.id.fragment_paying_listview, 2);
        View row = unpaid.getAdapter().getView(0, null, unpaid);
        // Row 0 holds gone, the order made second, so the list shows the later order first.
        assertEquals("订单编号:" + gone.getString("order_sn"), text(row, R.id.listview_item_paying_orderid));
        row.findViewById(R.id.listview_item_paying_delete).performClick();
        unpaid = list(R.id.fragment_paying_listview, 1);
        assertEquals("订单删除成功~", ShadowToast.getTextOfLatestToast());
        assertNull(Orders.row("orders", "order_id", gone.getString("order_id")));
        // goods2 is read again after the delete: its stock has gone up by exactly one.
        assertEquals(stock + 1, goods2.getInt("stock"));

        // 立即支付 with the iPayNow stand-in: reported unpaid, the order stays unpaid
        PayingFragment.OrderPayingAdapter adapter = (PayingFragment.OrderPayingAdapter) unpaid.getAdapter();
        row = adapter.getView(0, null, unpaid);
        assertEquals("订单编号:" + keep.getString("order_sn"), text(row, R.id.listview_item_paying_orderid));
        row.findViewById(R.id.listview_item_paying_btn).performClick();
        assertTrue(adapter.popupWindow.isShowing());
        adapter.popupWindow.getContentView().findViewById(R.id.zhifu_ok).performClick();
        assertTrue(Wait.until(() -> "onIpaynowTransResult:交易状态:取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", keep.getString("status"));

        // A search with no match empties the list, and searching keep's order number brings back
        // just that one row.
        search(0, "no-such-order");
        list(R.id.fragment_paying_listview, 0);
        search(0, keep.getString("order_sn"));
        unpaid = list(R.id.fragment_paying_listview, 1);

        // paid from the wallet: the verification screen opens for this order
        adapter = (PayingFragment.OrderPayingAdapter) unpaid.getAdapter();
        adapter.getView(0, null, unpaid).findViewById(R.id.listview_item_paying_btn).performClick();
        // Choosing LIN_Xian before confirming opens OrderVerificationActivity for keep and moves
        // keep's status to "2".
        adapter.popupWindow.getContentView().findViewById(R.id.LIN_Xian).performClick();
        adapter.popupWindow.getContentView().findViewById(R.id.zhifu_ok).performClick();
        assertTrue(Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent code = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderVerificationActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(keep.getString("order_id"), code.getExtras().getString("order_id"));
        assertEquals(keep.getString("goods_id"), code.getExtras().getString("goods_id"));
        assertEquals("2", keep.getString("status"));
    }

    @Test
    public void paidAndCompletedTabsListSearchOpenCodeCommentAndDelete() throws Exception {
        // Orders made with "2" go to the paid tab and the one made with "12" goes to the completed
        // tab. The "1" order is in neither, which gives two paid rows and one completed row.
        JSONObject paid = Orders.order(uid, "1", "2");
        paid.put("pay_fee", "86.50"); // as if paid at another price, with a fraction
        Orders.order(uid, "2", "2");
        JSONObject done = Orders.order(uid, "1", "12");
        Orders.order(uid, "1", "1");
        open();
        list(R.id.fragment_paying2_listview, 2);
        search(1, paid.getString("order_sn"));
        ListView paidList = list(R.id.fragment_paying2_listview, 1);
        View row = paidList.getAdapter().getView(0, null, paidList);
        assertEquals("验证码: " + paid.getString("code"), text(row, R.id.listview_item_paid_codename));
        // A pay_fee of "86.50" is shown as "86.5", so the trailing zero is dropped from the
        // amount.
        assertEquals("消费金额: ￥86.5", text(row, R.id.listview_item_paid_money));
        row.findViewById(R.id.listView_item_paid_code).performClick();
        Intent code = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderVerificationActivity.class.getName(), code.getComponent().getClassName());
        // The code button passes order_id as a string extra, while the comment button below passes
        // it as an int.
        assertEquals(paid.getString("order_id"), code.getExtras().getString("order_id"));

        ListView doneList = list(R.id.fragment_paid_listview, 1);
        row = doneList.getAdapter().getView(0, null, doneList);
        assertEquals("验证码: " + done.getString("code"), text(row, R.id.listview_item_paid_codename));
        row.findViewById(R.id.listview_item_paid_comment).performClick();
        Intent comment = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaluationMerchantActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(done.getInt("order_id"), comment.getExtras().getInt("order_id"));
        row.findViewById(R.id.listview_item_paid_delete).performClick();
        list(R.id.fragment_paid_listview, 0);
        assertNull(Orders.row("orders", "order_id", done.getString("order_id")));
    }

    @Test
    public void completedRowsShowTheirOwnBookingTimeAndLeavingWhileDeletingIsQuiet() throws Exception {
        JSONObject booked = Orders.order(uid, "1", "12").put("xtime", "2026-12-20 10:00");
        Orders.order(uid, "1", "12");
        open();
        ListView done = list(R.id.fragment_paid_listview, 2);
        View row = done.getAdapter().getView(0, null, done);
        assertEquals(View.GONE, row.findViewById(R.id.listview_item_paid_mytime).getVisibility());
        // Passing row 0's view as convertView checks that a reused row shows the booking line for
        // an order that has a time, after that line was hidden for an order without one.
        row = done.getAdapter().getView(1, row, done); // the row recycled for the booked order
        assertEquals(View.VISIBLE, row.findViewById(R.id.listview_item_paid_mytime).getVisibility());
        assertEquals("预约时间：2026-12-20 10:00", text(row, R.id.listview_item_paid_time));

        row.findViewById(R.id.listview_item_paid_delete).performClick();
        Fragment paid = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PaidFragment).findFirst().get();
        // LateReply.queued is called with PaidFragment's handler and 103 before the screen is
        // destroyed. Idling the main looper afterwards must not throw, and the delete still
        // reaches the data.
        LateReply.queued(((PaidFragment) paid).handler, 103);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Orders.row("orders", "order_id", booked.getString("order_id")));
    }

    @Test
    public void leavingBeforeTheOrderListsComeIsQuiet() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.activity_main_me).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.fragment_me_order_management).performClick();
        LateReply.hold();
        screen = Robolectric.buildActivity(OrderManagementActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the pager makes the unpaid and paid tabs, whose requests wait
        // The pager's fragments are read in order: index 0 is the unpaid PayingFragment and index
        // 1 is the paid PayingFragment2.
        List<Fragment> tabs = screen.get().getSupportFragmentManager().getFragments();
        PayingFragment unpaid = (PayingFragment) tabs.get(0);
        PayingFragment2 paid = (PayingFragment2) tabs.get(1);
        // The screen is destroyed before drop and before anything is queued to the two handlers,
        // so their work runs after teardown. The test has no assertions and passes only if the
        // idle below throws nothing.
        screen.pause().stop().destroy();
        LateReply.drop();
        LateReply.queued(unpaid.myhandler, 100);
        LateReply.queued(paid.myhandler, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
