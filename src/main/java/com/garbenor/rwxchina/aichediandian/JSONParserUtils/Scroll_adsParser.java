/*
 * Reads the scroll_ads array from a top-level JSON object and turns each element into a Scroll_ads
 * bean with its id, title, picture and link.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Scroll_ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScroollAds文本解析器
 */

public class Scroll_adsParser {
    private ArrayList<Scroll_ads> mDatas = new ArrayList<Scroll_ads>();


    public ArrayList<Scroll_ads> scrollJson(String str){

        try {
            JSONObject json = new JSONObject(str);
            // getJSONArray throws when the key is missing or not an array, so in that case no ads
            // are added.
            JSONArray data = json.getJSONArray("scroll_ads");

          for(int i =0;i<data.length();i++){

             JSONObject scroll = data.getJSONObject(i);

               Scroll_ads data_s = new Scroll_ads();
               data_s.setId(scroll.optInt("id"));
               data_s.setTitle(scroll.optString("title"));
               data_s.setAdvspic(scroll.optString("advspic"));
               // link is read as an int, so a non-numeric value gives 0.
               data_s.setLink(scroll.optInt("link"));
               mDatas.add(data_s);
               }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }
}
