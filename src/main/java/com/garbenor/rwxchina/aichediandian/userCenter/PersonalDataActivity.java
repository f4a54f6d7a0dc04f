/*
 * Shows and edits the logged-in user's profile. onCreate reads uid from the userInfo preferences
 * and calls look, whose background post returns through handlerLook to fill the form. The save
 * button requires a non-empty name; edit then posts every field, and handlerEdit closes the screen
 * on result "1" or shows a toast otherwise. Both handlers treat a null reply as a connection
 * failure and any other result as a server-side failure.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.bean.HttpPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人资料：查看并修改用户资料
 */
public class PersonalDataActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private EditText etName, etBirthday, etEmail, etSynopsis;
    private RadioButton rbMale, rbFemale;
    private Button btnSave;
    private String uid;

    /**
     * Created on the main thread, so form updates happen on the main looper.
     */
    Handler handlerLook = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            HashMap<String, String> map = result == null ? null : AnalyticalJSON.getHashMap(result);
            // Only a result of "1" fills the form. text turns missing values into empty strings so
            // the fields never show null.
            if (map != null && "1".equals(map.get("result"))) {
                etName.setText(text(map.get("user_name")));
                // Sex "1" checks male and "2" checks female; any other value leaves both buttons
                // as the layout set them.
                if ("1".equals(map.get("sex"))) {
                    rbMale.setChecked(true);
                } else if ("2".equals(map.get("sex"))) {
                    rbFemale.setChecked(true);
                }
                etBirthday.setText(text(map.get("birthday")));
                etEmail.setText(text(map.get("email")));
                etSynopsis.setText(text(map.get("synopsis")));
            } else if (map != null) {
                Toast.makeText(PersonalDataActivity.this, "获取资料失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PersonalDataActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Handler handlerEdit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            HashMap<String, String> map = result == null ? null : AnalyticalJSON.getHashMap(result);
            // Success closes the screen; failure keeps it open so the user can try again.
            if (map != null && "1".equals(map.get("result"))) {
                Toast.makeText(PersonalDataActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (map != null) {
                Toast.makeText(PersonalDataActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PersonalDataActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ivBack = (ImageView) findViewById(R.id.activity_personal_data_back);
        etName = (EditText) findViewById(R.id.activity_personal_data_name);
        rbMale = (RadioButton) findViewById(R.id.activity_personal_data_male);
        rbFemale = (RadioButton) findViewById(R.id.activity_personal_data_female);
        etBirthday = (EditText) findViewById(R.id.activity_personal_data_birthday);
        etEmail = (EditText) findViewById(R.id.activity_personal_data_email);
        etSynopsis = (EditText) findViewById(R.id.activity_personal_data_synopsis);
        btnSave = (Button) findViewById(R.id.activity_personal_data_save);
        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Empty when no login has stored a uid; requests are still sent with that value.
        uid = sp.getString("uid", "");
        look();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personal_data_back:
                finish();
                break;
            case R.id.activity_personal_data_save:
                // Only the name is required; birthday, email and synopsis may be empty.
                if (etName.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    edit();
                }
                break;
        }
    }

    private void look() {//获取用户资料
        // No request is made without a connection, which leaves the form blank.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "look"));
                    params.add(new BasicNameValuePair("uid", uid));
                    String result = HttpInvoker.HttpPostMethod(HttpPath.Look_ZhiLiao, params);
                    Message message = handlerLook.obtainMessage();
                    message.obj = result;
                    handlerLook.sendMessage(message);
                }
            }).start();
        }
    }

    private void edit() {//修改用户资料
        // Fields are read here on the main thread and captured in a final list before the thread
        // starts, so the worker never touches the views.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "edit"));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("user_name", etName.getText().toString().trim()));
        // Anything other than a checked female button sends "1", including when neither button is
        // checked.
        params.add(new BasicNameValuePair("sex", rbFemale.isChecked() ? "2" : "1"));
        params.add(new BasicNameValuePair("birthday", etBirthday.getText().toString().trim()));
        params.add(new BasicNameValuePair("email", etEmail.getText().toString().trim()));
        params.add(new BasicNameValuePair("synopsis", etSynopsis.getText().toString().trim()));
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = HttpInvoker.HttpPostMethod(HttpPath.XiuGai_ZhiLiao, params);
                    Message message = handlerEdit.obtainMessage();
                    message.obj = result;
                    handlerEdit.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Returns an empty string for null or for the literal text "null". For example, text(null) and
     * text("null") both give "", while any other value passes through unchanged.
     */
    private String text(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
