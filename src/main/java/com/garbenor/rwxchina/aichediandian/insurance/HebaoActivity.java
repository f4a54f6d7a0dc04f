/*
 * Shows a car insurance quote for one chosen insurer, lets the user send it for underwriting, and
 * then starts payment through the Alipay SDK. onCreate binds the views, reads the insurer from
 * HebaoIns and the renewal XML from the intent extras, and then requests a quote on a worker
 * thread. Worker threads hand results to `handler` (codes 100, 101, 102) or `mHandler` (codes 1,
 * 2), which run on the main thread. There dom4j parses the XML, the views are filled, and fields
 * are set for later steps: policyNo, the two policy numbers, OrderId and money. Underwriting
 * depends on the policy numbers from a successful quote. Payment sends OrderId and money to a
 * signing endpoint first, then passes the signed string to PayTask.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ant.liao.GifView;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.adapter.BujiAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.HebaoAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Hebao;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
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

/**
 * The clickable views in init register this activity as their listener, so onClick switches on the
 * view id.
 */
public class HebaoActivity extends AppCompatActivity implements View.OnClickListener

{// 商户PID
    /**
     * PARTNER and SELLER go into postf's signing request, each wrapped in double quotes like every
     * other order field there.
     */
    public static final String PARTNER = "YOUR_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "seller@mail.example";

    /**
     * 保险购买第二页面
     */
    private ImageView ivInsurance_company;
    /**
     * These views are bound in init; the xmlResult and xmlHebao parsers and the handler code fill
     * them.
     */
    private TextView tvInsurance_company;
    private ImageView ivback;
    private ImageView ivbuji;
    private TextView topsum;
    private TextView BasePremium;
    private TextView tvbuji;
    private TextView tvjiaosum;
    private TextView tvshangsum;
    private TextView tvsum;
    /**
     * Raw quote response, written on the getNewResult worker thread. Handler case 100 reads it,
     * and xmlResult substrings it again to find the aiErrorInfo block.
     */
    private String result;
    private ListView bujilv;
    /**
     * Source of the insurer data: Ins_iv is loaded as an image by Picasso, Ins_tv is shown as
     * text, and Ins_code is sent as ProductCode in the quote request.
     */
    private HebaoIns hi;
    private String Ins_iv, Ins_tv;
    /**
     * Signing endpoint's response from postf; postAlipay passes it unchanged to PayTask.pay.
     */
    private String fBack;
    private String Ins_code;
    private LinearLayout massage;
    private TextView giftv;

    private LinearLayout jiaoqiangll;
    private LinearLayout shangyell;
    private TextView tvshang_zhekou, tvjiao_zhekou, tvshang_id, tvjiao_id;
    private LinearLayout yulanll;
    private Button shangchuanbtn;
    /**
     * Error panel that xmlResult shows or hides according to QuoteResult.
     */
    private LinearLayout Errormassage;
    private TextView ErrorType;
    private TextView ErrorInfo;
    private TextView ErrorResult;
    private TextView Top;
    private BujiAdapter ba;
    /**
     * Underwriting response from hebao(). Case 101 strips the BOM from it and passes it to
     * xmlHebao.
     */
    private String hebaoresult;
    private String owner;
    /**
     * Taken from the quote's secureno element. It is sent as out_trade_no to the signing endpoint
     * and as secureno in the underwriting request.
     */
    private String OrderId;
    private RelativeLayout pb;
    /**
     * PolicyNo from a quote Table whose IsAnError is "2". Underwriting, upload, payOk and the
     * success screen all reuse it.
     */
    private String policyNo;
    private HebaoAdapter ha;
    /**
     * XML string from the "result" extra. LicenseNo and Vin are cut out of it, and it is sent
     * whole as "renewal" in the quote request.
     */
    private String oldresult;
    private String user_id;

    private ScrollView sv;
    private TextView carid;
    private TextView frameid;
    private String LicenseNo;
    private String Vin;

    private Button okbtn;
    private Button hebaobtn;
    private Button baojiabtn;
    private EditText edxishu;
    private LinearLayout fankuill;
    /**
     * TotalPremium text from the quote. It becomes total_fee in the payment order and the "money"
     * extra for PayOkActivity.
     */
    private String money;
    private ListView hebao_list;
    private TextView state;
    /**
     * Time string written by postf's worker thread and passed to PayOkActivity as "time" after a
     * successful payment.
     */
    String date;
    private TextView shangstate;
    private TextView jiaostate;
    private TextView tvdata;
    private TextView tvjiaoqiang;
    private TextView tvchechuan;

    /**
     * Comes from the "judge" extra and decides which policy sections xmlResult shows. 1 shows both
     * and stores both numbers, 2 only the compulsory one, 3 only the commercial one. Any other
     * value, including the 0 getInt returns when the extra is absent, leaves both sections and
     * both numbers as they were.
     */
    private int judge;
    /**
     * Set only when the "flag" extra exists; getNewResult adds the flag parameter only when this
     * is non-null.
     */
    private String flag;

