/*
 * Books an appointment at a merchant for the order id passed in the launching intent. The form
 * starts at the current hour, and the user can change it through a bottom dialog of four wheels
 * (year, month, day and hour). The dialog keeps the text in etDate and the server-format
 * selectTime in step. Pressing book checks the phone and time on a worker thread, posts the form,
 * and reads state and msg from the JSON reply into fields. It then signals the handler with a code
 * that picks a toast or, on success, opens CancelMerchantActivity and closes this screen.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.wheelUtils.NumericWheelAdapter;
import com.garbenor.rwxchina.aichediandian.wheelUtils.WheelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BookMerchantActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private EditText etDate;
    private EditText mPhone;
    private EditText mPeopleNumber;
    private Button mBook;
    private String initStartDateTime = "2013年9月3日 14:44"; // 初始化开始时间
    private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    private WheelView mHour;
    /**
     * Last state code read from a server reply: 2 leads to the success path and 1 to the retry
     * toast. It is written only when a reply parses.
     */
    private int state;
    /**
     * The reply's msg text, shown in the success toast and also in the no-network toast.
     */
    private String message;
    private String textString;
    private String times;
    private String stf;
    /**
     * Time in the format posted to the server, year-month-day hour:00 with no zero padding.
     * getDate and the picker's OK button each set it together with etDate so the two describe the
     * same hour.
     */
    private String selectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_merchant);
        init();
        //获取日期
        getDate();
        addListeners();
    }

    //获取当前日期
    private void getDate() {
        // Minutes are dropped: at 14:37 the field shows hour 14 and selectTime ends in 14:00, so
        // an untouched form books the start of the current hour.
        long   newtime=System.currentTimeMillis();
        Date date=new Date(newtime);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 HH");
        times = format1.format(date);
        etDate.setText(times);
        // the time sent when the picker is not opened: the hour shown
        selectTime = new SimpleDateFormat("yyyy-M-d H:00").format(date);
    }

    private void addListeners() {
        mBack.setOnClickListener(this);
        etDate.setOnClickListener(this);
        mBook.setOnClickListener(this);
    }

    private void init() {
        mBack = (ImageView) findViewById(R.id.activity_book_merchant_back);
        etDate = (EditText) findViewById(R.id.activity_book_merchant_time);
        mPhone = (EditText) findViewById(R.id.activity_book_merchant_phone);
        mPeopleNumber = (EditText) findViewById(R.id.activity_book_merchant_peoplenumer);
        mBook = (Button) findViewById(R.id.activity_book_merchant_book);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_book_merchant_back://返回
                finish();
                break;
            case R.id.activity_book_merchant_time://获取时间
                getTimes();
                break;
            case R.id.activity_book_merchant_book://预约订单
                bookOrder();
                break;
        }

    }

    /**
     * All form reading and the blocking post happen on a new thread, and results reach the UI only
     * through handler codes. The checks run in order: network (101), empty phone (103), empty date
     * text (104). The request is sent only when all three pass, and the number of people is sent
     * as typed, even if empty.
     */
    private void bookOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    // The launching intent must carry extras with order_id; getInt gives 0 when
                    // that key is absent.
                    int order_id = bundle.getInt("order_id");
                    String str = null;
                    Log.e("devtag",etDate.getText().toString());
                    if (TextUtils.isEmpty(mPhone.getText())) {
                        handler.sendEmptyMessage(103);
                    } else {
                        if (TextUtils.isEmpty(etDate.getText().toString())) {
                            handler.sendEmptyMessage(104);
                        }else{
                            Log.e("devtag","时间="+selectTime);
                            // Each value is URL-encoded so that '+', '&' or the space in
                            // selectTime cannot split or change the form body; for example "5
                            // 9:00" is sent as "5+9%3A00".
                            str = DownUtils.doPost("http://203.0.113.10:8080/index/subscribe.php?method=subscribe", "order_id=" + order_id + "&tel=" + encodeParam(mPhone.getText().toString()) + "&num=" + encodeParam(mPeopleNumber.getText().toString()) + "&time=" + encodeParam(String.valueOf(selectTime)));
                            Log.i("devinfo", "预约示例=http://203.0.113.10:8080/index/subscribe.php?method=subscribe" +
                                    "order_id=" + order_id + "&tel=" + mPhone.getText().toString() + "&num=" + mPeopleNumber.getText().toString() + "&time=" + selectTime);
                        }
                    }
                    // A reply that is not valid JSON is only logged, which leaves state and
                    // message as they were.
                    if (str != null) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            state = obj.optInt("state");
                            message = obj.optString("msg");
                            Log.i("devinfo", "state=" + state + "  message=" + message);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Any other state value, including the 0 that optInt returns for a missing
                    // field, sends no message, so the user sees nothing.
                    if (state == 2) {
                        handler.sendEmptyMessage(100);
                    } else if (state == 1) {
                        handler.sendEmptyMessage(102);
                    }
                } else {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    /**
     * UTF-8 is a charset every Java runtime must support, so the checked exception is wrapped
     * rather than handled, which keeps call sites free of try blocks. For example, "+86 138"
     * encodes to "%2B86+138".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Created with the activity, so handleMessage runs on the main thread and may touch views and
     * start activities. Every what code comes from bookOrder.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    //预约成功后显示预约信息，可取消预约
                    Intent cancel = new Intent(BookMerchantActivity.this, CancelMerchantActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tel", mPhone.getText().toString());
                    // Passes the displayed wording, not selectTime, so the next screen shows the
                    // time as the user saw it.
                    bundle.putString("time", etDate.getText().toString());
                    bundle.putString("count", mPeopleNumber.getText().toString());
                    bundle.putInt("order_id", getIntent().getExtras().getInt("order_id"));
                    cancel.putExtras(bundle);
                    startActivity(cancel);
                    Intent i = new Intent();
                    // Notifies receivers registered for the dingdan action that a booking was
                    // made. The finish call that follows keeps Back from returning to the
                    // filled-in form.
                    i.setAction("dingdan");
                    sendBroadcast(i);
                    finish();
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    break;
                case 102:
                    Toast.makeText(getApplicationContext(), "预约失败，请重试", Toast.LENGTH_LONG).show();
                    break;
                case 103:
                    Toast.makeText(getApplicationContext(), "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    Toast.makeText(getApplicationContext(), "到店时间不正确!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getTimes() {
        showDataAndTime();
    }

    private void showDataAndTime() {
        // Builds a new wheel dialog each time it opens, set to the current month, day and hour.
        // The year wheel starts at this year, so its index is an offset from curYear.
        Calendar c = Calendar.getInstance();
        final int curYear = c.get(Calendar.YEAR);
        final int curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        //底层弹出框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口的内容页面,layout_data_time.xml文件中定义view内容
        window.setContentView(R.layout.layout_data_time);
        // Full width and 800 pixels high; touching the layout_data_time_none area, which fills the
        // space outside the wheels, closes the dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 800);
        window.setWindowAnimations(R.style.AnimBottom);
        mYear = (WheelView) window.findViewById(R.id.layout_data_time_year);
        initYear(curYear);
        mMonth = (WheelView) window.findViewById(R.id.layout_data_time_month);
        initMonth();
        mDay = (WheelView) window.findViewById(R.id.layout_data_time_day);
        // The day count comes from the current month, for example 29 when it is February of a year
        // divisible by 4.
        initDay(curYear, curMonth);
        mHour = (WheelView) window.findViewById(R.id.layout_data_time_hour);
        initHour();
        mYear.setCurrentItem(0);//年份从今年起
        mMonth.setCurrentItem(curMonth - 1);
        mDay.setCurrentItem(curDate - 1);
        // Hour labels run from 1 to 24, so index curHour-1 shows curHour; at 15 o'clock, index 14
        // shows 15.
        mHour.setCurrentItem(curHour - 1);//时从1起
        mYear.setVisibleItems(7);
        mMonth.setVisibleItems(7);
        mDay.setVisibleItems(7);
        mHour.setVisibleItems(7);
        TextView mOk = (TextView) window.findViewById(R.id.layout_data_time_set);
        TextView mCancel = (TextView) window.findViewById(R.id.layout_data_time_cancel);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns wheel indices back into values: year index 1 gives curYear+1, month index
                // 2 gives 3, day index 4 gives 5 and hour index 8 gives 9. So selectTime ends in
                // "-3-5 9:00" and the field shows the same in 年月日时 form.
                int year=mYear.getCurrentItem()+curYear;
                Log.e("devtag","年="+year);
                int month=mMonth.getCurrentItem()+1;
                Log.e("devtag","月="+month);
                int day=mDay.getCurrentItem()+1;
                Log.e("devtag","日="+day);
                int hour=mHour.getCurrentItem()+1;
                Log.e("devtag","时="+hour);
                selectTime=year+"-"+month+"-"+day+" "+hour+":00";
                Log.e("devtag","时间="+year+"-"+month+"-"+day+" "+hour+":00");
                etDate.setText(year+"年"+month+"月"+day+"日 "+hour+"时");
                dialog.cancel();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        //window之外点击取消
        LinearLayout cancelLayout= (LinearLayout) window.findViewById(R.id.layout_data_time_none);
        cancelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dialog.cancel();
                // Returning false leaves the touch unconsumed, so it still reaches other handlers
                // after the dialog closes.
                return false;
            }
        });
    }







    /**
     * Offers three years, from this year to two years ahead. Cyclic lets scrolling past the last
     * year wrap back to the first.
     */
    private void initYear(int curYear) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, curYear, curYear + 2);
        numericWheelAdapter.setLabel(" 年");
        mYear.setViewAdapter(numericWheelAdapter);
        mYear.setCyclic(true);
    }

    private void initMonth() {
        // The "%02d" format pads only the shown labels (3 shows as 03). The OK handler builds
        // selectTime from indices, so the sent value has no padding.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter.setLabel(" 月");
        mMonth.setViewAdapter(numericWheelAdapter);
        mMonth.setCyclic(true);
    }

    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel(" 日");
        mDay.setViewAdapter(numericWheelAdapter);
        mDay.setCyclic(true);
    }

    /**
     * Hours are labelled 1 to 24 instead of 0 to 23, so choosing 24 sends "24:00".
     */
    private void initHour() {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, 24, "%02d");
        numericWheelAdapter.setLabel(" 时");
        mHour.setViewAdapter(numericWheelAdapter);
        mHour.setCyclic(true);
    }

    /**
     * Returns the length of a month: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the others
     * except February. February gets 29 when year % 4 is 0 and 28 otherwise, so a year divisible
     * by 4 gives 29.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
}
