/*
 * Shows the details of one insurance order and lets the user pay for it. onCreate binds the views,
 * reads the order number from the intent extras and the uid from shared preferences, then
 * getResult posts a query on a worker thread and hands the reply to handler on the main thread.
 * There jsonData fills md and list, and setDate writes them into the views. The pay button runs
 * postf on another thread to fetch a signed order string into fBack; mHandler then calls
 * postAlipay, and the PayTask result comes back to mHandler to open a success or failure screen.
 * postf reads md, so it needs the query to have completed first.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ant.liao.GifView;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.ListViewForScrollView;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.adapter.MyorderDetailsAdapter;
import com.garbenor.rwxchina.aichediandian.bean.MyorderDetails;
import com.garbenor.rwxchina.aichediandian.bean.MyorderDetails_CanSend;
import com.garbenor.rwxchina.aichediandian.insurance.PayFailActivity;
import com.garbenor.rwxchina.aichediandian.insurance.PayOkActivity;
import com.garbenor.rwxchina.aichediandian.insurance.PayResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetails extends AppCompatActivity implements View.OnClickListener {
    /**
     * postf wraps this and SELLER in double quotes before adding them to the parameters it sends
     * for signing, as it does with every other value.
     */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "seller@payments.example";
    ListViewForScrollView lv;
    TextView tvPolicyID, tvPolicyStatus, tvlicence, tvcompany, tvname, tvbeiname, tvtouname, tvshangyedate, tvjiaoqiangdate, tvshangyeall, tvjiaoqiangall, tvjiaoqiangprice, tvchechuanprice, tvtotal_fee, tvstate,
            tvVin, tvEngineNo, tvphone, tvcard;
    LinearLayout statell;
    ImageView ivback;
    Button btn;
    /**
     * Holds the coverage items shown in lv. jsonData replaces it with a new list on every parse,
     * and the J1 and CCS items are never added to it.
     */
    List<MyorderDetails_CanSend> list;
    MyorderDetailsAdapter mda;
    /**
     * Built by jsonData from the query reply and read by setDate, postf and mHandler, so it stays
     * null until a reply has parsed.
     */
    MyorderDetails md;
    String uid;
    String id;
    /**
     * Written by the worker thread in getResult and then passed to handler as the message object.
     */
    String result;
    TextView gif_tv;
    RelativeLayout pb_rl;
    String date;
    /**
     * Taken from the intent extra "secure_no". It is sent as secure_number in the query, as
     * out_trade_no in the payment request and as "id" to the success screen.
     */
    String secure_no;
    //获取异步工具
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the no-argument Handler binds to the looper of the
            // thread that creates the activity. jsonData must run before setDate, since setDate
            // reads md and the price views jsonData fills. On a null reply or a parse failure only
            // a toast is shown, and the loading overlay pb_rl stays visible.
            String result = (String) msg.obj;
            if (result != null && jsonData(result)) {

                setDate();
                // A new adapter is made on each reply because jsonData has swapped list for a new
                // object, so the old adapter would still point at the previous list.
                mda = new MyorderDetailsAdapter(list, MyOrderDetails.this);
                lv.setAdapter(mda);
                pb_rl.setVisibility(View.GONE);
            } else {
                Toast.makeText(MyOrderDetails.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_details);
        // init has to come before getResult, because it reads secure_no from the extras and
        // getResult sends that value.
        init();
        uid = getuid();
        getResult();

    }


    private void init() {
        tvPolicyID = (TextView) findViewById(R.id.myorder_details_PolicyID);
        tvPolicyStatus = (TextView) findViewById(R.id.myorder_details_PolicyStatus);
        tvlicence = (TextView) findViewById(R.id.myorder_details_licence);
        tvcompany = (TextView) findViewById(R.id.myorder_details_company);
        tvname = (TextView) findViewById(R.id.myorder_details_name);
        tvbeiname = (TextView) findViewById(R.id.myorder_details_beiname);
        tvtouname = (TextView) findViewById(R.id.myorder_details_touname);
        tvshangyedate = (TextView) findViewById(R.id.myorder_details_shangyedate);
        tvjiaoqiangdate = (TextView) findViewById(R.id.myorder_details_jiaoqiangdate);
        tvshangyeall = (TextView) findViewById(R.id.myorder_details_shangyeall);
        tvjiaoqiangall = (TextView) findViewById(R.id.myorder_details_jiaoqiangall);
        tvjiaoqiangprice = (TextView) findViewById(R.id.myorder_details_jiaoqiangprice);
        tvchechuanprice = (TextView) findViewById(R.id.myorder_details_chechuanprice);
        tvtotal_fee = (TextView) findViewById(R.id.myorder_details_total_fee);
        lv = (ListViewForScrollView) findViewById(R.id.myorder_details_list);
        statell = (LinearLayout) findViewById(R.id.myorder_details_Status_ll);
        tvstate = (TextView) findViewById(R.id.myorder_details_Status);
        tvVin = (TextView) findViewById(R.id.myorder_details_Vin);
        tvEngineNo = (TextView) findViewById(R.id.myorder_details_EngineNo);
        tvphone = (TextView) findViewById(R.id.myorder_details_phone);
        tvcard = (TextView) findViewById(R.id.myorder_details_idNo);

        //返回键
        ivback = (ImageView) findViewById(R.id.myorder_details_back);
        ivback.setOnClickListener(this);

        //支付按键
        btn = (Button) findViewById(R.id.myorder_details_btn);
        btn.setOnClickListener(this);

        //等待框
        pb_rl = (RelativeLayout) findViewById(R.id.myorder_details_prohressbar);
        gif_tv = (TextView) this.findViewById(R.id.myorder_details_gif_tv);
        GifView gf1 = (GifView) findViewById(R.id.myorder_details_gifgif);
        //显示gif动态图
        gf1.setGifImage(R.drawable.loading);

        list = new ArrayList<>();


        //接收值
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The "id" extra is only logged here. The order is looked up by secure_no.
        id = bundle.getString("id");
        secure_no=bundle.getString("secure_no");
        Log.i("lkymsg", "id" + id);

    }

    //获取数据
    private void getResult() {
        // The network call runs off the main thread. The result is handed over as the message
        // object, and handler checks it for null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(
                        "method", "detailed"));
                params.add(new BasicNameValuePair(
                        "uid", uid));
                params.add(new BasicNameValuePair(
                        "secure_number", secure_no));
                result = HttpInvoker
                        .HttpPostMethod("http://203.0.113.10:8080/userapi/query.php?", params);
                Log.i("lkymsg", "result" + result);

                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    //解析
    private boolean jsonData(String json) {
        Log.i("hrr", "进来了" + json);
        // Resetting the list keeps a repeated reply from adding the same items twice.
        list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);

            md = new MyorderDetails();
            if (obj != null) {
                Log.i("msg", obj.toString());
                md.setSecure_number(obj.optString("secure_number"));
                md.setPolicyID(obj.optString("PolicyID"));
                md.setPolicyStatus(obj.optString("PolicyStatus"));
                md.setPay_time(obj.optString("pay_time"));
                md.setStatus(obj.optString("status"));
                md.setLicence(obj.optString("licence"));
                md.setVin(obj.optString("vin"));
                md.setCompany(obj.optString("company"));
                md.setName(obj.optString("name"));
                md.setToname(obj.optString("toname"));
                md.setOwner(obj.optString("owner"));
                md.setId(obj.optString("id"));
                md.setIs_pay(obj.optString("is_pay"));
                md.setTotal_fee(obj.optString("total_fee"));
                md.setEngineNo(obj.optString("EngineNo"));
                md.setCard(obj.optString("card"));
                md.setTel(obj.optString("tel"));

                // Keeps the text before the first "T", so a timestamp in the form
                // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd. A missing field gives "" from optString,
                // and splitting "" yields a single empty element, so the date stays empty.
                md.setCommercePolicyBeginDate(obj.optString("CommercePolicyBeginDate").split("T")[0]);
                md.setCommercePolicyEndDate(obj.optString("CommercePolicyEndDate").split("T")[0]);
                md.setCompulsoryPolicyBeginDate(obj.optString("CompulsoryPolicyBeginDate").split("T")[0]);
                md.setCompulsoryPolicyEndDate(obj.optString("CompulsoryPolicyEndDate").split("T")[0]);
                Log.i("lkymsg", "md" + md);
                // Unlike the optString fields above, getJSONArray throws JSONException when "kind"
                // is missing or is not an array. That sends jsonData to the catch branch, where it
                // returns false.
                JSONArray details = obj.getJSONArray("kind");
                for (int i = 0; i < details.length(); i++) {
                    JSONObject object = (JSONObject) details.get(i);
                    MyorderDetails_CanSend mc = new MyorderDetails_CanSend();
                    mc.setId(object.optString("id"));
                    // The stored code is the readable label from judgeName, and any code it does
                    // not list becomes null. The checks below still use the raw code.
                    mc.setCode(judgeName(object.optString("code")));
                    mc.setName(object.optString("name"));
                    mc.setPid(object.optString("pid"));
                    mc.setBase_premium(object.optString("base_premium"));
                    mc.setPremium(object.optString("premium"));
                    mc.setDiscount(object.optString("discount"));
                    // A JSON null comes back from optString as the text "null", and this branch
                    // turns it into "0". A present amount is kept as given.
                    if (object.optString("amount") == null) {
                        mc.setAmount("0");
                    } else if (object.optString("amount").equals("null")) {
                        mc.setAmount("0");
                    } else {
                        mc.setAmount(object.optString("amount"));
                    }

                    // The J1 and CCS premiums go straight into their own price views with a ￥
                    // prefix and are kept out of list. setDate later reads these texts back to
                    // work out the totals.
                    if (object.optString("code").equals("J1")) {
                        tvjiaoqiangprice.setText("￥" + mc.getPremium());
                    } else if (object.optString("code").equals("CCS")) {
                        tvchechuanprice.setText("￥" + mc.getPremium());
                    } else {
                        list.add(mc);
                    }

                }

            }
            // Returns true even when "kind" is empty. In that case list stays empty and the price
            // views keep their layout text.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    //获得ID
    public String getuid() {
        // Falls back to an empty string when no uid has been stored. That empty string is then
        // sent as the uid parameter.
        uid = getSharedPreferences(
                "userInfo", MODE_PRIVATE).getString(
                "uid", "");
        Log.i("lkymsg", "user_id" + uid);
        return uid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myorder_details_back:
                finish();
                break;
            case R.id.myorder_details_btn:
                postf();
                break;
        }

    }

    //给组件设置值
    public void setDate() {

        tvPolicyID.setText(md.getPolicyID());
        // changestatus turns the numeric PolicyStatus into a label. The paid branch below
        // overwrites this text.
        tvPolicyStatus.setText(changestatus(md.getPolicyStatus()));
        tvlicence.setText(md.getLicence());
        tvVin.setText(md.getVin());
        // Shows the label for a known company code. ChangeCompany returns the code unchanged when
        // it does not match one.
        tvcompany.setText(ChangeCompany(md.getCompany()));
        tvname.setText(md.getOwner());
        tvbeiname.setText(md.getName());
        tvtouname.setText(md.getToname());
        tvshangyedate.setText(md.getCommercePolicyBeginDate() + "至" + md.getCommercePolicyEndDate());
        tvjiaoqiangdate.setText(md.getCompulsoryPolicyBeginDate() + "至" + md.getCompulsoryPolicyEndDate());
        tvtotal_fee.setText(md.getTotal_fee());
        tvcard.setText(md.getCard());
        tvEngineNo.setText(md.getEngineNo());
        tvphone.setText(md.getTel());
        // Strips the ￥ prefix that jsonData added and sums the two separate premiums. For example,
        // J1 at 950 and CCS at 300 give jiaoprice 1250.0, and a total_fee of 5000 then leaves
        // 3750.0 for the commercial total. Both totals print as Double text, with a trailing ".0".
        Double jiaoprice = Double.parseDouble(tvchechuanprice.getText().toString().replace("￥", "")) + Double.parseDouble(tvjiaoqiangprice.getText().toString().replace("￥", ""));
        tvshangyeall.setText("合计:￥" + (Double.parseDouble(md.getTotal_fee()) - jiaoprice));

        tvjiaoqiangall.setText("合计:￥" + jiaoprice);

        // is_pay 是否支付   0未支付1已支付
        // status 是否投保 0未承保1已承保
        if (md.getIs_pay().equals("1")) {
            btn.setVisibility(View.GONE);
            tvPolicyStatus.setText("已支付");
            statell.setVisibility(View.VISIBLE);
            if (md.getStatus().equals("0")) {
                tvstate.setText("未承保");
            } else if (md.getStatus().equals("1")) {
                tvstate.setText("以承保");
            }

        } else {
            btn.setVisibility(View.VISIBLE);
            statell.setVisibility(View.GONE);
        }

    }


    /**
     * Parses a yyyy-MM-dd date and returns it one year later in the same format. If parsing fails,
     * the calendar keeps the current time, so the result is one year from today.
     */
    private String getOneyearlate(String time) {
        Log.i("lkymsg", "time" + time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        cal.add(Calendar.YEAR, +1);
        //（减号就得到一年前，加号得到一年后） 
        Date lastYear = cal.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(lastYear);
    }


    /*数字转中文*/
    private String changestatus(String status) {
        // Maps the status codes "0" to "7" to labels. Any other code returns null.
        String text = null;
        switch (status) {
            case "0":
                text = "待核保";
                break;
            case "1":
                text = "可投保";
                break;
            case "2":
                text = "需修改";
                break;
            case "3":
                text = "补资料";
                break;
            case "4":
                text = "待审核";
                break;
            case "5":
                text = "人工审核中";
                break;
            case "6":
                text = "其他错误";
                break;
            case "7":
                text = "核保失败";
                break;
            default:
                break;
        }
        return text;
    }


    /*缩写转中文 */
    private String judgeName(String name) {
        // Maps coverage codes to labels. An unmatched code returns null, which then becomes the
        // item's code in the list.
        String label = null;
        switch (name) {
            case "Z1":
                label = "车损险";
                break;
            case "Z2":
                label = "盗抢险";
                break;
            case "Z3":
                label = "三者险";
                break;
            case "Z4":
                label = "司机座位险";
                break;
            case "Z5":
                label = "乘客座位险";
                break;

            case "B1":
                label = "车损不计免险";
                break;
            case "B2":
                label = "盗抢险不计免赔";
                break;
            case "B3":
                label = "三者不计免险";
                break;
            case "B4":
                label = "座位险（司机）不计免险";
                break;
            case "B5":
                label = "座位险（乘客）不计免险";
                break;
            case "B6":
                label = "座位险不计免险";
                break;
            case "B7":
                label = "划痕险不计免险";
                break;

            case "F1":
                label = "划痕险";
                break;
            case "F2":
                label = "玻璃险";
                break;
            case "F5":
                label = "自燃险";
                break;
            case "B8":
                label = "自燃险不计免赔";
                break;
            case "F8":
                label = "涉水发动机损坏险";
                break;
            case "B9":
                label = "附加险不计免赔";
                break;
            case "B11":
                label = "涉水发动机损坏险不计免赔";
                break;
            case "B12":
                label = "主险不计免赔";
                break;

            case "F3":
                label = "指定专修厂特约条款";
                break;
            case "F12":
                label = "机动车损失保险无法找到第三方特约险";
                break;

            case "J1":
                label = "交强险";
                break;
            case "CCS":
                label = "车船税险";
                break;
        }
        return label;
    }


    /*缩写转中文 */
    public static String ChangeCompany(String company) {
        // Starts from the input, so an unlisted code is returned as it is and not as null.
        // mHandler also uses this for the company name passed to the success screen.
        String name = company;
        switch (company) {
            //安诚保险 
            case "ACCX":
                name = "安诚车险";
                break;
            //安盛天平财险
            case "ASTPCX":
                name = "安盛天平车险";
                break;
            //大地保险
            case "DDCX":
                name = "大地车险";
                break;
            //富德车险
            case "FDCX":
                name = "富德车险";
                break;
            //华安财产保险股份有限公司
            case "HACX":
                name = "华安车险";
                break;
            //锦泰保险股份有限公司
            case "JTCX":
                name = "锦泰车险";
                break;
            // 中国人民保险 
            case "RBCX":
                name = "人保车险";
                break;
            //中国人民保险集团公司国际部
            case "RBCXGJB":
                name = "人保车险国际部";
                break;
            case "RSCX":
                name = "中国人寿车险";
                break;
            case "TPCX":
                name = "太平车险";
                break;
            //太平洋保险
            case "TPYCX":
                name = "太平洋车险";
                break;
            //永诚保险
            case "YCCX":
                name = "永诚车险";
                break;
            case "ZHLHCX_B":
                name = "中华联合车险";
                break;

        }

        return name;
    }

    /**
     * Builds the payment order fields on a worker thread and posts them to the signing endpoint.
     * The signed string is left in fBack, and message 1 tells mHandler to start the payment.
     */
    private void postf() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd   hh:mm:ss");
                // Formats the current time into the date field. The parameter list below does not
                // use it.
                date = sDateFormat.format(new Date());// 当前时间

                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("partner",
                        "\"" + PARTNER + "\""));// 合作商户号，必填
                params.add(new BasicNameValuePair("seller_id", "\"" + SELLER
                        + "\""));// 收款账号，必填
                params.add(new BasicNameValuePair("out_trade_no", "\""
                        + secure_no + "\""));// 订单号，必填
                params.add(new BasicNameValuePair("subject", "\""
                        + "车辆保险费" + "\""));// 商品名称
                params.add(new BasicNameValuePair("body", "\"" + "车辆保险费"
                        + "\""));// 商品描述
                // Uses the order total from md, so this needs a parsed reply. The amount sent is
                // the same text that setDate shows.
                params.add(new BasicNameValuePair("total_fee", "\""
                        + md.getTotal_fee() + "\""));// 商品价格
                params.add(new BasicNameValuePair("notify_url", "\""
                        + "http://203.0.113.10:8080/alipay/notify_url.php" + "\""));// 回调地址
                params.add(new BasicNameValuePair("service", "\""
                        + "mobile.securitypay.pay" + "\""));
                params.add(new BasicNameValuePair("payment_type", "\"1\""));
                params.add(new BasicNameValuePair("_input_charset", "\"utf-8\""));
                // Sets the time limit for an unpaid trade to two hours.
                params.add(new BasicNameValuePair("it_b_pay", "\"2h\""));// 设置未付款交易的超时时间,该参数建议设置。2h
                LogUtil.LogShitou(params.toString());
                // fBack is written before the message is sent, so the main thread sees the
                // finished value when it handles message 1 and passes it on to postAlipay.
                fBack = HttpInvoker.HttpPostAlipay("http://203.0.113.10:8080/alipay/signatures_url.php?", params);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private String fBack;
    /**
     * Handles two message codes. Code 1 means the signed order string is ready and payment can
     * start. Code 2 carries the raw PayTask result string. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 获得服务器返回的数据
                    Log.i("hrr", "本服务器请求的数据=" + fBack);
                    postAlipay();
                    break;
                case 2:
                    // 用于同步返回的数据
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 同步获取返回的信息
                    String result = payResult.getResult();
                    // 获取返回的状态
                    String resultStatus = payResult.getResultStatus();
                    Log.i("hrr", "resultStatus=" + resultStatus);
                    // 跳转到成功的页面
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only the status "9000" opens PayOkActivity, with the company label,
                        // order number, pay time and total taken from md. pay_time comes from the
                        // earlier query and is not fetched again. Any other status, including
                        // null, opens PayFailActivity, since TextUtils.equals accepts null.
                        Intent iok=new Intent(MyOrderDetails.this,PayOkActivity.class);
                        Bundle extras=new Bundle();
                        final String productCode = BaoXianUtil.PRODUCTCODE;
                        extras.putString("name", ChangeCompany(md.getCompany()));
                        extras.putString("id",secure_no);
                        extras.putString("time",md.getPay_time());
                        extras.putString("money",md.getTotal_fee());
                        iok.putExtras(extras);
                        startActivity(iok);
                    } else {
                        // 跳转到支付保险费失败的页面
                        Intent ifail=new Intent(MyOrderDetails.this,PayFailActivity.class);
                        startActivity(ifail);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on its own thread. It takes the
     * signed string from fBack, which postf stored earlier.
     */
    private void postAlipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MyOrderDetails.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(fBack, true);
                // Returns the raw payment result to mHandler as message 2, where PayResult splits
                // it into status and result.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
