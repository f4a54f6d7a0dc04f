/*
 * Turns a JSON array of hot-brand objects into BrandList entries, one per element, in array order.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.BrandList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门品牌解析
 */
public class BrandListParser {
    /**
     * Never cleared, so repeated calls on one parser instance append to the same list and return
     * it.
     */
    private ArrayList<BrandList> mDatas = new ArrayList<BrandList>();

    public ArrayList<BrandList> jsonParser(String string){
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BrandList brandList = new BrandList();
                // Absent number keys give 0 and absent string keys give empty text, so missing
                // fields do not stop the loop.
                brandList.setId(jsonObject.optInt("id"));
                brandList.setName(jsonObject.optString("name"));
                brandList.setLogo(jsonObject.optString("logo"));
                brandList.setBrand_desc(jsonObject.optString("brand_desc"));
                brandList.setUrl(jsonObject.optString("url"));
                brandList.setIs_hot(jsonObject.optInt("is_hot"));
                brandList.setSort(jsonObject.optInt("sort"));
                brandList.setStatus(jsonObject.optInt("status"));
                brandList.setAdd_time(jsonObject.optString("add_time"));
                mDatas.add(brandList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }

}
