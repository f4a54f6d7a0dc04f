/*
 * Settings screen whose rows and button text depend on login state read from the "userInfo"
 * SharedPreferences ("isLogin", "uid"). It reads that state in onCreate and again in onResume.
 * When logged in, it fetches the user's name and avatar; the "about" text is fetched once in
 * onCreate, whether logged in or not. Switching account and logging out both clear isLogin and
 * remove the QQ account from ShareSDK, then open Login or MainActivity respectively. Each server
 * call follows the worker-thread-plus-Handler pattern, with the response string parsed on the main
 * thread. Because onResume runs right after onCreate, a logged-in first display sends the profile
 * request twice.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.CircleImageView;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetupActivity extends Activity implements View.OnClickListener{
    Button log_out;
    LinearLayout Lin_xiugai,Lin_banben,lin_qiehuan,lin_name,lin_guanyu,lin_y;
    TextView text_guanyu,set_name;
    ImageView set_back;
    Dialog dialog;
    private SharedPreferences sp;
    String uid;
    /**
     * A boxed Boolean whose initial false serves as the fallback when the preference is absent.
     */
    Boolean isLogin = false;
    CircleImageView icon_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up);
        // ShareSDK is initialised here so that the getPlatform calls in the click handlers have a
        // ready SDK.
        ShareSDK.initSDK(this);
        init();
        // sp is assigned after init() but before any click can arrive, and onClick relies on it.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin",isLogin);
        uid = sp.getString("uid","");
        if (isLogin){
            Personal_center();
            lin_name.setVisibility(View.VISIBLE);
            lin_qiehuan.setVisibility(View.VISIBLE);
            log_out.setText("退出登录");
        }else {
            lin_name.setVisibility(View.GONE);
            lin_qiehuan.setVisibility(View.GONE);
            log_out.setText("登录");
        }
         // Requested on every creation, independent of login state.
         Aiche();
    }

    public void init(){
        log_out = (Button) findViewById(R.id.log_out);
        lin_name = (LinearLayout)findViewById(R.id.lin_name);
        lin_qiehuan = (LinearLayout)findViewById(R.id.lin_qiehuan);
        Lin_xiugai = (LinearLayout)findViewById(R.id.Lin_xiugai);
        icon_img = (CircleImageView) findViewById(R.id.icon_img);
        set_back = (ImageView)findViewById(R.id.set_back);
        set_name = (TextView)findViewById(R.id.set_name);
        lin_guanyu = (LinearLayout)findViewById(R.id.lin_guanyu);
        lin_y = (LinearLayout)findViewById(R.id.lin_y);
        Lin_banben = (LinearLayout)findViewById(R.id.Lin_banben);
        text_guanyu = (TextView)findViewById(R.id.text_guanyu);

        log_out.setOnClickListener(this);
        Lin_xiugai.setOnClickListener(this);
        lin_qiehuan.setOnClickListener(this);
        set_back.setOnClickListener(this);
        lin_guanyu.setOnClickListener(this);
        Lin_banben.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_back://返回
                finish();
                break;
            case  R.id.lin_qiehuan://切换账户
                // Only the isLogin flag is cleared; uid stays in the preferences until the next
                // login overwrites it.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isLogin",false);
                editor.commit();
                // Also drops the QQ account held by ShareSDK, then opens Login and finishes this
                // screen.
                cn.sharesdk.tencent.qq.QQ qq = (cn.sharesdk.tencent.qq.QQ) ShareSDK.getPlatform(getApplicationContext(),cn.sharesdk.tencent.qq.QQ.NAME);
                qq.removeAccount();
                Intent intent1 = new Intent(this,Login.class);
                startActivity(intent1);
                finish();
                break;
            case  R.id.lin_guanyu://关于
                // The flag flips the section on each click: when true the section is shown and the
                // flag cleared, when false it is hidden and the flag set; it starts true, so the
                // first click shows it.
                if (aboutExpanded) {
                    lin_y.setVisibility(View.VISIBLE);
                    aboutExpanded = false;
                } else {
                    lin_y.setVisibility(View.GONE);
                    aboutExpanded = true;
                }
                break;
            case  R.id.Lin_xiugai://修改密码
                // Uses the isLogin value last read in onCreate or onResume.
                if (isLogin) {
                    Intent intent = new Intent(this, ChangepasswordActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(this,"请登录账号",Toast.LENGTH_SHORT).show();
                }
                break;
            case  R.id.Lin_banben://查看版本
                Toast.makeText(this,"已是最新版本",Toast.LENGTH_SHORT).show();
                break;
            case  R.id.log_out://退出登录
                if (isLogin) {
                    // A new dialog is built on each click; the dialog field lets the inner yes/no
                    // listeners dismiss it.
                    dialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                    View view_exi = getLayoutInflater().inflate(R.layout.dialog_judge, null);
                    TextView title = (TextView) view_exi.findViewById(R.id.title);
                    title.setText("是否退出账号?");
                    view_exi.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed first so the dialog window does not outlive the finished
                            // activity.
                            dialog.dismiss();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isLogin", false);
                            editor.commit();
                            cn.sharesdk.tencent.qq.QQ qq = (cn.sharesdk.tencent.qq.QQ) ShareSDK.getPlatform(getApplicationContext(), cn.sharesdk.tencent.qq.QQ.NAME);
                            qq.removeAccount();
                            // Logging out goes to MainActivity, while switching account goes to
                            // Login.
                            Intent intent = new Intent(SetupActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    view_exi.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(view_exi);
                    dialog.show();
                }else{
                    // Without finish(), returning from Login triggers onResume, which rereads the
                    // login state and refreshes the rows.
                    Intent intent = new Intent(this,Login.class);
                    startActivity(intent);
                }
                break;

        }
    }
    /**
     * Declared after onClick, which is legal for fields; see the toggle above for its meaning.
     */
    boolean aboutExpanded = true;

    public void Personal_center() {
        if (Network.HttpTest(SetupActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Only the uid is posted; an empty uid is sent as-is if the preference is
                    // missing.
                    params.add(new BasicNameValuePair("uid", uid));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/user.php", params);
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

            String result = (String) msg.obj;
            Log.e("wh",String.valueOf(result));
            if (result != null) {
                // getList_zj can return null, which is guarded against below; an empty list leaves
                // the name and avatar untouched.
                ArrayList<HashMap<String, String>> map = AnalyticalJSON.getList_zj(result);
                if (map != null) {
                    // Each entry overwrites the name and avatar, so with several entries the last
                    // one wins.
                    for (int i = 0; i < map.size(); i++) {
                        set_name.setText(map.get(i).get("name"));
                        // Both an empty string and the literal text "null" mean no avatar;
                        // otherwise the value is a path appended to the server root, e.g.
                        // "upload/a.jpg" becomes root plus "upload/a.jpg".
                        if (!map.get(i).get("head_portrait").equals("")&&!map.get(i).get("head_portrait").equals("null")) {
                            Picasso.with(SetupActivity.this).load("http://203.0.113.10:8080/" + map.get(i).get("head_portrait")).into(icon_img);
                        } else {
                            icon_img.setImageResource(R.drawable.icon_me_headphoto);
                        }
                    }
                }
            } else {
                Toast.makeText(SetupActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    public  void Aiche() {
        if (Network.HttpTest(SetupActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "about"));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/clientapi/agreement.php", params);
                    Message message = handlerFocusDetail_aiche.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail_aiche.sendMessage(message);
                }
            }).start();
        }
    }
    Handler handlerFocusDetail_aiche = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String result = (String) msg.obj;
            Log.e("wh",String.valueOf(result));
            if (result != null) {
                HashMap<String, String> map = AnalyticalJSON.getHashMap(result);
                    // Concatenating "" turns a missing "content" value into the text "null"
                    // instead of passing null to setText.
                    text_guanyu.setText(map.get("content")+"");
            } else {
                Toast.makeText(SetupActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The fallback here is false rather than the field, so a missing preference always reads
        // as logged out.
        isLogin = sp.getBoolean("isLogin",false);
        uid = sp.getString("uid","");
        // Re-evaluated on every return to this screen, e.g. after Login or ChangepasswordActivity,
        // so rows and button text follow the current state.
        if (isLogin){
            Log.e("wh", "登录中");
            Personal_center();
            lin_name.setVisibility(View.VISIBLE);
            lin_qiehuan.setVisibility(View.VISIBLE);
            log_out.setText("退出登录");
        }else {
            Log.e("wh","未登录");
            lin_name.setVisibility(View.GONE);
            lin_qiehuan.setVisibility(View.GONE);
            log_out.setText("登录");
        }
    }
}