    /**
     * Filled by xmlResult according to judge. A number that judge does not cover stays null, and
     * it is still sent in the underwriting request and the upload extras.
     */
    private String commercePolicyNo;
    private String compulsoryPolicyNo;
    /**
     * 初始化第二页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init reads the extras and the insurer code, and getuid loads user_id,
        // before getNewResult sends all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hebao);
        init();
        user_id = getuid();
        getNewResult();
    }

    /**
     * Binds views, starts the loading animation, loads the insurer icon and name, registers click
     * listeners, and reads the intent extras. The launching intent must carry extras with a
     * "result" string containing LicenseNo and Vin tags.
     */
    private void init() {
        shangyell= (LinearLayout) findViewById(R.id.hebao_shangye_ll);
        jiaoqiangll= (LinearLayout) findViewById(R.id.hebao_jiaoqiang_ll);
        tvshang_id= (TextView) findViewById(R.id.hebao_shangid);
        tvjiao_id= (TextView) findViewById(R.id.hebao_jiaoid);
        tvbuji= (TextView) findViewById(R.id.hebao_buji);
        tvshangsum= (TextView) findViewById(R.id.hebao_shangsum);
        tvjiaosum= (TextView) findViewById(R.id.hebao_jiaosum);
        tvshang_zhekou= (TextView) findViewById(R.id.hebao_shangzhekou);
        tvjiao_zhekou= (TextView) findViewById(R.id.hebao_jiaozhekou);
        tvjiaoqiang= (TextView) findViewById(R.id.hebao_jiaoqiang);
        tvchechuan= (TextView) findViewById(R.id.hebao_chechuan);
        tvdata= (TextView) findViewById(R.id.hebao_data);
        tvsum= (TextView) findViewById(R.id.hebao_sum);
        okbtn= (Button) findViewById(R.id.hebao_okbtn);
        hebaobtn= (Button) findViewById(R.id.hebao_hebaobtn);
        hebao_list= (ListView) findViewById(R.id.hebao_list);
        ivback= (ImageView) findViewById(R.id.hebao_back);
        ivbuji= (ImageView) findViewById(R.id.hebao_bujiiv);
        ivInsurance_company= (ImageView) findViewById(R.id.hebao_ivinsurance_company);
        tvInsurance_company= (TextView) findViewById(R.id.hebao_tvinsurance_company);
        topsum= (TextView) findViewById(R.id.hebao_topsum);
        BasePremium= (TextView) findViewById(R.id.hebao_BasePremium);
        state= (TextView) findViewById(R.id.hebao_state);
        shangstate= (TextView) findViewById(R.id.hebao_shangstate);
        jiaostate= (TextView) findViewById(R.id.hebao_jiaostate);
        pb= (RelativeLayout) findViewById(R.id.hebao_prohressbar);
        yulanll= (LinearLayout) findViewById(R.id.hebao_yulan_ll);
        sv= (ScrollView) findViewById(R.id.hebao_sv);
        carid= (TextView) findViewById(R.id.order_carid);
        frameid= (TextView) findViewById(R.id.order_frameid);
        ErrorType= (TextView) findViewById(R.id.hebao_ErrorType);
        ErrorInfo= (TextView) findViewById(R.id.hebao_ErrorInfo);
        Errormassage= (LinearLayout) findViewById(R.id.hebao_Errormassage);
        carid= (TextView) findViewById(R.id.order_carid);
        frameid= (TextView) findViewById(R.id.order_frameid);
        Top= (TextView) findViewById(R.id.hebao_top);
        shangchuanbtn= (Button) findViewById(R.id.hebao_shangchuanbtn);
        massage= (LinearLayout) findViewById(R.id.hebao_massage);
        bujilv= (ListView) findViewById(R.id.hebao_bujilistview);
        giftv= (TextView) findViewById(R.id.hebao_gif_tv);
        // Loading animation shown inside the progress overlay pb while a request is running.
        GifView bao = (GifView) findViewById(R.id.hebao_gifgif);
        bao.setGifImage(R.drawable.loading);
        hi=new HebaoIns();
        Ins_iv = hi.getInsivInstance();
        Ins_tv = hi.getInstvInstance();
        Ins_code = hi.getInsCodeInstance();
        owner = hi.getOwnerInstance();
        Log.i("lkymsg", "Ins_iv" + Ins_iv);
        Log.i("lkymsg", "Ins_tv" + Ins_tv);
        Log.i("lkymsg", "Ins_code" + Ins_code);
        // When the icon URL fails to load, the launcher icon is shown instead.
        Picasso.with(this)
                .load(Ins_iv).error(R.mipmap.ic_launcher)
                .into(ivInsurance_company);
        tvInsurance_company.setText(Ins_tv);

        shangchuanbtn.setOnClickListener(this);
        okbtn.setOnClickListener(this);
        hebaobtn.setOnClickListener(this);
        ivback.setOnClickListener(this);
        ivbuji.setOnClickListener(this);

        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        oldresult=bundle.getString("result");
        judge=bundle.getInt("judge");
        // A missing "flag" extra leaves flag null, so the quote request leaves it out.
        if (bundle.getString("flag")!=null){
            flag=bundle.getString("flag");
        }
        Log.i("lkymsg", "flag" + flag);
        LogUtil.LogShitou(oldresult);
        // Cuts from the opening tag up to the closing tag, then removes the opening tag. For
        // "<LicenseNo>AB123</LicenseNo>" the substring is "<LicenseNo>AB123" and the result is
        // "AB123". If either tag is absent, indexOf returns -1 and substring throws.
        LicenseNo=oldresult.substring(oldresult.indexOf("<LicenseNo>"),oldresult.indexOf("</LicenseNo>")).replace("<LicenseNo>","");
        Vin=oldresult.substring(oldresult.indexOf("<Vin>"),oldresult.indexOf("</Vin>")).replace("<Vin>","");
    }
    /**
     * True while the item list bujilv is collapsed; each click on ivbuji flips it.
     */
    private boolean bujiHidden = true;
    /**
     * Running totals built in handler case 100: bujisum covers every buji item, and jiaosum covers
     * only the compulsory items named 交强险 or 车船税.
     */
    private double bujisum = 0;
    private double jiaosum = 0;
    /**
     * Filled by xmlResult. Commercial items whose InsuranceCode has no "B" go to shanglist,
     * compulsory items without "B" go to jiaolist, and items from either list with a "B" in the
     * code go to buji.
     */
    private List<Hebao> shanglist = new ArrayList<Hebao>();
    private List<Hebao> jiaolist = new ArrayList<Hebao>();
    private List<Hebao> buji = new ArrayList<Hebao>();
    private int index=0;

