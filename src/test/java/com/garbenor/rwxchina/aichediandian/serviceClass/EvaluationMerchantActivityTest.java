/*
 * Checks that EvaluationMerchantActivity posts a rating and a comment for an order, and that both
 * the stored row and the shop's comment list then hold them. Orders creates a buyer and orders in
 * the server tables. open hands the order and goods ids to the screen. send fills the rating bar
 * and the text field and then taps submit. ShadowToast shows the outcome of each step.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.pay.Orders;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluationMerchantActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** The screen as the verification screen and the completed orders open it. */
    private static EvaluationMerchantActivity open(JSONObject order) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("order_id", order.getInt("order_id"));
        extras.putInt("goods_id", order.getInt("goods_id"));
        return Robolectric.buildActivity(EvaluationMerchantActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /**
     * Both inputs are set before the click because the submit handler reads them when tapped; each
     * call overwrites what the previous one left.
     */
    private static void send(EvaluationMerchantActivity a, float score, String comment) {
        ((RatingBar) a.findViewById(R.id.activity_evaluation_merchant_ratingBar)).setRating(score);
        ((EditText) a.findViewById(R.id.activity_evaluation_merchant_content)).setText(comment);
        a.findViewById(R.id.activity_evaluation_merchant_comment).performClick();
    }

    @Test
    public void scoreAndCommentAreStoredAndShownInTheShopsComments() throws Exception {
        String uid = Orders.buyer("500.00", 0);
        JSONObject done = Orders.order(uid, "1", "12");
        EvaluationMerchantActivity a = open(done);
        // An empty comment is turned down on the screen with a toast, so no comment row exists yet
        // for this order.
        send(a, 4.5f, "");
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        send(a, 4.5f, "洗得很干净 & 快");
        // A success both shows the toast and finishes the screen; waiting for both keeps the row
        // lookup below from running before the request completes.
        assertTrue(Wait.until(() -> "评论成功~".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing()));
        JSONObject row = Orders.row("comments", "order_id", done.getString("order_id"));
        // A half-star score is stored as exactly 4.5, so the delta can be zero.
        assertEquals(4.5, row.getDouble("score"), 0);
        assertEquals("洗得很干净 & 快", row.getString("comment_content"));
        assertEquals("王测", row.getString("user_name"));
        // Reads the shop's comments with the store_id taken from the order, which confirms that
        // the comment reaches other readers and not only the comments table.
        String shop = DownUtils.doPost("http://203.0.113.10:8080/clientapi/store_info.php", "store_id=" + done.getString("store_id") + "&act=comments");
        assertTrue(shop, shop.contains("洗得很干净 & 快"));

        // an order not verified yet can't be rated
        EvaluationMerchantActivity b = open(Orders.order(uid, "1", "2"));
        send(b, 3, "还没去");
        // The server refuses this second order, and the screen must report a failure toast rather
        // than success.
        assertTrue(Wait.until(() -> "评论失败，请重试~".equals(ShadowToast.getTextOfLatestToast())));
    }
}
