/*
 * Robolectric tests of the home tab in MainActivity. They cover categories, hot brands, special
 * offers, the located city, today's driving restriction and a pull-down refresh. They also cover
 * replies that arrive after the tab has gone. setUp grants the location permissions and gives the
 * network provider a fresh last-known fix, and @Config installs CityGeocoder as a shadow. Tests
 * that trim StandInServer's tables put the rows back in finally blocks. The post() helper fetches
 * the restriction number the screen is expected to show.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.CityGeocoder;
import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.serviceClass.BrandActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.FacilitiesActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityGeocoder.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front so the home tab can ask for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        // The fix is stamped with the current wall-clock and elapsed-realtime times, so it is
        // dated now.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void startShowsHomeDataCityAndRestrictionAndRefreshReplacesData() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final TextView city = (TextView) activity.findViewById(R.id.fragment_home_city);
        final TextView restriction = (TextView) activity.findViewById(R.id.fragment_home_restriction);
        final TextView cate1 = (TextView) activity.findViewById(R.id.activity_home_more_text1);
        final TextView cate4 = (TextView) activity.findViewById(R.id.activity_home_more_text4);
        final ImageView brand6 = (ImageView) activity.findViewById(R.id.fragment_home_brand6);
        final ImageView sale6 = (ImageView) activity.findViewById(R.id.fragment_home_commodity6);

        // The first category's name shows that the home data has loaded, and the fourth is checked
        // once it has.
        assertTrue(Wait.until(() -> "汽车美容".equals(cate1.getText().toString())));
        assertEquals("道路救援", cate4.getText().toString());
        // Images load apart from the text, so the sixth brand and the sixth offer are waited on
        // separately.
        assertTrue(Wait.until(() -> brand6.getDrawable() != null && sale6.getDrawable() != null));
        assertTrue(Wait.until(() -> "北京市".equals(city.getText().toString())));

        // The date is formatted as yyyy-MM-dd for the query's date parameter.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The expected number is fetched with the same city and date, so the assertion holds
        // whatever that day's number is.
        String number = new JSONObject(post("http://api.jisuapi.com/vehiclelimit/query?appkey=YOUR_JISU_APPKEY",
                "city=beijing&date=" + today)).getJSONObject("result").getString("number");
        assertTrue(Wait.until(() -> ("今日限行" + number).equals(restriction.getText().toString())));

        // pull down: the home data is fetched again and replaces what was shown
        StandInServer.table("home_cates").getJSONObject(0).put("name", "精品洗车");
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) activity.findViewById(R.id.fragment_home_pullToRefresh);
        Pull.pull(refresh, true);
        assertTrue(Wait.until(() -> "精品洗车".equals(cate1.getText().toString())));
        StandInServer.table("home_cates").getJSONObject(0).put("name", "汽车美容");
    }

    /** Taps a view and returns the screen it starts, or null. */
    private static Intent tap(MainActivity activity, int id) {
        // Earlier started Intents are drained so the one returned belongs to this tap; null then
        // means the tap started nothing.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aGpsFixAndFewerGoodsBrandsAndCategoriesShowAndOnlyTheShownOnesOpen() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix is added alongside the network one, and the city must still read 北京市.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.91);
        gps.setLongitude(116.40);
        gps.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        // two special offers, one category, two hot brands
        JSONArray sale = StandInServer.table("sale_goods");
        JSONArray cates = StandInServer.table("home_cates");
        JSONArray brands = StandInServer.table("brands");
        List<Object> saleKept = new ArrayList<Object>();
        List<Object> catesKept = new ArrayList<Object>();
        // Only two offers and one category are kept, and brands 2 to 5 are marked not hot, which
        // leaves two hot brands. The removed rows are saved in order for the finally block.
        while (sale.length() > 2) {
            saleKept.add(sale.remove(2));
        }
        while (cates.length() > 1) {
            catesKept.add(cates.remove(1));
        }
        for (int i = 2; i < 6; i++) {
            brands.getJSONObject(i).put("hot", "0");
        }
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            TextView city = (TextView) activity.findViewById(R.id.fragment_home_city);
            TextView cate1 = (TextView) activity.findViewById(R.id.activity_home_more_text1);
            ImageView brand2 = (ImageView) activity.findViewById(R.id.fragment_home_brand2);
            ImageView sale2 = (ImageView) activity.findViewById(R.id.fragment_home_commodity2);
            assertTrue(Wait.until(() -> "北京市".equals(city.getText().toString())));
            assertTrue(Wait.until(() -> "汽车美容".equals(cate1.getText().toString())
                    && brand2.getDrawable() != null && sale2.getDrawable() != null));

            Intent more1 = tap(activity, R.id.activity_home_more_img1);
            assertEquals(FacilitiesActivity.class.getName(), more1.getComponent().getClassName());
            // The first category opens FacilitiesActivity with its cate_id, 125.
            assertEquals(125, more1.getExtras().getInt("cate_id"));
            // A category slot with no data behind it starts nothing.
            assertNull(tap(activity, R.id.activity_home_more_img2));
            assertEquals(BrandActivity.class.getName(), tap(activity, R.id.fragment_home_brand2).getComponent().getClassName());
            assertNull(tap(activity, R.id.fragment_home_brand3));
            // The second offer opens with goods_id 2, and the empty third slot starts nothing.
            assertEquals(2, tap(activity, R.id.fragment_home_commodity2).getExtras().getInt("goods_id"));
            assertNull(tap(activity, R.id.fragment_home_commodity3));
        } finally {
            for (Object row : saleKept) {
                sale.put(row);
            }
            for (Object row : catesKept) {
                cates.put(row);
            }
            for (int i = 2; i < 6; i++) {
                brands.getJSONObject(i).put("hot", "1");
            }
        }
    }

    @Test
    public void repliesAfterTheHomeTabHasGoneAreDropped() throws Exception {
        // The activity is only created and started, and the main looper is not idled, so the home
        // fetch's reply (message 101) stays queued.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab0");
        // the reply is queued while the tab is there (the main looper does not run), and handled only once it has gone
        for (int i = 0; i < 750 && !home.handler.hasMessages(101); i++) {
            Thread.sleep(20);
        }
        // Stop and destroy take the activity and its fragment down while the reply is still
        // pending.
        controller.stop().destroy();
        assertTrue(home.handler.hasMessages(101));
        // Idling delivers the reply after the destroy; the test passes if handling it throws
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST that carries the form body written below as UTF-8.
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The read loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // The reply is decoded as UTF-8, the same charset the body was written in.
        String text = bytes.toString("UTF-8");
        assertNotNull(text);
        return text;
    }
}
