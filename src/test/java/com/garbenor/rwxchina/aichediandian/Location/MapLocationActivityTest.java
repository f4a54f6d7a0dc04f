/*
 * Robolectric tests of the two map screens: the one a list screen's map icon opens, and the
 * shop-address map. Before each test, setUp starts StandInServer and pins the current position
 * with Here.at, so the map's location data can be compared with fixed numbers. The helper map()
 * drives a list screen until it has loaded, taps its map icon and builds the MapLocationActivity
 * from the Intent that tap started. baidu() and titles() then read that map's markers back as a
 * list of titles, which the tests compare in order.
 */
package com.garbenor.rwxchina.aichediandian.Location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.garbenor.rwxchina.aichediandian.Here;
import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.serviceClass.CommodityActivityTest;
import com.garbenor.rwxchina.aichediandian.serviceClass.FacilitiesActivityTest;
import com.garbenor.rwxchina.aichediandian.serviceClass.MerchantActivityTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // Here.at takes longitude first and then latitude: the first test reads 116.40 back as
        // longitude and 39.91 as latitude.
        Here.at(116.40, 39.91);
    }

    /** Waits for a list screen's first page, loads the next one if asked, taps its map icon and opens the map it starts. */
    private static MapLocationActivity map(Activity list, int listId, int mapIcon, boolean nextPage) {
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(listId);
        // Wait.until returns false once its time runs out, so this assert fails the test instead
        // of letting it open a map from a list that has not loaded.
        assertTrue(Wait.until(() -> rows.getRefreshableView().getCount() > 1));
        if (nextPage) {
            // The count is taken before the pull so the wait below can tell that a second page was
            // appended, not that the first page was reloaded.
            int first = rows.getRefreshableView().getCount();
            // Passing false pulls up from the bottom, which asks for the next page.
            Pull.pull(rows, false);
            assertTrue(Wait.until(() -> rows.getRefreshableView().getCount() > first));
        }
        list.findViewById(mapIcon).performClick();
        // Under Robolectric the click only records the Intent it starts, so the map activity is
        // built here from that Intent and gets the same extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup() runs create, start and resume and makes the screen visible, so the map is filled
        // in before it is returned.
        return Robolectric.buildActivity(MapLocationActivity.class, intent).setup().get();
    }

    private static BaiduMap baidu(Activity activity, int mapId) {
        return ((MapView) activity.findViewById(mapId)).getMap();
    }

    private static List<String> titles(BaiduMap map) {
        List<String> titles = new ArrayList<String>();
        // The assertions compare this list in order, so they rely on the markers coming back in
        // the order the rows were added.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void listMapsShowAMarkerPerRowTheKindAndThePhone() {
        // the map holds every page loaded
        MapLocationActivity washes = map(MerchantActivityTest.open(124, "洗车"), R.id.activity_merchant_listview, R.id.activity_merchant_location, true);
        BaiduMap map = baidu(washes, R.id.activity_map_location_bmapView);
        // These six shops span both loaded pages; without the pull in map(), the shops on the
        // second page would have no marker.
        assertEquals(Arrays.asList("快洁汽车服务", "车之美洗车", "净点洗车(国贸店)", "蓝湾洗车坊", "途安洗车中心", "水立方洗车"), titles(map));
        // The map's own location data is the position set by Here.at in setUp, not the position of
        // any list row.
        assertEquals(39.91, map.getLocationData().latitude, 1e-9);
        assertEquals(116.40, map.getLocationData().longitude, 1e-9);

        MapLocationActivity sights = map(CommodityActivityTest.open(131), R.id.activity_commodity_listview, R.id.activity_commodity_location, false);
        assertEquals(Arrays.asList("故宫门票", "颐和园门票"), titles(baidu(sights, R.id.activity_map_location_bmapView)));
        // The title names the kind of list the map came from: 景点 for the commodity list of
        // category 131.
        assertEquals("景点", ((TextView) sights.findViewById(R.id.activity_map_location_title)).getText().toString());

        MapLocationActivity services = map(FacilitiesActivityTest.open(128, "年检代办"), R.id.activity_facilities_listview, R.id.activity_facilities_location, false);
        assertEquals(Arrays.asList("市车辆管理所", "顺安机动车检测站"), titles(baidu(services, R.id.activity_map_location_bmapView)));
        // For the facilities list the title reads 便民服务 instead.
        assertEquals("便民服务", ((TextView) services.findViewById(R.id.activity_map_location_title)).getText().toString());
    }

    @Test
    public void shopAddressMapMarksTheShopAndOffersMapApps() {
        // as BusinessDetailsActivity's location row opens it
        Bundle extras = new Bundle();
        extras.putString("add", "朝阳区建国路88号");
        // map_x carries the longitude and map_y the latitude, as the marker checks below read
        // 116.461 back as longitude and 39.909 as latitude.
        extras.putDouble("map_x", 116.461);
        extras.putDouble("map_y", 39.909);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressLocationActivity.class).putExtras(extras);
        // The lifecycle is driven step by step and stops short of visible(), so the location
        // button can be tapped while the screen still has no fix.
        ActivityController<AddressLocationActivity> screen = Robolectric.buildActivity(AddressLocationActivity.class, intent)
                .create().start().postCreate(null).resume();
        AddressLocationActivity activity = screen.get();
        activity.findViewById(R.id.activity_address_location_location).performClick(); // before the first fix
        // Only now does the screen count as shown and resumed on top, and the marker checks come
        // after this step.
        screen.visible().topActivityResumed(true);
        BaiduMap map = baidu(activity, R.id.activity_address_location_bmapView);
        // Exactly one marker is shown, the shop's, placed at the coordinates from the extras.
        assertEquals(1, map.getMarkers().size());
        assertEquals(39.909, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.461, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals("朝阳区建国路88号", ((TextView) activity.findViewById(R.id.activity_address_location_address)).getText().toString());

        activity.findViewById(R.id.activity_address_location_navigation).performClick();
        // The navigation button shows a dialog, and its first item is reached through the content
        // frame's first child and that child's first row.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        View baiduItem = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("百度地图", ((TextView) baiduItem).getText().toString());
        baiduItem.performClick();
        // no map app on this device: the screen says so instead of starting one
        assertEquals("未安装百度地图客户端", ShadowToast.getTextOfLatestToast());
    }
}
