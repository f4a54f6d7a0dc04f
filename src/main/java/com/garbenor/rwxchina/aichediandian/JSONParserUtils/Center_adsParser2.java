/*
 * Reads three center ads under center_ads into Center_ads entries in the order top, bottom left,
 * bottom right, so the list index picks the slot.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Center_ads;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Center_adsParser2 {
    /**
     * Never cleared, so a second call on one instance appends three more ads at indexes 3 to 5.
     */
    private ArrayList<Center_ads> mDatas = new ArrayList<>();

    public ArrayList<Center_ads> centeradsJson(String json) {
        try {
            JSONObject job = new JSONObject(json);
            String data = job.optString("center_ads");
            // center_ads is taken as JSON text and parsed again, and so is each ad below.
            JSONObject adsJson = new JSONObject(data);

            String center_top_ad = adsJson.optString("center_top_ad");
            String center_bottom_left_ad = adsJson.optString("center_bottom_left_ad");
            String center_bottom_right_ad = adsJson.optString("center_bottom_right_ad");

            // A missing ad gives empty text that fails to parse, which skips that ad and every ad
            // after it; for example, without center_bottom_left_ad the list holds only the top ad.
            JSONObject topJson = new JSONObject(center_top_ad);
            Center_ads topAd = new Center_ads();
            topAd.setId(topJson.optInt("id"));
            topAd.setTitle(topJson.optString("title"));
            topAd.setAdvspic(topJson.optString("advspic"));
            // link is read as an int and is 0 when absent.
            topAd.setLink(topJson.optInt("link"));
            mDatas.add(topAd);

            JSONObject bottomLeftJson = new JSONObject(center_bottom_left_ad);
            Center_ads bottomLeftAd = new Center_ads();
            bottomLeftAd.setId(bottomLeftJson.optInt("id"));
            bottomLeftAd.setTitle(bottomLeftJson.optString("title"));
            bottomLeftAd.setAdvspic(bottomLeftJson.optString("advspic"));
            bottomLeftAd.setLink(bottomLeftJson.optInt("link"));
            mDatas.add(bottomLeftAd);

            JSONObject bottomRightJson = new JSONObject(center_bottom_right_ad);
            Center_ads bottomRightAd = new Center_ads();
            bottomRightAd.setId(bottomRightJson.optInt("id"));
            bottomRightAd.setTitle(bottomRightJson.optString("title"));
            bottomRightAd.setAdvspic(bottomRightJson.optString("advspic"));
            bottomRightAd.setLink(bottomRightJson.optInt("link"));
            mDatas.add(bottomRightAd);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mDatas;
    }
}
