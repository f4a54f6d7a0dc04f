/*
 * Robolectric tests of MainActivity's business tab. They cover opening it from the home screen's
 * mall icon, the car-service and entertainment pages with their goods lists and category icons, a
 * pull-to-refresh with no network, a recreate, and a reply that arrives after the activity is
 * destroyed. Each test starts StandInServer and puts the device at a fixed network fix through
 * Here.at. The CityGeocoder shadow answers every geocoder lookup with 北京市. Conditions are polled
 * with Wait.until, and list texts are read with Rows.of.
 */
package com.garbenor.rwxchina.aichediandian.Business;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbenor.rwxchina.aichediandian.CityGeocoder;
import com.garbenor.rwxchina.aichediandian.Here;
import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.consumerEntertainment.EntertainmentFragment;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.CarFragment;
import com.garbenor.rwxchina.aichediandian.serviceClass.CommodityActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.MerchantActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.Rows;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityGeocoder.class)
public class BusinessFragmentTest {
    /**
     * This is the id of the name text inside each goods row, which Rows.of uses to read the rows'
     * texts.
     */
    private static final int NAME = R.id.listview_item_goods_name;

    @Before
    public void setUp() {
        StandInServer.start();
        // Longitude comes first and latitude second, matching Here.at's parameter order.
        Here.at(116.40, 39.91);
    }

    /** Taps the first category icon of a page and returns the list screen it opens. */
    private static Intent tapFirstIcon(RecyclerView icons) {
        Application app = RuntimeEnvironment.getApplication();
        // Empties Robolectric's queue of started activities, so the read below returns only the
        // intent this click starts. The loop body is empty because each getNextStartedActivity
        // call removes one entry.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the home tab started
        }
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out
        // position 0, and this line would then throw.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The business tab's fragments, its own and those in the activity's manager, of the given class. */
    private static List<Fragment> tabs(MainActivity main, Class<?> kind) {
        List<Fragment> all = new ArrayList<Fragment>(main.getSupportFragmentManager().getFragments());
        // Pages may sit either in the activity's manager or in the child manager of the fragment
        // tagged tab1, so both lists are searched. That tag must exist, or this line throws.
        all.addAll(main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments());
        List<Fragment> found = new ArrayList<Fragment>();
        for (Fragment f : all) {
            if (kind.isInstance(f)) {
                found.add(f);
            }
        }
        return found;
    }

