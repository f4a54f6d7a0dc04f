/*
 * Shows a booking's phone, time and party size from the intent extras and lets the user cancel it.
 * The cancel button calls request, which posts the order id on a worker thread, stores state and
 * msg from the JSON reply and messages the main-thread handler. Message 100 toasts the server
 * text, sends a "dingdan" broadcast and finishes. Message 101 toasts a network error, and message
 * 102 also finishes; it is sent two seconds after message 100 when state is 4.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消预约
 */
public class CancelMerchantActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mPhone;
    private TextView mTime;
    private TextView mPeople;
    private Button mBtnCancel;
    /**
     * The toast text for message 100; written on the worker thread and read in the handler.
     */
    private String message;
    /**
     * Built from an int extra, so a missing order_id becomes "0" and is posted as order_id=0.
     */
    private String id;
    /**
     * Server status from the last reply; the value 4 triggers the delayed message 102.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_merchant);

        init();
    }

    private void init() {
        findView();

        setDatas();

        setOnClick();
    }

    private void setOnClick() {
        mBack.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    private void setDatas() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getString returns null for a missing key, and the matching view then shows no text.
        String phone = bundle.getString("tel");
        String time = bundle.getString("time");
        String count = bundle.getString("count");
        id = ""+bundle.getInt("order_id");
        Log.i("hrr","tel="+phone+"  time="+time+"  count="+count+"  id="+id);
        mPhone.setText(phone);
        mTime.setText(time);
        mPeople.setText(count);
    }

    /**
     * Posts the cancellation off the main thread. Message 100 is sent whether or not the reply
     * parsed; no reply at all sends 101. On a JSONException, state and message keep their earlier
     * values (0 and null on the first try).
     */
    private void request() {
        NetJudge mNetJudge =new NetJudge();
        if (mNetJudge.isNetworkAvailable(getApplicationContext())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = DownUtils.doPost("http://203.0.113.10:8080/index/subscribe.php?method=cancle","order_id="+id);
                    // With no reply there is nothing to parse, so the thread stops here and
                    // message 100 is never sent.
                    if (result == null) {
                        handler.sendEmptyMessage(101);
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        state = obj.optInt("state");
                        message = obj.optString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(100);
                    // Example: for a reply of {"state":4,"msg":"..."}, message 100 goes out at
                    // once and message 102 follows after the two-second sleep.
                    if (state==4){
                        try {
                            Thread.sleep(2000);
                            handler.sendEmptyMessage(102);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }else {
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Built during construction on the main thread, so its cases can show toasts and finish the
     * activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 100:
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    Intent i=new Intent();
                    i.setAction("dingdan");
                    // The broadcast names no component; any receiver registered for the action
                    // "dingdan" gets it.
                    sendBroadcast(i);
                    finish();
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(),"网络被小怪兽吃掉啦~",Toast.LENGTH_LONG).show();
                    break;
                case 102:
                    finish();
                    break;
            }
        }
    };


    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_cancel_merchant_back);
        mPhone = (TextView) findViewById(R.id.activity_cancel_merchant_phone);
        mTime = (TextView) findViewById(R.id.activity_cancel_merchant_time);
        mPeople = (TextView) findViewById(R.id.activity_cancel_merchant_peoplenumer);
        mBtnCancel = (Button) findViewById(R.id.activity_cancel_merchant_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_cancel_merchant_back:
                finish();
                break;
            case R.id.activity_cancel_merchant_cancel:
                // Each tap calls request again, and each call starts its own worker thread and
                // post.
                request();
                break;
        }
    }
}
