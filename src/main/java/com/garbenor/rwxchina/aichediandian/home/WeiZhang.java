/*
 * Screen that collects a plate number, a frame number and a plate type, posts them to a server and
 * opens the result screen. On creation it wires the views and starts a background request for the
 * plate types. The reply reaches handlerFocusDetail, which fills the list shown in a PopupWindow.
 * Picking a row puts its text in the name view and its code in value, which the later query sends.
 * The query runs on another thread and hands its reply to handler_CHANXUN on the main thread,
 * which forwards the returned text to WeizhangContextActivity. While the pop-up is open the window
 * is dimmed, and every dismissal restores full opacity.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.CarTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeiZhang extends Activity implements View.OnClickListener{
    ImageView weizhang_back,plateImage;
    Button weizhang_ok;
    EditText ed_chepai,ed_chejia;
    //创建一个popupwindow用于显示车类型列表
    PopupWindow popupWindow ;
    View contentView;
    /**
     * Code of the chosen plate type, sent as Hpzl in the query; it is set only when a row of the
     * pop-up list is picked.
     */
    String value;
    //车类型的name
    TextView chepaitype_name;
    LinearLayout Lin_car;
    //车类型列表
    ListView chepaitype_list;
    /**
     * Rows of the plate-type list: "text" is shown to the user and "value" is the code. The type
     * reply replaces the whole list, and list clicks index into it by position.
     */
    ArrayList<HashMap<String, String>>  carTypeList;

    //需要从EDIT上提取的信息
    String chepai;
    String chejia;


    /**
     * Built on the main thread as the activity is constructed, so handleMessage runs there and may
     * touch views. msg.obj carries the raw reply of Car_Type, and a null reply is reported as a
     * failed connection.
     */
    Handler handlerFocusDetail = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh",String.valueOf(result));


            if (result != null) {
                HashMap<String, String> m = AnalyticalJSON
                        .getHashMap(result);
                // Status "1" means success: the "list" field is parsed into rows, and a new
                // adapter over them replaces the old one in the pop-up list.
                if (m.get("status").equals("1")) {
                    carTypeList = AnalyticalJSON.getList_zj(m.get("list"));
                    CarTypeAdapter carTypeAdapter = new CarTypeAdapter(WeiZhang.this, carTypeList);
                    chepaitype_list.setAdapter(carTypeAdapter);

                } else {
                    Toast.makeText(WeiZhang.this,"获取车类型失败",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WeiZhang.this, "连接服务器失败",
                        Toast.LENGTH_SHORT).show();

            }
        };
    };
    //根据车辆信息查询违章
    Handler handler_CHANXUN = new Handler(){
        // Runs on the main thread with the reply of ChaXun_weizhang. This reply is checked under
        // the key "state", while the type reply uses "status".
        @Override
        public void handleMessage(Message msg) {
            String result1 = (String) msg.obj;
            Log.e("wh","结果"+result1);
            if (result1 != null) {
                HashMap<String, String> LIST = AnalyticalJSON
                        .getHashMap(result1);
                // On state "1" only the "msg" field is passed on, as an intent extra, to the
                // result screen; any other state shows a query-failed toast.
                if (LIST.get("state").equals("1")){
                    Intent intent = new Intent(WeiZhang.this,WeizhangContextActivity.class);
                    intent.putExtra("msg",LIST.get("msg"));
                    startActivity(intent);

                }else {
                    Toast.makeText(WeiZhang.this,"查询失败",Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(WeiZhang.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhang);
        // into must run before Car_Type, because the type handler writes into chepaitype_list,
        // which into looks up.
        into();
        Car_Type();

    }

    //初始化控件
    public void into(){
        // Starts empty so carTypeList is never null before the type reply arrives.
        carTypeList =new ArrayList<>();
        //悬浮框界面
        contentView = LayoutInflater.from(this).inflate(R.layout.chepaitype_list, null);
        weizhang_back = (ImageView) findViewById(R.id.weizhang_back);
        Lin_car = (LinearLayout) findViewById(R.id.Lin_car);
        weizhang_ok = (Button) findViewById(R.id.weizhang_ok);
        // The list belongs to the pop-up layout rather than the activity layout, so it is found
        // through contentView.
        chepaitype_list = (ListView) contentView.findViewById(R.id.chepaitype_list);

        chepaitype_name = (TextView) findViewById(R.id.chepaitype_name);

        ed_chepai = (EditText) findViewById(R.id.ed_chepai);
        ed_chejia = (EditText) findViewById(R.id.ed_chejia);
        //车牌类型显示图片的控件
        plateImage = (ImageView) findViewById(R.id.e);

        //开启监听按钮
        weizhang_back.setOnClickListener(this);
        Lin_car.setOnClickListener(this);
        weizhang_ok.setOnClickListener(this);
        //创建一个popupwindow
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置点击弹窗外部可以消失
        popupWindow.setOutsideTouchable(true);

        //点击Back键可以使窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置窗口获取焦点
        popupWindow.setFocusable(true);
        //设置窗口消失时的动作
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Called on every dismissal, including outside touches and the Back key, and puts the
            // window back to full opacity.
            @Override
            public void onDismiss() {getlayoutColor();

            }
        });
        //点击车类型列表某项时响应事件
        chepaitype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes carTypeList directly, which matches because the adapter was
                // built over that same list.
                chepaitype_name.setText("" + carTypeList.get(i).get("text"));
                value=carTypeList.get(i).get("value");
                Log.e("wh","类型值==="+value);
                popupWindow.dismiss();

                getlayoutColor();

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.weizhang_back:
                finish();
                break;
            case R.id.Lin_car:
                //弹出车类型列表

                if(popupWindow.isShowing()){
                    popupWindow.dismiss();

                    getlayoutColor();


                }else {
                    // The pop-up opens below the type name view, and the window is dimmed to 0.7
                    // alpha while it shows.
                    popupWindow.showAsDropDown(chepaitype_name);
                    setlayoutColor();
                }
                break;
            case R.id.weizhang_ok:
                chepai = ed_chepai.getText().toString();
                chejia = ed_chejia.getText().toString();
                // All three inputs must be non-empty. The type is checked through its displayed
                // name, which is set together with value when a row is picked.
                if (chepai.equals("")||chejia.equals("")||chepaitype_name.getText().toString().equals("")){
                    Toast.makeText(WeiZhang.this,"请输入完整信息",Toast.LENGTH_SHORT).show();

                }else {
                    // The worker thread in ChaXun_weizhang reads chepai, chejia and value from
                    // fields, so they are stored just above before it starts.
                    ChaXun_weizhang();
                    Log.e("wh","执行了");
                }

                break;
        }
    }
    /**
     * 获取车类型网络请求
     */
    public void Car_Type(){
        // Network.HttpTest gates the request; when it returns false nothing is sent and the
        // handler gets no message.
        if (Network.HttpTest(WeiZhang.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Only the method name "ctype" is posted; it selects the plate-type list.
                    params.add(new BasicNameValuePair("method", "ctype"));

                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/break_rule.php", params);
                    // obtainMessage binds the message to handlerFocusDetail, so sendMessage hands
                    // the result from this worker thread back to the main thread.
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }
    /**
     * 根据车牌，车架号，车牌类型查询违章记录
     */
    public void ChaXun_weizhang(){
        if (Network.HttpTest(WeiZhang.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Plate number goes as LicenseNo, frame number as Vin, type code as Hpzl, and
                    // "polling" selects the query.
                    params.add(new BasicNameValuePair("LicenseNo", chepai));
                    params.add(new BasicNameValuePair("Vin",chejia));
                    params.add(new BasicNameValuePair("Hpzl",value));
                    params.add(new BasicNameValuePair("method", "polling"));
                    Log.e("wh", chepai+">>"+chejia+">>"+value);
                    String result1 = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/break_rule.php",
                            params);
                    Message message = handler_CHANXUN.obtainMessage();
                    message.obj = result1;
                    handler_CHANXUN.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Dims the whole activity window to 70 percent alpha while the pop-up is showing.
     */
    protected void setlayoutColor() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }
    /**
     * Sets alpha back to 1.0; it runs from onDismiss and again after a pick or a toggle-close, and
     * repeating it has the same result.
     */
    protected void getlayoutColor() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

}
