package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.Center_ads;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Center_adsParser {
	/**
	 * Kept in a field, so a second call on one parser adds after the first call's ads.
	 */
	private ArrayList<Center_ads> mDatas = new ArrayList<Center_ads>();

	/**
	 * Returns up to four ads in fixed order: left, right top, right bottom1, right bottom2. Each
	 * must be a JSON object. The first one that is missing or malformed stops parsing and keeps
	 * only the ads before it.
	 */
	public ArrayList<Center_ads> centeradsJson(String json) {
		try {
			JSONObject job = new JSONObject(json);
			String data = job.optString("center_ads");
			JSONObject job1 = new JSONObject(data);

			String center_left_ad = job1.optString("center_left_ad");
			String center_right_top_ad = job1.optString("center_right_top_ad");
			String center_right_bottom1_ad = job1.optString("center_right_bottom1_ad");
			String center_right_bottom2_ad = job1.optString("center_right_bottom2_ad");

			JSONObject job2 = new JSONObject(center_left_ad);
			Center_ads mData = new Center_ads();			
			mData.setId(job2.optInt("id"));
			mData.setTitle(job2.optString("title"));
			mData.setAdvspic(job2.optString("advspic"));
			mData.setLink(job2.optInt("link"));
			mDatas.add(mData);
			
			JSONObject job3 = new JSONObject(center_right_top_ad);
			Center_ads mData1 = new Center_ads();			
			mData1.setId(job3.optInt("id"));
			mData1.setTitle(job3.optString("title"));
			mData1.setAdvspic(job3.optString("advspic"));
			mData1.setLink(job3.optInt("link"));
			mDatas.add(mData1);
			
			JSONObject job4 = new JSONObject(center_right_bottom1_ad);
			Center_ads mData2 = new Center_ads();			
			mData2.setId(job4.optInt("id"));
			mData2.setTitle(job4.optString("title"));
			mData2.setAdvspic(job4.optString("advspic"));
			mData2.setLink(job4.optInt("link"));
			mDatas.add(mData2);
			
			JSONObject job5 = new JSONObject(center_right_bottom2_ad);
			Center_ads mData3 = new Center_ads();			
			mData3.setId(job5.optInt("id"));
			mData3.setTitle(job5.optString("title"));
			mData3.setAdvspic(job5.optString("advspic"));
			mData3.setLink(job5.optInt("link"));
			mDatas.add(mData3);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return mDatas;
	}
}
