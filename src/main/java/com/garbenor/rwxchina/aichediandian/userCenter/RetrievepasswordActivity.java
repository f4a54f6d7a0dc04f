/*
 * Lets a user reset a forgotten password in two server round trips: first asking the server to
 * text a verification code to a phone number, then sending the new password together with that
 * code. Each request runs on its own worker thread and passes the raw response string to a
 * Handler, whose handleMessage parses it and updates the UI. The first handler stores the returned
 * code and the phone number it was sent to. The reset button goes ahead only when the typed code
 * and phone match those stored values, so a code must be requested first. After a successful send,
 * a 60-second countdown keeps the request button disabled.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RetrievepasswordActivity extends Activity implements View.OnClickListener{
    EditText forget_phone,forget_code,forget_pwd,forget_newpwd;
    Button yanzheng,forget_xiugai;
    /**
     * code and codePhone stay null until a send succeeds, so before then inputCode.equals(code) is
     * false and a reset attempt only shows the wrong-code toast.
     */
    String inputCode,confirmPassword,newPassword,code,phone,codePhone;
    private ProgressDialog progressDialog;
    private TimeCount time;
    ImageView back_zhaohui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        init();
    }

    public void init(){
        // 60000 ms in total, ticking every 1000 ms; start() is called only from the send handler.
        time = new TimeCount(60000, 1000);
        forget_phone = (EditText) findViewById(R.id.forget_phone);
        forget_code = (EditText) findViewById(R.id.forget_code);
        forget_pwd = (EditText) findViewById(R.id.forget_pwd);
        forget_newpwd = (EditText) findViewById(R.id.forget_newpwd);
        yanzheng = (Button) findViewById(R.id.yanzheng);
        forget_xiugai = (Button) findViewById(R.id.forget_xiugai);
        back_zhaohui = (ImageView) findViewById(R.id.back_zhaohui);

        yanzheng.setOnClickListener(this);
        forget_xiugai.setOnClickListener(this);
        back_zhaohui.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.back_zhaohui:
                finish();
                break;
                //获取验证码
            case R.id.yanzheng:
                phone = forget_phone.getText().toString();
                // The empty check comes first so a blank field gets its own message instead of the
                // format error.
                if (phone.equals("")){
                    Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if (!Verification.isMobileNO(phone)){
                    Toast.makeText(this,"手机格式不正确",Toast.LENGTH_SHORT).show();
                }else {
                    getverificationcode();
                }
                break;
            case R.id.forget_xiugai:
                inputCode = forget_code.getText().toString();
                phone = forget_phone.getText().toString();
                newPassword = forget_pwd.getText().toString();
                confirmPassword = forget_newpwd.getText().toString();
                // The code field is not checked here; the comparison two branches below catches a
                // wrong or missing code.
                if (phone.equals("")||newPassword.equals("")||confirmPassword.equals("")){
                    Toast.makeText(this,"填写完整信息",Toast.LENGTH_SHORT).show();
                }else if (!Verification.isMobileNO(phone)){
                    Toast.makeText(this,"手机格式不正确",Toast.LENGTH_SHORT).show();
                }else if(!inputCode.equals(code)||!phone.equals(codePhone)){
                    Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
                }else {
                    resetPassword();
                }
                break;
        }
    }

    public void getverificationcode(){
        //获取验证码
        //判断网络
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "sendsms"));
                    params.add(new BasicNameValuePair("tel", phone));
                    // The same endpoint serves both steps; the "method" value ("sendsms" here,
                    // "findpsw" in resetPassword) selects the action.
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/findpsw.php", params);
                    // obtainMessage binds the message to this handler, so the result is processed
                    // on the thread that created the handler, not on this worker.
                    Message message = handlverificationcode.obtainMessage();
                    message.obj = result;
                    handlverificationcode.sendMessage(message);
                }
            }).start();
        }
    }
    /**
     * Created during activity construction with the no-argument constructor, so it is bound to the
     * main looper and may touch views; result is null when the request failed.
     */
    Handler handlverificationcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh",result+"!!!!");
            if (result != null) {
                HashMap<String, String> map  = AnalyticalJSON.getHashMap(result);
                // A result of "1" means the text was sent: the countdown starts, and the code is
                // saved together with the phone number that requested it.
                if (map.get("result").equals("1")){
                    time.start();
                    code=map.get("codes");
                    codePhone=phone;
                }else {
                    Toast.makeText(RetrievepasswordActivity.this,"该手机号未被注册",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RetrievepasswordActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * The progress dialog cannot be cancelled, which blocks the screen until handlerFocusDetail
     * dismisses it.
     */
    public void resetPassword(){
        //判断网络
        if (Network.HttpTest(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("修改中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Both password entries are sent as typed, along with the code from the input
                    // field; this class does not compare the two passwords.
                    params.add(new BasicNameValuePair("method", "findpsw"));
                    params.add(new BasicNameValuePair("tel", phone));
                    params.add(new BasicNameValuePair("password", newPassword));
                    params.add(new BasicNameValuePair("repassword", confirmPassword));
                    params.add(new BasicNameValuePair("code", inputCode));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/findpsw.php", params);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }
    Handler handlerFocusDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before any branch, so the dialog closes on success, on failure and on a
            // null response.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String result = (String) msg.obj;
            if (result != null) {
                HashMap<String, String> map  = AnalyticalJSON.getHashMap(result);
                Log.e("wh",map.get("result")+"！！！");
                // On success, Login is opened and this activity finishes, so Back does not return
                // to the reset form.
                if (map.get("result").equals("1")) {
                    Toast.makeText(RetrievepasswordActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RetrievepasswordActivity.this, Login.class);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(RetrievepasswordActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RetrievepasswordActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    //验证码头部倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and re-enables the button once the 60 seconds are over.
            yanzheng.setText("获取验证码");
            yanzheng.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is set again on every tick while the countdown runs.
            yanzheng.setClickable(false);
            // Integer division truncates, e.g. 59400 ms remaining shows "59s".
            yanzheng.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
