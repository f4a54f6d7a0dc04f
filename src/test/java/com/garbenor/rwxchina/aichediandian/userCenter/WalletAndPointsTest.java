/*
 * Robolectric tests of the wallet and points screens, fed by StandInServer. The first test gives a
 * new user a balance, points and two log rows for each screen. It opens MyWalletActivity and then
 * Mypoints, waits for each log adapter, and checks the total, the row count and the first row. The
 * second test checks that a user with nothing shows zero totals and an empty points log.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MyWalletActivity and Mypoints: the balance and the log, newest first. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndPointsTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Value under key in the adapter's first item. Items are read as Maps, so a non-Map item
     * throws ClassCastException and a missing key gives null.
     */
    private static Object firstRow(ListView list, String key) {
        return ((Map<?, ?>) list.getAdapter().getItem(0)).get(key);
    }

    /**
     * One log row. The key is money for the wallet and integral_value for points, so the same
     * helper feeds both tables.
     */
    private static JSONObject log(String uid, String time, String key, String value, String remarks) throws Exception {
        return new JSONObject().put("uid", uid).put("time", time).put(key, value).put("remarks", remarks);
    }

    @Test
    public void walletAndPointsShowTheBalanceAndTheLogNewestFirst() throws Exception {
        JSONObject user = LogIn.newUser("pw1234").put("money", "35.50").put("integral", 8);
        String uid = user.getString("uid");
        // Wallet rows go in oldest first and points rows newest first. Both screens are still
        // expected to show the 2024-05-03 row first (洗车 and +3), so the expected order does not
        // follow insertion order.
        StandInServer.table("wallet_logs").put(log(uid, "2024-05-01 10:00:00", "money", "+50.00", "充值"))
                .put(log(uid, "2024-05-03 12:00:00", "money", "-14.50", "洗车"));
        StandInServer.table("points_logs").put(log(uid, "2024-05-03 12:00:00", "integral_value", "+3", "消费返积分"))
                .put(log(uid, "2024-05-01 10:00:00", "integral_value", "+5", "注册赠送"));

        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        ListView walletLog = (ListView) wallet.findViewById(R.id.activity_my_wallet_detail);
        assertTrue(Wait.until(() -> walletLog.getAdapter() != null));
        // This is read only after the adapter wait, so the balance is expected to be set by the
        // time the log is.
        assertEquals("35.50", ((TextView) wallet.findViewById(R.id.activity_my_wallet_amount)).getText().toString());
        assertEquals(2, walletLog.getAdapter().getCount());
        assertEquals("洗车", firstRow(walletLog, "remarks"));

        Mypoints points = Robolectric.setupActivity(Mypoints.class);
        ListView pointsLog = (ListView) points.findViewById(R.id.integral_listview);
        assertTrue(Wait.until(() -> pointsLog.getAdapter() != null));
        assertEquals("8", ((TextView) points.findViewById(R.id.zong_interal)).getText().toString());
        assertEquals(2, pointsLog.getAdapter().getCount());
        assertEquals("+3", firstRow(pointsLog, "integral_value"));
    }

    @Test
    public void newUserHasZeroBalanceAndPoints() throws Exception {
        LogIn.newUser("pw1234");
        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        TextView amount = (TextView) wallet.findViewById(R.id.activity_my_wallet_amount);
        // The balance is polled as text, which for a new user is expected as 0.0, while the points
        // total is expected as 0.
        assertTrue(Wait.until(() -> "0.0".equals(amount.getText().toString())));
        Mypoints points = Robolectric.setupActivity(Mypoints.class);
        TextView sum = (TextView) points.findViewById(R.id.zong_interal);
        assertTrue(Wait.until(() -> "0".equals(sum.getText().toString())));
        // There is no wait here; the line relies on the adapter being set by the time the total
        // reads 0.
        assertEquals(0, ((ListView) points.findViewById(R.id.integral_listview)).getAdapter().getCount());
    }
}
