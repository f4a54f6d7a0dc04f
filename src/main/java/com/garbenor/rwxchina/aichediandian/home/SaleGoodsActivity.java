/*
 * Shows the logged-in user's goods in a list fetched from a goods-list endpoint. init finds the
 * views, loads the uid, starts the fetch and sets the back listener. getuid must run before
 * getDatas because the request URL embeds user_id. With a network, a worker thread fetches page 1,
 * parses the JSON array into SaleGooData items in mDatas, and posts 101 so the handler installs
 * the adapter on the main thread; without a network it posts 100, which shows a toast.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.SaleGoodsAdapter;
import com.garbenor.rwxchina.aichediandian.bean.SaleGooData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖货
 */
public class SaleGoodsActivity extends AppCompatActivity {
    private ImageView mBack;
    private ListView mListView;
    /**
     * Filled on the worker thread and read by the handler after message 101. It is never cleared,
     * so each load appends to it.
     */
    private ArrayList<SaleGooData> mDatas = new ArrayList<SaleGooData>();
    private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_goods);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        findView();
        getuid();
        getDatas();
        setListener();
    }

    /**
     * 按钮监听
     */
    private void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDatas()
    {
       // The network check happens once, before the request. The no-network message goes through
       // the handler queue like the success message.
       if(new NetJudge().isNetworkAvailable(getApplicationContext()))
       {
           //运行在子线程中
           new Thread(new Runnable() {
               @Override
               public void run() {
                   //get请求方式
                   String result= DownUtils.doGet("http://203.0.113.1:8080/clientapi/index.php?action=goodslist&user_id="+user_id+"&page_no=1");
                   Log.i("SaleGoodsActivity","http://203.0.113.1:8080/clientapi/index.php?action=goodslist&user_id="+user_id+"&page_no=1");
                   // A null reply ends the thread without any message, so the list stays empty.
                   if(result!=null)
                   {
                       jsonData(result);
                   }
               }
           }).start();
       }
       else{
           //没有网络链接
           handler.sendEmptyMessage(100);
       }
    }

    /**
     * 解析数据
     * @param result
     */
    private void jsonData(String result) {
        try {
            // The body must be a top-level JSON array. Otherwise JSONException is caught and
            // logged, and message 101 is never sent.
            JSONArray arr=new JSONArray(result);
            for(int i=0;i<arr.length();i++)
            {
                JSONObject obj=arr.getJSONObject(i);
                SaleGooData data=new SaleGooData();
                // The opt getters return defaults instead of throwing on missing keys: 0 for ints,
                // an empty string for strings, NaN for doubles.
                data.setGoods_id(obj.optInt("goods_id")); //id
                data.setStore_id(obj.optInt("store_id")); //store_id
                data.setIs_order(obj.optString("is_order"));
                // Reads the JSON key is_hander into the is_handler property.
                data.setIs_handler(obj.optString("is_hander"));
                data.setCate_id(obj.optInt("cate_id")); //cate_id
                data.setBrand(obj.optInt("brand"));
                data.setGood(obj.optString("good"));
                data.setGoods_name(obj.optString("goods_name"));
                data.setGoods_number(obj.optString("goods_number"));
                data.setStatus(obj.optInt("status"));
                data.setMarket_price(obj.optDouble("market_price"));
                data.setPrice(obj.optDouble("price"));
                data.setDescription(obj.optString("description"));
                data.setDefault_image(obj.optString("default_image"));
                data.setScore(obj.optInt("score"));
                mDatas.add(data);
            }
            // Sent only after every element has parsed. A failing element stops the loop, but the
            // items already added stay in mDatas.
            handler.sendEmptyMessage(101);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 消息处理
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 100:
                    Toast.makeText(getApplicationContext(),"网络链接异常",Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    //解析成功
                    SaleGoodsAdapter adapter=new SaleGoodsAdapter(mDatas,getApplicationContext());
                    mListView.setAdapter(adapter);
                    break;
            }
        }
    };
    /**
     * 查找view
     */
    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_sale_goods_back);
        mListView = (ListView) findViewById(R.id.activity_sale_goods_listview);
    }

    //取出登录后保存的uid
    public String getuid(){
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        user_id = sp.getString("uid", "");
        Log.i("uidmsg", "user_id" + user_id);
        return user_id;
    }
}
