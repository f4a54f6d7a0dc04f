/*
 * Turns a JSON text holding one goods object into a GoodsDetails bean and returns it inside a
 * list. Fields are read with opt getters, so a missing key yields 0, an empty string or NaN
 * instead of failing; only text that is not a JSON object reaches the catch and adds nothing.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.GoodsDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */

public class GoodsDetailsParser {

    /**
     * Each call appends to this same list and returns it, so a second call on one instance also
     * returns the items from earlier calls.
     */
    private ArrayList<GoodsDetails> mDatas = new ArrayList<GoodsDetails>();

    public ArrayList<GoodsDetails> GoodsParser(String str){

        try {
            JSONObject json = new JSONObject(str);

               GoodsDetails data = new GoodsDetails();
                data.setBrand(json.optInt("brand"));
                data.setGoods_name(json.optString("goods_name"));

                data.setUnit(json.optString("units"));
                data.setIs_order(json.optInt("is_order"));
                data.setIs_hander(json.optInt("is_hander"));
                data.setStore_id(json.optInt("store_id"));
                data.setGoods_number(json.optInt("goods_number"));
                data.setStatus(json.optInt("status"));
                data.setDefault_img(json.optString("default_image"));
                data.setMarket_price(json.optDouble("market_price"));
                data.setPrice(json.optDouble("price"));
                data.setDescription(json.optString("description"));
                data.setAddition_image(json.optString("addition_image"));
                data.setIs_orders(json.optString("is_orders"));
                mDatas.add(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }
}
