/*
 * Turns a JSON array of goods objects into GoodDatas entries, one per element, with prices as
 * doubles and distance and map coordinates as text.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.GoodDatas;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodParser {
    /**
     * Package-visible and never cleared, so repeated calls on one instance append to the same
     * list, which other classes in the package can also reach.
     */
    ArrayList<GoodDatas> mGoodData = new ArrayList<GoodDatas>();

    public ArrayList<GoodDatas> jsonParser(String jsonString){
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                GoodDatas mGoodDatas = new GoodDatas();
                mGoodDatas.setGoods_name(object.optString("goods_name"));
                mGoodDatas.setGoods_address(object.optString("goods_address"));
                mGoodDatas.setGoods_id(object.optInt("goods_id"));
                mGoodDatas.setIs_order(object.optInt("is_order"));
                mGoodDatas.setIs_hander(object.optInt("is_hander"));
                // The unit text comes from the units key.
                mGoodDatas.setUnit(object.optString("units"));
                // Missing prices become NaN and missing counts become 0.
                mGoodDatas.setMarket_price(object.optDouble("market_price"));
                mGoodDatas.setPrice(object.optDouble("price"));
                mGoodDatas.setComments(object.optInt("comments"));
                mGoodDatas.setGoods_img(object.optString("goods_img"));
                mGoodDatas.setScore(object.optInt("score"));
                mGoodDatas.setDistance(object.optString("distance"));
                // map_x and map_y are kept as strings, so a numeric coordinate comes back in text
                // form; for example, 116.4 becomes "116.4".
                mGoodDatas.setX(object.optString("map_x"));
                mGoodDatas.setY(object.optString("map_y"));
                mGoodData.add(mGoodDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mGoodData;
    }
}
