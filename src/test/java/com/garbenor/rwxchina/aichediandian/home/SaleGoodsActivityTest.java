/*
 * Checks two home-screen lists against the data StandInServer serves; the server is started before
 * each test. The first list is the special-offer goods with their booking labels, and the second
 * is the brand list, whose rows open a brand screen with id and title extras. The second test
 * marks the sixth goods record as not orderable, then checks that a recycled row view takes the
 * booking label of the item now bound to it, and that ordering the marked item only shows a toast.
 * The record is put back in a finally block so the change does not outlive the test.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.serviceClass.BrandActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.Rows;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleGoodsActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void specialOffersShowAndTheBrandListOpensABrand() {
        SaleGoodsActivity sale = Robolectric.setupActivity(SaleGoodsActivity.class);
        ListView goods = (ListView) sale.findViewById(R.id.activity_sale_goods_listview);
        // The goods arrive asynchronously, so the names are checked only once Wait.until reports
        // them. They must match in server order, so reordering the goods table fails here.
        assertTrue(Wait.until(() -> Rows.of(goods, R.id.listview_item_salegood_name)
                .equals(Arrays.asList("精致洗车", "全车打蜡", "小保养套餐", "四轮定位", "空调清洗", "内饰深度清洁"))));
        // The first four goods can be booked and the last two cannot; the labels are read per row
        // with the same Rows helper as the names.
        assertEquals(Arrays.asList("预约", "预约", "预约", "预约", "不可预约", "不可预约"),
                Rows.of(goods, R.id.listview_item_salegood_book));

        BrandListActivity brands = Robolectric.setupActivity(BrandListActivity.class);
        RecyclerView list = (RecyclerView) brands.findViewById(R.id.activity_brand_list_recyclerView);
        // A view holder for adapter position 1 exists only after the adapter has data and the
        // RecyclerView has laid out, so the click must wait for it.
        assertTrue(Wait.until(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent brand = shadowOf(brands).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        // The row at position 1 carries brand id 2, so the extra holds the record's id, not the
        // row position.
        assertEquals(2, brand.getExtras().getInt("brand_id"));
        assertEquals("驰远机油", brand.getExtras().getString("title"));
    }

    @Test
    public void aRecycledRowShowsItsOwnBookingAndAnItemThatCannotBeOrderedOnlySaysSo() throws Exception {
        // Index 5 is the sixth record; setting its is_hander to "1" is what makes its row read
        // 不可下单 below.
        LogIn.as("1", "1");
        StandInServer.table("goods").getJSONObject(5).put("is_hander", "1");
        try {
            SaleGoodsActivity sale = Robolectric.setupActivity(SaleGoodsActivity.class);
            ListView goods = (ListView) sale.findViewById(R.id.activity_sale_goods_listview);
            assertTrue(Wait.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 6));
            ListAdapter adapter = goods.getAdapter();
            // the row of 空调清洗 (不可预约) shows 精致洗车 next
            View row = adapter.getView(0, adapter.getView(4, null, goods), goods);
            assertEquals("预约", ((TextView) row.findViewById(R.id.listview_item_salegood_book)).getText().toString());

            View last = adapter.getView(5, null, goods);
            assertEquals("不可下单", ((TextView) last.findViewById(R.id.listview_item_salegood_hander)).getText().toString());
            last.findViewById(R.id.listview_item_salegood_order).performClick();
            assertEquals("此商品不可下单", ShadowToast.getTextOfLatestToast());
            // Nothing was started on the application, so the order click stops at the toast.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restores the original flag even when an assertion fails, so the goods table matches
            // what the first test expects.
            StandInServer.table("goods").getJSONObject(5).put("is_hander", "0");
        }
    }
}
