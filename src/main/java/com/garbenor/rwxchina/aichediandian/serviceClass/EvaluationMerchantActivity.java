/*
 * Collects a text comment and a star rating for an order item and posts them to the server's order
 * API as a form-encoded body. A submit click is checked for empty text, then comment() runs the
 * request on a new thread, reading order_id and goods_id from the launching intent's extras. The
 * reply's result code is turned into a message number and sent to handler, which shows a toast on
 * the main thread and closes the screen on success. The fields msg, result, order_id, goods_id,
 * comment and score are written by that background thread.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EvaluationMerchantActivity extends AppCompatActivity {


    private ImageView mBack;
    private EditText mConent;
    private RatingBar mRatingBar;
    private Button mCommtent;
    private String msg;
    /**
     * Last result code parsed from the server reply; 0 leads to message 100 and 1 to message 101.
     */
    private int result;
    private int order_id;
    private int goods_id;
    private String comment;
    private float score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_merchant);
        init();
    }

    private void init() {
        findView();
        setOnClick();
    }

    private void setOnClick() {
        MyOnClick myOnClick = new MyOnClick();
        mBack.setOnClickListener(myOnClick);
        mCommtent.setOnClickListener(myOnClick);
        // Writes the reported rating back onto the bar, so getRating() in comment() returns the
        // value the user chose.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });
    }

    private void comment() {
        // The network check and the POST run off the main thread, and their outcome reaches the UI
        // only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(new NetJudge().isNetworkAvailable(getApplicationContext())){
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    // Both ids come from the extras of the intent that started this activity; a
                    // missing key gives 0.
                    order_id = bundle.getInt("order_id");
                    goods_id = bundle.getInt("goods_id");
                    comment = mConent.getText().toString();
                    score = mRatingBar.getRating();
                    // the comment is free user text, so keep '&' and '=' from splitting the form body
                    String encodedComment;
                    try {
                        encodedComment = URLEncoder.encode(comment, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported, so this branch only keeps encodedComment
                        // assigned.
                        encodedComment = comment;
                    }
                    // The score is a float, so a rating of 3.5 is sent as evaluation_score=3.5.
                    String info = "method=evaluate&order_id="+order_id+"&goods_id="+goods_id+"&evaluation_comment="+encodedComment+"&evaluation_score="+score;
                    String str = DownUtils.doPost("http://203.0.113.1:8080/userapi/order.php", info);

                    // If the reply is not valid JSON, msg and result keep their earlier values;
                    // result starts at 0, so a first failed parse shows the failure toast.
                    try {
                        JSONObject obj = new JSONObject(str);
                        msg = obj.optString("msg");
                        result = obj.optInt("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Any result other than 0 or 1 sends no message, so the screen shows nothing.
                    if(result == 0){

                        handler.sendEmptyMessage(100);

                    }else if(result == 1){

                        handler.sendEmptyMessage(101);
                    }

                }else {//网络出现异常
                    handler.sendEmptyMessage(102);
                }
            }

        }).start();
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_evaluation_merchant_back);
        mConent = (EditText) findViewById(R.id.activity_evaluation_merchant_content);
        mRatingBar = (RatingBar) findViewById(R.id.activity_evaluation_merchant_ratingBar);
        mCommtent = (Button) findViewById(R.id.activity_evaluation_merchant_comment);
    }

    /**
     * Dispatches by view id: back closes the screen, and submit starts comment() only when the
     * text box is non-empty.
     */
    public class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_evaluation_merchant_back:
                    finish();
                    break;
                case R.id.activity_evaluation_merchant_comment:
                    if(TextUtils.isEmpty(mConent.getText())){
                        Toast.makeText(getApplicationContext(), "内容不能为空~", Toast.LENGTH_LONG).show();
                    }else {
                        comment();
                    }
                    break;
            }

        }
    }
    /**
     * Created on the main thread, so its toasts and finish() run there even though the messages
     * are sent from the worker thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // 100 means the server reported result 0, shown as a failure.
                case 100:
                    Toast.makeText(getApplicationContext(), "评论失败，请重试~", Toast.LENGTH_LONG).show();
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), "评论成功~", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // 102 is sent when no network is available, before any request is made.
                case 102:
                    Toast.makeText(getApplicationContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();

            }
        }
    };

}
