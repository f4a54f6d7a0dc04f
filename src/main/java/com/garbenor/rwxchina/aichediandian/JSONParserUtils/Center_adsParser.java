/*
 * Reads the four center ads under center_ads into Center_ads entries in the order left, right top,
 * right bottom 1, right bottom 2, so a caller can pick an ad by its list index.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Center_ads;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Center_adsParser {
	/**
	 * Never cleared, so a second call on the same instance appends four more ads at indexes 4 to
	 * 7.
	 */
	private ArrayList<Center_ads> mDatas = new ArrayList<Center_ads>();

	public ArrayList<Center_ads> centeradsJson(String json) {
		try {
			JSONObject job = new JSONObject(json);
			// optString returns the nested object as JSON text, which is parsed again below, as is
			// each ad.
			String data = job.optString("center_ads");
			JSONObject adsJson = new JSONObject(data);

			String center_left_ad = adsJson.optString("center_left_ad");
			String center_right_top_ad = adsJson.optString("center_right_top_ad");
			String center_right_bottom1_ad = adsJson.optString("center_right_bottom1_ad");
			String center_right_bottom2_ad = adsJson.optString("center_right_bottom2_ad");

			// The ads are read one after another inside one try, so a missing ad stops all later
			// ones; if center_right_top_ad is absent, its empty text fails to parse and the list
			// holds only the left ad.
			JSONObject leftJson = new JSONObject(center_left_ad);
			Center_ads leftAd = new Center_ads();			
			leftAd.setId(leftJson.optInt("id"));
			leftAd.setTitle(leftJson.optString("title"));
			leftAd.setAdvspic(leftJson.optString("advspic"));
			// link is read as a number; absent fields give 0 or empty text.
			leftAd.setLink(leftJson.optInt("link"));
			mDatas.add(leftAd);
			
			JSONObject rightTopJson = new JSONObject(center_right_top_ad);
			Center_ads rightTopAd = new Center_ads();			
			rightTopAd.setId(rightTopJson.optInt("id"));
			rightTopAd.setTitle(rightTopJson.optString("title"));
			rightTopAd.setAdvspic(rightTopJson.optString("advspic"));
			rightTopAd.setLink(rightTopJson.optInt("link"));
			mDatas.add(rightTopAd);
			
			JSONObject rightBottom1Json = new JSONObject(center_right_bottom1_ad);
			Center_ads rightBottom1Ad = new Center_ads();			
			rightBottom1Ad.setId(rightBottom1Json.optInt("id"));
			rightBottom1Ad.setTitle(rightBottom1Json.optString("title"));
			rightBottom1Ad.setAdvspic(rightBottom1Json.optString("advspic"));
			rightBottom1Ad.setLink(rightBottom1Json.optInt("link"));
			mDatas.add(rightBottom1Ad);
			
			JSONObject rightBottom2Json = new JSONObject(center_right_bottom2_ad);
			Center_ads rightBottom2Ad = new Center_ads();			
			rightBottom2Ad.setId(rightBottom2Json.optInt("id"));
			rightBottom2Ad.setTitle(rightBottom2Json.optString("title"));
			rightBottom2Ad.setAdvspic(rightBottom2Json.optString("advspic"));
			rightBottom2Ad.setLink(rightBottom2Json.optInt("link"));
			mDatas.add(rightBottom2Ad);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return mDatas;
	}
}
