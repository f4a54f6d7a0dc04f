/*
 * Walks a newly created user through booking a vehicle inspection, then finds that booking in the
 * records list. Each press of OK is checked in turn: an incomplete form is refused first, then a
 * short phone number, and only a complete form with an 11-digit number finishes the activity. The
 * records screen is opened before the booking, when it shows the 暂无信息 toast, and again after it.
 * The single row found afterwards can therefore only come from this booking.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.userCenter.WhosecarrecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking an inspection (TrialCarActivity, from the home tab) and its records (WhosecarrecordActivity, from the me tab). */
@RunWith(RobolectricTestRunner.class)
public class TrialCarActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Fills the EditText with the given id; it throws ClassCastException if the id names another
     * kind of view.
     */
    private static void type(TrialCarActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bookingIsListedInTheRecords() throws Exception {
        // A new user starts with no records, which is what makes the later count of exactly 1
        // meaningful.
        LogIn.newUser("pw1234");
        Robolectric.setupActivity(WhosecarrecordActivity.class);
        assertTrue(Wait.until(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast())));

        TrialCarActivity a = Robolectric.setupActivity(TrialCarActivity.class);
        type(a, R.id.activity_trial_car_et_name, "吴刚");
        type(a, R.id.activity_trial_car_licenseplatenumber, "京B54321");
        a.findViewById(R.id.activity_trial_car_ok).performClick();
        // Name and plate alone are refused as incomplete before any phone check runs.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(a, R.id.activity_trial_car_et_tel, "1371234");
        type(a, R.id.activity_trial_car_et_seatnumber, "朝阳检测站");
        type(a, R.id.activity_trial_car_et_time, "2024-06-01 09:00");
        a.findViewById(R.id.activity_trial_car_ok).performClick();
        // Seven digits pass the completeness check but fail the phone format check, which shows
        // that completeness is tested first.
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.activity_trial_car_et_tel, "13712345678");
        ((CheckBox) a.findViewById(R.id.activity_trial_car_et_isIll)).setChecked(true);
        type(a, R.id.activity_trial_car_et_illeagal, "东三环闯红灯");
        type(a, R.id.activity_trial_car_et_date, "2018-03-01");
        a.findViewById(R.id.activity_trial_car_ok).performClick();
        // Saving is asynchronous, so the activity finishing is the signal to wait for; the success
        // toast is read only after that.
        assertTrue(Wait.until(() -> a.isFinishing()));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        WhosecarrecordActivity records = Robolectric.setupActivity(WhosecarrecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.shenche_listview);
        assertTrue(Wait.until(() -> list.getAdapter() != null));
        // Exactly one record exists, the one just booked.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row views reuse the booking form's view ids, so the same R.id names read the plate,
        // violation flag and station back.
        assertEquals("京B54321", ((TextView) row.findViewById(R.id.activity_trial_car_licenseplatenumber)).getText().toString());
        assertEquals("是", ((TextView) row.findViewById(R.id.activity_trial_car_et_isIll)).getText().toString());
        assertEquals("朝阳检测站", ((TextView) row.findViewById(R.id.activity_trial_car_et_seatnumber)).getText().toString());
    }
}
