/*
 * Shows the user's wallet balance and its log entries. onCreate and onResume read uid from the
 * "userInfo" preferences and call getWallet. When Network.HttpTest passes, getWallet posts user_id
 * on a worker thread and sends the reply to handlerFocusDetail. That handler shows total_money and
 * turns wallet_logs into rows for WalletDetailAdapter. Because onResume follows onCreate, the
 * first open sends two requests, and each reply rebuilds the list.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.WalletDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的-我的钱包页
 */
public class MyWalletActivity extends AppCompatActivity {
    /**
     * Kept as a field so onResume can re-read the user after the screen returns.
     */
    private SharedPreferences sp;
    Boolean isLogin = false;
    String uid;
    ListView activity_my_wallet_detail;
    TextView activity_my_wallet_amount;
    private ImageView ivBack;
    /**
     * Log rows parsed from "wallet_logs" by AnalyticalJSON.getList_zj and handed to the adapter.
     */
    ArrayList<HashMap<String, String>> map2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin",false);
        uid = sp.getString("uid", "");
        init();
        addListener();
        // onResume runs right after this, so a second request follows immediately.
        getWallet();
    }
    private void addListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }
    public void init(){
        activity_my_wallet_amount= (TextView) findViewById(R.id.activity_my_wallet_amount);
        activity_my_wallet_detail=(ListView)findViewById(R.id.activity_my_wallet_detail);
        ivBack=(ImageView)findViewById(R.id.activity_my_wallet_back);
    }

    public void getWallet() {
        // When HttpTest returns false, no thread starts and no message is shown; the views keep
        // their current content.
        if (Network.HttpTest(MyWalletActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 实例化参数
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Sent under the name "user_id" even though it is stored under "uid".
                    params.add(new BasicNameValuePair("user_id", uid));
                    // 链接地址获得json数据
                    String shuju = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/user_wallet.php", params);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = shuju;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Initialised with the activity, so it runs on the main looper, where setText and setAdapter
     * must be called.
     */
    Handler handlerFocusDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                // The reply must contain total_money, because equals is called on its value.
                // Example: "" or "null" shows 0.0, while "12.5" shows 12.5.
                if (map.get("total_money").equals("")||map.get("total_money").equals("null")){
                    activity_my_wallet_amount.setText("0.0");
                }else {
                    activity_my_wallet_amount.setText(""+map.get("total_money"));
                }

                // Each pass parses wallet_logs again and overwrites map2, so the adapter gets the
                // last parse; a map with three keys parses it three times.
                for (int i = 0; i < map.size(); i++) {
                    map2=AnalyticalJSON.getList_zj(map.get("wallet_logs"));
                }
                // A new adapter for every reply replaces the rows from the previous request.
                WalletDetailAdapter walletDetailAdapter=new WalletDetailAdapter(MyWalletActivity.this,map2);
                activity_my_wallet_detail.setAdapter(walletDetailAdapter);
            }else {
                Toast.makeText(MyWalletActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored user so that a login change made elsewhere is picked up before
        // refreshing.
        isLogin = sp.getBoolean("isLogin",false);
        uid = sp.getString("uid", "");
        getWallet();
    }
}
