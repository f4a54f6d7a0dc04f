/*
 * Loads one car record by the car_id passed in the launching Intent, fills an edit form with it,
 * and lets the user save changes or delete the car. Each server call runs on a new background
 * thread that posts to the same script with a different method value (edit, complete, del). The
 * raw response string goes to a matching Handler, which parses it with AnalyticalJSON and then
 * updates the views or finishes the screen. The plate number is split into a province abbreviation
 * and the rest for display, and rejoined on save. A popup list picks the province, and a date
 * dialog fills the registration date.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.Utils.RegisterDatePickerDialog;
import com.garbenor.rwxchina.aichediandian.userCenter.MyCarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifythemodelActivity extends Activity {
    /**
     * These fields hold the car's values. They are filled from the load response, overwritten from
     * the form in Save, and then read by the save worker thread.
     */
    String name;
    String plate_num;
    String frame_num;
    String engine_num;
    String creation_data;
    String brand_type;
    String models;
    ImageView activity_perfect_model_back;
    String car_id;

    private TextView mProvince;
    private EditText mOwnerName;
    private EditText mLicensePlateNumber;
    private EditText mFrameNumber;
    private EditText mEngineNumber;
    private TextView mRegistrationDate;
    private EditText mBrands;
    private EditText mModels;
    TextView activity_perfect_model_delete;
    private Button mBtnSave;

    private ListView listView;
    private PopupWindow mPopupWindow;
    /**
     * Province abbreviations that back both the popup list and MyAdapter; the list is rebuilt each
     * time the popup opens.
     */
    private ArrayList<String> datas = new ArrayList<>();

    private String uid;
    private SharedPreferences sp;
    RelativeLayout time_mycar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_the_model);
         /*
        取出user_id
         */
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // User id from the userInfo preferences, or an empty string when absent; it is sent as
        // user_id on save.
        uid = sp.getString("uid", "");
        // car_id identifies the record for load, save and delete; it is null if the launching
        // Intent lacks the extra.
        car_id=getIntent().getStringExtra("car_id");
        // Views must be bound before My_car starts, because its Handler writes into them.
        init();
        My_car();
    }

    public void init() {
        mOwnerName = (EditText) findViewById(R.id.activity_perfect_model_ownername);
        mLicensePlateNumber = (EditText) findViewById(R.id.activity_perfect_model_licenseplatenumber);
        mFrameNumber = (EditText) findViewById(R.id.activity_perfect_model_framenumber);
        mEngineNumber = (EditText) findViewById(R.id.activity_perfect_model_enginenumber);
        mRegistrationDate = (TextView) findViewById(R.id.activity_perfect_model_registrationdate);
        mBtnSave = (Button) findViewById(R.id.activity_perfect_model_save);
        mProvince = (TextView) findViewById(R.id.activity_perfect_model_province);
        mBrands = (EditText) findViewById(R.id.activity_perfect_model_brands);
        mModels = (EditText) findViewById(R.id.activity_perfect_model_models);
        time_mycar = (RelativeLayout) findViewById(R.id.time_mycar);
        activity_perfect_model_delete= (TextView) findViewById(R.id.activity_perfect_model_delete);
        activity_perfect_model_back= (ImageView) findViewById(R.id.activity_perfect_model_back);


        // 选择省份
        mProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        // 选择时间
        time_mycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate();
            }
        });
        // 保存
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Save();

            }
        });
        //删除车辆
        activity_perfect_model_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_car();
            }
        });
        activity_perfect_model_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void My_car(){
        // The request starts only when Network.HttpTest passes; otherwise the method returns with
        // no feedback and the form keeps its layout values.
        if (Network.HttpTest(ModifythemodelActivity.this)) {
            // The HTTP post blocks, so it runs off the main thread; the response, or null, reaches
            // handlerFocusDetail as msg.obj.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "edit"));
                    params.add(new BasicNameValuePair("car_id", car_id));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/car_info.php", params);

                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main looper and may touch views.
     */
    Handler handlerFocusDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh",String.valueOf(result));
            // A null result is treated as a failed connection to the server.
            if (result != null) {
                HashMap<String, String> list = AnalyticalJSON.getHashMap(result);
                name=list.get("name");
                plate_num=list.get("plate_num");
                frame_num=list.get("frame_num");
                engine_num=list.get("engine_num");
                creation_data=list.get("creation_date");
                brand_type=list.get("brand_type");
                models=list.get("models");
                // 车牌号拆分为省份简称和其余部分
                String provinceAbbr=plate_num.substring(0,1);
                String plateRest=plate_num.substring(1,plate_num.length());
                // The empty-string prefix turns a null from a missing key into the text "null"
                // instead of passing null to setText.
                mOwnerName.setText(""+name);
                mProvince.setText(""+provinceAbbr);
                mLicensePlateNumber.setText(""+plateRest);
                mFrameNumber.setText(""+frame_num);
                mEngineNumber.setText(""+engine_num);
                mRegistrationDate.setText(""+creation_data);
                mBrands.setText(""+brand_type);
                mModels.setText(""+models);

            }else{
                Toast.makeText(ModifythemodelActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Reads every form field, validates them, and only then posts method=complete with user_id and
     * car_id.
     */
    private void Save()  {
        // 1.获取要保存的信息
        name= mOwnerName.getText().toString();
        String province = mProvince.getText().toString();
        // plate_num is the province text followed by the rest of the plate, the reverse of the
        // split in handlerFocusDetail.
        plate_num= province + mLicensePlateNumber.getText().toString();
        frame_num= mFrameNumber.getText().toString();
        engine_num= mEngineNumber.getText().toString();
        creation_data=mRegistrationDate.getText().toString();
        brand_type= mBrands.getText().toString();
        models= mModels.getText().toString();
        // The province check comes first: the text "省" means no abbreviation has been chosen yet.
        if ("省".equals(province)) {
            Toast.makeText(ModifythemodelActivity.this, "请选择省份", Toast.LENGTH_SHORT).show();
        } else if (name.equals("") || plate_num.equals("") || frame_num.equals("") || engine_num.equals("")||creation_data.equals("") || (mLicensePlateNumber.getText().toString()).equals("")) {
            Toast.makeText(ModifythemodelActivity.this, "请补充完整", Toast.LENGTH_SHORT).show();
        } else {
            // The worker reads the fields that were just assigned on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "complete"));
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("name", name));
                    params.add(new BasicNameValuePair("plate_num", plate_num));
                    params.add(new BasicNameValuePair("frame_num", frame_num));
                    params.add(new BasicNameValuePair("engine_num", engine_num));
                    params.add(new BasicNameValuePair("creation_date", creation_data));
                    params.add(new BasicNameValuePair("brand_type", brand_type));
                    params.add(new BasicNameValuePair("models", models));
                    params.add(new BasicNameValuePair("car_id", car_id));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/car_info.php", params);
                    Message message = handler_update.obtainMessage();
                    message.obj = result;
                    handler_update.sendMessage(message);
                }
            }).start();
        }

    }

    Handler handler_update = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh",String.valueOf(result));
            if(result!=null) {
                HashMap<String,String> list= AnalyticalJSON.getHashMap(result);
                String updateResult=list.get("result");
                // A server result of "0" means failure; any other value counts as success and
                // closes the screen.
                if(updateResult.equals("0")){
                    Toast.makeText(ModifythemodelActivity.this,"失败",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ModifythemodelActivity.this,"成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else{
                Toast.makeText(ModifythemodelActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            }
        }
    };
    //删除我的车辆
    public void delete_car() {
        // Same connectivity gate as My_car; when it fails, nothing is sent and nothing is shown.
        if (Network.HttpTest(ModifythemodelActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "del"));
                    params.add(new BasicNameValuePair("car_id", car_id));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/car_info.php", params);

                    Message message = handler_del.obtainMessage();
                    message.obj = result;
                    handler_del.sendMessage(message);
                }
            }).start();
        }

    }

    Handler handler_del = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh", String.valueOf(result));
            // The response is parsed only when it is non-null.
            HashMap<String, String> list = result != null ? AnalyticalJSON.getHashMap(result) : null;

            if (result != null) {
                String delResult = list.get("result");
                // Only "1" counts as success here, whereas save treats only "0" as failure.
                if (delResult.equals("1")) {
                    Toast.makeText(ModifythemodelActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    // Opens the car list anew and finishes this screen, so the editor for the
                    // deleted car does not stay on the back stack.
                    Intent intent = new Intent(ModifythemodelActivity.this, MyCarActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ModifythemodelActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ModifythemodelActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 显示日期选择器
     */
    private void showSelectDate() {
        // The dialog opens on today's date, not on the stored registration date.
        Calendar c = Calendar.getInstance();
        RegisterDatePickerDialog mDateBuyCarPicker = new RegisterDatePickerDialog(
                this, AlertDialog.THEME_HOLO_LIGHT, new RegisterDatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                // month is zero-based, hence the +1; %d adds no zero padding, so year Y, month 2,
                // day 5 becomes Y-3-5.
                String mTextString = String.format("%d-%d-%d",
                        year, month + 1, dayOfMonth);
                mRegistrationDate.setText(mTextString);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), false);

        mDateBuyCarPicker.show();

    }

    /**
     * 显示省份下拉列表
     */
    private void showPopMenu() {
        // Must run first, because it builds the ListView handed to the popup, and that list's
        // click listener dismisses mPopupWindow.
        initListView();
        // The popup is as wide as the province view and 500 pixels tall.
        mPopupWindow = new PopupWindow(listView, mProvince.getWidth(), 500);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable lets touches outside the popup dismiss it on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(mProvince, 0, 0);
    }


    /**
     * init listView
     */
    private void initListView() {
        // A new ListView is created each time the popup opens.
        listView = new ListView(this);
        // 加载数据
        datas.clear();
        datas.add("京");
        datas.add("津");
        datas.add("冀");
        datas.add("晋");
        datas.add("蒙");
        datas.add("辽");
        datas.add("吉");
        datas.add("黑");
        datas.add("沪");
        datas.add("苏");
        datas.add("浙");
        datas.add("皖");
        datas.add("闽");
        datas.add("赣");
        datas.add("鲁");
        datas.add("豫");
        datas.add("鄂");
        datas.add("湘");
        datas.add("粤");
        datas.add("桂");
        datas.add("琼");
        datas.add("渝");
        datas.add("川");
        datas.add("贵");
        datas.add("云");
        datas.add("藏");
        datas.add("陕");
        datas.add("甘");
        datas.add("青");
        datas.add("宁");
        datas.add("新");
        MyAdapter adapter = new MyAdapter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly because adapter rows follow list order; the
                // chosen text becomes the province that Save reads.
                String province = datas.get(position);
                mProvince.setText(province);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Shows one abbreviation from datas per dropdown row.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when one is given and inflates a new row only when convertView
            // is null.
            if (convertView == null) {
                view = View.inflate(parent.getContext(), R.layout.activity_lsit_dropdown, null);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(R.id.mTextPro);
            textView.setText(datas.get(position));
            return view;
        }
    }

}
