/*
 * Robolectric test of the renewal form. The renewal helper posts plate, area, product code and
 * user id to the renewal method and returns the raw reply, which goes in as the xubao extra with
 * state 1, as the purchase screen would pass it. The test checks the former policy's coverages and
 * fields, sets the owner's address by dragging the picker wheel and the birthday through the date
 * dialog, then follows next to CanSendActivity and reads the extras and rebuilt XML it receives.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.view.PickerScrollView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** The renewal reply for a plate, as PurchaseinsuranceActivity receives it. */
    static String renewal(String plate) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("plate_num", plate));
        params.add(new BasicNameValuePair("area", "四川"));
        params.add(new BasicNameValuePair("ProductCode", "DDCX"));
        params.add(new BasicNameValuePair("user_id", "1"));
        // The reply String is returned exactly as HttpPostMethod gives it, without parsing, so the
        // form gets the same text the purchase screen would forward.
        return HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure.php?method=renewal", params);
    }

    private static String text(RenewalActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void formShowsTheFormerPolicyTakesPickerAndDateAndGoesToCoverages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenewalActivity.class).putExtra("plate_num", "川A12345")
                .putExtra("XBname", "DDCX").putExtra("xubao", renewal("川A12345")).putExtra("state", 1);
        RenewalActivity form = Robolectric.buildActivity(RenewalActivity.class, intent).setup().get();
        ListView coverages = (ListView) form.findViewById(R.id.renewal_xubao_listview);
        assertEquals(8, coverages.getAdapter().getCount());
        // Match and wrap heights are negative constants, so a positive value means the list was
        // given an explicit pixel height to fit its eight rows.
        assertTrue(coverages.getLayoutParams().height > 0);
        assertEquals("张伟", text(form, R.id.chezhu_name));
        assertEquals("PDZA201551010000012346", text(form, R.id.shangniandu_jiaodanhao));
        assertEquals("2016-06-01 00:00:00", text(form, R.id.shangye_shangkaishi));

        // the owner's address from the picker: one row up brings the second city into the middle
        form.findViewById(R.id.chezhu_dizhi).performClick();
        // Idling runs what the click queued, so the picker is shown and measured before its width
        // and height are read below.
        shadowOf(Looper.getMainLooper()).idle();
        PickerScrollView picker = (PickerScrollView) form.findViewById(R.id.pickerscrlllview);
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move goes up by a fifth of the picker's height from its centre, and the up event
        // ends at the same point, so the wheel settles one row on.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - picker.getHeight() / 5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - picker.getHeight() / 5f, 0));
        form.findViewById(R.id.picker_yes).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.picker_rel).getVisibility());
        assertEquals("绵阳市", text(form, R.id.chezhu_addres));
        // Confirming the picker fills the insured person's address with the same city as the
        // owner's.
        assertEquals("绵阳市", text(form, R.id.beibao_addres));

        form.findViewById(R.id.chezhu_chushengriqi).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and shows as 5; neither month nor
        // day is zero-padded in the text.
        date.updateDate(1985, 4, 13);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive button queued before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1985-5-13", text(form, R.id.toubao_date));

        form.findViewById(R.id.renewal_next).performClick();
        Intent coveragesIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(CanSendActivity.class.getName(), coveragesIntent.getComponent().getClassName());
        // shangEnd comes out one day before the commercial start shown above, while jiaoEnd keeps
        // only the date part of the former compulsory end; the last block checks that same value
        // when the end is written with a space instead of a T.
        assertEquals("2016-05-31", coveragesIntent.getStringExtra("shangEnd"));
        assertEquals("2016-06-02", coveragesIntent.getStringExtra("jiaoEnd"));
        assertEquals("116068", coveragesIntent.getStringExtra("PriceNoTax"));
        assertEquals("DDCX", coveragesIntent.getStringExtra("XBname"));
        String xubao = coveragesIntent.getStringExtra("xubao");
        // The owner block of the rebuilt XML carries the picked city as Address and the picked
        // birthday, so the picker and dialog choices reach the next screen.
        assertTrue(xubao, xubao.contains("<CarOwnerInfo><CustomerType>01</CustomerType><IdType>01</IdType><Name>张伟</Name>"
                + "<IdNo>510104198505123450</IdNo><Address>绵阳市</Address><Mobile>13800138000</Mobile><Sex>1</Sex><Birthday>1985-5-13</Birthday>"));
        assertTrue(xubao, xubao.contains("<BeInsuredInfo><CustomerType>01</CustomerType><IdType>01</IdType><Name>张伟</Name>"));

        // an 18-character number whose birth part is no date leaves the birthdays as they are
        ((TextView) form.findViewById(R.id.chezhu_idnumber)).setText("5101041985O5123450");
        // The fields are read straight after setText, so both birthday fields must keep the date
        // chosen in the dialog.
        assertEquals("1985-5-13", text(form, R.id.toubao_date));
        assertEquals("1985-5-13", text(form, R.id.beibao_date));

        // a former compulsory end date written with a space while the commercial one has a "T"
        intent.putExtra("xubao", renewal("川A12345").replace("<CompulsoryPolicyEndDate>2016-06-02T23:59:59<",
                "<CompulsoryPolicyEndDate>2016-06-02 23:59:59<"));
        // The same intent is reused with only xubao replaced, so plate, product and state match
        // the first run, and a fresh activity is built from it.
        form = Robolectric.buildActivity(RenewalActivity.class, intent).setup().get();
        form.findViewById(R.id.renewal_next).performClick();
        assertEquals("2016-06-02", shadowOf(form).getNextStartedActivity().getStringExtra("jiaoEnd"));
    }
}
