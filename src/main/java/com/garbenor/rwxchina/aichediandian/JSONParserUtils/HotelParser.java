/*
 * Parses a JSON array of store entries into Hotel beans, one per element and in array order. The
 * JSON key name is stored as the goods name, and missing keys become 0, empty strings or NaN
 * through the opt getters.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Hotel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelParser {
    /**
     * Shared by every call on this instance, so results pile up across calls.
     */
    private ArrayList<Hotel> mDatas = new ArrayList<Hotel>();

        public ArrayList<Hotel> jsonParser(String str){
        try {
            JSONArray datas  = new JSONArray(str);
                for(int i=0;i<datas.length();i++){
                    JSONObject data = datas.getJSONObject(i);

                    Hotel hotal = new Hotel();

                    hotal.setGoods_name(data.optString("name"));
                    hotal.setGoods_id(data.optInt("goods_id"));
                    hotal.setGoods_img(data.optString("goods_img"));
                    hotal.setAddress(data.optString("address"));
                    hotal.setMap_x(data.optDouble("map_x"));
                    hotal.setMap_y(data.optDouble("map_y"));
                    hotal.setSales(data.optInt("sales"));
                    hotal.setScore(data.optDouble("score"));
                    hotal.setDistance(data.optString("distance"));
                    hotal.setStore_id(data.optInt("store_id"));
                    hotal.setTelephone(data.optString("telephone"));
                    mDatas.add(hotal);
                }
        } catch (JSONException e) {
            // If the text is not an array or an element is not an object, parsing stops there and
            // the hotels added before the failure are still returned.
            e.printStackTrace();
        }
        return mDatas;
    }
}
