/*
 * Turns a JSON array of goods objects into BrandDatas entries, reading prices as doubles and the
 * score as a long.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.BrandDatas;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandParser {
    /**
     * Shared by every call on this instance and never cleared, so the results of several calls
     * pile up in one list.
     */
    private ArrayList<BrandDatas> mBrandData = new ArrayList<BrandDatas>();

    public ArrayList<BrandDatas> jsonParser(String str){
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BrandDatas mBrandDatas = new BrandDatas();
                // The goods_name key feeds a setter named setGood_name, and goods_id feeds
                // setGood_id.
                mBrandDatas.setGood_name(jsonObject.optString("goods_name"));
                mBrandDatas.setGood_id(jsonObject.optInt("goods_id"));
                mBrandDatas.setBrand(jsonObject.optInt("brand"));
                // A missing market_price or price becomes NaN rather than 0, because optDouble
                // falls back to NaN.
                mBrandDatas.setMarket_price(jsonObject.optDouble("market_price"));
                mBrandDatas.setPrice(jsonObject.optDouble("price"));
                mBrandDatas.setComments(jsonObject.optInt("comments"));
                mBrandDatas.setGoods_img(jsonObject.optString("goods_img"));
                mBrandDatas.setScore(jsonObject.optLong("score"));

                mBrandData.add(mBrandDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mBrandData;
    }
}
