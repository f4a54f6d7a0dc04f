/*
 * Opens many list screens and fragments with empty results or a failed connection, and checks each
 * toast and that nothing crashes on any thread. setUp installs a default uncaught-exception
 * handler that collects every throwable, so a crash on a request thread fails the test in its
 * final check. tearDown puts the old handler back and starts the server again after the tests that
 * set the proxy port. says waits for a toast. The tests call ShadowToast.reset between screens so
 * that an earlier screen's identical message can't satisfy a later check.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Good_listParser;
import com.garbenor.rwxchina.aichediandian.consumerEntertainment.EntertainmentFragment;
import com.garbenor.rwxchina.aichediandian.home.BrandListActivity;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.pay.Select_AddressActivity;
import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static com.garbenor.rwxchina.aichediandian.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list screens when a list is empty or the server can't be reached: each says so in its own words, none crashes. */
@RunWith(RobolectricTestRunner.class)
public class ListErrorsTest {
    /**
     * Filled from any thread that dies uncaught; each test ends by comparing it with an empty
     * list, so a failure prints the crashes themselves.
     */
    private final List<Throwable> crashes = new ArrayList<Throwable>();
    /**
     * The handler in place before setUp, restored in tearDown so that crashes after this test are
     * not swallowed here.
     */
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() {
        StandInServer.start();
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        StandInServer.start();
    }

    private static boolean says(String text) {
        // showedToast matches any toast since the last reset, not only the latest, which is why
        // resets separate the screens.
        return Wait.until(() -> ShadowToast.showedToast(text));
    }

    private static BrandActivity brand(int brandId) {
        Bundle extras = new Bundle();
        extras.putInt("brand_id", brandId);
        extras.putString("title", "品牌");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtras(extras);
        return Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
    }

