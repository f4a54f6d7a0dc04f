/*
 * Lets the user pick a coupon for the current order and returns it to the calling screen. onCreate
 * reads goods_id and tag from the launching extras. getdata then reads uid from the userInfo
 * preferences and the price from Makesurethe_orderActivity's static price, starts the request and
 * sets the row listener. A worker thread posts get_coupons to order.php and hands the reply to
 * handlerFocusDetail, which parses it into map and binds the list on the main thread.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.VoucherDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择代金券
 */

public class MakesurethVoucherActivity extends AppCompatActivity {

    private ImageView ivBack;   //返回按钮

    private ListView activity_vocher_can_use_data;
    private SharedPreferences sp;
    Boolean isLogin = false;
    String uid;
    String price;

    int g_id;
    int ttag;

    /**
     * Rows of the voucher list. Each reply replaces the whole list, and the row listener indexes
     * it by position, which matches the adapter because both are built from the same list.
     */
    ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String, String>>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        ivBack = (ImageView) findViewById(R.id.activity_voucher_back);
        activity_vocher_can_use_data = (ListView)findViewById(R.id.activity_voucher_can_use_data);
        activity_vocher_can_use_data.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras returns null and the reads below
        // fail; a missing key reads as 0.
        Bundle bundle = intent.getExtras();

        g_id = bundle.getInt("goods_id");
        ttag = bundle.getInt("tag");


        getdata();
        setListeners();
    }

    public void getdata() {
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin", false);
        uid = sp.getString("uid","");
        // The static order price becomes the text sent as the price parameter; it is read once
        // here, so later changes to it go unseen on this screen.
        price = ""+ Makesurethe_orderActivity.price;

        Log.e("wh", "价格》》》" + price);

        You_can_use_vouchers();
        activity_vocher_can_use_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String jid = map.get(position).get("jid");
                    String money = map.get(position).get("money");

                    Intent intent = new Intent(MakesurethVoucherActivity.this,Makesurethe_orderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jid",jid);    //优惠卷id
                    bundle.putString("money",money);    //优惠卷金额
                    bundle.putInt("goods_id",g_id);
                    bundle.putInt("tag",ttag);
                    intent.putExtras(bundle);

                    Log.i("lkymsg","g_id" + g_id);
                    Log.i("lkymsg","ttag" + ttag);

                    // Result code 1 and these extras reach the caller through onActivityResult;
                    // the intent only carries data here, and its target class is not started.
                    setResult(1,intent);

                    finish();
                    Log.e("wh", "代金券ID>>" + jid + "价格》》" + money);
                }
            });
     }

    /**
     * Built during field initialization on the main thread, so handleMessage runs there, where the
     * ListView may be touched.
     */
    Handler handlerFocusDetail = new Handler() {
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            Log.e("wh", String.valueOf(json));
            // A null reply means the POST produced nothing; a toast shows and the current list is
            // left as it is.
            if (json != null) {
                map = AnalyticalJSON.getList_zj(json);

                Log.e("wh", map + ">>>>");
                VoucherDetailAdapter adapter = new VoucherDetailAdapter(MakesurethVoucherActivity.this,map);    // 创建Adapter
                activity_vocher_can_use_data.setAdapter(adapter);
            } else {
                Toast.makeText(MakesurethVoucherActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }

        }
    };


    public void You_can_use_vouchers() {

        // Without a connection no request is made and no message is shown, so the list stays
        // empty.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("method", "get_coupons"));
                    params.add(new BasicNameValuePair("price", price));
                    // The blocking POST runs on this worker thread because Android does not allow
                    // network calls on the main thread.
                    String json = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/order.php", params);
                    Log.i("lkymsg","params" + params);
                    Message msg = handlerFocusDetail.obtainMessage();
                    msg.obj = json;
                    handlerFocusDetail.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {

        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller receives
        // no coupon.
        ivBack.setOnClickListener(new View.OnClickListener() {     //也有返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
