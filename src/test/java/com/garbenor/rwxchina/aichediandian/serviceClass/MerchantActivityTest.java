/*
 * Drives MerchantActivity, the shop list for a category, through paging, a star filter, sorting,
 * refresh and search, and checks which shop a tapped row opens. open starts the screen with
 * cate_id and title. shows compares the visible names in order. tap clicks a row and returns the
 * extras of the BusinessesActivity it starts. Tests that rename or add merchants restore the table
 * so that later tests see the same rows.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garbenor.rwxchina.aichediandian.Here;
import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {
    private static final int NAME = R.id.listview_item_merchant_name;

    @Before
    public void setUp() {
        StandInServer.start();
        Here.at(116.40, 39.91);
    }

    /** Started as HomeFragment.gotoCate, CarFragment and EntertainmentFragment start it. */
    public static MerchantActivity open(int cateId, String title) {
        Bundle extras = new Bundle();
        extras.putInt("cate_id", cateId);
        extras.putString("title", title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class).putExtras(extras);
        return Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
    }

    /** Taps a row (the list's first child is the pull-to-refresh header) and returns the shop page it opens. */
    static Bundle tap(MerchantActivity activity, PullToRefreshListView list, int row) {
        // The header takes position 0, so row n is clicked at n + 1; the view passed is null.
        list.getRefreshableView().performItemClick(null, row + 1, row + 1);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessesActivity.class.getName(), shop.getComponent().getClassName());
        return shop.getExtras();
    }

    private static boolean shows(PullToRefreshListView list, String... names) {
        return Rows.of(list, NAME).equals(Arrays.asList(names));
    }

    @Test
    public void hotelsPageFilterByStarsAndOpenTheTappedHotel() {
        MerchantActivity activity = open(132, "酒店");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_merchant_listview);
        // The first page holds five rows, two names twice each, in the order the server returns
        // them.
        assertTrue(Wait.until(() -> shows(list, "京华大酒店", "京华大酒店", "悦途快捷酒店", "悦途快捷酒店", "锦程四星酒店")));
        Pull.pull(list, false);
        assertTrue(Wait.until(() -> Rows.of(list, NAME).size() == 6));
        // Index 5 is the row added by the further page, which opens store 17; tag 1 and cate_id
        // 132 are passed on to the shop page.
        Bundle shop = tap(activity, list, 5);
        assertEquals(17, shop.getInt("store_id"));
        assertEquals(1, shop.getInt("tag"));
        assertEquals(132, shop.getInt("cate_id"));

        assertTrue(Wait.until(() -> activity.findViewById(R.id.activity_merchant_screen).getVisibility() == View.VISIBLE));
        RecyclerView stars = (RecyclerView) BrandActivityTest.popup(activity.findViewById(R.id.activity_merchant_screen))
                .findViewById(R.id.window_classify_recycler1);
        assertTrue(Wait.until(() -> stars.getChildCount() == 3));
        // The first of the three star choices leaves only the two 京华大酒店 rows.
        stars.getChildAt(0).performClick();
        assertTrue(Wait.until(() -> shows(list, "京华大酒店", "京华大酒店")));
        // The second of those rows opens store 15.
        assertEquals(15, tap(activity, list, 1).getInt("store_id"));
    }

    @Test
    public void carWashesSortSearchAndPullDownShowWhatTheServerHas() throws Exception {
        MerchantActivity activity = open(124, "洗车");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_merchant_listview);
        assertTrue(Wait.until(() -> shows(list, "快洁汽车服务", "车之美洗车", "净点洗车(国贸店)", "蓝湾洗车坊", "途安洗车中心")));

        // BrandActivityTest.sort picks choice 3 of the sort control, which moves 快洁汽车服务 from first
        // to fourth.
        BrandActivityTest.sort(activity.findViewById(R.id.activity_merchant_sort), 3);
        assertTrue(Wait.until(() -> shows(list, "车之美洗车", "净点洗车(国贸店)", "蓝湾洗车坊", "快洁汽车服务", "途安洗车中心")));

        JSONObject best = StandInServer.table("merchants").getJSONObject(3);
        best.put("name", "车之美精洗");
        // After renaming row 3 on the server, a pull down shows the new name and keeps the chosen
        // sort order.
        Pull.pull(list, true);
        assertTrue(Wait.until(() -> shows(list, "车之美精洗", "净点洗车(国贸店)", "蓝湾洗车坊", "快洁汽车服务", "途安洗车中心")));
        // Puts back the original name so that the search below and later tests see the table as
        // loaded.
        best.put("name", "车之美洗车");

        BrandActivityTest.search(activity.findViewById(R.id.activity_merchant_search), "蓝湾");
        assertTrue(Wait.until(() -> shows(list, "蓝湾洗车坊")));
        Bundle shop = tap(activity, list, 0);
        assertEquals(3, shop.getInt("store_id"));
        assertEquals(1, shop.getInt("tag")); // the list's kind for the order screen, whatever the sort
    }

    @Test
    public void partsShopFoundBySearchOpensTheTappedShop() throws Exception {
        JSONArray merchants = StandInServer.table("merchants");
        // The toString round trip copies row 0 into a new object, so changing the copy leaves row
        // 0 as it was; the near shop sits exactly at the position set in setUp, and the far one
        // does not.
        merchants.put(new JSONObject(merchants.getJSONObject(0).toString()).put("store_id", 23).put("name", "近处配件店")
                .put("cate_id", 130).put("map_x", 116.40).put("map_y", 39.91));
        merchants.put(new JSONObject(merchants.getJSONObject(0).toString()).put("store_id", 24).put("name", "远处配件店")
                .put("cate_id", 130).put("map_x", 116.50).put("map_y", 39.95));
        try {
            MerchantActivity activity = open(130, "汽车配件");
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_merchant_listview);
            assertTrue(Wait.until(() -> shows(list, "近处配件店", "远处配件店")));
            BrandActivityTest.search(activity.findViewById(R.id.activity_merchant_search), "远处");
            assertTrue(Wait.until(() -> shows(list, "远处配件店")));
            assertEquals(24, tap(activity, list, 0).getInt("store_id"));
        } finally {
            // The two added shops are the last entries of the table, so removing the last index
            // twice takes out both.
            merchants.remove(merchants.length() - 1);
            merchants.remove(merchants.length() - 1);
        }
    }
}
