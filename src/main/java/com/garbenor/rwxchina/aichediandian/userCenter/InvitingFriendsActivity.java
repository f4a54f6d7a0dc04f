/*
 * Shows the user's invitation code and opens a share screen for it. onCreate reads the uid from
 * "userInfo" preferences, and getCode posts it as user_id on a background thread. The handler
 * parses the response as a list of maps and shows its "invited_code" value. The share button
 * passes whatever code is held at click time under the key "code", which is null if the response
 * has not arrived yet.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.garbenor.rwxchina.aichediandian.Share.ShareDialogActivity;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邀请码
public class InvitingFriendsActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvCode;
    private ImageView ivCode;
    private Button mShare;
    private SharedPreferences sp;
    private String uid;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_friends);
        // init must run first: getCode reads uid, and the handler writes to tvCode, which findView
        // assigns.
        init();
        getCode();
    }

    //网络获取数据
    private void getCode() {
        // The request runs off the main thread. Its raw result, possibly null, goes to
        // handlerFocusDetail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_id",uid));
                String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/share_code.php", params);
                Message message = handlerFocusDetail.obtainMessage();
                message.obj = result;
                handlerFocusDetail.sendMessage(message);
            }
        }).start();

    }

    Handler handlerFocusDetail = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (result != null) {
                Log.e("vera","result="+result);
                // Each iteration overwrites code, so the last entry wins; an empty list leaves
                // code as it was.
                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(result);
                for (int i = 0; i < list.size(); i++) {
                    code = list.get(i).get("invited_code");
                }
            } else {
                Toast.makeText(InvitingFriendsActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
            // Runs in both branches, so after a failed request the view shows whatever code was
            // held before.
            tvCode.setText(code);
        }
    };

    private void init() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = sp.getString("uid", "");
        Log.e("vera","uid="+uid);
        findView();
        addListener();
    }

    private void addListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InvitingFriendsActivity.this, ShareDialogActivity.class);
                Bundle bundle=new Bundle();
                // code is read at click time, so the share screen receives the value from the
                // latest response, or null before one arrives.
                bundle.putString("code",code);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void findView() {
        tvCode = (TextView) findViewById(R.id.activity_inviting_friends);
        ivCode = (ImageView) findViewById(R.id.activity_inviting_friends_code);
        ivBack = (ImageView) findViewById(R.id.activity_update_password_back);
        mShare = (Button) findViewById(R.id.activity_inviting_friends_share);
    }
}
