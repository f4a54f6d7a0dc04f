/*
 * Robolectric test of the insurance purchase screen for a logged-in user: it picks a province in
 * the plate spinner, types a plate, presses next and waits for the screen to start another
 * activity. A plate with a former policy leads to RenewalActivity with state 1, the full plate and
 * the reply XML. A plate with none, given with an owner, leads to VehicleinformationActivity and a
 * toast. The static province helper is shared with VehicleinformationActivityTest.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseinsuranceActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // The screen reads login state and user id from the userInfo preferences; commit writes
        // them synchronously, so the activity built afterwards already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", "1").commit();
    }

    /** Picks a province in a plate spinner, as a finger does. */
    static void province(Spinner spinner, String name) {
        // The index is the name's position in the province string array, and indexOf gives -1 for
        // a name not in it. Passing false selects without animating, and idling the main looper
        // runs what the selection queued before the caller goes on.
        spinner.setSelection(Arrays.asList(spinner.getResources().getStringArray(R.array.province)).indexOf(name), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vehicleWithFormerPolicyGoesToRenewalAndOtherToVehicleQuery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseinsuranceActivity.class)
                .putExtra("companyProductCode", "DDCX").putExtra("companyInsCpyId", "DD5101");
        PurchaseinsuranceActivity buy = Robolectric.buildActivity(PurchaseinsuranceActivity.class, intent).setup().get();
        province((Spinner) buy.findViewById(R.id.goumai_spinner), "川");
        EditText plate = (EditText) buy.findViewById(R.id.goumai_editText);
        plate.setText("a12345");
        buy.findViewById(R.id.xiayibu).performClick();
        // The next screen is not started at once, so Wait.until polls until a started activity is
        // queued; peek leaves it in the queue for getNextStartedActivity to take.
        assertTrue(Wait.until(() -> shadowOf(buy).peekNextStartedActivity() != null));
        Intent renewal = shadowOf(buy).getNextStartedActivity();
        assertEquals(RenewalActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals(1, renewal.getIntExtra("state", 0));
        // The lowercase a12345 typed above comes back as 川A12345, so the spinner's province is put
        // in front and the letters are uppercased.
        assertEquals("川A12345", renewal.getStringExtra("plate_num"));
        assertTrue(renewal.getStringExtra("xubao").contains("<CommercePolicyNo>PDAA201551010000012345</CommercePolicyNo>"));

        // Second pass on the same screen, this time with a plate that has no renewal data and an
        // owner name.
        plate.setText("A6B789");
        ((EditText) buy.findViewById(R.id.goumai_owner)).setText("李娜");
        buy.findViewById(R.id.xiayibu).performClick();
        assertTrue(Wait.until(() -> shadowOf(buy).peekNextStartedActivity() != null));
        Intent query = shadowOf(buy).getNextStartedActivity();
        assertEquals(VehicleinformationActivity.class.getName(), query.getComponent().getClassName());
        // Unlike the renewal path, this extra carries the plate as typed, with no province in
        // front.
        assertEquals("A6B789", query.getStringExtra("platenum"));
        assertEquals("李娜", query.getStringExtra("owner"));
        assertEquals("未查询到续保信息", ShadowToast.getTextOfLatestToast());
    }
}
