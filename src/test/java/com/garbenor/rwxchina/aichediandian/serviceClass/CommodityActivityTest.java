/*
 * Drives CommodityActivity under Robolectric against the rows that StandInServer holds, and checks
 * the goods list it shows by name. Each test opens the screen through open, then waits with
 * Wait.until until Rows.of reads the expected names. It then searches, taps, pulls or edits a
 * server row, and waits again. setUp runs before every test and fixes the position, and the
 * expected nearest-first order depends on that position. A test that edits a table row restores it
 * in finally, so later tests see the table unchanged.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommodityActivityTest {
    /**
     * The row view whose text Rows.of collects, so a list can be compared as its names in order.
     */
    private static final int NAME = R.id.listview_item_goods_name;

    @Before
    public void setUp() {
        StandInServer.start();
        // The distances and the nearest-first order asserted below are measured from this point;
        // moving it changes which spot comes first.
        Here.at(116.40, 39.91);
    }

    /** Started as EntertainmentFragment starts it for the 景点 icon. */
    public static CommodityActivity open(int cateId) {
        Bundle extras = new Bundle();
        extras.putInt("cate_id", cateId);
        extras.putString("title", "景点");
        extras.putString("type", "景点");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class).putExtras(extras);
        // setup() runs create, start and resume, so the first load is already under way when this
        // returns; callers still wait for its reply.
        return Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
    }

    @Test
    public void scenicSpotsNearestFirstThenSearchAndHot() {
        CommodityActivity activity = open(131);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_commodity_listview);
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("故宫门票", "颐和园门票"))));
        // a search shows only its matches
        BrandActivityTest.search(activity.findViewById(R.id.activity_commodity_search), "颐和");
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("颐和园门票"))));
        // Recommend replaces the search results rather than narrowing them: 故宫门票 comes back and
        // the searched 颐和园门票 does not.
        activity.findViewById(R.id.activity_commodity_recommend).performClick();
        assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("故宫门票"))));
    }

    @Test
    public void aSpotWithoutCoordinatesShowsNoDistanceInARecycledRow() throws Exception {
        // Takes row 28 of the goods table, which the test expects to show as the second spot, and
        // strips its coordinates; the removed values are kept for the finally block.
        JSONObject summer = StandInServer.table("goods").getJSONObject(28);
        Object x = summer.remove("map_x");
        Object y = summer.remove("map_y");
        try {
            CommodityActivity activity = open(131);
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_commodity_listview);
            assertTrue(Wait.until(() -> Rows.of(list, NAME).equals(Arrays.asList("故宫门票", "颐和园门票"))));
            ListView rows = list.getRefreshableView();
            ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            // With no row to reuse, the adapter builds a fresh one, and the first spot still has
            // coordinates, so its distance ends in m.
            View row = adapter.getView(0, null, rows);
            TextView distance = (TextView) row.findViewById(R.id.listview_item_goods_distance);
            assertTrue(distance.getText().toString().endsWith("m"));
            // the row that showed 故宫门票 shows 颐和园门票 next
            adapter.getView(1, row, rows);
            // Binding a spot without coordinates into the reused row must clear the old distance
            // rather than leave the previous spot's value.
            assertEquals("", distance.getText().toString());
        } finally {
            // put returns the same object, so both keys go back in one chain; this runs even when
            // an assertion above fails.
            summer.put("map_x", x).put("map_y", y);
        }
    }

    @Test
    public void aFurtherPageIsAddedToTheListShown() {
        CommodityActivity activity = open(132);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_commodity_listview);
        // The first page holds five rows, and Pull.pull with false asks for the next page, which
        // adds one more.
        assertTrue(Wait.until(() -> Rows.of(list, NAME).size() == 5));
        ListAdapter shown = list.getRefreshableView().getAdapter();
        Pull.pull(list, false);
        assertTrue(Wait.until(() -> Rows.of(list, NAME).size() == 6));
        assertSame(shown, list.getRefreshableView().getAdapter()); // the list keeps its adapter, and its place
    }
}
