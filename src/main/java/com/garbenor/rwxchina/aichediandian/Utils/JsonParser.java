/*
 * Turns a JSON array of order objects into Order instances, reading id, number, name, count,
 * status, time, mobile and tel from each element in turn. Parsing stops at the first
 * JSONException, whether it comes from malformed text or from a missing or mistyped field, and the
 * orders built before that point are still returned. Text that is not an array gives an empty
 * list, so the result is never null.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.util.Log;

import com.garbenor.rwxchina.aichediandian.userCenter.Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {


    public static List<Order> getOrders(String jsonData) {
        List<Order> orders = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            Log.d("vera", "array---" + jsonArray);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Order order = new Order();
                    // getInt also accepts a number given as a numeric string; any other value
                    // throws and ends parsing.
                    order.setId(jsonObject.getInt("order_id"));
                    order.setSn(jsonObject.getString("order_sn") == null ? "" : jsonObject.getString("order_sn"));
                    order.setName(jsonObject.getString("name") == null ? "" : jsonObject.getString("name"));
                    order.setCount(jsonObject.getString("count") == null ? null : jsonObject.getString("count"));
                    order.setStatus(jsonObject.getInt("order_status"));
                    order.setxTime(jsonObject.getString("xtime") == null ? "" : jsonObject.getString("xtime"));
                    order.setMobile(jsonObject.getString("mobile") == null ? "" : jsonObject.getString("mobile"));
                    order.setTel(jsonObject.getString("tel") == null ? "" : jsonObject.getString("tel"));
                    orders.add(order);
                    Log.d("vera", "order---" + i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("vera", "parse----orders.size=" + orders.size());
        return orders;
    }
}
