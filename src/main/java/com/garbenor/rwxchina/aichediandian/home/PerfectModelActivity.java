/*
 * Collects a car owner's vehicle details in a form and posts them to a car-info endpoint. onCreate
 * loads the stored uid, wires the views and listeners, then starts a background POST that carries
 * that uid. Pressing save joins the spinner's province prefix to the upper-cased plate text and
 * checks it with validateCarNum. Save then checks the required fields and posts every field from a
 * worker thread. The worker stores the reply in a field and signals the main-thread handler, which
 * parses it and closes the screen when the result is 1; mProvince, uid and result2 carry data
 * between the listeners, threads and handler.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.RegisterDatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PerfectModelActivity extends AppCompatActivity {
    private ImageView mBack; //返回
    private TextView mDelete; //删除
    private EditText mOwnerName; //车主姓名
    private EditText mLicensePlateNumber; //车牌号码
    private EditText mFrameNumber; //车架号码
    private EditText mEngineNumber; //发动机号码
    private TextView mRegistrationDate; //注册日期
    private EditText mBrands; //品牌车型
    private EditText mModels; //型号
    private Button mBtnSave; //保存
    private Spinner mPro;  //车牌号省份
    private LinearLayout mContinueImprove; //继续完善的框
    private PopupWindow mPopupWindow; //弹出框
    /**
     * Set only by the spinner's selection listener. While it is still null, concatenation produces
     * text starting with "null", which validateCarNum rejects.
     */
    private String mProvince; //车牌省份（简写）

    /**
     * Raw response bodies: result1 comes from the initial lookup and result2 from the save
     * request. Both are written on worker threads; handler case 1 reads result2.
     */
    private String result1, result2;
    private ListView listView;
    private SharedPreferences sp;
    /**
     * Backing list for MyAdapter, filled by initListView.
     */
    private ArrayList<String> datas = new ArrayList<String>();
    /**
     * Form values captured by Save on the main thread, then read by its worker thread to build the
     * POST parameters.
     */
    private String uid, name, plate_num, frame_num, engine_num, creation_data, brand_type, models;

    private TextView mContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_model);
        // uid must be loaded before getOriginalData starts its thread, because that thread reads
        // it.
        getUid();
        init();
        getOriginalData();
    }
    private void getUid() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Holds an empty string when no uid was saved, and that empty value is still sent as
        // user_id.
        uid = sp.getString("uid", "");
    }
    private void getOriginalData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //运行在子线程中
                //发送post请求方式
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_id", uid));
                // Blocking network call, which is why it runs off the main thread.
                result1 = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/car_info.php", params);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    /**
     * Created with the activity on the main thread, so toasts and finish() run safely from its
     * messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // If the save request produced no body, nothing is shown and the screen stays
                    // open.
                    if (result2 != null) {
                        HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(result2);
                        // A result of "0" shows failure, and "1" shows success and closes the
                        // screen. Any other value shows nothing and leaves the form open.
                        if (hashMap.get("result").equals("0")) {
                            //失败
                            Toast.makeText(PerfectModelActivity.this, "失败", Toast.LENGTH_LONG).show();
                        } else if (hashMap.get("result").equals("1")) {
                            //成功
                            Toast.makeText(PerfectModelActivity.this, "成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    break;
            }
        }
    };
    private void init() {
        findView();
        setBtnShowMore();
    }
    /**
     * Besides the click listeners, this sets up the province spinner and the dropdown list through
     * showPopMenu.
     */
    private void setBtnShowMore() {
        showPopMenu();
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the panel of optional fields and hides the continue link, so the link
                // works only once.
                mContinue.setVisibility(View.GONE);
                mContinueImprove.setVisibility(View.VISIBLE);
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 验证车牌号
                String num = mProvince + mLicensePlateNumber.getText().toString().toUpperCase();
                // Example: province 京 and text ab1234 give 京AB1234, which is one CJK character,
                // one letter and five letters or digits, so it passes and Save runs.
                if (validateCarNum(num)) {
                    Save();
                } else {
                    Toast.makeText(PerfectModelActivity.this, "请输入正确的车牌号", Toast.LENGTH_LONG).show();
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); //关闭页面

            }
        });
        /**
         * 选择日期
         */
        mRegistrationDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSelectDate();
            }
        });
    }
    /**
     * 选择注册日期
     */
    private void showSelectDate() {
        // Today's date seeds the picker; Calendar.MONTH is zero-based, the same as DatePicker.
        Calendar c = Calendar.getInstance();
        RegisterDatePickerDialog dialog = new RegisterDatePickerDialog(
                PerfectModelActivity.this,
                AlertDialog.THEME_HOLO_LIGHT,
                new RegisterDatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                        // The month arrives zero-based, hence the +1, and no zero padding is
                        // applied: month index 2 with day 5 renders as year-3-5.
                        String textString = String.format("%d-%d-%d", startYear, startMonthOfYear + 1, startDayOfMonth);
                        mRegistrationDate.setText(textString);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DATE), false);
        dialog.show();
    }
    private void showPopMenu() {
        initListView();
        mPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into the province array resource, so the
                // spinner's entries must follow the same order as that array.
                String[] provice = getResources().getStringArray(R.array.province);
                mProvince = provice[position];
                Log.e("PerfectModelActivity", "你点击了" + provice[position]);
                // The cast requires the spinner's item view to be a TextView.
                TextView itemSelected = (TextView) view;
                itemSelected.setTextColor(Color.parseColor("#FFFFFF")); //设置颜色
                itemSelected.setGravity(Gravity.CENTER); //设置内容居中
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Builds an in-memory ListView of province abbreviations. Each call appends all 31 entries to
     * datas again, so it is called once, through init.
     */
    private void initListView() {
        listView = new ListView(PerfectModelActivity.this);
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

    }
    /**
     * Adapter over datas, where each item's id is its position.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the list passes one and inflates a new row only when
            // convertView is null.
            if (convertView == null) {
                //初始化view对象
                view = View.inflate(parent.getContext(), R.layout.activity_lsit_dropdown, null);
            } else {
                view = convertView;
            }
            TextView tv = (TextView) view.findViewById(R.id.mTextPro);
            tv.setText(datas.get(position));
            return view;
        }
    }
    /**
     * Re-reads every field at tap time, so the POST sends what is on screen at that moment.
     */
    private void Save() {
        name = mOwnerName.getText().toString();
        plate_num = mProvince + mLicensePlateNumber.getText().toString().toUpperCase();
        frame_num = mFrameNumber.getText().toString();
        engine_num = mEngineNumber.getText().toString();
        creation_data = mRegistrationDate.getText().toString();
        brand_type = mBrands.getText().toString();
        models = mModels.getText().toString();
        // The province is checked first. The next branch requires the owner, frame, engine,
        // registration date and raw plate text to be non-empty; brand and model may be empty.
        if (TextUtils.isEmpty(mProvince)) {
            Toast.makeText(PerfectModelActivity.this, "请选择省份", Toast.LENGTH_SHORT).show();
        } else if (!name.equals("") && !plate_num.equals("") && !frame_num.equals("") && !engine_num.equals("") && !creation_data.equals("") && !mLicensePlateNumber.getText().toString().equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //运行在子线程中
                    //发送post请求方式
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // method=complete sets this request apart from getOriginalData's, which sends
                    // only user_id to the same URL.
                    params.add(new BasicNameValuePair("method", "complete"));
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("name", name));
                    params.add(new BasicNameValuePair("plate_num", plate_num));
                    params.add(new BasicNameValuePair("frame_num", frame_num));
                    params.add(new BasicNameValuePair("engine_num", engine_num));
                    // The parameter name is creation_date, while the local field is named
                    // creation_data.
                    params.add(new BasicNameValuePair("creation_date", creation_data));
                    params.add(new BasicNameValuePair("brand_type", brand_type));
                    params.add(new BasicNameValuePair("models", models));
                    result2 = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/car_info.php", params);
                    // Message 1 routes the reply to the handler branch that reads result2.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            Toast.makeText(PerfectModelActivity.this, "请补充完整", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each cast assumes the widget with that id in activity_perfect_model has the matching type.
     */
    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_perfect_model_back);
        mDelete = (TextView) findViewById(R.id.activity_perfect_model_delete);
        mOwnerName = (EditText) findViewById(R.id.activity_perfect_model_ownername);
        mLicensePlateNumber = (EditText) findViewById(R.id.activity_perfect_model_licenseplatenumber);
        mFrameNumber = (EditText) findViewById(R.id.activity_perfect_model_framenumber);
        mEngineNumber = (EditText) findViewById(R.id.activity_perfect_model_enginenumber);
        mRegistrationDate = (TextView) findViewById(R.id.activity_perfect_model_registrationdate);
        mBtnSave = (Button) findViewById(R.id.activity_perfect_model_save);
        mBrands = (EditText) findViewById(R.id.activity_perfect_model_brands);
        mModels = (EditText) findViewById(R.id.activity_perfect_model_models);
        mContinue = (TextView) findViewById(R.id.activity_perfect_model_continue);
        mContinueImprove = (LinearLayout) findViewById(R.id.activity_perfect_model_continueimprove);
        mPro = (Spinner) findViewById(R.id.activity_perfect_model__province);
    }
    public static boolean validateCarNum(String carNum) {
        boolean result = false;
        String[] provence = new String[] { "京", "津", "冀", "晋", "辽", "吉", "黑",
                "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂",
                "琼", "渝", "川", "黔", "滇", "藏", "陕", "甘", "青", "宁", "新", "港",
                "澳", "蒙" };
        String reg = "[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
        boolean firstChar = false;
        // The length guard keeps an empty string away from substring(0, 1), so empty input simply
        // returns false.
        if (carNum.length() > 0) {
            firstChar = Arrays.asList(provence).contains(carNum.substring(0, 1));
        }
        // Any exception here leaves result false.
        try {
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(carNum);
            if (m.matches() && firstChar) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
