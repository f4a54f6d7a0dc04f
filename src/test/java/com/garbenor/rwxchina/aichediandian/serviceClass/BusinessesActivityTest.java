/*
 * Robolectric tests of a shop's page and its details page, run against the server that setUp
 * starts. The first test opens the shop with the extras of a car wash and checks the header, goods
 * and comments. It then follows the info button to the details page and its call and map buttons,
 * taking each started Intent from the shadow activity. The second test makes the details request
 * fail. text reads a TextView's text and is shared with BookMerchantActivityTest.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.Location.AddressLocationActivity;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessesActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> last2(List<String> rows) {
        // Returns the last two rows, or every row when there are fewer: 5 rows give subList(3, 5),
        // and 1 row gives subList(0, 1).
        return rows.subList(Math.max(0, rows.size() - 2), rows.size());
    }

    @Test
    public void shopShowsItsGoodsAndCommentsAndItsDetailsCallAndMap() {
        // as MerchantActivity opens a car wash
        Bundle extras = new Bundle();
        extras.putInt("tag", 1);
        extras.putInt("store_id", 1);
        extras.putInt("cate_id", 124);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessesActivity.class).putExtras(extras);
        BusinessesActivity shop = Robolectric.buildActivity(BusinessesActivity.class, intent).setup().get();
        // The header loads over HTTP, so the test waits for the name before checking the phone,
        // score and sold count.
        assertTrue(Wait.until(() -> "净点洗车(国贸店)".equals(text(shop, R.id.activity_businesses_name))));
        assertEquals("电话: 010-65001001", text(shop, R.id.activity_businesses_phone));
        assertEquals("4.8", text(shop, R.id.activity_businesses_score));
        assertEquals("320", text(shop, R.id.activity_businesses_selled));
        ListView goods = (ListView) shop.findViewById(R.id.fragment_product_listView);
        // Store 1 has exactly one goods row.
        assertTrue(Wait.until(() -> Rows.of(goods, R.id.listview_item_goods_name).equals(Arrays.asList("精致洗车"))));
        // a goods row hands the shop's name on
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.listview_item_goods_gotodetails).performClick();
        assertEquals("净点洗车(国贸店)", shadowOf(shop).getNextStartedActivity().getExtras().getString("shopName"));
        ListView comments = (ListView) shop.findViewById(R.id.fragment_comment_listView);
        // newest first, the seeded two last (orders evaluated by other tests come before them);
        // an empty comment reads 好评 and a null name reads empty
        assertTrue(Wait.until(() -> last2(Rows.of(comments, R.id.listview_item_comment_content)).equals(Arrays.asList("好评", "洗得很干净，速度快。"))));
        // Names are checked in the same last two rows as the comment texts, so both lists line up
        // row by row.
        assertEquals(Arrays.asList("", "车友小王"), last2(Rows.of(comments, R.id.listview_item_comment_name)));

        shop.findViewById(R.id.activity_businesses_info).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        // The info button passes the shop's store_id on to the details page.
        assertEquals(1, next.getExtras().getInt("store_id"));
        BusinessDetailsActivity details = Robolectric.buildActivity(BusinessDetailsActivity.class, next).setup().get();
        assertTrue(Wait.until(() -> "月售:320份".equals(text(details, R.id.activity_business_details_sold))));
        assertEquals("朝阳区建国路88号", text(details, R.id.activity_business_details_address));

        // With CALL_PHONE granted, the call button is expected to start an ACTION_CALL Intent for
        // the shop's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.activity_business_details_call).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65001001", call.getDataString());

        details.findViewById(R.id.activity_business_details_location).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(AddressLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("朝阳区建国路88号", map.getExtras().getString("add"));
        // The map coordinates are doubles, so they are compared within 1e-9.
        assertEquals(116.461, map.getExtras().getDouble("map_x"), 1e-9);
        assertEquals(39.909, map.getExtras().getDouble("map_y"), 1e-9);
    }

    @Test
    public void detailsThatCannotBeLoadedSaySoAndClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailsActivity.class).putExtra("store_id", 1);
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the request fails
        try {
            BusinessDetailsActivity details = Robolectric.buildActivity(BusinessDetailsActivity.class, intent).setup().get();
            assertTrue(Wait.until(() -> "服务器出错,未能获取到商家详情信息".equals(ShadowToast.getTextOfLatestToast())));
            // A failed details load shows the toast and also finishes the screen.
            assertTrue(details.isFinishing());
        } finally {
            // The server is started again even if the test fails, so later tests run with it as
            // setUp leaves it after the proxy port change.
            StandInServer.start();
        }
    }
}
