/*
 * Checks the insurer list, each insurer's detail screen and its Buy button for logged-in user 1
 * with usertype 1. open clicks a list row and builds CheXianDetails from the intent the list
 * started. It then waits until the title shows that row's fullName from the insurance_companies
 * table, which proves the details have loaded. Buy either starts PurchaseinsuranceActivity with
 * the company's product code and id, or stays on the screen with a toast when the quota is used up
 * or the request fails.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheXianActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // The usertype is stored along with the login, and the screens may read it; commit writes
        // it before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", "1").putString("usertype", "1").commit();
    }

    @Test
    public void companyDetailsAndBuyGoOnWithinTheQuotaOnly() {
        CheXianActivity companies = Robolectric.setupActivity(CheXianActivity.class);
        ListView list = (ListView) companies.findViewById(R.id.chexian_list);
        // The list is ready only when all three companies from the table are shown.
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

        CheXianDetails details = open(companies, list, 0);
        // The first company has two detail items and its own phone number.
        assertEquals(2, ((ListView) details.findViewById(R.id.baoxian_xiangqing_lv)).getAdapter().getCount());
        assertEquals("02888880001", ((TextView) details.findViewById(R.id.insurance_detail_tel)).getText().toString());
        details.findViewById(R.id.baoxian_xiangqing_purchance).performClick();
        // Buy asks the server before going on, so the started activity is awaited with peek, which
        // leaves it for getNextStartedActivity.
        assertTrue(Wait.until(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent buy = shadowOf(details).getNextStartedActivity();
        assertEquals(PurchaseinsuranceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("DDCX", buy.getStringExtra("companyProductCode"));
        assertEquals("DD5101", buy.getStringExtra("companyInsCpyId"));

        // 太平洋 allows one quote a user, and user 1 has asked for it
        CheXianDetails used = open(companies, list, 2);
        used.findViewById(R.id.baoxian_xiangqing_purchance).performClick();
        assertTrue(Wait.until(() -> "次数用完啦".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(used).getNextStartedActivity());
    }

    @Test
    public void companyWithoutItemsOpensAndBuyWithoutServerSaysSo() throws Exception {
        CheXianActivity companies = Robolectric.setupActivity(CheXianActivity.class);
        ListView list = (ListView) companies.findViewById(R.id.chexian_list);
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        JSONObject company = StandInServer.table("insurance_companies").getJSONObject(1);
        // The second company's details are removed and kept so they can be put back. The finally
        // block restores them even if opening fails, keeping the table whole.
        Object items = company.remove("details");
        CheXianDetails details;
        try {
            details = open(companies, list, 1);
        } finally {
            company.put("details", items);
        }
        // Without details the list gets no adapter at all, rather than an empty one.
        assertNull(((ListView) details.findViewById(R.id.baoxian_xiangqing_lv)).getAdapter());

        System.setProperty("http.proxyPort", "1"); // nothing listens there: the request fails
        details.findViewById(R.id.baoxian_xiangqing_purchance).performClick();
        assertTrue(Wait.until(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    private static CheXianDetails open(CheXianActivity companies, ListView list, int row) {
        // The row index doubles as the item id.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(companies).getNextStartedActivity();
        CheXianDetails details = Robolectric.buildActivity(CheXianDetails.class, intent).setup().get();
        // The expected title comes from the same table the server serves, so editing a fullName
        // there keeps this check in step.
        String name = StandInServer.table("insurance_companies").optJSONObject(row).optString("fullName");
        TextView title = (TextView) details.findViewById(R.id.insurance_detail_name);
        assertTrue(Wait.until(() -> name.equals(title.getText().toString())));
        return details;
    }
}
