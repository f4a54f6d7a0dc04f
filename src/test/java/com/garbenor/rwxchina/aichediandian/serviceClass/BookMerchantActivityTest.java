/*
 * Robolectric tests of booking a visit for a goods item and cancelling it, run against the server
 * that setUp starts. appointment opens the goods list, waits for its five rows, clicks the first
 * row's appointment button and returns the Intent that click started. The booking tests build
 * BookMerchantActivity from that Intent, fill the phone and people fields, press book and read the
 * stored row back from the server's "bookings" table. A successful booking opens the cancel
 * screen, whose request changes that same row's status.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.pay.Orders;
import com.garbenor.rwxchina.aichediandian.wheelUtils.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.StandInServer;

import static com.garbenor.rwxchina.aichediandian.serviceClass.BusinessesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookMerchantActivityTest {

    @Before
    public void setUp() {
        // Each test reaches its screens' data through this server, so it is started before every
        // test.
        StandInServer.start();
    }

    /** The booking screen as a goods row's appointment button (BrandAdapter) opens it. */
    private static Intent appointment() {
        CateringBusinessActivity goods = Robolectric.setupActivity(CateringBusinessActivity.class);
        ListView rows = (ListView) goods.findViewById(R.id.activity_catering_business_listView);
        // The adapter is null until the goods list has loaded, so it is checked before the row
        // count of five.
        assertTrue(Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5));
        // getView builds row 0 afresh, with no convertView, only to reach its button; the click
        // starts an activity, which the shadow application records.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.listview_item_foods_appointment).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void fill(BookMerchantActivity book, String phone, String people) {
        ((EditText) book.findViewById(R.id.activity_book_merchant_phone)).setText(phone);
        ((EditText) book.findViewById(R.id.activity_book_merchant_peoplenumer)).setText(people);
    }

    @Test
    public void bookAVisitThenCancelIt() throws Exception {
        Intent intent = appointment();
        // The list's first row is goods 4, so the Intent from its button carries order_id 4.
        assertEquals(4, intent.getExtras().getInt("order_id"));
        BookMerchantActivity book = Robolectric.buildActivity(BookMerchantActivity.class, intent).setup().get();
        fill(book, "13800138000", "2");
        book.findViewById(R.id.activity_book_merchant_time).performClick();
        // Clicking the time field opens the date and time picker, which is the latest AlertDialog.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // the hour wheel (1..24) opens at the hour of the day
        int hour = ((WheelView) picker.findViewById(R.id.layout_data_time_hour)).getCurrentItem() + 1;
        // The hour wheel's items are 0-based for hours 1 to 24, so an hour of 14 sits at item 13,
        // and 13 + 1 = 14; at hour 0 the wheel is expected at 1, which Math.max covers.
        assertEquals(Math.max(1, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), hour);
        ((WheelView) picker.findViewById(R.id.layout_data_time_year)).setCurrentItem(1);
        picker.findViewById(R.id.layout_data_time_set).performClick();
        String time = text(book, R.id.activity_book_merchant_time);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Passing time as the message shows the actual field text if the check fails.
        assertTrue(time, time.startsWith(nextYear + "年"));

        book.findViewById(R.id.activity_book_merchant_book).performClick();
        // Booking goes over HTTP and completes later, so the test polls until the success toast
        // appears.
        assertTrue(Wait.until(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray bookings = StandInServer.table("bookings");
        // Other tests also add bookings, so the new one is taken as the last row of the table.
        JSONObject booking = bookings.getJSONObject(bookings.length() - 1);
        assertEquals("4", booking.getString("order_id"));
        assertEquals("13800138000", booking.getString("tel"));
        assertEquals("2", booking.getString("num"));
        // The stored time uses the "-" date form, while the screen shows the year with 年.
        assertTrue(booking.getString("time").startsWith(nextYear + "-"));
        assertTrue(book.isFinishing());

        // A successful booking starts the cancel screen; its Intent is read from the booking
        // activity's shadow.
        CancelMerchantActivity cancel = Robolectric.buildActivity(CancelMerchantActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals("13800138000", text(cancel, R.id.activity_cancel_merchant_phone));
        // The cancel screen must show the exact text the booking screen's time field held after
        // the picker was set.
        assertEquals(time, text(cancel, R.id.activity_cancel_merchant_time));
        assertEquals("2", text(cancel, R.id.activity_cancel_merchant_peoplenumer));
        cancel.findViewById(R.id.activity_cancel_merchant_cancel).performClick();
        assertTrue(Wait.until(() -> "已取消预约".equals(ShadowToast.getTextOfLatestToast())));
        // booking is the row object taken from the table, so this check relies on the cancel
        // request changing that row in place.
        assertEquals("0", booking.getString("status"));
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void goodsRowsShowPricesWithTheirFraction() throws Exception {
        JSONObject alignment = Orders.row("goods", "goods_id", "4"); // the list's first row
        // The seeded prices are saved so that the finally block can restore them, leaving goods 4
        // unchanged for the other tests.
        Object price = alignment.get("price");
        Object market = alignment.get("market_price");
        alignment.put("price", 79.5).put("market_price", 119.9);
        try {
            CateringBusinessActivity goods = Robolectric.setupActivity(CateringBusinessActivity.class);
            ListView rows = (ListView) goods.findViewById(R.id.activity_catering_business_listView);
            assertTrue(Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5));
            View row = rows.getAdapter().getView(0, null, rows);
            // A price with a fraction must keep it, so 79.5 is shown as "¥79.5" rather than
            // rounded.
            assertEquals("¥79.5", ((TextView) row.findViewById(R.id.listview_item_foods_price)).getText().toString());
            assertEquals("原价:¥119.9", ((TextView) row.findViewById(R.id.listview_item_foods_market_price)).getText().toString());
        } finally {
            alignment.put("price", price).put("market_price", market);
        }
    }

    @Test
    public void bookingWithoutPhoneIsRefusedAndWithoutPickingBooksTheHourShown() throws Exception {
        BookMerchantActivity book = Robolectric.buildActivity(BookMerchantActivity.class, appointment()).setup().get();
        // The table size before the refused attempt; an empty phone must add no row.
        int stored = StandInServer.table("bookings").length();
        fill(book, "", "2");
        book.findViewById(R.id.activity_book_merchant_book).performClick();
        assertTrue(Wait.until(() -> "手机号码不能为空!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(stored, StandInServer.table("bookings").length());
        // A refused booking leaves the screen open so that the user can correct the phone.
        assertFalse(book.isFinishing());
        // the time field shows the current hour, which is sent when the wheel is not opened
        Calendar now = Calendar.getInstance();
        fill(book, "13800138000", "2");
        book.findViewById(R.id.activity_book_merchant_book).performClick();
        assertTrue(Wait.until(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray bookings = StandInServer.table("bookings");
        JSONObject booking = bookings.getJSONObject(bookings.length() - 1);
        booking.put("status", "0"); // free the goods for the other test's booking
        // The expected form has a 1-based month and no zero padding: MONTH 2 gives 3, and hour 9
        // gives "9:00".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + " "
                + now.get(Calendar.HOUR_OF_DAY) + ":00", booking.getString("time"));
    }
}
