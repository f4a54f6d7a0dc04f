/*
 * Lists the current user's cars. The uid is read from the "userInfo" preferences and posted as
 * user_id to the car endpoint on a background thread. The main-thread handler parses the response
 * and binds it to the ListView through a MyCarAdapter. Loading happens in onCreate and again on
 * every onResume, so the list is fetched anew each time the screen comes back, including after
 * PerfectModelActivity, which the add button opens.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.MyCarAdapter;
import com.garbenor.rwxchina.aichediandian.home.PerfectModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCarActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack,add_car;
    private ListView car_listview;
    private SharedPreferences sp;
    private String uid;
    /**
     * Runs on the main thread; a null result means the request failed.
     */
    Handler handlerFocusDetail = new Handler() {
        public void handleMessage(Message msg) {
            String result=(String) msg.obj;
            ArrayList<HashMap<String, String>>list;
            if (result!=null){
                list= AnalyticalJSON.getList_zj(result);
                // An empty parsed list clears the adapter, so rows from an earlier load disappear
                // before the "no information" toast is shown.
                if(list.size()!=0&&!list.equals("null")){
                    MyCarAdapter myCarAdapter=new MyCarAdapter(MyCarActivity.this,list);
                    car_listview.setAdapter(myCarAdapter);
                }else{
                    car_listview.setAdapter(null);
                    Toast.makeText(MyCarActivity.this,"暂无信息",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(MyCarActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        init();
        // sp and uid must be set before My_car, because the request thread sends uid.
        sp= getSharedPreferences("userInfo", MODE_PRIVATE);
        uid=sp.getString("uid","");
        Log.e("wh", "用户需求"+uid);
        My_car();
    }

    private void init() {
        ivBack= (ImageView) findViewById(R.id.activity_mycar_back);
        add_car= (ImageView) findViewById(R.id.add_car);
        car_listview= (ListView) findViewById(R.id.car_listview);
        ivBack.setOnClickListener(this);
        add_car.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_mycar_back:
                finish();
                break;
            case R.id.add_car:
                Intent intent=new Intent(this, PerfectModelActivity.class);
                startActivity(intent);
                break;
        }
    }
    public  void My_car(){//显示添加车辆信息
        // Without a network connection nothing is sent and the list keeps its current contents.
        if (Network.HttpTest(MyCarActivity.this)) {//检测有无网络
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("user_id",uid));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/car_info.php?method=mycar", params);//和服务器交互返回结果
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is read again so that a change saved while this screen was paused is used for
        // the reload.
        uid=sp.getString("uid","");
        My_car();
    }
}
