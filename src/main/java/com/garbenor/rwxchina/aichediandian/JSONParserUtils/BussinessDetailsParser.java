/*
 * Builds one BussinessDetails from a store detail reply, taking sales from the top level and all
 * other fields from the nested store_info.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.BussinessDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class BussinessDetailsParser {
	private BussinessDetails mData;

	public BussinessDetails JsonParser(String str) {
		try {
			JSONObject jo = new JSONObject(str);
			mData = new BussinessDetails();
			// A missing store_info gives empty text, whose parse throws, so only sales is set.
			String storeInfoText = jo.optString("store_info");
			mData.setSales(jo.optInt("sales"));
			JSONObject storeJson = new JSONObject(storeInfoText);

			mData.setName(storeJson.optString("store_name"));
			mData.setAddress(storeJson.optString("address"));
			mData.setSynopsis(storeJson.optString("synopsis"));
			mData.setTelephone(storeJson.optString("telephone"));
			mData.setLogo(storeJson.optString("logo"));
			mData.setMap_x(storeJson.optDouble("map_x"));
			mData.setMap_y(storeJson.optDouble("map_y"));

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// If the outer text fails to parse, the previous result is returned, which is null on a
		// first call.
		return mData;
	}
}
