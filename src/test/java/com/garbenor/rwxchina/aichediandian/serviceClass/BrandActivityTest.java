/*
 * Robolectric tests of BrandActivity, the goods list of one brand. They drive its top-bar popups
 * for sort and search and its pull-to-refresh against the server that setUp starts, with the
 * phone's location set by Here.at. popup clicks a tab and returns the content of the popup shown
 * last; sort and search act inside that content, and shows compares the names read by Rows.of with
 * an expected order. The first test runs paging, sorting, reloading, searching and the recommend
 * button in one activity, so each step's expectation depends on the steps before it. The second
 * test covers locating without permission and without a fix.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandActivityTest {
    private static final int NAME = R.id.listview_item_goods_name;

    @Before
    public void setUp() {
        StandInServer.start();
        // The location set here gives the fix from which the default nearest-first order is
        // computed.
        Here.at(116.40, 39.91);
    }

    /** Opens a popup of the top bar and returns its content. */
    static View popup(View tab) {
        tab.performClick();
        // This depends on the click having shown a popup; otherwise the latest popup window is an
        // earlier one or absent.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Chooses a sort (0 综合排序, 1 离我最近, 2 订单最多, 3 评价最好) in the sort popup of the given tab. */
    static void sort(View tab, int position) {
        ListView sorts = (ListView) popup(tab).findViewById(R.id.window_list_listview);
        // The row view at position is built and its text is clicked, as a user taps that sort
        // entry.
        sorts.getAdapter().getView(position, null, sorts).findViewById(R.id.listview_item_sort_text).performClick();
    }

    /** Types text into the search popup of the given tab and searches. */
    static void search(View tab, String text) {
        View window = popup(tab);
        ((EditText) window.findViewById(R.id.window_search_edit)).setText(text);
        window.findViewById(R.id.window_search_search).performClick();
    }

    private static boolean shows(PullToRefreshListView list, String... names) {
        // This is true only when the list shows exactly these names, in this order and with no
        // extra rows.
        return Rows.of(list, NAME).equals(Arrays.asList(names));
    }

    @Test
    public void brandGoodsPageSortRefreshSearchAndHot() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("brand_id", 1);
        extras.putString("title", "路安轮胎");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtras(extras);
        BrandActivity activity = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_brand_listview);
        assertEquals("路安轮胎", ((TextView) activity.findViewById(R.id.activity_brand_title)).getText().toString());

        // nearest first from the phone's fix: the shop 6.5 km away, then 6.9 km; the 8.5 km one is on page 2
        assertTrue(Wait.until(() -> shows(list, "四轮定位", "路安静音轮胎205/55R16", "轮胎动平衡", "补胎服务", "路安SUV轮胎225/65R17")));
        // The screen bar is checked only after the first page has loaded.
        assertTrue(Wait.until(() -> activity.findViewById(R.id.activity_brand_screen).getVisibility() == View.VISIBLE));
        // The adapter is kept so the test can check that the next page is added to the same
        // adapter instead of replacing it.
        ListAdapter shown = list.getRefreshableView().getAdapter();
        // false pulls up for the next page; true pulls down to reload page 1.
        Pull.pull(list, false);
        // Page 2 holds one row, so the list grows from 5 to 6 rows.
        assertTrue(Wait.until(() -> Rows.of(list, NAME).size() == 6));
        assertEquals("路安耐磨轮胎195/65R15", Rows.of(list, NAME).get(5));
        assertSame(shown, list.getRefreshableView().getAdapter()); // a further page keeps the list (and its place)
        Pull.pull(list, false);
        // A third page has no rows, which the screen reports with this toast instead of changing
        // the list.
        assertTrue(Wait.until(() -> "无更多信息".equals(ShadowToast.getTextOfLatestToast())));
        // a search that finds nothing leaves the list and its page: the next page is still the empty third
        search(activity.findViewById(R.id.activity_brand_search), "雪地");
        // Waiting until the search popup closes shows the search has been handled before the list
        // is pulled again.
        assertTrue(Wait.until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        // The toast is reset so the next wait can only pass on a new toast, not on the one from
        // the earlier pull.
        ShadowToast.reset();
        Pull.pull(list, false);
        assertTrue(Wait.until(() -> "无更多信息".equals(ShadowToast.getTextOfLatestToast())));
        // The failed search and the empty page leave all six rows in place.
        assertEquals(6, Rows.of(list, NAME).size());

        sort(activity.findViewById(R.id.activity_brand_sort), 2);
        // Sorting restarts from page 1 with five rows in order-count order.
        assertTrue(Wait.until(() -> shows(list, "轮胎动平衡", "路安静音轮胎205/55R16", "路安耐磨轮胎195/65R15", "四轮定位", "补胎服务")));

        // pull-down reloads page 1 of the same sort with what the server has now
        JSONObject repair = StandInServer.table("goods").getJSONObject(9);
        repair.put("goods_name", "补胎快修");
        Pull.pull(list, true);
        assertTrue(Wait.until(() -> shows(list, "轮胎动平衡", "路安静音轮胎205/55R16", "路安耐磨轮胎195/65R15", "四轮定位", "补胎快修")));
        repair.put("goods_name", "补胎服务");

        search(activity.findViewById(R.id.activity_brand_search), "SUV");
        // A search replaces the list with only the matching goods.
        assertTrue(Wait.until(() -> shows(list, "路安SUV轮胎225/65R17")));

        activity.findViewById(R.id.activity_brand_recommend).performClick();
        // The recommend button lists the brand's hot goods, here two rows.
        assertTrue(Wait.until(() -> shows(list, "路安静音轮胎205/55R16", "四轮定位")));
    }

    @Test
    public void withoutLocationPermissionOrFixLocatingFailsAndUpdatesEndAtTheFirstFix() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BrandActivity.class).putExtra("brand_id", 1).putExtra("title", "路安轮胎");
        // With both location permissions denied, setup cannot locate and shows the failure toast.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(BrandActivity.class, intent).setup();
        assertTrue(ShadowToast.showedToast("定位失败,请重试"));

        // allowed, but the phone has no fix yet: it asks for updates until the first one comes
        Here.at(116.40, 39.91);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix from Here.at is saved, then the provider's last known location is cleared, so
        // the screen finds no fix.
        Location fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ShadowToast.reset();
        Robolectric.buildActivity(BrandActivity.class, intent).setup();
        assertTrue(ShadowToast.showedToast("定位失败,请重试"));
        // Without a fix the screen registers exactly one listener for location updates.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        shadowOf(lm).simulateLocation(fix);
        // Delivering the saved fix must lead the screen to remove its listener after this first
        // update.
        assertTrue(Wait.until(() -> shadowOf(lm).getLocationUpdateListeners().isEmpty()));
    }
}
