/*
 * Tests GoodsDescriptionActivity: the goods fields it fills from the server, where its order and
 * shop buttons lead, the carousel threads it starts and stops, and its behaviour when loading
 * fails. Started intents are read through shadowOf, and toasts through ShadowToast. carousels
 * finds the threads running ViewPagerUtils code by scanning every thread's stack, so that the
 * carousel's lifetime can be followed across pause, resume and destroy.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.ViewPagerUtils;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.pay.Orders;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

import static com.garbenor.rwxchina.aichediandian.serviceClass.BusinessesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDescriptionActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void goodsShowsAndOrderAsksForLoginFirst() {
        // as a row of the business tab's goods list (Goods_listAdapter) opens it
        Bundle extras = new Bundle();
        // Sets tag, goods_id and score the way a row of the goods list does; tag comes back out on
        // the order intent below.
        extras.putInt("tag", 0);
        extras.putInt("goods_id", 1);
        extras.putInt("score", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDescriptionActivity.class).putExtras(extras);
        GoodsDescriptionActivity goods = Robolectric.buildActivity(GoodsDescriptionActivity.class, intent).setup().get();
        // The name is waited for because the fields are filled from the reply; the others are
        // asserted straight after, so the same reply must fill them.
        assertTrue(Wait.until(() -> "精致洗车".equals(text(goods, R.id.activity_goods_description_name))));
        // Prices show one decimal with /次 after them, and the market price also has 原价: in front.
        assertEquals("35.0/次", text(goods, R.id.activity_goods_description_price));
        assertEquals("原价:50.0/次", text(goods, R.id.activity_goods_description_market_price));
        assertEquals("外观精洗、轮毂清洁、内饰吸尘。", text(goods, R.id.activity_goods_description_introduce));

        goods.findViewById(R.id.activity_goods_description_order).performClick();
        // Without a login, the order button shows a toast and starts Login instead of the order
        // screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the same button opens Makesurethe_orderActivity with the goods_id and
        // tag that the screen was given.
        LogIn.as("1", "1");
        goods.findViewById(R.id.activity_goods_description_order).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check sees only the
        // screen that the latest click started.
        Intent order = shadowOf(goods).getNextStartedActivity();
        assertEquals(Makesurethe_orderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getExtras().getInt("goods_id"));
        assertEquals(0, order.getExtras().getInt("tag"));

        goods.findViewById(R.id.activity_goods_description_shop).performClick();
        Intent shop = shadowOf(goods).getNextStartedActivity();
        assertEquals(BusinessesActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button passes the store_id of the loaded goods to BusinessesActivity.
        assertEquals(1, shop.getExtras().getInt("store_id"));
    }

    /** The threads of the image carousels (ViewPagerUtils) running now that were not in before. */
    private static Set<Thread> carousels(Set<Thread> before) {
        // Scans every live thread's stack and keeps any thread with a frame whose class name
        // starts with ViewPagerUtils, which also matches its nested classes. Threads in before are
        // left out, and a thread with many matching frames counts once because the result is a
        // Set.
        Set<Thread> threads = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(ViewPagerUtils.class.getName()) && !before.contains(thread.getKey())) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void headImagesCarouselRunsOnceAtATimeAndEndsWithTheScreen() throws Exception {
        JSONObject goods = Orders.row("goods", "goods_id", "1");
        String img = goods.getString("goods_img");
        // Two head images are needed for the carousel thread that the assertions below count.
        goods.put("goods_img", img + ",upload/goods/2.jpg"); // two head images: the screen splits them at the comma
        // An empty set as the exclusion records the carousel threads already alive from other
        // tests, so the counts below cover only this screen.
        Set<Thread> before = carousels(new HashSet<Thread>());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDescriptionActivity.class).putExtra("goods_id", 1);
            ActivityController<GoodsDescriptionActivity> screen = Robolectric.buildActivity(GoodsDescriptionActivity.class, intent).setup();
            assertTrue(Wait.until(() -> carousels(before).size() == 1));
            Set<Thread> first = carousels(before);
            screen.pause().resume(); // back from the order screen: the goods and their carousel load again
            // After the reload the old thread must be gone and a new one running: the count is
            // still one, but the set differs from first.
            assertTrue(Wait.until(() -> carousels(before).size() == 1 && !carousels(before).equals(first)));
            screen.pause().stop().destroy();
            // Destroying the screen must end its carousel thread.
            assertTrue(Wait.until(() -> carousels(before).isEmpty()));
        } finally {
            goods.put("goods_img", img);
        }
    }

    @Test
    public void goodsThatCannotBeLoadedSaySoAndTheirButtonsWait() {
        Bundle extras = new Bundle();
        extras.putInt("tag", 0);
        extras.putInt("goods_id", 1);
        extras.putInt("score", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDescriptionActivity.class).putExtras(extras);
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the request fails
        try {
            GoodsDescriptionActivity goods = Robolectric.buildActivity(GoodsDescriptionActivity.class, intent).setup().get();
            // The book button is tapped while the goods are not loaded; the request failure is
            // then reported by the network toast.
            goods.findViewById(R.id.activity_goods_description_book).performClick();
            assertTrue(Wait.until(() -> "网络被小怪兽吃掉啦~".equals(ShadowToast.getTextOfLatestToast())));
            goods.findViewById(R.id.activity_goods_description_book).performClick();
            goods.findViewById(R.id.activity_goods_description_shop).performClick();
            // Once loading has failed, neither the book nor the shop button starts a screen.
            assertNull(shadowOf(goods).getNextStartedActivity());
        } finally {
            // Calls start again after the proxy change, the same step ListErrorsTest.tearDown
            // takes, so that later tests send requests normally.
            StandInServer.start();
        }
    }
}
