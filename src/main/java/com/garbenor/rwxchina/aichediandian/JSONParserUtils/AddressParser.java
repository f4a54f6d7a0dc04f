/*
 * Turns a JSON array of address objects into AddressDatas entries, one per element, in array
 * order.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.AddressDatas;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser {
	/**
	 * Created once per parser and never cleared, so each call on the same instance appends to this
	 * list and returns it.
	 */
	private ArrayList<AddressDatas> mDatas=new ArrayList<AddressDatas>();
	public ArrayList<AddressDatas> JsonParser(String str){
		try {
			JSONArray jsonArray=new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				AddressDatas mData=new AddressDatas();
				// Missing number keys read as 0 and missing strings as empty text; the short keys
				// p, c and a fill both the province, city and area setters and setP, setC and
				// setA.
				mData.setAddress_id(jo.optInt("address_id"));
				mData.setAddress_name(jo.optString("address_name"));
				mData.setUid(jo.optInt("uid"));
				mData.setConsignee(jo.optString("consignee"));
				mData.setEmail(jo.optString("email"));
				mData.setRegion_id(jo.optInt("region_id"));
				mData.setProvince(jo.optString("p"));
				mData.setCity(jo.optString("c"));
				mData.setArea(jo.optString("a"));
				mData.setAddress(jo.optString("address"));
				mData.setZipcode(jo.optString("zipcode"));
				mData.setTel(jo.optString("tel"));
				mData.setMobile(jo.optString("mobile"));
				mData.setStatus(jo.optInt("status"));
				mData.setBest_time(jo.optString("best_time"));
				mData.setP(jo.optString("p"));
				mData.setC(jo.optString("c"));
				mData.setA(jo.optString("a"));
				mDatas.add(mData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDatas;
	}
}
