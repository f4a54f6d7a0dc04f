/*
 * Reads three parts of one store reply into separate lists: the store_info object, the goods_list
 * array and the comment_list array. Each method starts a new list, stores it in its field and
 * returns it, so a later call replaces the earlier result instead of adding to it. Parse errors
 * are printed and the list built so far is returned, so callers get an empty or partial list
 * rather than an exception.
 */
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
     * Each field holds only the latest list returned by its method.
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
        // Created before the try but added only after all its fields are set, so a reply without
        // store_info returns an empty list.
        Store_info storeInfo = new Store_info();
        mStore = new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(str);
            // getJSONObject throws when store_info is absent or is not an object, which lands in
            // the catch.
            JSONObject storeJson=jsonObject.getJSONObject("store_info");
            storeInfo.setStore_name(storeJson.optString("store_name"));
            storeInfo.setAddress(storeJson.optString("address"));
            storeInfo.setTelephone(storeJson.optString("telephone"));
            storeInfo.setLogo(storeJson.optString("logo"));
            storeInfo.setOrder_number(storeJson.optInt("order_number"));
            // The store score comes from the score_num key; if it is missing, the score is NaN.
            storeInfo.setStore_score(storeJson.optDouble("score_num"));
            mStore.add(storeInfo);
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
            // A missing goods_list array throws here and yields an empty list.
            JSONArray jsonArray =jsonObject.getJSONArray("goods_list");
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject goodsJson=jsonArray.getJSONObject(i);
                Goods_list mGoods_list = new Goods_list();
                mGoods_list.setGoods_id(goodsJson.optInt("goods_id"));
                mGoods_list.setGoods_name(goodsJson.optString("goods_name"));
                // market_price feeds setMarket_proce; missing prices become NaN and missing counts
                // become 0.
                mGoods_list.setMarket_proce(goodsJson.optDouble("market_price"));
                mGoods_list.setPrice(goodsJson.optDouble("price"));
                mGoods_list.setStatus(goodsJson.optInt("status"));
                mGoods_list.setGoods_img(goodsJson.optString("goods_img"));
                mGoods_list.setComments(goodsJson.optInt("comments"));
                mGoods_list.setScore(goodsJson.optInt("score"));
                mGoods_list.setIs_hander(goodsJson.optInt("is_hander"));
                mGoods_list.setIs_order(goodsJson.optInt("is_order"));
                // The unit text comes from the units key.
                mGoods_list.setUnit(goodsJson.optString("units"));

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
                JSONObject commentJson=jsonArray.getJSONObject(i);
                BusComment mComment = new BusComment();
                mComment.setOrder_id(commentJson.optInt("order_id"));
                mComment.setUid(commentJson.optInt("uid"));
                // optString turns a JSON null into the text "null", so that text is replaced by an
                // empty name; a missing key already yields empty text.
                if (commentJson.optString("user_name").equals("null")||commentJson.optString("user_name")==null){
                    mComment.setUser_name("");
                }else {
                    mComment.setUser_name(commentJson.optString("user_name"));
                }
                mComment.setHead_portrait(commentJson.optString("head_portrait"));
                mComment.setScore(commentJson.optInt("score"));
                // An empty, missing or null comment is stored as 好评; for example,
                // {"comment_content":""} stores 好评, while "ok" is kept as it is.
                if (commentJson.optString("comment_content").equals("null")||commentJson.optString("comment_content")==null||commentJson.optString("comment_content").equals("")){
                    mComment.setComment_content("好评");
                }else{
                    mComment.setComment_content(commentJson.optString("comment_content"));

                }

                // comment_time is kept as text and is not parsed.
                mComment.setComment_time(commentJson.optString("comment_time"));
                mCom.add(mComment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCom;
    }

}
