package com.garbenor.rwxchina.aichediandian.JSONParserUtils;

import com.garbenor.rwxchina.aichediandian.bean.BusComment;
import com.garbenor.rwxchina.aichediandian.bean.Goods_list;
import com.garbenor.rwxchina.aichediandian.bean.Store_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对营业的json进行解析
 */
public class BusinessParser {
    /**
     * Each parse method replaces its list with a new one, so lists already handed to callers are
     * not changed.
     */
    private ArrayList<Store_info> mStore;
    private ArrayList<Goods_list> mGoods;
    private ArrayList<BusComment> mCom;
    /**
     * 解析商家的json信息
     * @param str
     * @return 返回商家信息的集合
     */
    public ArrayList<Store_info> jsonStore(String str){
        // At most one store is returned. If store_info is missing or is not an object, the list
        // comes back empty.
        Store_info mSore_info = new Store_info();
        mStore = new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(str);
            JSONObject jsonObject2=jsonObject.getJSONObject("store_info");
            mSore_info.setStore_name(jsonObject2.optString("store_name"));
            mSore_info.setAddress(jsonObject2.optString("address"));
            mSore_info.setTelephone(jsonObject2.optString("telephone"));
            mSore_info.setLogo(jsonObject2.optString("logo"));
            mSore_info.setOrder_number(jsonObject2.optInt("order_number"));
            // The store score is read from the score_num key, not score.
            mSore_info.setStore_score(jsonObject2.optDouble("score_num"));
            mStore.add(mSore_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mStore;
    }

    /**
     * 解析商品的json信息
     * @param str
     * @return 返回商品信息的集合
     */
    public ArrayList<Goods_list> jsonGoods(String str){
        mGoods = new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(str);
            // goods_list must be an array; if it is missing, an empty list is returned. A failure
            // partway through the array keeps the goods read so far.
            JSONArray jsonArray =jsonObject.getJSONArray("goods_list");
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject jsonObject3=jsonArray.getJSONObject(i);
                Goods_list mGoods_list = new Goods_list();
                mGoods_list.setGoods_id(jsonObject3.optInt("goods_id"));
                mGoods_list.setGoods_name(jsonObject3.optString("goods_name"));
                mGoods_list.setMarket_proce(jsonObject3.optDouble("market_price"));
                mGoods_list.setPrice(jsonObject3.optDouble("price"));
                mGoods_list.setStatus(jsonObject3.optInt("status"));
                mGoods_list.setGoods_img(jsonObject3.optString("goods_img"));
                mGoods_list.setComments(jsonObject3.optInt("comments"));
                mGoods_list.setScore(jsonObject3.optInt("score"));
                mGoods_list.setIs_hander(jsonObject3.optInt("is_hander"));
                mGoods_list.setIs_order(jsonObject3.optInt("is_order"));
                // The JSON key here is units.
                mGoods_list.setUnit(jsonObject3.optString("units"));

                mGoods.add(mGoods_list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mGoods;
    }

    /**
     * 解析评论的json信息
     * @param str
     * @return 返回评论信息的集合
     */
    public ArrayList<BusComment> jsonComment(String str){
        mCom = new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(str);
            JSONArray jsonArray = jsonObject.getJSONArray("comment_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject4=jsonArray.getJSONObject(i);
                BusComment mComment = new BusComment();
                mComment.setOrder_id(jsonObject4.optInt("order_id"));
                mComment.setUid(jsonObject4.optInt("uid"));
                // A JSON null reads back as the text "null", and that case becomes an empty user
                // name.
                if (jsonObject4.optString("user_name").equals("null")||jsonObject4.optString("user_name")==null){
                    mComment.setUser_name("");
                }else {
                    mComment.setUser_name(jsonObject4.optString("user_name"));
                }
                mComment.setHead_portrait(jsonObject4.optString("head_portrait"));
                mComment.setScore(jsonObject4.optInt("score"));
                // Comment text that is null, missing or empty shows as the default 好评.
                if (jsonObject4.optString("comment_content").equals("null")||jsonObject4.optString("comment_content")==null||jsonObject4.optString("comment_content").equals("")){
                    mComment.setComment_content("好评");
                }else{
                    mComment.setComment_content(jsonObject4.optString("comment_content"));

                }

                mComment.setComment_time(jsonObject4.optString("comment_time"));
                mCom.add(mComment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCom;
    }

}
