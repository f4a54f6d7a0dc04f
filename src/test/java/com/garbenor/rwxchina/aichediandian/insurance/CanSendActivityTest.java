/*
 * Checks the coverage-choice screen that turns a renewal into a quote request. setUp marks user 1
 * as logged in and opens the screen with the extras RenewalActivity sends; open can be called
 * again with changed extras to replace the screen. turn flips a row's switch, and refused presses
 * Next and expects a given toast and no started activity. A Next that passes starts HebaoActivity
 * with the request XML in its result extra, which the tests search for coverage codes and amounts.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CanSendActivityTest {
    // rows in the screen's order
    private static final int J1 = 0, CCS = 1, Z1 = 2, Z3 = 4, Z5 = 6, F12 = 12;

    private CanSendActivity coverages;
    private ListView list;

    @Before
    public void setUp() {
        StandInServer.start();
        // commit writes at once, so the login flags are in place before the screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", "1").commit();
        open(intent());
    }

    /** As RenewalActivity sends it for 川A12345, whose former policy had J1, CCS, Z1, Z3, Z4 and F2. */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), CanSendActivity.class)
                .putExtra("xubao", RenewalActivityTest.renewal("川A12345")).putExtra("EnrollDate", "2014-05-20")
                .putExtra("Seat", "5").putExtra("PriceNoTax", "116068").putExtra("UseNature", "2")
                .putExtra("shangEnd", "2016-05-31").putExtra("jiaoEnd", "2016-06-02").putExtra("UseNatureCode", "211");
    }

    private void open(Intent intent) {
        coverages = Robolectric.buildActivity(CanSendActivity.class, intent).setup().get();
        list = (ListView) coverages.findViewById(R.id.cansend_listview);
        assertTrue(Wait.until(() -> list.getAdapter() != null));
    }

    private View row(int row) {
        // Passing no convertView builds a new view every call. What it shows therefore comes from
        // the adapter's state, which is also why a switch turned on one built view still counts
        // for Next.
        return list.getAdapter().getView(row, null, list);
    }

    /** Turns a row's switch, as a finger does. */
    private void turn(int row, boolean on) {
        ((ToggleButton) row(row).findViewById(R.id.cansend_togbtn)).setChecked(on);
    }

    private void refused(String message) {
        // Clearing toasts first means an earlier message cannot pass the check.
        ShadowToast.reset();
        coverages.findViewById(R.id.cansend_next).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(coverages).getNextStartedActivity());
    }

    @Test
    public void compulsoryNeedsVesselTaxAndDamageAndF12NeedThirdParty() {
        // Turning the vessel tax off while the compulsory cover stays on breaks the rule that the
        // two go together.
        turn(CCS, false);
        refused("交强险和车船税必须一起购买");
        turn(CCS, true);
        // With Z1 still on from the former policy, turning Z3 off leaves damage cover without
        // third-party cover.
        turn(Z3, false);
        refused("车损险不能单独购买，购买之后必须购买三者险");
        // With Z1 off and Z3 still off, turning F12 on is refused as well.
        turn(Z1, false);
        turn(F12, true);
        refused("买三者险之后才能买机动车损失保险无法找到第三方特约险");

        turn(Z1, true);
        turn(Z3, true);
        coverages.findViewById(R.id.cansend_next).performClick();
        Intent quote = shadowOf(coverages).getNextStartedActivity();
        assertEquals(HebaoActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals(1, quote.getIntExtra("judge", 0));
        // The car's price is 116068, and 116068 × 0.20 = 23213.60, the amount the next assertion
        // expects for Z1.
        String result = quote.getStringExtra("result");
        // Z1 is insured at the actual value the stand-in worked out: 0.6% a month since 2014 has met the 20% floor
        assertTrue(result, result.contains("<Code>Z1</Code><Amount>23213.60</Amount>"));
        // 86400000 ms is one day, so the policy begins at midnight of the next day by the device
        // clock.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertTrue(result, result.contains("<CommercePolicyBeginDate>" + tomorrow + "T00:00:00</CommercePolicyBeginDate>"));
        // The request lists F12 and B3, and no FormerInfo element.
        assertTrue(result, result.contains("<Code>F12</Code>") && result.contains("<Code>B3</Code>") && !result.contains("<FormerInfo>"));
        // CCS is sent with amount 1 and Z3 with its chosen 500000.
        assertTrue(result, result.contains("<Code>CCS</Code><Amount>1</Amount>") && result.contains("<Code>Z3</Code><Amount>500000</Amount>"));
    }

    @Test
    public void rowsShowTheirAmountsAndKeepTheDeductibleChoice() {
        // no amount chosen yet: nothing shown; options offered: the first one
        assertEquals(View.INVISIBLE, row(F12).findViewById(R.id.cansend_price).getVisibility());
        // Z5 has options, so its first one, 1万, is shown and visible.
        assertEquals("1万", ((TextView) row(Z5).findViewById(R.id.cansend_price)).getText().toString());
        assertEquals(View.VISIBLE, row(Z5).findViewById(R.id.cansend_price).getVisibility());

        ((ToggleButton) row(Z3).findViewById(R.id.item_cansend_togbtn)).setChecked(false);
        // item_cansend_togbtn is a second switch in the Z3 row; with it off, the request keeps Z3
        // and B1 but drops B3.
        coverages.findViewById(R.id.cansend_next).performClick();
        String result = shadowOf(coverages).getNextStartedActivity().getStringExtra("result");
        assertTrue(result, result.contains("<Code>Z3</Code>") && result.contains("<Code>B1</Code>") && !result.contains("<Code>B3</Code>"));

        // a car bought for 500000 long ago is insured at the 20% floor
        Intent old = intent().putExtra("PriceNoTax", "500000").putExtra("EnrollDate", "2005-01-01");
        open(old);
        // 500000 × 0.20 = 100000.00, shown with two decimals.
        assertEquals("100000.00", ((TextView) row(Z1).findViewById(R.id.cansend_price)).getText().toString());
    }

    @Test
    public void withoutTheFormerPolicyNextIsRefused() {
        Intent noPolicy = intent();
        // Without the xubao extra the screen lacks the vehicle data, so Next is refused with
        // 未查到车辆信息 even with Z3 on.
        noPolicy.removeExtra("xubao");
        open(noPolicy);
        turn(Z3, true);
        refused("未查到车辆信息");
    }
}