    /**
     * 根据子项高度设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured height of every row and adds one divider between each pair of rows, so
        // the list takes its full height rather than scrolling itself. For example, three rows of
        // 100px with 2px dividers give 300 + 2×2 = 304. The adapter must be a HebaoAdapter, or the
        // cast throws ClassCastException.
        if(listView == null) return;

        HebaoAdapter listAdapter = (HebaoAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Runs on a new thread. It records the current time in date, builds the payment order fields
     * with each value wrapped in double quotes, and posts them to the signing endpoint. The
     * response goes into fBack, and message 1 tells mHandler to start the payment. OrderId and
     * money must already be set by a successful quote; otherwise the literal text "null" is quoted
     * into the order.
     */
    private void postf(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
                date = sDateFormat.format(new Date());

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("partner", "\"" + PARTNER + "\""));
                params.add(new BasicNameValuePair("seller_id", "\"" + SELLER + "\""));
                params.add(new BasicNameValuePair("out_trade_no", "\"" + OrderId + "\""));
                params.add(new BasicNameValuePair("subject", "\"车辆保险费\""));
                params.add(new BasicNameValuePair("body", "\"车辆保险费\""));
                params.add(new BasicNameValuePair("total_fee", "\"" + money + "\""));
                params.add(new BasicNameValuePair("notify_url", "\"http://203.0.113.1:8080/alipay/notify_url.php\""));
                params.add(new BasicNameValuePair("service", "\"mobile.securitypay.pay\""));
                params.add(new BasicNameValuePair("payment_type", "\"1\""));
                params.add(new BasicNameValuePair("_input_charset", "\"utf-8\""));
                params.add(new BasicNameValuePair("it_b_pay", "\"2h\""));
                LogUtil.LogShitou(params.toString());

