package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Center_ads;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Center_adsParser2 {
    private ArrayList<Center_ads> mDatas = new ArrayList<>();

    /**
     * Returns up to three ads in fixed order: top, bottom left, bottom right. A missing or
     * malformed ad ends parsing and keeps only the ads before it.
     */
    public ArrayList<Center_ads> centeradsJson(String json) {
        try {
            JSONObject job = new JSONObject(json);
            String data = job.optString("center_ads");
            // center_ads is read as text and parsed again, so it must hold a JSON object or
            // nothing is added.
            JSONObject job1 = new JSONObject(data);

            String center_top_ad = job1.optString("center_top_ad");
            String center_bottom_left_ad = job1.optString("center_bottom_left_ad");
            String center_bottom_right_ad = job1.optString("center_bottom_right_ad");

            JSONObject job2 = new JSONObject(center_top_ad);
            Center_ads mData = new Center_ads();
            mData.setId(job2.optInt("id"));
            mData.setTitle(job2.optString("title"));
            mData.setAdvspic(job2.optString("advspic"));
            mData.setLink(job2.optInt("link"));
            mDatas.add(mData);

            JSONObject job3 = new JSONObject(center_bottom_left_ad);
            Center_ads mData1 = new Center_ads();
            mData1.setId(job3.optInt("id"));
            mData1.setTitle(job3.optString("title"));
            mData1.setAdvspic(job3.optString("advspic"));
            mData1.setLink(job3.optInt("link"));
            mDatas.add(mData1);

            JSONObject job4 = new JSONObject(center_bottom_right_ad);
            Center_ads mData2 = new Center_ads();
            mData2.setId(job4.optInt("id"));
            mData2.setTitle(job4.optString("title"));
            mData2.setAdvspic(job4.optString("advspic"));
            mData2.setLink(job4.optInt("link"));
            mDatas.add(mData2);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mDatas;
    }
}
