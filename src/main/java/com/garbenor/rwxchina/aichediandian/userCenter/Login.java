/*
 * Activity with two panels, one for signing in and one for registering, switched by tab taps
 * through showPanel. Each form is checked in onClick, then login, getverificationcode or register
 * posts the form on a new thread and hands the raw reply to a matching main-thread Handler, which
 * parses it with AnalyticalJSON and treats result "1" as success. A successful login writes
 * isLogin, uid and usertype into the userInfo preferences and closes the screen, while a
 * successful sign-up only returns to the login panel. A sent code starts TimeCount, which locks
 * the code button for sixty seconds.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

//登录、注册
public class Login extends Activity implements View.OnClickListener {

    /**
     * Started only after the server confirms that a code was sent; it drives the countdown text on
     * register_getcode.
     */
    private TimeCount time;
    EditText login_phone, login_password, register_phone, register_code, register_password;
    Button login_ok, register_getcode, register_ok;
    TextView login_tab_login, login_tab_register, login_forget, register_xieyi;
    LinearLayout login_panel, register_panel;
    ImageView login_back;
    /**
     * Filled by onClick just before each request. The worker threads read these fields when they
     * run rather than taking copies, and handlerRegister reuses phone to prefill the login form.
     */
    String phone, password;
    /**
     * Shared by login and register. Each call makes a new non-cancelable dialog, and both the
     * login and register handlers dismiss whichever dialog is current.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    public void init() {
        // 60000 ms in total with a 1000 ms tick, so the code button counts down once a second for
        // one minute.
        time = new TimeCount(60000, 1000);
        login_back = (ImageView) findViewById(R.id.login_back);
        login_tab_login = (TextView) findViewById(R.id.login_tab_login);
        login_tab_register = (TextView) findViewById(R.id.login_tab_register);
        login_panel = (LinearLayout) findViewById(R.id.login_panel);
        register_panel = (LinearLayout) findViewById(R.id.register_panel);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        login_ok = (Button) findViewById(R.id.login_ok);
        login_forget = (TextView) findViewById(R.id.login_forget);
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_code = (EditText) findViewById(R.id.register_code);
        register_getcode = (Button) findViewById(R.id.register_getcode);
        register_password = (EditText) findViewById(R.id.register_password);
        register_xieyi = (TextView) findViewById(R.id.register_xieyi);
        register_ok = (Button) findViewById(R.id.register_ok);

        login_back.setOnClickListener(this);
        login_tab_login.setOnClickListener(this);
        login_tab_register.setOnClickListener(this);
        login_ok.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        register_getcode.setOnClickListener(this);
        register_xieyi.setOnClickListener(this);
        register_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab and navigation clicks act at once. The three submit buttons validate input locally
        // and call the network methods only when every check passes; otherwise they show a toast
        // for the first check that failed.
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_tab_login:
                showPanel(true);
                break;
            case R.id.login_tab_register:
                showPanel(false);
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, RetrievepasswordActivity.class));
                break;
            case R.id.register_xieyi:
                startActivity(new Intent(this, XieYiActivity.class));
                break;
            case R.id.login_ok:
                phone = login_phone.getText().toString();
                password = login_password.getText().toString();
                // Checks run in order: empty phone, then Verification.isMobileNO, then empty
                // password. An empty phone therefore never reaches the format check.
                if (phone.equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Verification.isMobileNO(phone)) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                } else if (password.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
            //获取验证码
            case R.id.register_getcode:
                phone = register_phone.getText().toString();
                if (phone.equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Verification.isMobileNO(phone)) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    getverificationcode();
                }
                break;
            case R.id.register_ok:
                phone = register_phone.getText().toString();
                password = register_password.getText().toString();
                String code = register_code.getText().toString();
                // Any one empty field gives the same toast, and the phone format is checked only
                // after all three are filled. The code is passed as an argument because it has no
                // field of its own.
                if (phone.equals("") || code.equals("") || password.equals("")) {
                    Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else if (!Verification.isMobileNO(phone)) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    register(code);
                }
                break;
        }
    }

    //切换登录、注册
    private void showPanel(boolean isLogin) {
        // Shows the chosen panel and sets the other to GONE; the active tab text becomes #FF9000
        // and the other #666666. Called with true after a successful registration as well as from
        // the tabs.
        login_panel.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        register_panel.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        login_tab_login.setTextColor(Color.parseColor(isLogin ? "#FF9000" : "#666666"));
        login_tab_register.setTextColor(Color.parseColor(isLogin ? "#666666" : "#FF9000"));
    }

    //登录
    public void login() {
        // When Network.HttpTest reports no connection, nothing happens here: no dialog is shown
        // and no request is sent.
        if (Network.HttpTest(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("登录中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The HTTP post runs off the main thread. Its result, which may be null when the
            // request fails, travels as message.obj to handlerLogin.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("phone", phone));
                    params.add(new BasicNameValuePair("password", password));
                    String result = HttpInvoker.HttpPostMethod(HttpPath.LOGIN, params);
                    Message message = handlerLogin.obtainMessage();
                    message.obj = result;
                    handlerLogin.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Created during field initialisation on the main thread, so it runs on the main looper and
     * may touch views and show toasts. A null result means the request failed and gives the
     * connection-failure toast; otherwise result "1" means success and any other value shows the
     * server's msg.
     */
    Handler handlerLogin = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String result = (String) msg.obj;
            Log.e("wh", result + "");
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                if (map.get("result").equals("1")) {
                    // Stores the session in the userInfo preferences, which other screens read to
                    // get uid. commit writes synchronously, before finish closes the activity.
                    SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isLogin", true);
                    editor.putString("uid", map.get("uid"));
                    editor.putString("usertype", map.get("usertype"));
                    editor.commit();
                    Toast.makeText(Login.this, "登录成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(Login.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Login.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //获取验证码
    public void getverificationcode() {
        // No progress dialog is shown for this request, and nothing is sent without a connection.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("phone", phone));
                    String result = HttpInvoker.HttpPostMethod(HttpPath.REQUEST_VERIFICATION, params);
                    Message message = handlverificationcode.obtainMessage();
                    message.obj = result;
                    handlverificationcode.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Only a result of "1" starts the countdown, so a failed or refused request leaves the button
     * usable.
     */
    Handler handlverificationcode = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh", result + "!!!!");
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                if (map.get("result").equals("1")) {
                    time.start();
                    Toast.makeText(Login.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Login.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Login.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //注册
    public void register(final String code) {
        // Same pattern as login: a blocking dialog, then a background post of phone, password and
        // the code argument to HttpPath.Zhuce, answered through handlerRegister.
        if (Network.HttpTest(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("注册中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("phone", phone));
                    params.add(new BasicNameValuePair("password", password));
                    params.add(new BasicNameValuePair("code", code));
                    String result = HttpInvoker.HttpPostMethod(HttpPath.Zhuce, params);
                    Message message = handlerRegister.obtainMessage();
                    message.obj = result;
                    handlerRegister.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * On success the login form gets the registered phone and the login panel is shown. Nothing is
     * saved to preferences, so the user still has to log in.
     */
    Handler handlerRegister = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String result = (String) msg.obj;
            Log.e("wh", result + "");
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                if (map.get("result").equals("1")) {
                    Toast.makeText(Login.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                    login_phone.setText(phone);
                    showPanel(true);
                } else {
                    Toast.makeText(Login.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Login.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //验证码倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Arguments are passed straight to CountDownTimer; init builds it with 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The button is disabled on every tick rather than once at start. Each tick shows the
            // whole seconds left, using integer division; for example, 42700 ms shows "42s".
            register_getcode.setClickable(false);
            register_getcode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the button clickable again once the minute runs out.
            register_getcode.setText("获取验证码");
            register_getcode.setClickable(true);
        }
    }
}