    private static void host(Fragment fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so getView is usable as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void emptyListsSayThereIsNoMore() throws Exception {
        // a business page without scroll ads shows an empty carousel
        JSONArray ads = StandInServer.table("service_ads");
        List<JSONObject> scroll = new ArrayList<JSONObject>();
        for (int i = 0; i < ads.length(); i++) {
            // Every ad in the scroll slot is moved to none and kept in scroll; put returns the
            // table's own object, so the finally loop restores those same rows.
            if (ads.getJSONObject(i).getString("slot").equals("scroll")) {
                scroll.add(ads.getJSONObject(i).put("slot", "none"));
            }
        }
        try {
            CarFragment page = new CarFragment();
            host(page);
            ViewPager carousel = (ViewPager) page.getView().findViewById(fragment_car_ad);
            // Waits until an adapter is set and no layout is pending, so the count reflects the
            // loaded reply.
            assertTrue(Wait.until(() -> carousel.getAdapter() != null && !carousel.isLayoutRequested()));
            assertEquals(0, carousel.getAdapter().getCount());
        } finally {
            for (JSONObject ad : scroll) {
                ad.put("slot", "scroll");
            }
        }
        // A reply that carries only a msg parses to an empty list rather than throwing.
        assertEquals(0, new Good_listParser().GoodlistParser("{\"msg\":\"暂无数据\"}").size()); // a page reply without goods

        // Each screen is opened with an id for which the test expects no rows, and each must say
        // 无更多信息; the resets keep one screen's toast from satisfying the next check.
        MerchantActivityTest.open(149, "分局车管科");
        assertTrue(says("无更多信息"));
        ShadowToast.reset();
        FacilitiesActivityTest.open(149, "分局车管科");
        assertTrue(says("无更多信息"));
        ShadowToast.reset();
        CommodityActivityTest.open(130);
        assertTrue(says("无更多信息"));
        ShadowToast.reset();
        brand(7);
        assertTrue(says("无更多信息"));
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void serverDownShowsEachScreensOwnMessage() {
        System.setProperty("http.proxyPort", "1"); // nothing listens there: every request fails
        Robolectric.setupActivity(BrandListActivity.class);
        assertTrue(says("服务器连接失败"));
        // The order screen shows no toast here, so none is awaited; it still must not crash.
        Robolectric.buildActivity(Makesurethe_orderActivity.class, new Intent().putExtra("goods_id", 1)).setup(); // shows nothing
        Robolectric.setupActivity(Select_AddressActivity.class);
        assertTrue(says("网络被小怪兽吃掉啦~"));
        ShadowToast.reset();

        host(new CarFragment());
        assertTrue(says("网络被小怪兽吃掉啦~"));
        ShadowToast.reset();
        host(new EntertainmentFragment());
        assertTrue(says("网络被小怪兽吃掉啦~"));
        ShadowToast.reset();

        // With the server down, a search reports that nothing matched rather than a connection
        // failure.
        BrandActivityTest.search(brand(1).findViewById(activity_brand_search), "SUV");
        assertTrue(says("未搜索到相关数据"));
        ShadowToast.reset();
        BrandActivityTest.search(MerchantActivityTest.open(124, "洗车").findViewById(activity_merchant_search), "蓝湾");
        assertTrue(says("未搜索到相关数据"));
        ShadowToast.reset();
        BrandActivityTest.search(CommodityActivityTest.open(131).findViewById(activity_commodity_search), "故宫");
        assertTrue(says("未搜索到相关数据"));

        Intent booking = new Intent(RuntimeEnvironment.getApplication(), CancelMerchantActivity.class).putExtra("order_id", 4);
        // The cancel button for order 4 sends a request that fails and must report it with the
        // network toast.
        Robolectric.buildActivity(CancelMerchantActivity.class, booking).setup().get().findViewById(activity_cancel_merchant_cancel).performClick();
        assertTrue(says("网络被小怪兽吃掉啦~"));
        ShadowToast.reset();

        Bundle shop = new Bundle(); // as MerchantActivity opens a car wash: its goods tab asks in vain too
        shop.putInt("tag", 1);
        shop.putInt("store_id", 1);
        shop.putInt("cate_id", 124);
        Robolectric.buildActivity(BusinessesActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessesActivity.class).putExtras(shop)).setup();
        assertTrue(says("网络被小怪兽吃掉啦~"));
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void pullDownWhileTheServerIsDownStopsRefreshing() {
        CarFragment car = new CarFragment();
        host(car);
        List<PullToRefreshBase<?>> lists = Arrays.<PullToRefreshBase<?>>asList(
                (PullToRefreshBase<?>) car.getView().findViewById(fragment_car_pullToRefresh),
                (PullToRefreshBase<?>) brand(1).findViewById(activity_brand_listview),
                (PullToRefreshBase<?>) MerchantActivityTest.open(124, "洗车").findViewById(activity_merchant_listview),
                (PullToRefreshBase<?>) FacilitiesActivityTest.open(128, "年检代办").findViewById(activity_facilities_listview),
                (PullToRefreshBase<?>) CommodityActivityTest.open(131).findViewById(activity_commodity_listview));
        // The car fragment's business list may not exist or have an adapter until its reply is
        // laid out, so both are checked.
        assertTrue(Wait.until(() -> car.getView().findViewById(fragment_car_businesses) != null
                && ((ListView) car.getView().findViewById(fragment_car_businesses)).getAdapter() != null));
        // Starts at 1 because item 0 is the car fragment's view, which is not cast to
        // PullToRefreshListView.
        for (int i = 1; i < lists.size(); i++) {
            PullToRefreshListView list = (PullToRefreshListView) lists.get(i);
            assertTrue(Wait.until(() -> list.getRefreshableView().getAdapter() != null));
        }
        // The proxy is set only after every list has loaded, so the first loads succeed and only
        // the pulls fail.
        System.setProperty("http.proxyPort", "1"); // nothing listens there: every request fails
        for (PullToRefreshBase<?> list : lists) {
            Pull.pull(list, true);
            // Each list reports that it is refreshing right after the pull, before its request
            // fails.
            assertTrue(list.isRefreshing());
        }
        // Passes only once every list has left the refreshing state after its failed request.
        assertTrue(Wait.until(() -> {
            for (PullToRefreshBase<?> list : lists) {
                if (list.isRefreshing()) {
                    return false;
                }
            }
            return true;
        }));
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void carServiceLeftBeforeItsReplyIsNoCrash() throws Exception {
        CarFragment car = new CarFragment();
        host(car);
        // Removes the fragment straight after adding it, before its reply comes back.
        car.getFragmentManager().beginTransaction().remove(car).commitNow();
        // Polls at most 300 times, 50 ms apart (about 15 seconds), until the reply's message 100
        // is queued on the handler.
        for (int i = 0; i < 300 && !car.handler.hasMessages(100); i++) {
            Thread.sleep(50);
        }
        assertTrue(car.handler.hasMessages(100));
        // Runs the queued message on the main looper against the detached fragment; any throwable
        // it raises ends up in crashes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