                // Blocking network call, which is why this method runs on a worker thread instead
                // of the main thread.
                fBack = HttpInvoker.HttpPostAlipay("http://203.0.113.1:8080/alipay/signatures_url.php?", params);
                // Code 1 makes mHandler call postAlipay on the main thread after fBack has been
                // written.
                Message msg = new Message();
                msg.what=1;
                mHandler.sendMessage(msg);
            }
        }).start();

    };
    /**
     * Built with no Looper argument while the activity is being constructed, so it uses the main
     * looper and handleMessage can touch views. Case 1 follows signing, and case 2 follows the
     * PayTask result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("hrr", "本服务器请求的数据=" + fBack);
                    postAlipay();
                    break;
                case 2: {
                    // msg.obj is the raw string PayTask.pay returned in postAlipay; PayResult
                    // splits it into result and status.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    Log.i("hrr", "resultStatus=" + resultStatus);

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success screen gets the insurer display name from
                        // backName(BaoXianUtil.PRODUCTCODE), along with policyNo, the time
                        // recorded in postf, and the premium.
                        Intent iok = new Intent(HebaoActivity.this, PayOkActivity.class);
                        Bundle b=new Bundle();
                        b.putString("name",backName(BaoXianUtil.PRODUCTCODE));
                        b.putString("id",policyNo);
                        b.putString("time",date);
                        b.putString("money",money);
                        iok.putExtras(b);

                        startActivity(iok);

                    } else {
                        // Any status other than "9000" opens PayFailActivity with no extras.
                        Intent ifail = new Intent(HebaoActivity.this, PayFailActivity.class);
                        startActivity(ifail);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
    /**
     * PayTask.pay blocks until the payment UI returns, so it runs on its own thread. The returned
     * string goes back to mHandler as code 2 in msg.obj.
     */
    private void postAlipay(){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HebaoActivity.this);
                String resultInfo = alipay.pay(fBack, true);
                Message msg = new Message();
                msg.what=2;
                msg.obj=resultInfo;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    };
    /**
     * Posts a "checkpay" request with policyNo and an empty "pay" value on a worker thread; the
     * response in str is not read.
     */
    private void payOk(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "checkpay"));
                params.add(new BasicNameValuePair("policy_number", policyNo));
                params.add(new BasicNameValuePair("pay", ""));

                String str = HttpInvoker.HttpPostAlipay("http://203.0.113.1:8080//userapi/secure.php?", params);
            }
        }).start();
    };


    /**
     * Maps an insurer product code to its Chinese display name for the success screen. Any code
     * not listed comes back unchanged, so "XYZ" returns "XYZ". productcode must be non-null,
     * because switching on a null String throws NullPointerException.
     */
    public static String backName(String productcode) {
        String strCP;
        switch (productcode) {
            case "DDCX": {
                strCP = "大地车险";
                break;
            }
            case "RBCX": {
                strCP = "人保车险";
                break;
            }
            case "RBCXGJB": {
                strCP = "人保车险国际部";
                break;
            }
            case "RSCX": {
                strCP = "中国人寿车险";
                break;
            }
            case "JTCX": {
                strCP = "锦泰车险";
                break;
            }
            case "HACX": {
                strCP = "华安车险";
                break;
            }
            case "TPCX": {
                strCP = "太平车险";
                break;
            }
            case "YCCX": {
                strCP = "永诚车险";
                break;
            }
            case "ACCX": {
                strCP = "安诚车险";
                break;
            }
            case "FDCX": {
                strCP = "富德车险";
                break;
            }
            case "TPYCX": {
                strCP = "太平洋车险";
                break;
            }
            case "ZHLHCX_B": {
                strCP = "中华联合车险";
                break;
            }
            case "ASTPCX": {
                strCP = "安盛天平车险";
                break;
            }
            default:
                strCP = productcode;
                break;
        }

        return strCP;
    }


    /**
     * 向服务器请求报价
     */

    private void getNewResult(){
        // Posts the "offer" request on a worker thread with user_id, the renewal XML, the product
        // code and, when present, the flag, and stores the reply in result. A null reply also
        // queues 102, which shows a network-failure toast and finishes the activity. Code 100 is
        // queued every time, and handler case 100 skips all parsing when result is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "offer"));
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("renewal", oldresult));
                params.add(new BasicNameValuePair("ProductCode", Ins_code));
                if (flag!=null){
                    params.add(new BasicNameValuePair("flag",""+flag));
                }


                Log.i("lkymsg", "flag" + flag);
                Log.i("lkymsg", "user_id" + user_id);
                Log.i("lkymsg", "renewal" + oldresult);
                Log.i("lkymsg", "ProductCode" + Ins_code);
                result = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/secure.php?", params);
                if (result==null){
                    handler.sendEmptyMessage(102);
                }
                Log.i("lkymsg", "result" + result);
                LogUtil.LogShitou(result);
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * Starts underwriting on a worker thread using the numbers xmlResult stored, and sends OrderId
     * as secureno. A non-null reply leads to case 101 and a null reply to case 102, so exactly one
     * of the two messages is sent.
     */
    private void hebao() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "underwrite"));
                params.add(new BasicNameValuePair("PolicyNo", policyNo));
                params.add(new BasicNameValuePair("Commerce",  commercePolicyNo));
                params.add(new BasicNameValuePair("Compulsory",compulsoryPolicyNo));
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("secureno", OrderId));
                Log.i("lkymsg", "user_id" + user_id);
                Log.i("lkymsg", "PolicyNo" + policyNo);
                Log.i("lkymsg", "commercePolicyNo" + commercePolicyNo);
                Log.i("lkymsg", "compulsoryPolicyNo" + compulsoryPolicyNo);
                Log.i("lkymsg", "secureno" + OrderId);
                hebaoresult = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/secure.php?", params);
                Log.i("lkymsg", "hebaoresult" + hebaoresult);
                if (hebaoresult==null){
                    handler.sendEmptyMessage(102);
                } else {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();

    }

    /**
     * Reads "uid" from the private "userInfo" preferences, defaulting to an empty string. It also
     * assigns the user_id field as a side effect, besides returning the value.
     */
    public String getuid() {
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        user_id = preferences.getString("uid", "");
        Log.i("lkymsg","user_id"+user_id);
        return user_id;
    }

    /**
     * Main-thread dispatcher for the worker threads. 100 means the quote reply is ready, 101 means
     * the underwriting reply is ready, and 102 means a request returned null.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                if (result!=null){
                    // Removes the byte-order mark U+FEFF, because dom4j's parseText rejects any
                    // character before the root element.
                    result = result.replace("\ufeff", "");
                Log.i("lkymsg","getNewResult"+result);
                // xmlResult sets the static val and fills shanglist, jiaolist and buji, which the
                // code below sums and shows.
                xmlResult(result);
                Log.i("lkymsg","val"+ val);
                if (val!=null){
                    Log.i("lkymsg","val"+val);
                    // val holds the server's MESSAGE/VALUE text. The three known error texts are
                    // handled here, and any other value, including "OK", goes on to the totals.
                    if (val.equals("车辆信息匹配失败")){
                        Toast.makeText(HebaoActivity.this,"车辆信息匹配失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }else if (val.equals("请求报文格式不正确！")){
                        hebaobtn.setVisibility(View.GONE);
                        massage.setVisibility(View.GONE);
                        state.setText("请求报文格式不正确！");
                        Toast.makeText(HebaoActivity.this,"请求报文格式不正确！",Toast.LENGTH_SHORT).show();

                    }else if (val.equals("次数以用完")){
                        // Opens MainActivity without finishing this activity, so this screen stays
                        // on the back stack.
                        Intent intent=new Intent(HebaoActivity.this,MainActivity.class);
                        Toast.makeText(HebaoActivity.this,"次数以用完",Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }else{
                    // Double.parseDouble throws NumberFormatException if any Premium text is not
                    // numeric. For example, items of 12.5 and 30 give 42.5.
                    for (int i = 0; i < buji.size(); i++) {
                        bujisum = bujisum + Double.parseDouble(buji.get(i).getPremium());
                    }
                    // "######0.00" always shows two decimals and at least one integer digit: 42.5
                    // becomes "42.50" and 0 becomes "0.00".
                    DecimalFormat df = new DecimalFormat("######0.00");
                    tvbuji.setText(""+df.format(bujisum));
                    Log.i("lkymsg","jiaolist"+jiaolist.toString());
                    // Only the items named 交强险 and 车船税 are shown and added to jiaosum; other
                    // compulsory items are skipped.
                    for (int i = 0; i < jiaolist.size(); i++) {
                        if (jiaolist.get(i).getInsuranceName().equals("交强险")) {
                            tvjiaoqiang.setText(jiaolist.get(i).getPremium());
                            jiaosum = jiaosum + Double.parseDouble(jiaolist.get(i).getPremium());
                        } else if (jiaolist.get(i).getInsuranceName().equals("车船税")) {
                            tvchechuan.setText(jiaolist.get(i).getPremium());
                            jiaosum = jiaosum + Double.parseDouble(jiaolist.get(i).getPremium());
                        }
                    }

                    // Plain double concatenation without the DecimalFormat, so 950 + 300 shows as
                    // "￥1250.0".
                    tvjiaosum.setText("￥" + jiaosum);
                    String[] names=new String[buji.size()];
                    for (int i = 0; i < buji.size(); i++) {
                        names[i]=buji.get(i).getInsuranceName();
                    }
                    // BujiAdapter shows the "B" items in the collapsible bujilv; HebaoAdapter
                    // shows the main commercial items.
                    ba = new BujiAdapter(HebaoActivity.this, buji);
                    Log.i("lkymsg","buji.toString()"+buji.toString());
                    bujilv.setAdapter(ba);
                    ha = new HebaoAdapter(shanglist, HebaoActivity.this);
                    hebao_list.setAdapter(ha);
                    // Must come after setAdapter, because it measures rows through the adapter it
                    // reads from the list.
                    setListViewHeightBasedOnChildren(hebao_list);

                }
                }
                }
                    break;
                case 101://result编码格式不正确
                    // The reply is not null here, because hebao() sends 101 only for a non-null
                    // reply.
                    hebaoresult=hebaoresult.replace("\ufeff", "");
                    xmlHebao(hebaoresult);
                    // The underwriting button is hidden and the progress overlay removed, even if
                    // xmlHebao failed to parse the reply.
                    hebaobtn.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    break;
                case 102:
                    // Reached when a request returned null; the activity closes after the toast.
                    Toast.makeText(HebaoActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the five registered views. Back closes the screen, the item icon toggles the item
     * list, the underwriting button starts hebao, the OK button starts payment, and the upload
     * button opens UploadDataActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hebao_back:
                finish();
                break;
            case R.id.hebao_bujiiv:
                if (bujiHidden){
                    bujiHidden=false;
                    bujilv.setVisibility(View.VISIBLE);
                }else{
                    bujiHidden=true;
                    bujilv.setVisibility(View.GONE);
                }
                break;
            case R.id.hebao_hebaobtn:
                // hebao() returns right away. The progress overlay and header change below appear
                // before the reply arrives, and case 101 undoes them.
                hebao();
                Top.setText("核保");
                sv.setVisibility(View.VISIBLE);
                hebaobtn.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                giftv.setText("保险公司正在核保,请稍等...");
                break;
            case R.id.hebao_okbtn:
                // Payment uses OrderId and money, which only an "OK" quote sets.
                postf();
                break;
            case R.id.hebao_shangchuanbtn:
                // Hands the three policy numbers to the upload screen; the ones judge left unset
                // are passed as null.
                Intent iupload = new Intent(HebaoActivity.this, UploadDataActivity.class);
                iupload.putExtra("policyNo", policyNo);
                iupload.putExtra("commercePolicyNo", commercePolicyNo);
                iupload.putExtra("compulsoryPolicyNo", compulsoryPolicyNo);
                startActivity(iupload);
                break;

            default:
                break;
        }
    }
    /**
     * Static, so one value is shared by every instance of this activity. It holds the last
     * MESSAGE/VALUE text parsed by xmlResult, and handler case 100 branches on it.
     */
    private static String val;
    /**
     * Parses the underwriting reply and updates the views for each Table element, so the last
     * Table's values remain. Only DocumentException is caught, so a Table missing one of the read
     * children throws NullPointerException on the main thread.
     */
    private void xmlHebao(String xml){
        try {
            Document hebaodocument = DocumentHelper.parseText(xml);
            Element hebaorootElt=hebaodocument.getRootElement();
            List<Element> hb=hebaorootElt.elements("Table");
            for (Element h: hb) {

                String policyID=h.element("PolicyID").getText();
                // The PolicyStatus digit becomes a label through changename. Status 1 shows the
                // pay button, 3 hides both the label and the button, 5 adds a phone prompt to the
                // label, and any other status hides the button.
                state.setText(changename(h.element("PolicyStatus").getText()));
                if (h.element("PolicyStatus").getText().equals("1")){
                    okbtn.setVisibility(View.VISIBLE);
                }else if (h.element("PolicyStatus").getText().equals("3")){
                    state.setVisibility(View.GONE);
                    okbtn.setVisibility(View.GONE);
                }else if (h.element("PolicyStatus").getText().equals("5")){
                    state.setText(changename(h.element("PolicyStatus").getText())+"请拨打电话4000000000");
                    okbtn.setVisibility(View.GONE);
                }else {
                    okbtn.setVisibility(View.GONE);
                }
                // The check replies and policy numbers overwrite what xmlResult showed for the
                // quote.
                shangstate.setText("商业险:"+h.element("CommerceCheckReply").getText());
                jiaostate.setText("交强险:"+h.element("CompulsoryCheckReply").getText());
                tvshang_id.setText(h.element("CommercePolicyNo").getText());
                tvjiao_id.setText(h.element("CompulsoryPolicyNo").getText());
            }

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the quote reply. VALUE goes into val, and only "OK" continues to read secureno and
     * each Table. A Table whose IsAnError is "2" fills the policy numbers, the premium lists, the
     * totals and the status texts. Any other Table shows its error details. Only parse errors are
     * caught, so a missing child element throws NullPointerException.
     */
    private void xmlResult(String xml) {
        // 解析失败时不沿用上一次的结果
        val = null;
        try {
            Document document = DocumentHelper.parseText(xml);
            Element rootElt = document.getRootElement();
            // The root must contain MESSAGE/VALUE; without it, ele is null and the call throws.
            Element ele=rootElt.element("MESSAGE");
            val=ele.element("VALUE").getText();
            if (val.equals("OK")){
                OrderId=rootElt.element("secureno").getText();
                List<Element> hb=rootElt.elements("Table");
                for (Element h: hb) {

                    state.setText(changename(h.element("InsuranceStatus").getText()));
                    // "2" takes the branch that reads policy numbers and premiums; any other value
                    // takes the branch that shows the error.
                    if (h.element("IsAnError").getText().equals("2")) {

                        policyNo=h.element("PolicyNo").getText();
                        if (judge==1){
                            shangyell.setVisibility(View.VISIBLE);
                            jiaoqiangll.setVisibility(View.VISIBLE);
                            tvshang_id.setText(h.element("CommercePolicyNo").getText());
                            tvjiao_id.setText(h.element("CompulsoryPolicyNo").getText());
                            commercePolicyNo=h.element("CommercePolicyNo").getText();
                            compulsoryPolicyNo=h.element("CompulsoryPolicyNo").getText();

                        }else if (judge==2){
                            shangyell.setVisibility(View.GONE);
                            jiaoqiangll.setVisibility(View.VISIBLE);
                            tvjiao_id.setText(h.element("CompulsoryPolicyNo").getText());
                            compulsoryPolicyNo=h.element("CompulsoryPolicyNo").getText();
                        }else if (judge==3){
                            shangyell.setVisibility(View.VISIBLE);
                            jiaoqiangll.setVisibility(View.GONE);
                            tvshang_id.setText(h.element("CommercePolicyNo").getText());
                            commercePolicyNo=h.element("CommercePolicyNo").getText();
                        }

                        // Each AmountItem becomes a Hebao. An InsuranceCode containing "B"
                        // anywhere goes to buji, and any other code goes to shanglist.
                        Element shang_list=h.element("CommerceAmountList");
                        List<Element> list=shang_list.elements("AmountItem");
                        for (Element li:list){
                            Hebao hebao=new Hebao();
                            hebao.setBenchMarkPremium(li.element("BenchMarkPremium").getText());
                            hebao.setInsuranceName(li.element("InsuranceName").getText());
                            hebao.setInsuranceCode(li.element("InsuranceCode").getText());
                            hebao.setPremium(li.element("Premium").getText());
                            hebao.setAmount(li.element("Amount").getText());
                            hebao.setDiscount(li.element("Discount").getText());
                            hebao.setCommissionRate(li.element("CommissionRate").getText());
                            hebao.setCommissionFare(li.element("CommissionFare").getText());
                            hebao.setOrderNo(li.element("OrderNo").getText());
                            // Overwritten for every item, so the last commercial item's discount
                            // is the one shown.
                            tvshang_zhekou.setText(li.element("Discount").getText());
                            if (li.element("InsuranceCode").getText().indexOf("B")==-1){
                                shanglist.add(hebao);
                            }else{
                                buji.add(hebao);
                            }
                        }

                        // Compulsory items follow the same "B" split, with the rest going to
                        // jiaolist. Only the 交强险 item sets the compulsory discount label.
                        Element jiaoqianglist=h.element("CompulsoryAmountList");
                        List<Element> jiao_list=jiaoqianglist.elements("AmountItem");
                        for (Element li:jiao_list){
                            Hebao hebao=new Hebao();
                            hebao.setBenchMarkPremium(li.element("BenchMarkPremium").getText());
                            hebao.setInsuranceName(li.element("InsuranceName").getText());
                            hebao.setInsuranceCode(li.element("InsuranceCode").getText());
                            hebao.setPremium(li.element("Premium").getText());
                            hebao.setAmount(li.element("Amount").getText());
                            hebao.setDiscount(li.element("Discount").getText());
                            hebao.setCommissionRate(li.element("CommissionRate").getText());
                            hebao.setCommissionFare(li.element("CommissionFare").getText());
                            hebao.setOrderNo(li.element("OrderNo").getText());
                            if (li.element("InsuranceName").getText().equals("交强险")){
                                tvjiao_zhekou.setText("交强险(折扣:"+li.element("Discount").getText()+")");
                            }
                            if (li.element("InsuranceCode").getText().indexOf("B")==-1){
                                jiaolist.add(hebao);
                            }else{
                                buji.add(hebao);
                            }
                        }

                        tvshangsum.setText("￥"+h.element("CommerceTotalPremium").getText());
                        topsum.setText("￥"+h.element("TotalPremium").getText());
                        // Kept as text and sent as total_fee in postf.
                        money = h.element("TotalPremium").getText().toString();
                        BasePremium.setText("￥"+h.element("BasePremium").getText());
                        // The strike-through marks the base premium as the price before the total
                        // shown in tvsum.
                        BasePremium.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvsum.setText("￥"+h.element("TotalPremium").getText());
                        Element cprModel=h.element("cprModel");

                        shangstate.setText("商业险状态:"+cprModel.element("CommerceCheckReply").getText());
                        jiaostate.setText("交强险状态:"+cprModel.element("CompulsoryCheckReply").getText());
                        Element aiErrorInfo=h.element("aiErrorInfo");
                        // Taken from the raw result, not from this Table, so the first aiErrorInfo
                        // block in the whole reply is used. It serves only to test whether the
                        // LicenseNo and VIN tags appear in it; if the tags are absent, substring
                        // throws.
                        String info = result.substring(result.indexOf("<aiErrorInfo>"), result.indexOf("</aiErrorInfo>"));
                        // Without a CreateTime, today's date is built instead. Calendar.MONTH is
                        // zero-based, hence the +1, and no padding is added, so 5 March shows as
                        // year-3-5.
                        if (aiErrorInfo.element("CreateTime").getText()!=null&&!aiErrorInfo.element("CreateTime").getText().equals("")){
                            tvdata.setText(aiErrorInfo.element("CreateTime").getText());
                        }else{
                            Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
                            tvdata.setText(c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1)+"-"+c.get(Calendar.DATE));
                        }

                        // Reads the element only when its tag name appears in the block, so
                        // element() does not return null here.
                        if (info.indexOf("LicenseNo")!=-1){
                            carid.setText(aiErrorInfo.element("LicenseNo").getText());
                        }
                        if (info.indexOf("VIN")!=-1){
                            frameid.setText(aiErrorInfo.element("VIN").getText());
                        }

                        // QuoteResult "2" hides the underwriting button and marks the quote as
                        // failed; "1" marks it successful. Any other value keeps the label set
                        // from InsuranceStatus.
                        if (aiErrorInfo.element("QuoteResult").getText().equals("2")) {
                            hebaobtn.setVisibility(View.GONE);
                            state.setText("报价失败");
                        }else if (aiErrorInfo.element("QuoteResult").getText().equals("1")) {
                            state.setText("报价成功");
                        }

                        // On the successful path the error panel is still shown, with whatever
                        // ErrorType and ErrorInfo it already holds.
                        Errormassage.setVisibility(View.VISIBLE);

                    } else {
                        // Error path: QuoteResult "2" hides the underwriting button and shows the
                        // error type and text. "1" shows the underwriting button and hides the
                        // error panel.
                        Element aiErrorInfo = h.element("aiErrorInfo");
                        ErrorType.setVisibility(View.VISIBLE);
                        ErrorInfo.setVisibility(View.VISIBLE);
                        if (aiErrorInfo.element("ErrorInfo").getText() != null) {
                            ErrorInfo.setText(aiErrorInfo.element("ErrorInfo").getText());
                        }
                        if (aiErrorInfo.element("QuoteResult").getText().equals("2")) {
                            hebaobtn.setVisibility(View.GONE);
                            massage.setVisibility(View.GONE);
                            state.setText("报价失败");
                            ErrorType.setVisibility(View.VISIBLE);
                            // The ErrorType digit becomes a readable category through
                            // changeErrorsState.
                            ErrorType.setText(changeErrorsState(aiErrorInfo.element("ErrorType").getText()));
                            ErrorInfo.setVisibility(View.VISIBLE);
                            ErrorInfo.setText(aiErrorInfo.element("ErrorInfo").getText());
                            Errormassage.setVisibility(View.VISIBLE);
                        } else if (aiErrorInfo.element("QuoteResult").getText().equals("1")) {
                            hebaobtn.setVisibility(View.VISIBLE);
                            state.setText("报价成功");
                            ErrorType.setVisibility(View.GONE);
                            ErrorInfo.setVisibility(View.GONE);
                            Errormassage.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // Reached only when parsing and every element read succeed, so after an exception the
            // progress overlay stays visible.
            pb.setVisibility(View.GONE);

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a PolicyStatus digit from "0" to "7" to its label. Any other input returns null, which
     * setText shows as empty text. str must be non-null, because switching on a null String
     * throws.
     */
    private String changename(String str) {
        String strstr = null;
        switch (str) {
            case "0":
                strstr = "待核保";
                break;
            case "1":
                strstr = "可投保";
                break;
            case "2":
                strstr = "需修改";
                break;
            case "3":
                strstr = "补资料";
                break;
            case "4":
                strstr = "待审核";
                break;
            case "5":
                strstr = "人工审核中";
                break;
            case "6":
                strstr = "其他错误";
                break;
            case "7":
                strstr = "核保失败";
                break;
            default:
                break;
        }
        return strstr;
    }
    /**
     * 2:不能购买险种错误信息
     3:必须购买险种信息
     4:保额错误信息
     5:握手错误信息
     6:其它错误类别
     7:过户车错误类型
     8:车型错误类型
     9:人保跟单折扣错误*/
    private String changeErrorsState(String str) {
        // Maps ErrorType digits from "1" to "9" to labels, "1" being duplicate insurance. Any
        // other value returns null, which the error view shows as empty text.
        String strstr = null;
        switch (str) {
            case "1":
                strstr = "重复投保错误信息";
                break;
            case "2":
                strstr = "不能购买险种错误信息";
                break;
            case "3":
                strstr = "必须购买险种信息";
                break;
            case "4":
                strstr = "保额错误信息";
                break;
            case "5":
                strstr = "握手错误信息";
                break;
            case "6":
                strstr = "其它错误类别";
                break;
            case "7":
                strstr = "过户车错误类型";
                break;
            case "8":
                strstr = "车型错误类型";
                break;
            case "9":
                strstr = "人保跟单折扣错误";
                break;
            default:
                break;
        }
        return strstr;
    }
}
