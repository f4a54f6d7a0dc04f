/*
 * Parses a JSON array of orders into OrderDatas beans, one per element in array order, and appends
 * them to a list kept by the parser instance. Keys are read with opt getters, so a missing key
 * gives 0, an empty string or NaN rather than an exception.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.OrderDatas;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser {
    /**
     * Not cleared between calls: a second orderJson call on one instance returns the earlier
     * orders plus the new ones.
     */
    private ArrayList<OrderDatas> mDatas = new ArrayList<OrderDatas>();

    public ArrayList<OrderDatas> orderJson(String str){
       try {
           JSONArray json = new JSONArray(str);

               for(int i=0;i<json.length();i++){
                   JSONObject data  = json.getJSONObject(i);

                   OrderDatas order = new OrderDatas();

                  order.setOrder_id(data.optInt("order_id"));
                   order.setJid(data.optString("jid"));
                   order.setOrder_sn(data.optString("order_sn"));
                   order.setUser_name(data.optString("user_name"));

                   order.setHead_portrait(data.optString("head_portrait"));
                   order.setName(data.optString("name"));
                   order.setCount(data.optInt("count"));
                   order.setGoods_name(data.optString("goods_name"));
                   order.setGoods_id(data.optInt("goods_id"));
                   order.setOrder_amount(data.optDouble("order_amount"));

                   order.setMobile(data.optString("mobile"));
                   order.setTel(data.optString("tel"));
                   order.setXtime(data.optString("xtime"));
                   order.setOrder_status(data.optInt("order_status"));
                   order.setAdd_time(data.optString("add_time"));
                  order.setCodeimg(data.optString("codeimg"));
                   order.setCodename(data.optString("codename"));
                   order.setOrder_code(data.optString("order_code"));
                   // Unlike order_amount, which becomes NaN when missing, pay_fee falls back to 0,
                   // so an absent fee counts as zero.
                   order.setPay_fee(data.optDouble("pay_fee", 0));
                   order.setDefault_image(data.optString("default_image"));
                   order.setMoney(data.optString("money"));
                   mDatas.add(order);
               }

       } catch (JSONException e) {
           // Parsing stops at the first element that is not an object; orders already added are
           // still returned.
           e.printStackTrace();
       }
        return mDatas;
    }
}
