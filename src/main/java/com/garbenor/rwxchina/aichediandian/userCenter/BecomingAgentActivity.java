/*
 * Runs the form for applying to become an agent, in two server steps. First the user enters a
 * phone number and taps the code label; a background POST with method "sendsms" asks for an SMS
 * code. A reply with state "0" carries the code in "msg", which is stored with the phone number,
 * and starts a 60-second countdown that blocks further taps. Next, the apply button checks the
 * form locally against that stored code and phone, and if it passes, posts the "agency" request.
 * Each network thread hands its raw reply string to its own Handler, which parses "state" on the
 * UI thread and shows a toast or closes the screen.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BecomingAgentActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView ivBack;
    EditText agent_phone;
    EditText agent_password;
    EditText new_agent_password;
    EditText verification_code;
    EditText the_agent_invite_code;
    Button apply_for_the_agent;
    private SharedPreferences sp;
    private TimeCount time;
    TextView daili_yanzheng;
    Boolean isLogin=false;

    String uid;
    /**
     * code and codePhone are set only by a send-code reply with state "0". The apply check
     * compares against both, so a code is accepted only for the number it was sent to.
     */
    String code;
    String codePhone;
    String phoneNumber;
    String pwd;
    String new_pwd;
    String inputVerificationCode;
    String agentInviteCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_agent);

        // This is the same "userInfo" file that the product list reads "uid" from. uid defaults to
        // "" when nobody has logged in.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin", false);
        uid = sp.getString("uid","");
        init();
    }

    public void init() {
        // The countdown lasts 60000 ms with a tick every 1000 ms. The label shows whole seconds by
        // integer division, so 42500 ms shows "42s".
        time = new TimeCount(60000, 1000);
        agent_phone=(EditText)findViewById(R.id.agent_phone);
        agent_password=(EditText)findViewById(R.id.agent_password);
        new_agent_password=(EditText)findViewById(R.id.new_agent_password);
        verification_code=(EditText)findViewById(R.id.verification_code);
        the_agent_invite_code=(EditText)findViewById(R.id.the_agent_invite_code);
        apply_for_the_agent=(Button)findViewById(R.id.apply_for_the_agent);
        daili_yanzheng=(TextView)findViewById(R.id.daili_yanzheng);
        ivBack = (ImageView) findViewById(R.id.activity_the_agent_back);

        daili_yanzheng.setOnClickListener(this);
        apply_for_the_agent.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_the_agent_back:
                finish();
                break;
            case R.id.daili_yanzheng:
                // phoneNumber is a field because the request thread reads it later, rather than
                // taking a copy.
                phoneNumber =agent_phone.getText().toString();
                if (phoneNumber.equals("")){
                    Toast.makeText(BecomingAgentActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else {
                    getverificationcode();
                }
                break;
            case R.id.apply_for_the_agent:
                phoneNumber =agent_phone.getText().toString();
                pwd =agent_password.getText().toString();
                new_pwd=new_agent_password.getText().toString();
                inputVerificationCode=verification_code.getText().toString();
                agentInviteCode=the_agent_invite_code.getText().toString();
                // The checks run in order: every field filled, then the code and phone match the
                // issued pair, then both passwords are equal. Only the first failure shows a
                // toast, and the request is sent only when all pass.
                if (phoneNumber.equals("")||pwd.equals("")||new_pwd.equals("")||inputVerificationCode.equals("")||agentInviteCode.equals("")){
                    Toast.makeText(BecomingAgentActivity.this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }else if(!inputVerificationCode.equals(code)||!phoneNumber.equals(codePhone)) {
                    Toast.makeText(BecomingAgentActivity.this,"验证码错误",Toast.LENGTH_SHORT).show();
                }else if (!pwd.equals(new_pwd)){
                    Toast.makeText(BecomingAgentActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                }else{
                    applyForAgent();
                }
                break;

        }
    }

    /**
     * Drives the send-code label during the wait. Ticks keep it unclickable and show the seconds
     * left, and onFinish restores the text and lets it be tapped again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            daili_yanzheng.setText("获取验证码");
            daili_yanzheng.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            daili_yanzheng.setClickable(false);
            daili_yanzheng.setText(millisUntilFinished / 1000 + "s");
        }
    }


    public void getverificationcode() {
        // When Network.HttpTest returns false, nothing happens at all: no thread starts and no
        // toast is shown.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> Params = new ArrayList<>();
                    Params.add(new BasicNameValuePair("method","sendsms"));
                    Params.add(new BasicNameValuePair("tel",phoneNumber));
                    Params.add(new BasicNameValuePair("uid",uid));

                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/agency.php", Params);

                    Log.i("lkymsg", "resultresult" + result);
                    // A null result is passed on unchanged, and the handler turns it into the
                    // connection-failure toast.
                    Message message = handlverificationcode.obtainMessage();
                    message.obj = result;
                    handlverificationcode.sendMessage(message);
                }
            }).start();
        }
    }
    Handler handlverificationcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            Log.e("wh",s+"!!!!");
            if (s != null) {
                HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(s);
                // State "0" is the only success. "2" gets its own message, and every other state
                // gets the already-applied-or-unregistered toast.
                if (hashMap.get("state").equals("0")) {
                    time.start();
                     code= hashMap.get("msg");
                     // The number is recorded only when the server accepts the request, pairing it
                     // with the code stored above.
                     codePhone= phoneNumber;
                } else if(hashMap.get("state").equals("2")){
                    Toast.makeText(BecomingAgentActivity.this, "用户名不一致", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(BecomingAgentActivity.this, "手机号码以申请或未注册", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BecomingAgentActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Reached only after the onClick checks pass. It sends the password, invite code and typed
     * code captured in the fields at that click.
     */
    public void applyForAgent() {
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    List<NameValuePair> Params = new ArrayList<>();
                    Params.add(new BasicNameValuePair("method","agency"));
                    Params.add(new BasicNameValuePair("tel",phoneNumber));
                    Params.add(new BasicNameValuePair("uid",uid));
                    Params.add(new BasicNameValuePair("password",pwd));
                    Params.add(new BasicNameValuePair("agent",agentInviteCode));
                    Params.add(new BasicNameValuePair("code",inputVerificationCode));

                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/agency.php", Params);

                    Log.i("lkymsg", "result" + result);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);


                }
            }).start();
        }
    }
    /**
     * Maps the apply reply's state: 1 is success and closes the screen, 2 is unknown phone, 3 is
     * wrong password, 4 is already a merchant, 5 is a wrong agent code, and 6 is a failure to
     * retry later. Any other state shows nothing.
     */
    Handler handlerFocusDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            Log.e("wh",s+"");
            if (s != null) {
                HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(s);
                if (hashMap.get("state").equals("1")) {
                    Toast.makeText(BecomingAgentActivity.this, "申请成功", Toast.LENGTH_SHORT).show();

                    // Closing the activity after success returns the user to the previous screen,
                    // so the form cannot be sent twice.
                    finish();
                } else if (hashMap.get("state").equals("2")) {
                    Toast.makeText(BecomingAgentActivity.this, "手机号不存在", Toast.LENGTH_SHORT).show();
                } else if (hashMap.get("state").equals("3")) {
                    Toast.makeText(BecomingAgentActivity.this, "密码不正确", Toast.LENGTH_SHORT).show();
                } else if (hashMap.get("state").equals("4")) {
                    Toast.makeText(BecomingAgentActivity.this, "你已经是商户用户了", Toast.LENGTH_SHORT).show();
                } else if (hashMap.get("state").equals("5")) {
                    Toast.makeText(BecomingAgentActivity.this, "代理码不正确,请联系管理员获取正确的代理码", Toast.LENGTH_SHORT).show();
                } else if (hashMap.get("state").equals("6")) {
                    Toast.makeText(BecomingAgentActivity.this, "申请失败请稍后再试", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(BecomingAgentActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up a login or account change made in another activity while this
        // one was paused, before the next request reads uid.
        isLogin = sp.getBoolean("isLogin", false);
        uid = sp.getString("uid","");
    }
}
