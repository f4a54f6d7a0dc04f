/*
 * Drives FacilitiesActivity, the merchant list opened for a category, and checks the names it
 * shows under filtering, pull-to-refresh, search and row reuse. open builds the intent with
 * cate_id and title. Each test then waits on Rows.of until the expected names appear. Tests edit
 * rows of the merchants table to prove that the screen reloads from the server, and put each value
 * back afterwards. setUp starts the server and fixes the position before every test.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.Here;
import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

@RunWith(RobolectricTestRunner.class)
public class FacilitiesActivityTest {
    /**
     * The text view of each row that Rows.of reads, so each assertion compares names in list
     * order.
     */
    private static final int NAME = R.id.listview_item_company_name;

    @Before
    public void setUp() {
        StandInServer.start();
        Here.at(116.40, 39.91);
    }

    /** Started as HomeFragment.gotoFacilities starts it for a "more" icon. */
    public static FacilitiesActivity open(int cateId, String title) {
        Bundle extras = new Bundle();
        extras.putInt("cate_id", cateId);
        extras.putString("title", title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacilitiesActivity.class).putExtras(extras);
        return Robolectric.buildActivity(FacilitiesActivity.class, intent).setup().get();
    }

    @Test
    public void inspectionStationsByCategoryAndPullDownShowsFreshData() throws Exception {
        FacilitiesActivity activity = open(128, "年检代办");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_facilities_listview);
        // With cate_id 128, two stations load, in this order.
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("市车辆管理所", "顺安机动车检测站"))));

        View tab = activity.findViewById(R.id.activity_facilities_screen);
        // The filter tab is waited for until it is visible; only then is it opened.
        assertTrue(Wait.until(() -> tab.getVisibility() == View.VISIBLE));
        // BrandActivityTest.popup opens the tab's popup window, whose first recycler lists three
        // kinds; choosing the third narrows the list to one station.
        RecyclerView kinds = (RecyclerView) BrandActivityTest.popup(tab).findViewById(R.id.window_classify_recycler1);
        assertTrue(Wait.until(() -> kinds.getChildCount() == 3));
        kinds.getChildAt(2).performClick();
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("顺安机动车检测站"))));

        // Row 13 of the merchants table is the station still listed; renaming it on the server and
        // pulling down proves that a refresh asks again instead of keeping the old rows.
        JSONObject station = StandInServer.table("merchants").getJSONObject(13);
        station.put("name", "顺安检测站(新址)");
        // true pulls down from the top to refresh; false, used elsewhere, loads a further page.
        Pull.pull(list, true);
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("顺安检测站(新址)"))));
        // choosing the kind shown again loads it again too
        station.put("name", "顺安检测站");
        RecyclerView again = (RecyclerView) BrandActivityTest.popup(tab).findViewById(R.id.window_classify_recycler1);
        assertTrue(Wait.until(() -> again.getChildCount() == 3));
        // Choosing the kind that is already selected must send a new request; the name changed
        // back to 顺安检测站 only shows if it does.
        again.getChildAt(2).performClick();
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("顺安检测站"))));
        // Puts back the name the table started with, so later tests see the station as loaded.
        station.put("name", "顺安机动车检测站");
    }

    @Test
    public void aRecycledRowShowsTheSynopsisOfAMerchantThatHasOne() throws Exception {
        // Row 12 is the office listed first; emptying its synopsis makes the first row hide its
        // introduction.
        JSONObject office = StandInServer.table("merchants").getJSONObject(12);
        String synopsis = office.getString("synopsis");
        office.put("synopsis", "");
        try {
            FacilitiesActivity activity = open(128, "年检代办");
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_facilities_listview);
            assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("市车辆管理所", "顺安机动车检测站"))));
            ListView rows = list.getRefreshableView();
            ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            // With no row to reuse, the adapter builds a fresh one for the office, whose empty
            // synopsis leaves the introduction GONE.
            View row = adapter.getView(0, null, rows);
            TextView text = (TextView) row.findViewById(R.id.listview_item_company_introduce);
            assertEquals(View.GONE, text.getVisibility());
            // the row that showed 市车辆管理所 (no synopsis) shows 顺安机动车检测站 next
            adapter.getView(1, row, rows);
            assertEquals(View.VISIBLE, text.getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.listview_item_company_down).getVisibility());
            // The shown text is the station's synopsis with the 介绍： prefix in front.
            assertEquals("介绍：社会化年检，免预约。", text.getText().toString());
        } finally {
            office.put("synopsis", synopsis);
        }
    }

    @Test
    public void searchShowsItsMatchesAndAFurtherPageUnderThem() {
        FacilitiesActivity activity = open(124, "洗车");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_facilities_listview);
        assertTrue(Wait.until(() -> Rows.of(list, NAME).size() == 5));
        BrandActivityTest.search(activity.findViewById(R.id.activity_facilities_search), "蓝湾");
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("蓝湾洗车坊"))));
        // A further page after a search keeps the search and adds its rows under the single match,
        // which makes two rows.
        Pull.pull(list, false);
        assertTrue(Wait.until(() -> Rows.of(list, NAME).size() == 2));
    }
}
