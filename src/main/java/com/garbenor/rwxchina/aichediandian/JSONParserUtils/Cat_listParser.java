/*
 * Reads the cat_list array of a JSON object into Cat_list entries holding id, logo and name.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Cat_list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从数据中提取数据
 */
public class Cat_listParser {
    /**
     * Never cleared, so each call on one instance appends to the same list and returns it.
     */
    private ArrayList<Cat_list> mDatas = new ArrayList<>();

    public ArrayList<Cat_list> catJson(String json){
        try {
            JSONObject job = new JSONObject(json);
            // A missing cat_list throws here and leaves the list as it was.
            JSONArray ja = job.getJSONArray("cat_list");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                Cat_list mData = new Cat_list();
                mData.setId(jo.optInt("id"));
                mData.setLogo(jo.optString("logo"));
                mData.setName(jo.optString("name"));
                mDatas.add(mData);

            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mDatas;
    }
}
