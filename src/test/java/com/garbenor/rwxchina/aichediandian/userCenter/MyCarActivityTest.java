/*
 * Follows one car through three screens, using StandInServer's "cars" table and one new user.
 * MyCarActivity starts with no cars. The add screen, built from the intent started by the add
 * button, saves a car. Pausing and resuming MyCarActivity reloads its list. The edit screen, built
 * from the row's edit intent, changes and then deletes the car. Dates go through the real
 * DatePickerDialog, and car(uid) reads the saved row back for the checks.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.home.ModifythemodelActivity;
import com.garbenor.rwxchina.aichediandian.home.PerfectModelActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyCarActivity lists the cars, PerfectModelActivity adds one, ModifythemodelActivity edits and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view that opens the picker and sets the date. The month is 0-based, as DatePicker
     * takes it. It then confirms, and the test idles the looper so the screen can show the picked
     * date.
     */
    private static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
    }

    /**
     * Returns the user's first car row, or null once the user has none.
     */
    private static JSONObject car(String uid) throws Exception {
        JSONArray cars = StandInServer.table("cars");
        for (int i = 0; i < cars.length(); i++) {
            if (cars.getJSONObject(i).getString("user_id").equals(uid)) {
                return cars.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void addListEditAndDeleteACar() throws Exception {
        String uid = LogIn.newUser("pw1234").getString("uid");
        // The controller is kept so the test can pause and resume the list screen later.
        ActivityController<MyCarActivity> controller = Robolectric.buildActivity(MyCarActivity.class).setup();
        MyCarActivity myCar = controller.get();
        // A new user has no car, and the screen says so with a toast.
        assertTrue(Wait.until(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast())));
        myCar.findViewById(R.id.add_car).performClick();
        PerfectModelActivity add = Robolectric.buildActivity(PerfectModelActivity.class, shadowOf(myCar).getNextStartedActivity()).setup().get();
        Spinner province = (Spinner) add.findViewById(R.id.activity_perfect_model__province);
        assertTrue(Wait.until(() -> province.getSelectedView() != null));// laid out: the first province, 京, is chosen
        type(add, R.id.activity_perfect_model_ownername, "周强");
        // Five characters after the province are refused. The save below must show the plate error
        // and not finish.
        type(add, R.id.activity_perfect_model_licenseplatenumber, "a1234");
        type(add, R.id.activity_perfect_model_framenumber, "LFV123");
        type(add, R.id.activity_perfect_model_enginenumber, "EN456");
        // Month 4 is May, so the stored date is "2019-5-6", with a 1-based month and no zero
        // padding.
        pickDate(add, R.id.activity_perfect_model_registrationdate, 2019, 4, 6);
        add.findViewById(R.id.activity_perfect_model_save).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // Six characters are accepted. The plate is stored with the chosen province in front and
        // in capitals: province 京 and "a12345" give "京A12345".
        type(add, R.id.activity_perfect_model_licenseplatenumber, "a12345");
        add.findViewById(R.id.activity_perfect_model_save).performClick();
        assertTrue(Wait.until(() -> add.isFinishing()));
        assertEquals("京A12345", car(uid).getString("plate_num"));
        assertEquals("2019-5-6", car(uid).getString("creation_date"));

        // The list is reloaded on resume, and it should then hold the one car just added.
        controller.pause().resume();
        ListView list = (ListView) myCar.findViewById(R.id.car_listview);
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.getAdapter().getView(0, null, list).findViewById(R.id.update_mycar).performClick();
        Intent edit = shadowOf(myCar).getNextStartedActivity();
        ModifythemodelActivity modify = Robolectric.buildActivity(ModifythemodelActivity.class, edit).setup().get();
        EditText plate = (EditText) modify.findViewById(R.id.activity_perfect_model_licenseplatenumber);
        // The edit screen fills the plate without its province, "A12345", and shows the province 京
        // in its own view.
        assertTrue(Wait.until(() -> "A12345".equals(plate.getText().toString())));
        assertEquals("京", ((TextView) modify.findViewById(R.id.activity_perfect_model_province)).getText().toString());
        type(modify, R.id.activity_perfect_model_ownername, "周小强");
        // The date here is picked through time_mycar. Month 0 is January, so the screen shows
        // "2020-1-5".
        pickDate(modify, R.id.time_mycar, 2020, 0, 5);
        assertEquals("2020-1-5", ((TextView) modify.findViewById(R.id.activity_perfect_model_registrationdate)).getText().toString());
        modify.findViewById(R.id.activity_perfect_model_save).performClick();
        assertTrue(Wait.until(() -> modify.isFinishing()));
        assertEquals("周小强", car(uid).getString("name"));
        assertEquals("2020-1-5", car(uid).getString("creation_date"));

        // A second edit screen is built from the same intent to delete the car.
        ModifythemodelActivity delete = Robolectric.buildActivity(ModifythemodelActivity.class, edit).setup().get();
        delete.findViewById(R.id.activity_perfect_model_delete).performClick();
        assertTrue(Wait.until(() -> delete.isFinishing()));
        assertNull(car(uid));
        // Deleting finishes this screen and starts MyCarActivity again.
        assertEquals(MyCarActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        // With no car left, the reload leaves the list with no adapter.
        assertTrue(Wait.until(() -> list.getAdapter() == null));
    }
}
