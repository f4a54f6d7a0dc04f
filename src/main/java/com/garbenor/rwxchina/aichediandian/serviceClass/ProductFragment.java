/*
 * Loads one store's goods and shows them in a list, with the network call kept off the UI thread.
 * onCreateView inflates the layout, then init finds the ListView and loads the user id from
 * preferences, and then getDatas posts store_id and user_id from a background thread. The worker
 * parses the reply into mData and signals the Handler with 100, or signals 101 when there is no
 * network or no reply. The handler then binds the adapter or shows a toast. store_id must be set
 * before the view is created, because the request reads it.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.BusinessParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.Goods_listAdapter_two;
import com.garbenor.rwxchina.aichediandian.bean.Goods_list;

import java.util.ArrayList;

public class ProductFragment extends Fragment{
    private ListView mProduct;
    private ArrayList<Goods_list> mData;
    private int store_id;//数据获取地址必要参数。
    private String uid;
    private int mTag;//传给商品列表适配器的来源标记。
    String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setmTag(int mTag) {
        this.mTag = mTag;
    }


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay. Values set through the setters are plain fields and are not kept across such
     * re-creation.
     */
    public ProductFragment() {
        //设置为空构造「不然会默认报错」
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // init has to run first: it fills uid before getDatas builds the request body, and it sets
        // mProduct before the handler binds an adapter to it.
        init(view);
        getDatas();
        return view;
    }

    private void getDatas() {
        if (new NetJudge().isNetworkAvailable(getContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The body is form-encoded, for example store_id=12&user_id=abc. With no saved
                    // uid it ends in "user_id=".
                    String json = DownUtils.doPost("http://203.0.113.10:8080/clientapi/store_info.php", "store_id=" + store_id + "&user_id=" + uid);
                    Log.i("hrr", "http://203.0.113.10:8080/clientapi/store_info.php?store_id=" + store_id + "&user_id=" + uid);
                    LogUtil.LogShitou(json);
                    if (json == null) {//没有返回
                        handler.sendEmptyMessage(101);
                        return;
                    }
                    // mData is written on this worker thread and read by the handler. Message 100
                    // is sent only after the assignment, so the handler always sees the parsed
                    // list.
                    mData = new BusinessParser().jsonGoods(json);
                    LogUtil.LogShitou(mData.toString());
                    handler.sendEmptyMessage(100);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(101);
        }
    }
    private void init(View view) {
        mProduct = (ListView) view.findViewById(R.id.fragment_product_listView);
        getuid();
    }
    /**
     * Receives the worker's result codes. Both failure paths send 101, so no network and an empty
     * reply show the same toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    Log.e("kunlun","tag5="+mTag);
                    // mTag and shopName are read when the message arrives, not when the request
                    // starts, so setter calls made before the reply still take effect.
                    Goods_listAdapter_two mAdapter = new Goods_listAdapter_two(mData,getActivity(),mTag);
                    mAdapter.setShopName(shopName);
                    mProduct.setAdapter(mAdapter);
                    break;
                case 101://网络异常
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Reads "uid" from the "userInfo" preferences, using "" when the key is absent, and stores it
     * in the field as well as returning it.
     */
    public String getuid() {
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        uid = sp.getString("uid", "");
        Log.i("lkymsg", "user_id" + uid);

        return uid;
    }
}
