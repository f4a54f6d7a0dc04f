/*
 * Resets the user's password in two steps over HTTP POST: first an SMS code is requested for a
 * phone number, then that code is submitted with the new password. Each request runs on a new
 * background thread and passes the raw response string to a Handler that parses it into a map and
 * updates the screen. A successful code request stores the returned code and the phone it was sent
 * to, and the submit step checks the user's input against both. So a code must be requested before
 * submitting. On success the saved login flag is cleared and the main screen opens.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.Utils.Verification;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//重设密码
public class ChangepasswordActivity extends Activity implements View.OnClickListener {

    /**
     * Disables the code button while a 60 s countdown runs; it is started only after a successful
     * code request, not on click.
     */
    private TimeCount time;
    EditText chage_phoen, xiugai_code, xiugai_newpwd, xiugai_oknewpwd;
    Button huoqu_code, ok_xiugai;
    ImageView chang_pwd;
    private SharedPreferences sp;
    /**
     * These fields are shared by the click handler, the worker threads and both handlers. code and
     * codePhone hold the last code returned by the server and the phone it was requested for, and
     * stay null until the first successful request.
     */
    String uid, phone, inputCode, newPassword, confirmPassword, code, codePhone;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        init();
        // The uid falls back to an empty string when it was never saved, and is sent with both
        // requests.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = sp.getString("uid", "");
        Log.e("wh", uid + ">>>>>");

    }

    public void init() {

        // Total time is 60000 ms with a tick every 1000 ms, so the button counts down from about
        // 60s.
        time = new TimeCount(60000, 1000);
        chage_phoen = (EditText) findViewById(R.id.chage_phoen);
        xiugai_code = (EditText) findViewById(R.id.xiugai_code);
        xiugai_newpwd = (EditText) findViewById(R.id.xiugai_newpwd);
        xiugai_oknewpwd = (EditText) findViewById(R.id.xiugai_oknewpwd);
        huoqu_code = (Button) findViewById(R.id.huoqu_code);
        ok_xiugai = (Button) findViewById(R.id.ok_xiugai);
        chang_pwd = (ImageView) findViewById(R.id.chang_pwd);
        huoqu_code.setOnClickListener(this);
        ok_xiugai.setOnClickListener(this);
        chang_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.huoqu_code:

                // phone is stored in the field rather than a local because the worker thread
                // started by getverificationcode reads it.
                phone = chage_phoen.getText().toString();


                if (phone.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();

                } else if (Verification.isMobileNO(phone) == false) {

                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("wh", "用户ID：" + uid);
                    Log.e("wh", "手机号码：" + phone);
                    getverificationcode();
                }


                break;

            case R.id.ok_xiugai:
                phone = chage_phoen.getText().toString();
                inputCode = xiugai_code.getText().toString();
                newPassword = xiugai_newpwd.getText().toString();
                confirmPassword = xiugai_oknewpwd.getText().toString();

                // All four inputs must be non-empty before the format and code checks run.
                if (phone.equals("")||inputCode.equals("") || newPassword.equals("") || confirmPassword.equals("")) {

                    Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();

                } else if (Verification.isMobileNO(phone) == false) {

                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();

                } else if (!inputCode.equals(code) || !phone.equals(codePhone)) {

                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();

                } else {

                    changePassword();
                }

                break;
            case R.id.chang_pwd:

                finish();
                break;
        }

    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Reapplied on every tick so the button stays unclickable until onFinish re-enables
            // it.
            huoqu_code.setClickable(false);
            // Integer division truncates, e.g. 45300 ms left shows "45s".
            huoqu_code.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            huoqu_code.setText("获取验证码");
            huoqu_code.setClickable(true);
        }
    }


    //获取验证码
    public void getverificationcode() {
        // When the network test fails, nothing is sent and no message or toast appears.
        if (Network.HttpTest(this) == true) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "sendsms"));
                    params.add(new BasicNameValuePair("tel", phone));
                    params.add(new BasicNameValuePair("uid", uid));
                    // A null result reaches the handler and is shown as a server connection
                    // failure.
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/user.php", params);
                    Message message = handlverificationcode.obtainMessage();
                    message.obj = result;
                    handlverificationcode.sendMessage(message);
                }
            }).start();

        }


    }

    /**
     * Result "0" means the number was refused. Any other result starts the countdown and keeps the
     * returned code for the check in onClick.
     */
    Handler handlverificationcode = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh", result + "!!!!");
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                if (map.get("result").equals("0")) {
                    Toast.makeText(ChangepasswordActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();

                } else {
                    time.start();
                    code = map.get("code");
                    // Records the phone as it is when the response arrives, and onClick compares
                    // against it.
                    codePhone = phone;
                    Log.e("wh", "code received>>");
                }
            } else {
                Toast.makeText(ChangepasswordActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }


        }
    };

    //提交修改密码
    public void changePassword() {
        if (Network.HttpTest(this) == true) {

            // The dialog cannot be cancelled, which blocks input until handlerFocusDetail
            // dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("修改中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Both password fields are sent unchanged; the client does not compare them,
                    // and a mismatch comes back as result "1".
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "change_password"));
                    params.add(new BasicNameValuePair("uid", uid));
                    params.add(new BasicNameValuePair("tel", phone));
                    params.add(new BasicNameValuePair("password", newPassword));
                    params.add(new BasicNameValuePair("repassword", confirmPassword));
                    params.add(new BasicNameValuePair("code", inputCode));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/user.php", params);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();

        }


    }

    Handler handlerFocusDetail = new Handler() {
        public void handleMessage(Message msg) {

            // Dismissed before any branch, so the dialog closes on success, failure and a null
            // response alike.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            String result = (String) msg.obj;
            Log.e("wh", "" + result);
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                Log.e("wh", map.get("result") + "！！！");

                // "2" means success, "1" means the passwords differ, and any other value is a
                // generic failure.
                if (map.get("result").equals("2")) {
                    SharedPreferences.Editor editor = sp.edit();
                    // Clearing isLogin means the user has to log in again. commit writes
                    // synchronously before the screen changes.
                    editor.putBoolean("isLogin", false);
                    editor.commit();
                    Toast.makeText(ChangepasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChangepasswordActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the main screen does not return
                    // here.
                    ChangepasswordActivity.this.finish();

                } else if (map.get("result").equals("1")) {
                    Toast.makeText(ChangepasswordActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ChangepasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(ChangepasswordActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }


        }
    };


}
