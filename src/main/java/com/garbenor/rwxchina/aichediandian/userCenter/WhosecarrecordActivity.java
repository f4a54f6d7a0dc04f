/*
 * Shows the user's car record list from the car_info endpoint, with a back button that closes the
 * screen. onCreate sets the layout, binds the views, reads the uid from the "userInfo" preferences
 * and starts a request. A worker thread posts it, and handlerFocusDetail parses the reply on the
 * main thread, either filling the list or showing a toast. onResume re-reads the uid and requests
 * again, so the list is refreshed each time the screen returns to the foreground.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.WhosecarrecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WhosecarrecordActivity extends Activity implements View.OnClickListener {

    ImageView activity_trial_Car_back;
    private SharedPreferences sp;
    String uid;
    ListView shenche_listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, because init looks up the back button and list
        // inside it.
        setContentView(R.layout.shenchejilu_listview);
        init();
        // sp is assigned here and reused in onResume, which always runs after onCreate.
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
        uid = sp.getString("uid", "");
        My_car();
    }

    public void init(){
        activity_trial_Car_back= (ImageView) findViewById(R.id.activity_trial_Car_back);
        // The activity itself is the click listener; onClick branches on the view id.
        activity_trial_Car_back.setOnClickListener(this);
        shenche_listview= (ListView) findViewById(R.id.shenche_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_trial_Car_back:
                finish();
                break;
        }
    }

    public void My_car() {
        // When this check fails, no request is made and the current adapter stays in place.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // This endpoint takes the id as "user_id", unlike the voucher calls that send
                    // "uid"; the method name travels in the query string instead of the form.
                    params.add(new BasicNameValuePair("user_id", uid));
                    final String result = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/car_info.php?method=order_car_list", params);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Built during field initialisation on the main thread, so its callbacks can update the list
     * directly.
     */
    Handler handlerFocusDetail = new Handler(){
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh",result+">");
            if(result!=null){
                ArrayList<HashMap<String,String>> list=AnalyticalJSON.getList_zj(result);
                // An empty parsed list sets no adapter and shows a short toast, so rows from an
                // earlier response remain visible.
                if(list.size()!=0&&!list.equals("null")){
                    WhosecarrecordAdapter myCarAdapter=new WhosecarrecordAdapter(WhosecarrecordActivity.this,list);
                    shenche_listview.setAdapter(myCarAdapter);
                }else {
                    Toast.makeText(WhosecarrecordActivity.this,"暂无信息",Toast.LENGTH_SHORT).show();
                }
            }else {
                // A null response string is treated as a failed connection.
                Toast.makeText(WhosecarrecordActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is read again because it may have changed while another screen was in front.
        uid = sp.getString("uid", "");
        // Because onResume also runs right after onCreate, opening the screen sends two requests;
        // each reply replaces the adapter.
        My_car();
    }
}
