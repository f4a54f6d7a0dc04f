/*
 * Lets the user choose vehicle insurance items, their amounts and two policy start dates, then
 * rewrites a previous-policy XML into a new request for HebaoActivity. onCreate reads vehicle data
 * and the old end dates from the launching intent, sets both start dates, and starts a background
 * POST; the response reaches the handler on the main thread. The handler builds the fixed catalog,
 * merges in server amounts and earlier selections, and binds the adapter. On the next button,
 * onClick checks the combination rules, writes the checked items as VehicleInsuranceItem elements,
 * splices them and the chosen dates into the old XML and starts the next screen. The list field
 * and the parallel code/amount and calculatecode/calculateprice lists are shared state filled
 * while loading and read on submit.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.RegisterDatePickerDialog;
import com.garbenor.rwxchina.aichediandian.adapter.CansendAdapter;
import com.garbenor.rwxchina.aichediandian.bean.CanSend;
import com.garbenor.rwxchina.aichediandian.bean.NoMian;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: init registers it on six views, and onClick dispatches on the
 * view id.
 */
public class CanSendActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView lv;
    private ImageView ivadd;
    private CansendAdapter ca;
    /**
     * lastresult holds the previous policy XML from the "xubao" extra and is the template that the
     * submit step edits into newresult; flag is copied from the "Flag" extra and forwarded
     * unchanged.
     */
    private String user_id, result, EnrollDate, UseNature, Seat, PriceNoTax, UseNatureCode, lastresult, newresult, flag;
    private Button goon;
    private ImageView back;
    /**
     * The displayed catalog. addData fills it in the handler, entries are swapped in place with
     * list.set, and onClick reads it, so row order here is also the order of items in the
     * submitted XML.
     */
    private List<CanSend> list = new ArrayList<>();
    /**
     * Rebuilt for each JSON object in jsonData to hold that object's Amount array.
     */
    private List<String> itemlist = new ArrayList<>();
    private CanSend cansend;
    private TextView owner, cartype;
    private TextView shangye_start, shangye_end, jiaoqiang_start, jiaoqiang_end, shangye_data, jiaoqiang_data;
    /**
     * code and amount are parallel lists taken from the previous policy XML: amount at index k is
     * the amount recorded for code at index k.
     */
    private List<String> code = new ArrayList<>();
    /**
     * calculatecode and calculateprice are parallel as well and receive only Z1, Z2 and F5 from
     * the server JSON, each paired with the first entry of its Amount array.
     */
    private List<String> calculatecode = new ArrayList<>();
    private List<String> amount = new ArrayList<>();
    private List<String> calculateprice = new ArrayList<>();
    private RelativeLayout shang_data_rl, jiao_data_rl;
    /**
     * Today's date with a 1-based month, set by getTime before init reads it; changeTime moves
     * these fields forward one day in place.
     */
    private int year, month, day;
    /**
     * Previous commercial and compulsory end dates as yyyy-MM-dd strings from the extras; init
     * runs its end-date logic only when both are present.
     */
    private String shangEnd, jiaoEnd;
    //所选保险是否通过校验
    private boolean canProceed = true;
    //交强险、车船税与其他险种的选择组合，传给核保页面
    private int judge = 0;


    /**
     * Replaces the list reference that the handler and every check in onClick read; the adapter is
     * not rebound here.
     */
    public void setList(List<CanSend> list) {
        this.list = list;
    }


    /**
     * Created as a field during construction on the main thread, so handleMessage runs on the UI
     * thread and may update views; getResult's worker thread posts the raw response text here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (result != null) {
                // Strips byte-order mark characters so the JSON parser sees a bare array.
                result = result.replace("\uFEFF", "");
                //***************************数据添加到集合**************************
                addData();
                //************************json处理显示****************************
                jsonData(result);
                //xml解析，用xubaoXml
                if (lastresult != null) {
                    // xubaoXml must run before the merge loops below, since it fills code and
                    // amount and may overwrite the original-date and vehicle fields.
                    xubaoXml(lastresult);
                    Log.i("", "lastresult" + lastresult);
                }


                Log.i("LKY", "codecode" + code.toString());
                Log.i("LKY", "amountamount" + amount.toString());
                // Marks each catalog row whose code appeared in the previous policy as checked and
                // copies that policy's amount in as its price; codes with no matching row change
                // nothing. Example: code [Z3] with amount [500000] turns the Z3 row to checked
                // with price 500000.
                for (int k = 0; k < code.size(); k++) {
                    for (int l = 0; l < list.size(); l++) {
                        if (code.get(k).equals(list.get(l).getCode())) {
                            list.set(l, new CanSend(true, list.get(l).getType(), list.get(l).getName(), list.get(l).getCode(), list.get(l).getDescription(), list.get(l).getAmount(), amount.get(k), list.get(l).getNomian()));
                            break;

                        }
                        if (l == list.size() - 1) {
                            break;
                        }

                    }
                }

                // Turns stored codes into the labels the rows show: CCS 1 to 4 become the four tax
                // labels, F2 10 or 20 the two glass labels. onClick maps them back before submit,
                // so both tables must stay in step.
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).getCode().equals("CCS")) {
                        if (list.get(x).getPrice().equals("1")) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), "缴税", list.get(x).getNomian()));
                        } else if (list.get(x).getPrice().equals("2")) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), "减税", list.get(x).getNomian()));
                        } else if (list.get(x).getPrice().equals("3")) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), "免税", list.get(x).getNomian()));
                        } else if (list.get(x).getPrice().equals("4")) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), "完税", list.get(x).getNomian()));
                        }
                    } else if (list.get(x).getCode().equals("F2")) {
                        if (list.get(x).getPrice().equals("10")) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), "国产玻璃", list.get(x).getNomian()));
                        } else if (list.get(x).getPrice().equals("20")) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), "进口玻璃", list.get(x).getNomian()));
                        }
                    }
                    //将list中的code和集合calculatecode比较
                    for (int m = 0; m < calculatecode.size(); m++) {
                        // Runs after the label mapping, so for Z1, Z2 and F5 the server's first
                        // Amount entry replaces any amount copied from the previous policy.
                        if (list.get(x).getCode().equals(calculatecode.get(m))) {
                            list.set(x, new CanSend(list.get(x).isCheck(), list.get(x).getType(), list.get(x).getName(), list.get(x).getCode(), list.get(x).getDescription(), list.get(x).getAmount(), calculateprice.get(m), list.get(x).getNomian()));
                        }
                    }
                }

                //未选中的保险，其不计免赔也取消选中
                for (int m = 0; m < list.size(); m++) {
                    // Rows without an add-on, namely J1, CCS, F2, F3 and F12, are skipped by the
                    // null check.
                    if (!list.get(m).isCheck() && list.get(m).getNomian() != null) {
                        list.get(m).getNomian().setCheck(false);
                    }

                }

                // A new adapter is built over the merged list each time this runs;
                // setItemsCanFocus lets focusable views inside the rows take focus.
                ca = new CansendAdapter(list, CanSendActivity.this);
                Log.i("LKY", "listlistlist" + list.toString());
                lv.setAdapter(ca);
                lv.setItemsCanFocus(true);
            }


        }

        ;
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: getTime must run before init, which compares and advances year/month/day,
        // and init must run before getResult, which sends the start date from shangye_data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cansend);
        //得到当前时间
        getTime();
        ButterKnife.bind(this);
        init();
        getuid();
        getResult();
    }

    /**
     * Finds the views, registers clicks and reads the extras; the launching intent must carry
     * extras, because bundle is used without a null check.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.cansend_back);
        goon = (Button) findViewById(R.id.cansend_next);
        lv = (ListView) findViewById(R.id.cansend_listview);
        owner = (TextView) findViewById(R.id.cansend_owner);
        cartype = (TextView) findViewById(R.id.cansend_cartype);
        shangye_start = (TextView) findViewById(R.id.cansend_shangye_start);
        shangye_end = (TextView) findViewById(R.id.cansend_shangye_end);
        jiaoqiang_start = (TextView) findViewById(R.id.cansend_jiaoqiang_start);
        jiaoqiang_end = (TextView) findViewById(R.id.cansend_jiaoqiang_end);
        shangye_data = (TextView) findViewById(R.id.cansend_data_shangye);
        jiaoqiang_data = (TextView) findViewById(R.id.cansend_data_jiaoqiang);
        shang_data_rl = (RelativeLayout) findViewById(R.id.cansend_rl_toubaoxinxishang);
        jiao_data_rl = (RelativeLayout) findViewById(R.id.cansend_rl_toubaoxinxijiao);
        back.setOnClickListener(this);
        goon.setOnClickListener(this);
        shangye_data.setOnClickListener(this);
        jiaoqiang_data.setOnClickListener(this);
        shang_data_rl.setOnClickListener(this);
        jiao_data_rl.setOnClickListener(this);

        //保险到期时间的接收
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        EnrollDate = bundle.getString("EnrollDate");
        UseNature = bundle.getString("UseNature");
        Seat = bundle.getString("Seat");
        PriceNoTax = bundle.getString("PriceNoTax");
        // Both old end dates are needed to decide the start dates; without them both start dates
        // default to tomorrow through changeTime.
        if (bundle.getString("shangEnd") != null && bundle.getString("jiaoEnd") != null) {
            shangEnd = bundle.getString("shangEnd");
            jiaoEnd = bundle.getString("jiaoEnd");


            // More than 85 days before the earlier of the two end dates, the user is told how many
            // days remain and the screen closes. Example: an end 90 days away gives 90, so the
            // toast shows 90 and finish runs; at exactly 85 the else branch is taken. finish only
            // schedules the close, so onCreate still continues into getuid and getResult.
            if (getDays() > 85) {
                Toast.makeText(this, "您的保险还有" + getDays() + "天才到期", Toast.LENGTH_SHORT).show();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                Date nowDate = null;
                try {
                    nowDate = df.parse(shangEnd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The start date is the day after the old end date: the cast to long comes first,
                // so 86,400,000 ms are added in long arithmetic before reformatting as yyyy-MM-dd.
                Date newDate2 = new Date(nowDate.getTime() + (long) 24 * 60 * 60 * 1000);
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                String dateOk1 = simpleDateFormat1.format(newDate2);

                try {
                    nowDate = df.parse(jiaoEnd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date newDate3 = new Date(nowDate.getTime() + (long) 24 * 60 * 60 * 1000);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                String dateOk2 = simpleDateFormat2.format(newDate3);
                shangye_data.setText(dateOk1);
                jiaoqiang_data.setText(dateOk2);
                finish();
            } else {
                //这里的格式是yyyy-MM-dd,建议使用这种格式，其他格式可能会出错
                //创建一个SimpleDateFormat对象，参数字符串设置为你即将转为Date的String的格式
                DateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                Date dt1 = null, dt2 = null, dt3 = null;
                try {
                    dt1 = dff.parse(shangEnd);
                    dt2 = dff.parse(jiaoEnd);
                    // Today's text is built from unpadded fields, so month 3 and day 5 give
                    // "-3-5"; SimpleDateFormat parses such numbers all the same.
                    dt3 = dff.parse(year + "-" + month + "-" + day);

//            如果原保险到期时间小于当前时间，则改成第二天，否则不改
                    if (dt1.getTime() > dt3.getTime() || dt2.getTime() > dt3.getTime()) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                        Date nowDate = null;
                        try {
                            nowDate = df.parse(shangEnd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date newDate2 = new Date(nowDate.getTime() + (long) 24 * 60 * 60 * 1000);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        String dateOk1 = simpleDateFormat1.format(newDate2);

                        try {
                            nowDate = df.parse(jiaoEnd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date newDate3 = new Date(nowDate.getTime() + (long) 24 * 60 * 60 * 1000);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        String dateOk2 = simpleDateFormat2.format(newDate3);
                        shangye_data.setText(dateOk1);
                        jiaoqiang_data.setText(dateOk2);
                        Log.i("lkymsg", "dateOk1" + dateOk1);
                        Log.i("lkymsg", "dateOk2" + dateOk2);
                    } else {
                        changeTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        } else {
            changeTime();
        }
        UseNatureCode = bundle.getString("UseNatureCode");
        //车辆险种信息加载
        if (intent.getStringExtra("xubao") != null) {
            // Kept as the raw XML string; it feeds both the handler's xubaoXml and the splicing on
            // submit.
            lastresult = intent.getStringExtra("xubao");
            LogUtil.LogShitou(lastresult);
        }
        //有Flag时，原保险日期显示为无
        if (intent.getStringExtra("Flag") != null) {
            // These "无" texts can still be replaced later, because the handler's xubaoXml writes
            // the dates it finds in any FormerInfo element.
            flag = intent.getStringExtra("Flag");
            shangye_start.setText("无");
            shangye_end.setText("无");
            jiaoqiang_start.setText("无");
            jiaoqiang_end.setText("无");
        }
    }

    /**
     * Returns whole days from today to the earlier of shangEnd and jiaoEnd. String compareTo
     * matches date order here only because both use zero-padded yyyy-MM-dd; the division truncates
     * toward zero, so an end date in the past gives zero or a negative count.
     */
    private long getDays() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        long time1 = 0;
        if (shangEnd.compareTo(jiaoEnd) <= 0) {
            try {
//          初始化一个日期，这里即将被封装成开始时间
                cal.setTime(sdf.parse(shangEnd));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time1 = cal.getTimeInMillis();
        } else {
            try {
//          初始化一个日期，这里即将被封装成开始时间
                cal.setTime(sdf.parse(jiaoEnd));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time1 = cal.getTimeInMillis();
        }

        try {
            // If a parse fails, cal keeps the time it already held and that value is used.
            cal.setTime(sdf.parse(year + "-" + month + "-" + day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time2 = cal.getTimeInMillis();
        Log.i("lkymsg", "time1" + time1);
        Log.i("lkymsg", "time2" + time2);
        //两个时间差的毫秒数除以一天的毫秒数，得到的就是两个日期相差的天数
        long between_days = (time1 - time2) / (1000 * 3600 * 24);
        Log.i("lkymsg", "between_days" + between_days);
        return between_days;
    }

    private void getTime() {
        Calendar c = null;
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added; every later use of month expects 1 to 12.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        Log.i("lkymsg", "year" + year);
        Log.i("lkymsg", "month" + month);
        Log.i("lkymsg", "day" + day);
    }

    private void changeTime() {
        // Advances year/month/day by one day in place and writes the result to both start-date
        // fields, so each call moves them one more day. Leap years are taken as year % 4 == 0.
        // Example: month 2, day 28 with year % 4 == 1 becomes month 3, day 1; with year % 4 == 0
        // it becomes day 29.
        Log.i("lkymsg", "year" + year + "month" + month + "day" + day);
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {//1,3,5,7,8,10,12月有31天
            day++;
            // Day 32 of month 12 rolls to day 1 of month 1 in the next year; in the other 31-day
            // months only the month advances.
            if (day == 32 && month != 12) {//考虑到包括12月有31天的情况
                month++;
                day = 1;//第二天变为1日
            } else if (day == 32 && month == 12) {//考虑到12月有31天的情况
                year++;
                month = 1;
                day = 1;
            }
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {//4,6,9,11月有30天
            day++;
            if (day == 31) {
                month++;
                day = 1;
            }
        } else if (month == 2) {//能被4整除的年份按闰年处理，2月有29天
            day++;
            // In a year not divisible by 4, day 29 rolls to the next month; in a leap year the
            // roll happens only on reaching day 30.
            if (day == 29 && year % 4 != 0) {//非闰年2月只有28天
                month++;
                day = 1;
            } else if (day == 30) {
                month++;
                day = 1;
            }

        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date nowDate = null;
        try {
            // Parsing the unpadded text and formatting it again yields the zero-padded yyyy-MM-dd
            // form the rest of the screen compares and parses.
            nowDate = df.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateOk = df.format(nowDate);
        shangye_data.setText(dateOk);
        jiaoqiang_data.setText(dateOk);


    }

    private void getResult() {
        // Runs the blocking POST on a new thread and hands its return value to handler;
        // handleMessage does nothing for a null result, in which case no rows are ever added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("method", "secure"));
                params.add(new BasicNameValuePair("EnrollDate", EnrollDate));
                // The "" + concatenation turns a null extra into the text "null" before it is
                // sent.
                params.add(new BasicNameValuePair("UseNature", "" + UseNature));
                params.add(new BasicNameValuePair("Seat", "" + Seat));
                params.add(new BasicNameValuePair("PriceNoTax", "" + PriceNoTax));
                // BeginDate is read from the commercial start field, which init has already filled
                // before this thread starts.
                params.add(new BasicNameValuePair("BeginDate", "" + shangye_data.getText().toString()));
                params.add(new BasicNameValuePair("UseNatureCode", "" + UseNatureCode));
                Log.i("lkymsg", "urhttp://203.0.113.10:8080/userapi/secure_car.php?method=secure&EnrollDate=" +
                        EnrollDate + "&UseNature=" + UseNature + "&Seat=" + Seat + "&PriceNoTax=" + PriceNoTax + "&BeginDate=" + shangye_data.getText().toString() + "&UseNatureCode=" + UseNatureCode);
                result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure_car.php", params);
                LogUtil.LogShitou(result);
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();

    }

    //***********************************************************************************
    public String getuid() {
        // Returns the stored "uid" from the private "userInfo" preferences, or "no" when it is
        // absent, and keeps it in user_id.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("uid", "no");
        return user_id;
    }

    //json处理保险信息
    private void jsonData(String json) {
        // Expects a JSON array of objects, each with a "code" string and an "Amount" array; if the
        // text does not parse, arr stays null and the method returns without changes. Entries for
        // Z1, Z2 and F5 are appended to calculatecode and calculateprice, which the handler later
        // applies to list.
        JSONArray arr = null;
        try {
            arr = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (arr == null) {
            return;
        }
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                itemlist = new ArrayList<>();


                cansend = new CanSend();
                cansend.setCode(obj.getString("code"));
                // getJSONArray throws when "Amount" is missing or not an array; the catch below
                // then ends the whole loop, so the remaining objects are skipped.
                JSONArray pricelist = obj.getJSONArray("Amount");
                if (pricelist != null) {
                    for (int j = 0; j < pricelist.length(); j++) {
                        String price = pricelist.getString(j);
                        itemlist.add(price);
                    }
                }
                // Z1, Z2 and F5 must carry at least one Amount entry, since the first one is taken
                // as their price.
                if (obj.getString("code").equals("Z1") || obj.getString("code").equals("Z2") || obj.getString("code").equals("F5")) {
                    calculatecode.add(obj.getString("code"));
                    calculateprice.add(itemlist.get(0));
                }

                // The handler calls this before xubaoXml, so on first load code is still empty and
                // this loop does not run.
                for (int k = 0; k < code.size(); k++) {
                    if (code.get(k).equals(obj.getString("code"))) {
                        cansend.setCheck(true);
                        cansend.setPrice(amount.get(k));
                        break;
                    } else if (k == code.size() - 1) {
                        cansend.setCheck(false);
                    }
                }

                cansend.setAmount(itemlist);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

//***********************************************************************************


    //xml解析保险信息
    private void xubaoXml(String xml) {
        try {
            // Walks root, Table, VehicleInsurance and VehicleInsuranceItem and collects each Code
            // and Amount text; every item needs both children, because dom4j's element returns
            // null for a missing child and getText would then throw.
            Document doc = DocumentHelper.parseText(xml);
            Element xmlEle = doc.getRootElement();
            List<Element> tou = xmlEle.elements("Table");
            for (Element e : tou) {
                List<Element> xubao = e.elements("VehicleInsurance");
                for (Element xb : xubao) {
                    List<? extends Element> baoxian = xb.elements("VehicleInsuranceItem");
                    for (Element x : baoxian) {
                        String name = x.element("Code").getText();
                        String money = x.element("Amount").getText();
                        // Codes containing "B" are left out; addData gives the attached add-ons
                        // codes B1 to B11, so only codes of other kinds are matched against list
                        // rows.
                        if (name.indexOf("B") == -1) {
                            code.add(name);
                            amount.add(money);
                        }

                    }
                }
                List<Element> shangniandu = e.elements("FormerInfo");
                Log.i("hrr", shangniandu.toString());
                for (Element snd : shangniandu) {
                    // With several FormerInfo elements, the dates of the last one stay displayed.
                    shangye_start.setText(snd.element("CommercePolicyBeginDate").getText());
                    shangye_end.setText(snd.element("CommercePolicyEndDate").getText());
                    jiaoqiang_start.setText(snd.element("CompulsoryPolicyBeginDate").getText());
                    jiaoqiang_end.setText(snd.element("CompulsoryPolicyEndDate").getText());
                }

                List<Element> cheliang = e.elements("vehicleInfo");
                for (Element cl : cheliang) {
                    String vt = cl.element("VehicleType").getText();
                    // judgeVehicleType returns null for codes other than 1 to 5, which leaves the
                    // field showing nothing.
                    cartype.setText(judgeVehicleType(vt));
                    List<Element> chezhu = cl.elements("CarOwnerInfo");
                    Log.i("hrr", "车主信息=" + chezhu.toString());
                    for (Element cz : chezhu) {
                        owner.setText(cz.element("Name").getText());
                    }
                }
            }
        } catch (DocumentException e1) {
            e1.printStackTrace();
        }
    }

    //显示商业险日期
    private void showShangDate() {
        // Opens a picker on the date currently shown in shangye_data, so that text must parse as
        // yyyy-MM-dd. Date.getYear counts from 1900 and getMonth is 0-based, which matches the
        // picker's month argument.
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = null;
        try {
            date = df.parse(shangye_data.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.i("lkymsg", " shangye_data.getText().toString()" + shangye_data.getText().toString());
        Log.i("lkymsg", " date.getYear()" + date.getYear() + "1900");
        Log.i("lkymsg", " date.getMonth()" + date.getMonth() + "1");
        Log.i("lkymsg", " date.getDate()" + date.getDate() + "12");
        new RegisterDatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new RegisterDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker registerDatePicker, int year, int monthOfYear, int dayOfMonth) {
                String textString;
                // Pads month and day to two digits so the text parses again and compares correctly
                // as a string; monthOfYear is 0-based, so below 9 means months 1 to 9. Example:
                // monthOfYear 2 with dayOfMonth 5 takes the third branch and gives a text ending
                // "-03-05".
                if (monthOfYear < 9 && dayOfMonth >= 10) {
                    textString = String.format("%s-%s-%s", year, "0" + (monthOfYear + 1), dayOfMonth);
                } else if (monthOfYear >= 9 && dayOfMonth < 10) {
                    textString = String.format("%s-%s-%s", year, monthOfYear + 1, "0" + dayOfMonth);
                } else if (dayOfMonth < 10 && monthOfYear < 9) {
                    textString = String.format("%s-%s-%s", year, "0" + (monthOfYear + 1), "0" + dayOfMonth);
                } else {
                    textString = String.format("%s-%s-%s", year, monthOfYear + 1, dayOfMonth);
                }
                shangye_data.setText(textString);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate(), false).show();
    }

    //显示交强险日期
    private void showJiaoDate() {
        // Works like showShangDate, but reads and writes only jiaoqiang_data, the compulsory start
        // date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = null;
        try {
            date = df.parse(jiaoqiang_data.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new RegisterDatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new RegisterDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker registerDatePicker, int year, int monthOfYear, int dayOfMonth) {
                String textString;
                if (monthOfYear < 9 && dayOfMonth >= 10) {
                    textString = String.format("%s-%s-%s", year, "0" + (monthOfYear + 1), dayOfMonth);
                } else if (monthOfYear >= 9 && dayOfMonth < 10) {
                    textString = String.format("%s-%s-%s", year, monthOfYear + 1, "0" + dayOfMonth);
                } else if (dayOfMonth < 10 && monthOfYear < 9) {
                    textString = String.format("%s-%s-%s", year, "0" + (monthOfYear + 1), "0" + dayOfMonth);
                } else {
                    textString = String.format("%s-%s-%s", year, monthOfYear + 1, dayOfMonth);
                }
                jiaoqiang_data.setText(textString);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate(), false).show();
    }

    /**
     * Maps VehicleType codes 1 to 5 to display labels; any other code returns null, and a null
     * argument throws, because a switch on a String calls hashCode.
     */
    private String judgeVehicleType(String cn) {
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "客车";
                break;
            case "2":
                cnf = "货车";
                break;
            case "3":
                cnf = "特种车";
                break;
            case "4":
                cnf = "摩托车";
                break;
            case "5":
                cnf = "拖拉机";
                break;
        }
        return cnf;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cansend_back:
                finish();
                break;
            case R.id.cansend_rl_toubaoxinxishang:
                showShangDate();
                break;
            case R.id.cansend_data_shangye:
                showShangDate();
                break;
            case R.id.cansend_rl_toubaoxinxijiao:
                showJiaoDate();
                break;
            case R.id.cansend_data_jiaoqiang:
                showJiaoDate();
                break;
            // Submit runs in a fixed order: work out judge, check the combination rules, build the
            // item XML into mid, then splice it and the dates into lastresult.
            case R.id.cansend_next:
                //根据交强险、车船税与其他险种的选中情况确定judge
                for (int i = 0; i < list.size(); i++) {
                    // Three passes, each overriding the last: 2 when J1 or CCS is checked and some
                    // other row is unchecked, 3 when J1 or CCS is unchecked and some other row is
                    // checked, 1 when J1 or CCS is checked and some other row is checked. Once J1
                    // and CCS pass the pairing rule, this gives 1 for both plus others, 2 for both
                    // alone and 3 for others without either. Example: J1, CCS and Z1 checked: pass
                    // one sets 2, pass three sets 1.
                    if ((list.get(i).getCode().equals("J1") && list.get(i).isCheck()) || (list.get(i).getCode().equals("CCS") && list.get(i).isCheck())) {
                        for (int y = 0; y < list.size(); y++) {
                            if (!(list.get(y).getCode().equals("J1")) && !(list.get(y).isCheck()) && !(list.get(y).getCode().equals("CCS")) && !(list.get(y).isCheck())) {
                                judge = 2;
                            }
                        }
                    }
                }
                // judge is a field and is not reset on each click, so when no pass matches, as
                // with nothing checked, it keeps the value from the previous click.
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).getCode().equals("J1") && !list.get(i).isCheck()) || (list.get(i).getCode().equals("CCS") && !list.get(i).isCheck())) {
                        for (int y = 0; y < list.size(); y++) {
                            if (!(list.get(y).getCode().equals("J1")) && list.get(y).isCheck() && !(list.get(y).getCode().equals("CCS")) && list.get(y).isCheck()) {
                                judge = 3;
                            }
                        }
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).getCode().equals("J1") && list.get(i).isCheck()) || (list.get(i).getCode().equals("CCS") && list.get(i).isCheck())) {
                        for (int y = 0; y < list.size(); y++) {
                            if (!(list.get(y).getCode().equals("J1")) && list.get(y).isCheck() && !(list.get(y).getCode().equals("CCS")) && list.get(y).isCheck()) {
                                judge = 1;
                            }
                        }
                    }
                }


                // At least one checked row is needed, or canProceed becomes false and a toast is
                // shown; the checks below still run either way.
                boolean anyChecked = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        anyChecked = true;
                        break;

                    }
                }
                if (anyChecked) {
                    canProceed = true;
                } else {
                    canProceed = false;
                    Toast.makeText(this, "请选择保险", Toast.LENGTH_SHORT).show();

                }


                //F12必须和三者险一起购买
                for (int i = 0; i < list.size(); i++) {
                    // Each rule failure sets canProceed to false and shows its own toast; break
                    // leaves only the inner scan, so several toasts can appear on one click.
                    if (list.get(i).getCode().equals("F12") && list.get(i).isCheck()) {
                        for (int props = 0; props < list.size(); props++) {
                            if (list.get(props).getCode().equals("Z3") && !list.get(props).isCheck()) {
                                canProceed = false;
                                Toast.makeText(this, "买三者险之后才能买机动车损失保险无法找到第三方特约险", Toast.LENGTH_SHORT).show();
                                break;
                            }

                        }
                    }
                }

                //交强险和车船税必须一起购买
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCode().equals("J1") && list.get(i).isCheck()) {
                        for (int props = 0; props < list.size(); props++) {
                            if (list.get(props).getCode().equals("CCS") && !list.get(props).isCheck()) {
                                canProceed = false;
                                Toast.makeText(this, "交强险和车船税必须一起购买", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                }
                // The reverse check: with J1 and CCS each requiring the other, either both or
                // neither are checked whenever canProceed stays true.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCode().equals("CCS") && list.get(i).isCheck()) {
                        for (int props = 0; props < list.size(); props++) {
                            if (list.get(props).getCode().equals("J1") && !list.get(props).isCheck()) {
                                canProceed = false;
                                Toast.makeText(this, "交强险和车船税必须一起购买", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                }
                //车损险不能单独购买，必须购买三者险
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCode().equals("Z1") && list.get(i).isCheck()) {
                        for (int props = 0; props < list.size(); props++) {
                            if (list.get(props).getCode().equals("Z3") && !list.get(props).isCheck()) {
                                canProceed = false;
                                Toast.makeText(this, "车损险不能单独购买，购买之后必须购买三者险", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                }
                // mid collects the VehicleInsuranceItem elements; it stays null when nothing is
                // appended, and that blocks startActivity later.
                String mid = null;
                if (canProceed) {


                    //将选中的保险拼接成VehicleInsuranceItem
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            // Rows with price "0" or an empty price are sent with an empty Amount
                            // and zero quantity.
                            if (list.get(i).getPrice().equals("0") || list.get(i).getPrice().equals("")) {
                                if (mid == null) {
                                    mid = "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount />" + "<Quantity>0</Quantity>" + "<UnitAmount>0</UnitAmount></VehicleInsuranceItem>";

                                } else {
                                    mid = mid + "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount />" + "<Quantity>0</Quantity>" + "<UnitAmount>0</UnitAmount></VehicleInsuranceItem>";
                                }
                            } else {
                                // The labels set by the handler are turned back into codes with
                                // list.set before the Amount is written, so list holds the codes
                                // afterwards. Example: CCS "免税" becomes "3", F2 "进口玻璃" becomes
                                // "20".
                                if (list.get(i).getCode().equals("CCS")) {

                                    if (list.get(i).getPrice().equals("缴税")) {
                                        list.set(i, new CanSend(list.get(i).isCheck(), list.get(i).getType(), list.get(i).getName(), list.get(i).getCode(), list.get(i).getDescription(), list.get(i).getAmount(), "1", list.get(i).getNomian()));
                                    } else if (list.get(i).getPrice().equals("减税")) {
                                        list.set(i, new CanSend(list.get(i).isCheck(), list.get(i).getType(), list.get(i).getName(), list.get(i).getCode(), list.get(i).getDescription(), list.get(i).getAmount(), "2", list.get(i).getNomian()));
                                    } else if (list.get(i).getPrice().equals("免税")) {
                                        list.set(i, new CanSend(list.get(i).isCheck(), list.get(i).getType(), list.get(i).getName(), list.get(i).getCode(), list.get(i).getDescription(), list.get(i).getAmount(), "3", list.get(i).getNomian()));
                                    } else if (list.get(i).getPrice().equals("完税")) {
                                        list.set(i, new CanSend(list.get(i).isCheck(), list.get(i).getType(), list.get(i).getName(), list.get(i).getCode(), list.get(i).getDescription(), list.get(i).getAmount(), "4", list.get(i).getNomian()));
                                    }
                                } else if (list.get(i).getCode().equals("F2")) {
                                    if (list.get(i).getPrice().equals("国产玻璃")) {
                                        list.set(i, new CanSend(list.get(i).isCheck(), list.get(i).getType(), list.get(i).getName(), list.get(i).getCode(), list.get(i).getDescription(), list.get(i).getAmount(), "10", list.get(i).getNomian()));
                                    } else if (list.get(i).getPrice().equals("进口玻璃")) {
                                        list.set(i, new CanSend(list.get(i).isCheck(), list.get(i).getType(), list.get(i).getName(), list.get(i).getCode(), list.get(i).getDescription(), list.get(i).getAmount(), "20", list.get(i).getNomian()));
                                    }

                                }


                                if (mid == null) {
                                    // Amounts replace 万 with 0000, so "5万" becomes "50000"; Z4 is
                                    // sent as one unit at that amount.
                                    if (list.get(i).getCode().equals("Z4")) {

                                        mid = "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount>" + list.get(i).getPrice().replace("万", "0000") + "</Amount><Quantity>1</Quantity><UnitAmount>" + list.get(i).getPrice().replace("万", "0000") + "</UnitAmount></VehicleInsuranceItem>";

                                    } else if (list.get(i).getCode().equals("Z5")) {

                                        // Z5 covers Seat minus one seats: with "2万" and Seat "5",
                                        // Amount is 20000 × 4 = 80000 and Quantity is 4. Seat must
                                        // be an integer string, and the price must be a plain
                                        // integer after the 万 replacement, or parseInt throws.
                                        mid = "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount>" + Integer.parseInt(list.get(i).getPrice().replace("万", "0000")) * (Integer.parseInt(Seat) - 1) + "</Amount><Quantity>" + (Integer.parseInt(Seat) - 1) + "</Quantity><UnitAmount>" + list.get(i).getPrice().replace("万", "0000") + "</UnitAmount></VehicleInsuranceItem>";

                                    } else {

                                        // Other rows send the converted price as Amount with zero
                                        // quantity; for example F1 "2000" goes out unchanged.
                                        mid = "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount>" + list.get(i).getPrice().replace("万", "0000") + "</Amount>" + "<Quantity>0</Quantity><UnitAmount>0</UnitAmount></VehicleInsuranceItem>";
                                    }

                                } else {
                                    if (list.get(i).getCode().equals("Z4")) {
                                        mid = mid + "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount>" + list.get(i).getPrice().replace("万", "0000") + "</Amount><Quantity>1</Quantity><UnitAmount>" + list.get(i).getPrice().replace("万", "0000") + "</UnitAmount></VehicleInsuranceItem>";

                                    } else if (list.get(i).getCode().equals("Z5")) {
                                        mid = mid + "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount>" + Integer.parseInt(list.get(i).getPrice().replace("万", "0000")) * (Integer.parseInt(Seat) - 1) + "</Amount><Quantity>" + (Integer.parseInt(Seat) - 1) + "</Quantity><UnitAmount>" + list.get(i).getPrice().replace("万", "0000") + "</UnitAmount></VehicleInsuranceItem>";
                                    } else {
                                        mid = mid + "<VehicleInsuranceItem><Code>" + list.get(i).getCode() + "</Code><Amount>" + list.get(i).getPrice().replace("万", "0000") + "</Amount>" + "<Quantity>0</Quantity><UnitAmount>0</UnitAmount></VehicleInsuranceItem>";

                                    }
                                }
                            }

                        }
                        // The add-on row is appended whenever its own check is set, regardless of
                        // the main row's check in this loop; the handler cleared it only for rows
                        // that were unchecked at load.
                        if (list.get(i).getNomian() != null) {
                            if (list.get(i).getNomian().isCheck()) {
                                if (mid == null) {
                                    mid = "<VehicleInsuranceItem><Code>" + list.get(i).getNomian().getCode() + "</Code><Amount />" + "<Quantity>0</Quantity>" + "<UnitAmount>0</UnitAmount></VehicleInsuranceItem>";

                                } else {
                                    mid = mid + "<VehicleInsuranceItem><Code>" + list.get(i).getNomian().getCode() + "</Code><Amount />" + "<Quantity>0</Quantity>" + "<UnitAmount>0</UnitAmount></VehicleInsuranceItem>";
                                }
                            }

                        }

                    }
                }
                if (lastresult == null) {
                    // Without the "xubao" extra there is no policy XML to put the items into.
                    Toast.makeText(this, "未查到车辆信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                String str1, str2;
                // Everything between the first <VehicleInsurance> and the first
                // </VehicleInsurance> of the previous policy XML is replaced by the newly built
                // items. lastresult must hold both tags. If nothing was emitted,
                // mid is null and the text "null" is spliced in; the next screen is then not
                // started (see the check before startActivity).
                str1 = lastresult.substring(0, lastresult.indexOf("<VehicleInsurance>"));
                str2 = lastresult.substring(lastresult.indexOf("</VehicleInsurance>"));
                newresult = str1 + "<VehicleInsurance>" + mid + str2;

                // Removes the first FormerInfo element together with everything inside it, and the
                // replace also drops every later </FormerInfo> tag. The four date tags that
                // xubaoXml reads sit inside FormerInfo, so when they exist only there they are
                // gone after this, and the block before the Intent adds them back.
                if (newresult.indexOf("<FormerInfo>") != -1) {
                    str1 = newresult.substring(0, newresult.indexOf("<FormerInfo>"));
                    str2 = newresult.substring(newresult.indexOf("</FormerInfo>")).replace("</FormerInfo>", "");
                    newresult = str1 + str2;
                }
                //改变时间
                if (newresult.indexOf("<CommercePolicyBeginDate>") != -1) {
                    // Each of these four blocks keeps the opening and closing tags and swaps the
                    // text between them for the chosen date: begin dates get T00:00:00, end dates
                    // get getOneyearlate of the start date plus a fixed time with a +08:00 offset.
                    str1 = newresult.substring(0, newresult.indexOf("<CommercePolicyBeginDate>"));
                    str2 = newresult.substring(newresult.indexOf("</CommercePolicyBeginDate>"));
                    newresult = str1 + "<CommercePolicyBeginDate>" + shangye_data.getText().toString() + "T00:00:00" + str2;
                }
                if (newresult.indexOf("<CommercePolicyEndDate>") != -1) {
                    str1 = newresult.substring(0, newresult.indexOf("<CommercePolicyEndDate>"));
                    str2 = newresult.substring(newresult.indexOf("</CommercePolicyEndDate>"));
                    newresult = str1 + "<CommercePolicyEndDate>" + getOneyearlate(shangye_data.getText().toString()) + "T23:59:59.614646+08:00" + str2;
                }
                if (newresult.indexOf("<CompulsoryPolicyBeginDate>") != -1) {
                    str1 = newresult.substring(0, newresult.indexOf("<CompulsoryPolicyBeginDate>"));
                    str2 = newresult.substring(newresult.indexOf("</CompulsoryPolicyBeginDate>"));
                    newresult = str1 + "<CompulsoryPolicyBeginDate>" + jiaoqiang_data.getText().toString() + "T00:00:00" + str2;
                }
                if (newresult.indexOf("<CompulsoryPolicyEndDate>") != -1) {
                    str1 = newresult.substring(0, newresult.indexOf("<CompulsoryPolicyEndDate>"));
                    str2 = newresult.substring(newresult.indexOf("</CompulsoryPolicyEndDate>"));
                    newresult = str1 + "<CompulsoryPolicyEndDate>" + getOneyearlate(jiaoqiang_data.getText().toString()) + "T23:59:59.614646+08:00" + str2;
                }
                // When none of the four tags is left, all four are inserted just before the first
                // </Table>; newresult must contain </Table> at this point, or substring fails on
                // index -1.
                if (newresult.indexOf("<CommercePolicyBeginDate>") == -1 && newresult.indexOf("<CommercePolicyEndDate>") == -1 && newresult.indexOf("<CompulsoryPolicyBeginDate>") == -1 && newresult.indexOf("<CompulsoryPolicyEndDate>") == -1) {
                    str1 = newresult.substring(0, newresult.indexOf("</Table>"));
                    str2 = newresult.substring(newresult.indexOf("</Table>"));
                    newresult = str1 + "<CommercePolicyBeginDate>" + shangye_data.getText().toString() + "T00:00:00</CommercePolicyBeginDate>" +
                            "<CommercePolicyEndDate>" + getOneyearlate(shangye_data.getText().toString()) + "T23:59:59.614646+08:00</CommercePolicyEndDate>"
                            + "<CompulsoryPolicyBeginDate>" + jiaoqiang_data.getText().toString() + "T00:00:00</CompulsoryPolicyBeginDate>" +
                            "<CompulsoryPolicyEndDate>" + getOneyearlate(jiaoqiang_data.getText().toString()) + "T23:59:59.614646+08:00</CompulsoryPolicyEndDate>" + str2;
                }


                // HebaoActivity receives the edited XML as "result", the Flag extra as "flag"
                // (null when none was given) and judge.
                Intent intent = new Intent(CanSendActivity.this, HebaoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("result", newresult);
                bundle.putString("flag", flag);
                Log.i("lkymsg","flag"+flag);
                bundle.putInt("judge", judge);
                LogUtil.LogShitou(newresult);
                intent.putExtras(bundle);
                // Started only when every rule passed and at least one item was written;
                // canProceed is then reset so the next click checks afresh.
                if (canProceed && mid != null) {
                    startActivity(intent);
                }
                canProceed = true;
                break;

        }
    }

    //给定日期加一年减一天
    private String getOneyearlate(String time) {
        // Adds one year and then subtracts one day, giving the last day of a one-year term.
        // Example: a start on day 1 of a month ends on the last day of the previous month, one
        // year later. If parsing fails, the calendar keeps the current time and the result counts
        // from today.
        Log.i("lkymsg", "time" + time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.YEAR, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date lastYear = cal.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(lastYear);

    }


    private void addData() {
        // Appends the 13 catalog rows in display and submit order, with arguments (checked, icon,
        // name, code, description, amount options, default price, add-on); all start unchecked
        // until the handler checks those found in the previous policy. It appends rather than
        // replaces, so a second call would duplicate every row. J1 itself has no amount options
        // and no add-on.
        list.add(new CanSend(false, R.mipmap.cansend_type_one, "交强险", "J1", "机动车交通事故责任强制保险是对被保险机动车发生道路交通事故造成受害人（不包括本车人员和被保险人）的人身伤亡、财产损失，在责任限额内予以赔偿的强制性责任保险。交强险是强制保险制度。", null, "122000", null));
        List<String> CCS = new ArrayList<>();
        CCS.add("缴税");
        CCS.add("减税");
        CCS.add("免税");
        CCS.add("完税");
        // The CCS options are the same four labels that the handler and onClick translate to and
        // from 1 to 4.
        list.add(new CanSend(false, R.mipmap.cansend_type_one, "车船税", "CCS", "车船税是指对在我国境内应依法办理登记的车辆、船舶，根据其种类，按照规定的计税依据和年税额标准计算征收的一种财产税。机动车需要在投保交强险时缴纳车船税。", CCS, "0", null));
        list.add(new CanSend(false, R.mipmap.cansend_type_two, "车损险", "Z1", "车子发生碰撞，赔偿自己爱车损失的费用。比如车子撞了护拦或别人车，自己车子受损。", null, "0", new NoMian(true, "B1")));
        list.add(new CanSend(false, R.mipmap.cansend_type_two, "盗抢险", "Z2", "赔偿全车被盗窃、抢劫、抢夺造成的车辆损失。比如车子放在露天停车场被盗。", null, "0", new NoMian(true, "B2")));
        List<String> Z3 = new ArrayList<>();
        Z3.add("5万");
        Z3.add("10万");
        Z3.add("15万");
        Z3.add("20万");
        Z3.add("30万");
        Z3.add("50万");
        Z3.add("100万");
        Z3.add("150万");
        Z3.add("200万");
        // Z3 options run from 5万 to 200万; onClick turns 万 into 0000, so 200万 is sent as 2000000.
        list.add(new CanSend(false, R.mipmap.cansend_type_two, "三者险", "Z3", "若发生保险事故，保险公司可按条款替您对第三方受到的损失（人或财产）进行赔偿。例如不小心撞坏了别人的车，或不小心撞到别人造成伤亡。", Z3, "0", new NoMian(true, "B3")));
        List<String> Z4 = new ArrayList<>();
        Z4.add("1万");
        Z4.add("2万");
        Z4.add("3万");
        Z4.add("4万");
        Z4.add("5万");
        Z4.add("10万");
        Z4.add("15万");
        Z4.add("20万");
        Z4.add("30万");
        Z4.add("50万");
        list.add(new CanSend(false, R.mipmap.cansend_type_two, "座位险（司机）", "Z4", "发生车险事故时，赔偿车内司机的伤亡和医疗赔偿费用。\n比如意外事故中，车上驾驶员不幸受伤。\n专家建议至少保2万/座，北上广深地区至少保5万/座。", Z4, "0", new NoMian(true, "B4")));
        List<String> Z5 = new ArrayList<>();
        Z5.add("1万");
        Z5.add("2万");
        Z5.add("3万");
        Z5.add("4万");
        Z5.add("5万");
        Z5.add("10万");
        Z5.add("15万");
        Z5.add("20万");
        Z5.add("30万");
        Z5.add("50万");
        // Z5 offers the same options as Z4, but on submit its chosen amount is multiplied by Seat
        // minus one.
        list.add(new CanSend(false, R.mipmap.cansend_type_two, "座位险（乘客）", "Z5", "发生车险事故时，赔偿车内乘客的伤亡和医疗赔偿费用。\n比如意外事故中，车上乘客不幸受伤。\n专家建议至少保2万/座，北上广深地区至少保5万/座。", Z5, "0", new NoMian(true, "B5")));
        List<String> F1 = new ArrayList<>();
        F1.add("2000");
        F1.add("5000");
        F1.add("1万");
        F1.add("2万");
        // F1 defaults to "2万" and lists 2000 and 5000 as plain numbers next to the 万 values; both
        // forms survive the 万 replacement on submit.
        list.add(new CanSend(false, R.mipmap.cansend_type_three, "划痕险", "F1", "负责无碰撞痕迹的车身表面油漆单独划伤的损失。\n比如车子停放期间，被人用钥匙、小刀等尖锐物恶意划伤。", F1, "2万", new NoMian(true, "B7")));
        List<String> F2 = new ArrayList<>();
        F2.add("国产玻璃");
        F2.add("进口玻璃");
        // F2 defaults to the domestic-glass label, which onClick maps to "10" on submit.
        list.add(new CanSend(false, R.mipmap.cansend_type_three, "玻璃险", "F2", "负责赔偿保险车辆在使用过程中，发生车窗、挡风玻璃的单独破碎损失。\n比如车子在高速上行驶被飞石击碎车窗、挡风玻璃。", F2, "国产玻璃", null));
        list.add(new CanSend(false, R.mipmap.cansend_type_three, "自燃险", "F5", "赔偿车子因电器、线路、运载货物等自身原因引发火灾造成的损失。\n比如夏季高温时期，车子因线路故障引发自燃。", null, "0", new NoMian(true, "B8")));
        list.add(new CanSend(false, R.mipmap.cansend_type_three, "涉水发动机损坏险", "F8", "涉水行驶损失险可以通俗的理解为发动机损失险，责任赔偿车辆因遭水淹或因涉水行驶造成的发动机损坏。\n比如在积水路面涉水行驶、在水中启动造成发动机损坏。", null, "0", new NoMian(true, "B11")));
        list.add(new CanSend(false, R.mipmap.cansend_type_three, "指定专修厂特约条款", "F3", "赔偿车子因电器、线路、运载货物等自身原因引发火灾造成的损失。\n比如夏季高温时期，车子因线路故障引发自燃。", null, "0", null));
        list.add(new CanSend(false, R.mipmap.cansend_type_three, "机动车损失保险无法\n找到第三方特约险", "F12", "赔偿车子因电器、线路、运载货物等自身原因引发火灾造成的损失。\n比如夏季高温时期，车子因线路故障引发自燃。", null, "0", null));


    }

}
