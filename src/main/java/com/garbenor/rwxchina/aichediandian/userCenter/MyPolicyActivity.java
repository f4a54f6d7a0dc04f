/*
 * Shows an insurance page in a WebView after logging in with the current user's details. On
 * creation a worker thread reads the saved uid, posts it to the user endpoint, takes tel, password
 * and name from the reply's nested "data" object, builds the login URL into path and sends message
 * 100. The handler then loads that URL on the main thread. If the post returns null, no message is
 * sent and nothing is loaded.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的保险
 */
public class MyPolicyActivity extends AppCompatActivity {
    private WebView mWeb;
    private ImageView ivBack;
    /**
     * Written by the worker thread in gotoInsurance before message 100 is sent, so the handler
     * reads a finished URL.
     */
    private String path;
    /**
     * Raw reply text of the user lookup; null means the request failed.
     */
    private String user;
    /**
     * Created when the activity is constructed, so it is bound to the main looper; WebView calls
     * must run there, which is why the worker sends message 100 instead of loading the page
     * itself.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    mWeb.loadUrl(path);
                    // A plain WebViewClient keeps links and redirects inside this WebView instead
                    // of handing them to an external browser.
                    mWeb.setWebViewClient(new WebViewClient());
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypolicy);
        // init must run first because addListener and the handler both use the views it looks up.
        init();
        addListener();
        gotoInsurance();
    }
    private void gotoInsurance(){
        new Thread(new Runnable() {
            // Filled from the reply; if parsing fails they stay null, and string concatenation
            // then puts the text "null" into the URL.
            private String tel;
            private String password;
            private String name;
            @Override
            public void run() {
                SharedPreferences sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                // Empty string when no uid has been saved; it is sent as is.
                String uid = sp.getString("uid", "");
                user= DownUtils.doPost("http://203.0.113.10:8080/userapi/user.php", "method=get_user&uid="+uid);
                // Ends the thread without messaging the handler, so the WebView stays blank.
                if (user == null) return;
                try {
                    JSONObject jsonObjects=new JSONObject(user);
                    // The user fields sit in a nested object; when "data" is missing, optString
                    // gives "", the inner JSONObject constructor throws, and the catch below
                    // handles it.
                    String str=jsonObjects.optString("data");
                    JSONObject jsonObject1=new JSONObject(str);
                    tel=jsonObject1.optString("tel");
                    password=jsonObject1.optString("password");
                    name=jsonObject1.optString("name");

                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built even after a JSONException, using whatever fields were read.
                path="http://203.0.113.20:8097/API/UserRegService.asmx/RWXUserLogin?username="+tel+"&password="+
                       password+"&Name="+name+"&SafetyCode=YOUR_SAFETY_CODE&jsoncallback=NULL";
                handler.sendEmptyMessage(100);
            }
        }).start();
    }
    private void addListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void init(){
        mWeb=(WebView) findViewById(R.id.activity_mypolicy_web);
        ivBack=(ImageView)findViewById(R.id.activity_mypolicy_back);
        mWeb.getSettings().setJavaScriptEnabled(true);// 支持脚本
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存
        mWeb.getSettings().setDomStorageEnabled(true);//DOM存储
    }
}