    @Test
    public void mallIconOpensCarServiceThenEntertainmentEachWithIconsAndNearbyGoods() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fragment_home_mall).performClick();
        // The car page's views appear only once its fragment is attached, so the test polls for
        // them before reading.
        assertTrue(Wait.until(() -> main.findViewById(R.id.fragment_car_businesses) != null));
        ListView carGoods = (ListView) main.findViewById(R.id.fragment_car_businesses);
        assertTrue(Wait.until(() -> Rows.of(carGoods, NAME).size() == 10));
        assertEquals("标准洗车", Rows.of(carGoods, NAME).get(0));
        RecyclerView carIcons = (RecyclerView) main.findViewById(R.id.fragment_car_function);
        assertEquals(5, carIcons.getAdapter().getItemCount());
        Intent carWash = tapFirstIcon(carIcons);
        assertEquals(MerchantActivity.class.getName(), carWash.getComponent().getClassName());
        assertEquals(124, carWash.getExtras().getInt("cate_id"));
        assertEquals("洗车", carWash.getExtras().getString("title"));

        main.findViewById(R.id.fragment_business_btnentertainment).performClick();
        assertTrue(Wait.until(() -> main.findViewById(R.id.fragment_entertainment_restaurant) != null));
        ListView funGoods = (ListView) main.findViewById(R.id.fragment_entertainment_restaurant);
        assertTrue(Wait.until(() -> {
            List<String> rows = Rows.of(funGoods, NAME);
            return rows.size() == 10 && rows.get(0).equals("故宫门票");
        }));
        // Once entertainment is shown, the car page's pull-to-refresh container must no longer be
        // visible.
        assertFalse(main.findViewById(R.id.fragment_car_pullToRefresh).isShown());
        // pull-down loads the page again, centre images included
        ImageView centre = (ImageView) main.findViewById(R.id.fragment_entertainment_foodimg1);
        assertTrue(Wait.until(() -> centre.getDrawable() != null));
        // Clearing the image first means the next wait proves the pull loaded it again, rather
        // than the image left over from the first load.
        centre.setImageDrawable(null);
        Pull.pull(main.findViewById(R.id.fragment_entertainment_pullToRefresh), true);
        assertTrue(Wait.until(() -> centre.getDrawable() != null));
        RecyclerView funIcons = (RecyclerView) main.findViewById(R.id.fragment_entertainment_function);
        assertEquals(4, funIcons.getAdapter().getItemCount());
        Intent sights = tapFirstIcon(funIcons);
        assertEquals(CommodityActivity.class.getName(), sights.getComponent().getClassName());
        assertEquals("景点", sights.getExtras().getString("type"));
    }

    @Test
    public void refreshWithoutNetworkEndsAndARestartKeepsOneOfEachPage() {
        // The controller is kept so the activity can later be recreated or destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.fragment_home_mall).performClick();
        assertTrue(Wait.until(() -> main.findViewById(R.id.fragment_business_btnentertainment) != null));
        main.findViewById(R.id.fragment_business_btnentertainment).performClick();
        assertTrue(Wait.until(() -> main.findViewById(R.id.fragment_entertainment_restaurant) != null
                && Rows.of((ListView) main.findViewById(R.id.fragment_entertainment_restaurant), NAME).size() == 10));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Reports a disconnected Wi-Fi network so the refresh meets no network, as the toast
        // assertion expects. The saved info is restored afterwards, so the recreate below runs
        // with a connection again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) main.findViewById(R.id.fragment_entertainment_pullToRefresh);
        Pull.pull(refresh, true);
        assertTrue(Wait.until(() -> "网络被小怪兽吃掉啦~".equals(ShadowToast.getTextOfLatestToast())));
        // The refresh must also end, not only show the toast. Otherwise the pull-to-refresh would
        // stay in its refreshing state.
        assertTrue(Wait.until(() -> !refresh.isRefreshing()));
        shadowOf(cm).setActiveNetworkInfo(network);

        // The recreated activity restores its fragments. Finding exactly one page of each class
        // shows that no second copy is added on top of the restored ones.
        controller.recreate();
        // Runs the work posted to the main looper before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs(controller.get(), CarFragment.class).size());
        assertEquals(1, tabs(controller.get(), EntertainmentFragment.class).size());
    }

    @Test
    public void aReplyAfterLeavingTheEntertainmentPageIsDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.fragment_home_mall).performClick();
        assertTrue(Wait.until(() -> main.findViewById(R.id.fragment_car_businesses) != null
                && Rows.of((ListView) main.findViewById(R.id.fragment_car_businesses), NAME).size() == 10));
        // the page is made and sends its request; the screen goes before the reply is handled
        main.findViewById(R.id.fragment_business_btnentertainment).performClick();
        // Runs the child manager's and the activity's pending transactions now, so the
        // entertainment fragment exists when it is looked up below.
        main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().executePendingTransactions();
        // The fragment's private handler is read by reflection, so the test can watch it for
        // message 100.
        Handler handler = ReflectionHelpers.getField(tabs(main, EntertainmentFragment.class).get(0), "handler");
        // Destroys the activity before the page's reply has been handled.
        controller.pause().stop().destroy();
        // Polls for up to 500 × 20 ms = 10 s until message 100 is queued on the handler after the
        // activity is gone.
        for (int i = 0; i < 500 && !handler.hasMessages(100); i++) {
            Thread.sleep(20);
        }
        assertTrue(handler.hasMessages(100));
        // Running the main looper delivers the queued message to the destroyed page. The test
        // passes only if handling that message throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
