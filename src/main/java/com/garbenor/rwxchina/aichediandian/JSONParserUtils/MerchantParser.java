/*
 * Converts JSON arrays into Merchant beans in two shapes: merchant listings, and goods listings
 * whose fields are stored in the merchant fields. Both methods loop over the array elements, read
 * each key with opt getters so missing keys become 0, empty strings or NaN, and append to one list
 * owned by the instance. Calling both methods on the same instance therefore returns merchants and
 * goods mixed in a single list.
 */
package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import android.util.Log;

import com.garbenor.rwxchina.aichediandian.bean.Merchant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantParser {

    private ArrayList<Merchant> mDatas = new ArrayList<Merchant>();

    public ArrayList<Merchant> jsonParser(String str){
        try {
            JSONArray datas  = new JSONArray(str);
            for (int i =0;i<datas.length();i++){
                JSONObject data = datas.getJSONObject(i);
                Merchant merchant = new Merchant();
                merchant.setDid(data.optInt("did"));
                merchant.setName(data.optString("name"));
                merchant.setLogo(data.optString("logo"));
                merchant.setTelephone(data.optString("telephone"));
                merchant.setTel(data.optString("tel"));
                merchant.setAddress(data.optString("address"));
                merchant.setUid(data.optInt("uid"));
                merchant.setMap_x(data.optDouble("map_x"));
                merchant.setMap_y(data.optDouble("map_y"));
                merchant.setSales(data.optInt("sales"));
                merchant.setScore(data.optDouble("score"));
                merchant.setDistance(data.optString("distance"));
                merchant.setSynopsis(data.optString("synopsis"));
                mDatas.add(merchant);
                // Logs every merchant after it is added; the goods parsing below does not log.
                Log.i("hrr", "data=" + merchant.toString());
            }
        } catch (JSONException e) {
            // A non-array input leaves the list as it was; a non-object element stops the loop,
            // and the earlier elements are kept.
            e.printStackTrace();
        }
        return mDatas;
    }

    /**
     * 商品列表解析
     */
    public ArrayList<Merchant> jsonGoodsParser(String str){
        try {
            JSONArray datas  = new JSONArray(str);
            for (int i =0;i<datas.length();i++){
                JSONObject data = datas.getJSONObject(i);
                Merchant merchant = new Merchant();
                // Goods reuse the merchant bean: goods_id goes into did, goods_name into name and,
                // below, goods_address into address, so callers read goods through the merchant
                // getters.
                merchant.setDid(data.optInt("goods_id"));
                merchant.setName(data.optString("goods_name"));
                merchant.setLogo(data.optString("logo"));
                merchant.setTelephone(data.optString("telephone"));
                merchant.setTel(data.optString("tel"));
                merchant.setAddress(data.optString("goods_address"));
                merchant.setUid(data.optInt("uid"));
                merchant.setMap_x(data.optDouble("map_x"));
                merchant.setMap_y(data.optDouble("map_y"));
                merchant.setSales(data.optInt("sales"));
                merchant.setScore(data.optDouble("score"));
                merchant.setDistance(data.optString("distance"));
                merchant.setSynopsis(data.optString("synopsis"));
                mDatas.add(merchant);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }
}
