/*
 * Collects a car-inspection booking and posts it to HttpPath.TRIAL_CAR. onClick validates the
 * form. orderCar reads every field into a parameter list on the main thread and sends it from a
 * worker thread. handler reports the reply on the main thread and closes the screen only when the
 * reply's result is "1". The user id comes from the userInfo preferences and is "" when absent.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.Utils.Verification;
import com.garbenor.rwxchina.aichediandian.bean.HttpPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 审车预约：提交的字段即审车记录(WhosecarrecordActivity)列出的字段
 */
public class TrialCarActivity extends Activity implements View.OnClickListener {

    ImageView activity_trial_Car_back;
    /**
     * Text fields for the booking. address and first_time may be left empty; the others must be
     * filled before sending.
     */
    EditText et_name, et_plate, et_tel, et_address, et_place, et_first_time, et_order_time;
    /**
     * Sent as peccancy "1" when checked and "0" otherwise.
     */
    CheckBox cb_peccancy;
    Button activity_trial_car_ok;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_car);
        // Views are bound before uid is read. Nothing is sent until the user taps, so uid is set
        // by then.
        init();
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = sp.getString("uid", "");
    }

    public void init() {
        activity_trial_Car_back = (ImageView) findViewById(R.id.activity_trial_Car_back);
        et_name = (EditText) findViewById(R.id.activity_trial_car_et_name);
        et_plate = (EditText) findViewById(R.id.activity_trial_car_licenseplatenumber);
        et_tel = (EditText) findViewById(R.id.activity_trial_car_et_tel);
        cb_peccancy = (CheckBox) findViewById(R.id.activity_trial_car_et_isIll);
        et_address = (EditText) findViewById(R.id.activity_trial_car_et_illeagal);
        et_place = (EditText) findViewById(R.id.activity_trial_car_et_seatnumber);
        et_first_time = (EditText) findViewById(R.id.activity_trial_car_et_date);
        et_order_time = (EditText) findViewById(R.id.activity_trial_car_et_time);
        activity_trial_car_ok = (Button) findViewById(R.id.activity_trial_car_ok);
        activity_trial_Car_back.setOnClickListener(this);
        activity_trial_car_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_trial_Car_back:
                finish();
                break;
            case R.id.activity_trial_car_ok:
                // Required fields are checked after trimming, so a field of only spaces counts as
                // empty. address and first_time are not checked and may be sent as "".
                if (text(et_name).equals("") || text(et_plate).equals("") || text(et_tel).equals("")
                        || text(et_place).equals("") || text(et_order_time).equals("")) {
                    Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else if (!Verification.isMobileNO(text(et_tel))) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    orderCar();
                }
                break;
        }
    }

    /**
     * The same trimmed text is used for validation and for the values sent, so what is checked is
     * exactly what is posted.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    //提交预约
    public void orderCar() {
        // No request is made when Network.HttpTest returns false.
        if (Network.HttpTest(this)) {
            // The list is built here on the main thread, where the views are read. It is final so
            // the worker can capture it; the worker only sends it.
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", uid));
            params.add(new BasicNameValuePair("name", text(et_name)));
            params.add(new BasicNameValuePair("plate_num", text(et_plate)));
            params.add(new BasicNameValuePair("tel", text(et_tel)));
            params.add(new BasicNameValuePair("peccancy", cb_peccancy.isChecked() ? "1" : "0"));
            params.add(new BasicNameValuePair("address", text(et_address)));
            params.add(new BasicNameValuePair("place", text(et_place)));
            params.add(new BasicNameValuePair("first_time", text(et_first_time)));
            params.add(new BasicNameValuePair("order_time", text(et_order_time)));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = HttpInvoker.HttpPostMethod(HttpPath.TRIAL_CAR, params);
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Logs the raw reply with ">" appended, so a null reply logs as "null>".
            Log.e("wh", result + ">");
            // A null reply shows the connection-failure message. A non-null reply is parsed for
            // its result key.
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                if (map.get("result").equals("1")) {
                    Toast.makeText(TrialCarActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(TrialCarActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TrialCarActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
