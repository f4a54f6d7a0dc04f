/*
 * Robolectric tests of the order confirmation screen and the payment it opens. Each test makes a
 * buyer through Orders.buyer with a wallet balance and points, opens the screen for goods 1 and
 * waits until the goods name and default address are loaded. submit presses commit, answers the
 * dialog, checks the payment popup and returns the buyer's newest order row; pay clicks a channel
 * in that popup and confirms. The tests check totals under vouchers and points, the booking
 * fields, the voucher and address pickers, and how each payment channel leaves status, balance and
 * the code screen.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.userCenter.OrderVerificationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Makesurethe_orderActivityTest {
    /**
     * Set by each test from Orders.buyer; submit matches order rows against it.
     */
    private String uid;
    /**
     * The goods row from the goods table, read again after an order, so stock changes made there
     * show in it.
     */
    private JSONObject goods;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // obligate_type is static and one test sets it, so it is reset here to keep the booking
        // block from leaking into the other tests.
        Util.obligate_type = null;
        goods = Orders.row("goods", "goods_id", "1");
    }

    /** The order screen for goods 1 as the goods page opens it, once the goods and the default address are in. */
    private Makesurethe_orderActivity open() {
        Bundle extras = new Bundle();
        extras.putInt("goods_id", 1);
        extras.putInt("tag", 0);
        Makesurethe_orderActivity a = Robolectric.buildActivity(Makesurethe_orderActivity.class, new Intent().putExtras(extras)).setup().get();
        // Both texts start empty and fill only when the goods and address replies arrive, so
        // waiting for both keeps later reads from racing them.
        assertTrue(Wait.until(() -> text(a, R.id.makesurethe_order_goodName).length() > 0 && text(a, R.id.makesurethe_order_address).length() > 0));
        return a;
    }

    private static String text(Makesurethe_orderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Submits and answers 马上就去 (go and pay); the order stored. */
    private JSONObject submit(Makesurethe_orderActivity a) throws Exception {
        a.findViewById(R.id.activity_makesure_order_commit).performClick();
        // The wait repeats until the dialog exists and Orders.click reports that it clicked the
        // 马上就去 text among the dialog's views.
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && Orders.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上就去")));
        assertTrue(a.popupWindow.isShowing());
        // Walks the orders table from its last row backwards, so the buyer's newest order is
        // returned; status 1 is the unpaid state.
        for (int i = StandInServer.table("orders").length() - 1; ; i--) {
            JSONObject order = StandInServer.table("orders").getJSONObject(i);
            if (order.getString("uid").equals(uid)) {
                assertEquals("1", order.getString("status"));
                return order;
            }
        }
    }

    private static void pay(Makesurethe_orderActivity a, int channel) {
        // channel is the row id in the popup's content view, and zhifu_ok then confirms that
        // choice.
        a.popupWindow.getContentView().findViewById(channel).performClick();
        a.popupWindow.getContentView().findViewById(R.id.zhifu_ok).performClick();
    }

    @Test
    public void confirmTakesQuantityVoucherAddressAndBookingAndSubmitStoresTheOrder() throws Exception {
        // A wallet of 100.00 and 500 points.
        uid = Orders.buyer("100.00", 500);
        // Two more vouchers: 20 with no minimum and 50 with a minimum far above the order, so the
        // picker lists two, the buyer's own 10 and the 20.
        StandInServer.table("vouchers").put(new JSONObject("{title:'保养代金券',money:'20',min_amount:'0',status:'1',end_time:'2099-12-31'}").put("id", uid + "2").put("uid", uid))
                .put(new JSONObject("{title:'大额代金券',money:'50',min_amount:'99999',status:'1',end_time:'2099-12-31'}").put("id", uid + "3").put("uid", uid));
        Util.obligate_type = "obligate"; // as the hotel, KTV and food lists set it
        Makesurethe_orderActivity a = open();
        int stock = goods.getInt("stock");
        assertEquals(Orders.row("merchants", "store_id", goods.getString("store_id")).getString("name"), text(a, R.id.makesurethe_order_shop));
        assertEquals("收货地址:北京市北京市海淀区学院路1号", text(a, R.id.makesurethe_order_address));
        // Before any pick, the buyer's own voucher of 10 is shown.
        assertEquals("￥：10", text(a, R.id.acticity_make_sure_order_coupus_money));
        a.findViewById(R.id.makesurethe_order_ivadd).performClick();
        assertEquals("2", text(a, R.id.activity_makesure_order_goods_number));

        // the voucher picker lists the vouchers this price allows; the one picked comes back
        a.findViewById(R.id.lin_daijin).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        MakesurethVoucherActivity v = Robolectric.buildActivity(MakesurethVoucherActivity.class, pick).setup().get();
        ListView vouchers = (ListView) v.findViewById(R.id.activity_voucher_can_use_data);
        assertTrue(Wait.until(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 2));
        // Row 1 is the 20 voucher; its result is handed to the order screen by receiveResult,
        // since Robolectric does not deliver results between activities.
        vouchers.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertEquals("￥：20", text(a, R.id.acticity_make_sure_order_coupus_money));

        a.findViewById(R.id.makesurethe_order_gotoAddress).performClick();
        pick = shadowOf(a).getNextStartedActivity();
        Select_AddressActivity s = Robolectric.buildActivity(Select_AddressActivity.class, pick).setup().get();
        ListView addresses = (ListView) s.findViewById(R.id.activity_select_address_listView);
        assertTrue(Wait.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2));
        // Row 1 is the second address, which the order screen shows once it receives the result.
        addresses.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("收货地址:河北省保定市竞秀区东风路2号", text(a, R.id.makesurethe_order_address));

        a.findViewById(R.id.acticity_make_sure_order_coupus_money_tog).performClick();
        a.findViewById(R.id.acticity_make_sure_order_integral_money_tog).performClick();
        // Two items less the 20 voucher and 500 points at 100 points a unit; for a price p the
        // total is 2p - 20 - 5.
        double payable = 2 * goods.getDouble("price") - 20 - 500 / 100.0;
        assertEquals("￥" + payable, text(a, R.id.acticity_make_sure_total_money));

        // the booking block asks for all four fields; the time comes from the wheel, now's date and the next hour
        a.findViewById(R.id.activity_makesure_order_commit).performClick();
        // With obligate_type set and the booking fields still empty, commit only shows this toast.
        assertEquals("请填写完整预留信息", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.activity_book_obligate_name)).setText("王测");
        ((TextView) a.findViewById(R.id.activity_book_obligate_phone)).setText("13700000001");
        ((TextView) a.findViewById(R.id.activity_book_obligate_peoplenumber)).setText("3");
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset (15 - utcHour + 36) % 24 - 12 stays between -12 and +11 and makes local time
        // 15:xx; at 20 UTC it gives 31 % 24 - 12 = -5, so GMT-5 reads 15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12))); // now is 15:xx there
        String time;
        try {
            a.findViewById(R.id.activity_book_obligate_time).performClick();
            Calendar now = Calendar.getInstance();
            // The wheel is confirmed without scrolling, so it keeps today's date and the next
            // hour, 16.
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_data_time_set).performClick();
            // now is read in the shifted zone, so the expected date is the day the dialog itself
            // saw.
            time = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日 16时";
        } finally {
            // Restored in finally so a failure does not leave later tests in the shifted zone.
            TimeZone.setDefault(zone);
        }
        assertEquals(time, text(a, R.id.activity_book_obligate_time));

        JSONObject order = submit(a);
        assertEquals(2, order.getInt("number"));
        assertEquals(payable, order.getDouble("order_amount"), 0.001);
        assertEquals("李收", order.getString("consignee"));
        assertEquals(time, order.getString("xtime"));
        // The picked voucher's status becomes 2, and all 500 points are spent.
        assertEquals("2", Orders.row("vouchers", "id", uid + "2").getString("status"));
        assertEquals(0, Orders.row("users", "uid", uid).getInt("integral"));
        assertEquals(stock - 2, goods.getInt("stock"));
    }

    @Test
    public void totalTakesOffVoucherOrPointsDownToA001FloorAndQuantityStaysInStock() throws Exception {
        // A million points are worth far more than the goods.
        uid = Orders.buyer("100.00", 1000000); // points worth more than the goods
        Orders.row("vouchers", "id", uid + "1").put("money", "50"); // and a voucher worth more than one
        Makesurethe_orderActivity a = open();
        double price = goods.getDouble("price");
        TextView number = (TextView) a.findViewById(R.id.activity_makesure_order_goods_number);
        // A quantity above stock is replaced by the stock count as soon as it is typed.
        number.setText("999999");
        assertEquals(goods.getString("stock"), number.getText().toString());
        number.setText("1");
        // Minus at 1 leaves the quantity at 1.
        a.findViewById(R.id.makesurethe_order_ivsub).performClick();
        assertEquals("1", number.getText().toString());
        assertEquals("￥" + price, text(a, R.id.acticity_make_sure_total_money));
        a.findViewById(R.id.acticity_make_sure_order_coupus_money_tog).performClick();
        // The 50 voucher is worth more than one item, so the total stops at 0.01 rather than going
        // to zero or below.
        assertEquals("￥0.01", text(a, R.id.acticity_make_sure_total_money));
        a.findViewById(R.id.makesurethe_order_ivadd).performClick();
        // At two items the voucher no longer covers the goods, so the total is polled until it
        // shows 2p - 50.
        assertTrue(Wait.until(() -> ("￥" + (2 * price - 50)).equals(text(a, R.id.acticity_make_sure_total_money))));
        a.findViewById(R.id.acticity_make_sure_order_coupus_money_tog).performClick();
        a.findViewById(R.id.acticity_make_sure_order_integral_money_tog).performClick();
        assertEquals("￥0.01", text(a, R.id.acticity_make_sure_total_money));
        // The label shows the points covering the whole 2p and the 0.01 floor.
        assertEquals("1000000积分抵￥" + 2 * price + "(最低支付0.01)", text(a, R.id.acticity_make_sure_order_integral_money));
        a.findViewById(R.id.acticity_make_sure_order_coupus_money_tog).performClick(); // voucher and points together
        assertEquals("￥0.01", text(a, R.id.acticity_make_sure_total_money));
        a.findViewById(R.id.acticity_make_sure_order_coupus_money_tog).performClick();

        JSONObject order = submit(a);
        assertEquals("0.01", order.getString("order_amount"));
        // Points spent are the covered amount times 100, rounded: 2p × 100, not the whole million.
        assertEquals(1000000 - Math.round(2 * price * 100), Orders.row("users", "uid", uid).getLong("integral"));
    }

    @Test
    public void onlinePaymentIsReportedUnpaidAndTheOrderStaysUnpaid() throws Exception {
        uid = Orders.buyer("100.00", 0);
        Makesurethe_orderActivity a = open();
        JSONObject order = submit(a);
        // Without PaidIpaynow the online channel reports a cancelled transaction, shows its state
        // as a toast and leaves the order at status 1.
        pay(a, R.id.LIN_ZHIFU);
        assertTrue(Wait.until(() -> "onIpaynowTransResult:交易状态:取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", order.getString("status"));
        assertFalse(a.isFinishing()); // the payment answers to the order screen, which stays open under it
        // The popup is closed even though the payment did not go through.
        assertFalse(a.popupWindow.isShowing());
    }

    @Test
    public void theAddressTappedIsTheOneShownWhileTheListLoadsAgain() throws Exception {
        uid = Orders.buyer("100.00", 0);
        ActivityController<Select_AddressActivity> screen = Robolectric.buildActivity(Select_AddressActivity.class).setup();
        Select_AddressActivity s = screen.get();
        ListView addresses = (ListView) s.findViewById(R.id.activity_select_address_listView);
        assertTrue(Wait.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2));
        // both addresses deleted in 管理; back on this list it loads again, and a row is tapped before the new list shows
        Orders.row("addresses", "address_id", uid + "1").put("uid", "0");
        Orders.row("addresses", "address_id", uid + "2").put("uid", "0");
        screen.pause().resume();
        // Polls up to 300 × 50 ms, 15 s, until message 100 waits in the handler, which is the
        // moment after the reply and before the list updates.
        for (int i = 0; i < 300 && !s.handler.hasMessages(100); i++) {
            Thread.sleep(50);
        }
        // The tap lands on the old rows, and the result must be the tapped second address, not one
        // read from the emptied list.
        addresses.performItemClick(null, 1, 1);
        assertEquals("河北省保定市竞秀区东风路2号", shadowOf(s).getResultIntent().getExtras().getString("result"));
    }

    @Test
    @Config(shadows = PaidIpaynow.class)
    public void paidOnlineMarksTheOrderPaidAndOpensItsCode() throws Exception {
        uid = Orders.buyer("100.00", 0);
        Makesurethe_orderActivity a = open();
        JSONObject order = submit(a);
        pay(a, R.id.LIN_WEIXIN);
        assertTrue(Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals("2", order.getString("status"));
        // The message must be key=value pairs ending with channel type 13, MD5 sign type and a
        // signature of 32 hex digits, the length of an MD5 digest.
        assertTrue(PaidIpaynow.message, PaidIpaynow.message.matches("appId=.*&payChannelType=13&mhtSignType=MD5&mhtSignature=[0-9a-f]{32}"));
        Bundle code = shadowOf(a).getNextStartedActivity().getExtras();
        // The next screen receives the order's code as codename together with its order id.
        assertEquals(order.getString("code"), code.getString("codename"));
        assertEquals(order.getString("order_id"), code.getString("order_id"));
    }

    @Test
    public void walletPaysTheOrderAndItsCodeAndQrImageShow() throws Exception {
        uid = Orders.buyer("100.00", 0);
        Makesurethe_orderActivity a = open();
        JSONObject order = submit(a);
        pay(a, R.id.LIN_Xian);
        assertTrue(Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals("2", order.getString("status"));
        // The wallet is debited by exactly the order amount.
        assertEquals(100 - order.getDouble("order_amount"), Orders.row("users", "uid", uid).getDouble("money"), 0.001);

        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderVerificationActivity.class.getName(), shown.getComponent().getClassName());
        OrderVerificationActivity v = Robolectric.buildActivity(OrderVerificationActivity.class, shown).setup().get();
        assertEquals("订单校验码:" + order.getString("code"), ((TextView) v.findViewById(R.id.activity_order_verification_code)).getText().toString());
        ImageView qr = (ImageView) v.findViewById(R.id.activity_order_verification_qrcode);
        // The QR image arrives later, so the test waits until the view holds a bitmap 8 pixels
        // wide.
        assertTrue(Wait.until(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 8));
    }

    @Test
    public void walletTooShortRefusesThePaymentAndLeavesBalanceAndOrder() throws Exception {
        // With an empty wallet the payment is refused, the order stays at status 1 and the balance
        // stays 0.00.
        uid = Orders.buyer("0.00", 0);
        Makesurethe_orderActivity a = open();
        JSONObject order = submit(a);
        pay(a, R.id.LIN_Xian);
        assertTrue(Wait.until(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", order.getString("status"));
        assertEquals("0.00", Orders.row("users", "uid", uid).getString("money"));
    }
}
