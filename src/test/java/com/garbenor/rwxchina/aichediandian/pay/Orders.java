package com.garbenor.rwxchina.aichediandian.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

/** Order test data at the stand-in: a new logged-in buyer, and orders made through order.php as the app makes them. */
public final class Orders {
    static final String ORDER = "http://203.0.113.10:8080/userapi/order.php?method=";

    private Orders() {
    }

    /** A new logged-in user with this wallet balance and points, a default and a second address, and a 10-yuan voucher with no minimum. */
    public static String buyer(String money, int integral) throws Exception {
        String uid = LogIn.newUser("123456").put("name", "王测").put("money", money).put("integral", integral).getString("uid");
        StandInServer.table("addresses")
                .put(new JSONObject("{consignee:'王测',mobile:'13700000001',p:'北京市',c:'北京市',a:'海淀区',address:'学院路1号',status:'1'}")
                        .put("address_id", uid + "1").put("uid", uid))
                .put(new JSONObject("{consignee:'李收',mobile:'13700000002',p:'河北省',c:'保定市',a:'竞秀区',address:'东风路2号',status:'0'}")
                        .put("address_id", uid + "2").put("uid", uid));
        StandInServer.table("vouchers").put(new JSONObject("{title:'洗车代金券',money:'10',min_amount:'0',status:'1',end_time:'2099-12-31'}")
                .put("id", uid + "1").put("uid", uid));
        return uid;
    }

    /** One of goodsId ordered by uid through the stand-in, then paid from the wallet (status "2") and verified by the shop ("12") as asked. */
    public static JSONObject order(String uid, String goodsId, String status) throws Exception {
        String id = new JSONObject(DownUtils.doPost(ORDER + "order_insert", "user_id=" + uid + "&goods_id=" + goodsId
                + "&goods_number=1&jid=null&integral_money=0")).getJSONObject("data").getString("order_id");
        JSONObject order = row("orders", "order_id", id);
        if (!status.equals("1")) {
            DownUtils.doPost(ORDER + "cash_change", "order_id=" + id + "&user_id=" + uid);
        }
        if (status.equals("12")) {
            verify(order);
        }
        return order;
    }

    /** The shop verifies the order's code, as a merchant's app does. */
    public static String verify(JSONObject order) throws Exception {
        return DownUtils.doPost(ORDER + "verify", "store_id=" + order.getString("store_id") + "&order_code=" + order.getString("code"));
    }

    public static JSONObject row(String table, String key, String value) throws Exception {
        JSONArray rows = StandInServer.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Clicks the view under root that shows text; false if there is none. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
