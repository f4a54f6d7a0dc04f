package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import android.util.Log;

import com.garbenor.rwxchina.aichediandian.bean.Goods_list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Good_listParser {
	private ArrayList<Goods_list> mDatas = new ArrayList<Goods_list>();

	/**
	 * Reads goods_list from a JSON object. Items read before a parse error are kept, and a reply
	 * without goods_list gives no items. Missing numbers become 0, and a missing map_x or map_y
	 * becomes NaN.
	 */
	public ArrayList<Goods_list> GoodlistParser(String json) {
		Log.i("hrr", "jiexi=" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray ja = jsonObject.getJSONArray("goods_list");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.optJSONObject(i);
				Goods_list mData = new Goods_list();
				mData.setGoods_id(job.optInt("goods_id"));
				mData.setScore(job.optInt("store_id"));
				mData.setGoods_name(job.optString("goods_name"));
				mData.setUnit(job.optString("units"));
				mData.setIs_order(job.optInt("is_order"));
				mData.setMarket_proce(job.optDouble("market_price"));
				mData.setPrice(job.optDouble("price"));
				mData.setComments(job.optInt("comments"));
				mData.setGoods_img(job.optString("goods_img"));
				mData.setScore(job.optInt("score"));
				mData.setDistance(job.optString("distance"));
				mData.setIs_hander(job.optInt("is_hander"));
				mData.setMap_x(job.optDouble("map_x"));
				mData.setMap_y(job.optDouble("map_y"));
				mDatas.add(mData);
			}
			// This guard means get(0) is never called on an empty list.
			if (!mDatas.isEmpty()) {
				Log.i("hrr", "distance=" + mDatas.get(0).toString());
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return mDatas;
	}
}
