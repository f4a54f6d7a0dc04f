/*
 * Shows the signed-in user's point total and a list of point records fetched from the server.
 * onCreate looks up the views, reads the user id from the "userInfo" preferences and starts a
 * request. I_have_integral posts the id on a worker thread. The raw reply goes to
 * handlerFocusDetail, which fills the total and binds an IntegralAdapter on the main thread.
 * onResume starts the same request again, so a fresh launch sends it twice: once from onCreate and
 * once from onResume.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.IntegralAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Mypoints extends Activity {
	Boolean isLogin=false;
	private SharedPreferences sp;
	String uid;
	ListView integral_listview;
	TextView zong_interal;
	ArrayList<HashMap<String, String>> map2;
	private ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		sp=getSharedPreferences("userInfo", MODE_PRIVATE);
		// into() must run before addListener, which attaches a listener to ivBack; without it
		// ivBack is still null.
		into();
		isLogin=sp.getBoolean("isLogin", false);
		uid=sp.getString("uid", "");
		I_have_integral();
		addListener();
	}
	private void addListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void into(){
		zong_interal=(TextView)findViewById(R.id.zong_interal);
		integral_listview=(ListView)findViewById(R.id.integral_listview);
		ivBack = (ImageView) findViewById(R.id.integral_back);
	}
	public void I_have_integral(){
		// When the connectivity check fails, no request is sent and no message is shown, so the
		// views keep whatever they last displayed.
		if (Network.HttpTest(Mypoints.this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<NameValuePair> postList = new ArrayList<>();
					postList.add(new BasicNameValuePair("uid",uid));
					String url = "http://203.0.113.10:8080/userapi/my_points.php";
					String result= HttpInvoker.HttpPostMethod(url, postList);
					// The reply is passed through the handler because the views may only be
					// changed on the main thread; a null reply reaches the handler as well and
					// produces the failure toast.
					Message message=handlerFocusDetail.obtainMessage();
					message.obj=result;
					handlerFocusDetail.sendMessage(message);
				}
			}).start();
		}
	}
	Handler handlerFocusDetail=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String) msg.obj;
			if (result!=null) {
				HashMap<String, String> map1=AnalyticalJSON.getHashMap(result);
				// The reply's "sum" value is itself a JSON object string. It is parsed a second
				// time, and its own "sum" key holds the total.
				HashMap<String, String> map=AnalyticalJSON
						.getHashMap(map1.get("sum"));
				// The server sends the literal text "null" when there is no total, which is shown
				// as 0; a value such as "120" is shown unchanged.
				if (map.get("sum").equals("null")) {
					zong_interal.setText("0");
				}else {
					zong_interal.setText(map.get("sum"));
				}
				for (int i =0; i < map1.size(); i++) {
					map2=AnalyticalJSON.getList_zj(map1.get("jf"));
				}
				IntegralAdapter ia=new IntegralAdapter(map2, Mypoints.this);
				integral_listview.setAdapter(ia);
			}else {
				Toast.makeText(Mypoints.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		isLogin=sp.getBoolean("isLogin", false);
		I_have_integral();
	}
}
