/*
 * Builds an order-confirmation screen for a single goods item and takes the order through creation
 * and payment. onCreate starts worker threads that fetch the goods, coupon and points data and the
 * default address; each thread stores its raw reply in a field and posts a message code to
 * `handler`, which parses the reply on the UI thread and fills the views. Quantity edits, toggle
 * changes and picker results all call getTotalPrice, which writes the payable amount into `money`.
 * Submitting the order posts it to the server; on success a popup offers the payment channels.
 * Cash payment goes through userCash, while the other channels fill `preSign` and run GetMessage,
 * which hands a signed string to the IpaynowPlugin, whose callback reports the payment state back;
 * both routes can end in OrderVerificationActivity.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.MerchantTools;
import com.ipaynow.plugin.utils.PreSignMessageUtil;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.AddressParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AlertDialog;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.bean.AddressDatas;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.garbenor.rwxchina.aichediandian.userCenter.OrderVerificationActivity;
import com.garbenor.rwxchina.aichediandian.wheelUtils.NumericWheelAdapter;
import com.garbenor.rwxchina.aichediandian.wheelUtils.WheelView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Makesurethe_orderActivity extends AppCompatActivity implements ReceivePayResult, View.OnClickListener {
    /**
     * Copied into preSign.appId by creatPayMessage for every non-cash payment.
     */
    private static final String appID = "YOUR_IPAYNOW_APP_ID";
    /**
     * GetMessage posts the URL-encoded pre-sign string here and joins the reply onto that string
     * before passing it to the payment plugin.
     */
    private static final String GETORDERMESSAGE_URL = "http://203.0.113.10:8080/ipaynow/api/wo.php?";
    /**
     * Being static, one dialog reference is shared by every instance of this activity.
     * showProgressDialog creates a new dialog here, and GetMessage.onPostExecute dismisses it.
     */
    private static ProgressDialog progressDialog = null;
    private Button btnCommit;
    /**
     * Filled from the "data" object of a successful order_insert reply; userCash and
     * Personal_center send it to identify the order.
     */
    String order_id;
    String mobile;
    String user_id;
    /**
     * Coupon value as text. It comes from the first coupon in the confirm reply or from the
     * voucher picker result, and CommitOrder sets it to "0" when the coupon toggle is off.
     */
    String daijin_money;
    /**
     * Points total ("sum") from the confirm reply. It is null until that reply is parsed, and
     * getTotalPrice then shows "0积分" and skips the points deduction.
     */
    private String integral_money;
    String add_time;
    View contentView;
    String order_status;
    String order_amount;
    String order_sn;
    String address;
    String consignee;
    /**
     * Money value of all points, worked out in handler case 0 as sum*100/rule/100.
     */
    Double integralCash;
    /**
     * Deduction actually applied. getTotalPrice resets it from integralWorth on every run and caps
     * it at totalPrice; CommitOrder sets it to 0.0 when the points toggle is off.
     */
    Double integralDeduction;
    /**
     * integralCash cut to at most two decimals. getTotalPrice uses it as the uncapped starting
     * value for integralDeduction.
     */
    Double integralWorth;
    /**
     * Coupon value as an int, parsed from daijin_money and subtracted in getTotalPrice. The text
     * must parse as a whole number or parseInt throws.
     */
    private int coupusAmount;
    private int integralAmout;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private EditText tvGoodsNumber;
    private TextView tvTotalPrice;
    private TextView tvCoupousMoney;
    private TextView tvItegralMoney;
    private TextView tvTotalMoney;
    private ImageView ivGoodsPhoto;
    private LinearLayout mView;
    private LinearLayout mAddressContext;
    private TextView tvName;
    private TextView tvphone;
    private TextView tvAddres;
    private ImageView mBack;
    private TextView shopName, remarks;
    private String name;
    LinearLayout daohang_layout;
    private String store_id;
    private String goods_id, goods_name, goods_number, default_image;
    /**
     * Raw server replies written by worker threads and read by handler cases 0 (confirm) and 1
     * (order_insert). A null value means the request produced no reply, and the handler then does
     * nothing.
     */
    private String confirmResult, insertResult;
    /**
     * Id of the chosen coupon, sent as "jid". When it is null, jid + "" sends the four-character
     * text "null".
     */
    String jid;
    private SharedPreferences sp;
    private String uid;
    private String str;
    private TextView obligate_time_tv;
    private EditText obligate_name_tv;
    private EditText obligate_phone_tv;
    private EditText obligate_people_num_tv;
    private String obligate_time;
    private String obligate_name;
    private String obligate_phone;
    private String obligate_num;
    /**
     * Goods id taken from the launching intent, sent to the confirm endpoint and forwarded to the
     * voucher picker.
     */
    int g_id;
    LinearLayout LIN_ZHIFU, LIN_WEIXIN, LIN_YINLIAN,LIN_Xian;
    ImageView zhifu_img, weixin_img, yinlian_img,xianjin_img;
    List<NameValuePair> payparams;
    private ImageView ivadd, ivsub;
    /**
     * Static unit price parsed from the confirm reply; getTotalPrice treats null as 0.
     */
    static Double price;
    /**
     * Selected payment row: 0, 1 and 2 pick a plugin channel code in onClick, and 3 takes the cash
     * path through userCash. It starts at 0 in findView.
     */
    int payChannel = 0;
    private ToggleButton djtog, jftog;
    PopupWindow popupWindow;
    private String entity;
    private LinearLayout obligate;
    /**
     * Taken from the launching intent. When it is 0 and no default address exists, handler case
     * 100 opens the address picker; it is also forwarded to the voucher picker.
     */
    private int tag;
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    private WheelView mHour;
    private String myadd_name;
    private String myadd_phone;
    private String myadd;
    private ArrayList<AddressDatas> myAddress = new ArrayList<>();
    /**
     * Read from preferences only in onCreate; the commit button proceeds only when it is true and
     * otherwise opens Login.
     */
    Boolean isLogin = false;
    private MyBroadcastReceiver myBroadcastReceiver;
    private int cash_result;
    private String codename;
    private String codeimg;
    private String times;
    private String selectTime;
    /**
     * Payable amount last written by getTotalPrice; CommitOrder sends it as "order_amount".
     */
    private double money;
    /**
     * Quantity last parsed from tvGoodsNumber, by getTotalPrice or the +/- buttons; CommitOrder
     * sends this value rather than re-reading the field.
     */
    private int number;
    /**
     * Divisor that turns the points total into money, taken from the confirm reply's
     * integral_money object.
     */
    private String rule;
    ImageView payment_delete;

    /**
     * Set-up order matters. readUid must run before init and getDefaultAddress, because their
     * threads send uid. findView must run before init, getDate and addListener, which all use
     * views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不检查支付环境
        IpaynowPlugin.getInstance().init(this).unCkeckEnvironment();
            setContentView(R.layout.makesurethe_order);
        // isLogin is only read here, so a login finished after this screen opened is seen once
        // onCreate runs again.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        isLogin=sp.getBoolean("isLogin",false);
        Intent intent = getIntent();
        // The launching intent must carry extras: getExtras() is dereferenced directly. A missing
        // "goods_id" or "tag" key reads as 0.
        g_id = intent.getExtras().getInt("goods_id");
        tag = intent.getExtras().getInt("tag");
        readUid();
        findView();
        init();
        getDate();
        addListener();
        getDefaultAddress();
    }

    /**
     * Wires the views that findView does not: the time field, back arrow, commit button and
     * address row all go to onClick.
     */
    private void addListener() {
        obligate_time_tv.setOnClickListener(this);
        mBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        mView.setOnClickListener(this);
    }
    /**
     * Registers the receiver for the "money" broadcast that textWatcher sends. Because onStop
     * unregisters it, quantity edits only trigger a recompute while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("money");
        registerReceiver(myBroadcastReceiver, intentFilter);
    }
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myBroadcastReceiver);
    }
    /**
     * Turns "money" broadcasts from textWatcher.onTextChanged back into a getTotalPrice call on
     * this activity.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("money")) {
                getTotalPrice();
            }
        }
    }
    /**
     * Recomputes totalPrice = number * price, caps the points deduction, then sets money for
     * whichever of the four toggle combinations is on. Example: price 50 and quantity 2 give 100;
     * with integralWorth 30 and coupusAmount 20 and both toggles on, money = 100 - 20 - 30 = 50.
     * With only points on and totalPrice 20, the deduction is capped to 20, money is 0, and 0.01
     * is shown instead.
     */
    private void getTotalPrice() {
        String numberString = tvGoodsNumber.getText().toString();
        // An empty quantity field counts as 0 here, and the money branches below then fall back to
        // 0.01.
        if (numberString == null || numberString.equals(""))
            numberString = "0";
        number = Integer.parseInt(numberString);
        Log.i("hrr", number + "");
        // price stays null until the confirm reply is parsed; substituting 0 lets the screen
        // render before that.
        if (price == null)
            price = Double.valueOf(0);
        totalPrice = number * price;
        tvTotalPrice.setText(totalPrice + "");
        // integralDeduction is reset from integralWorth on every call, so a cap applied for a
        // smaller earlier total does not carry over.
        if (integral_money != null){
            integralDeduction = integralWorth;
            // The points cannot exceed the goods total, so the deduction is cut to totalPrice and
            // the label notes the 0.01 minimum payment.
            if (totalPrice<=integralDeduction){
                integralDeduction=totalPrice;
                tvItegralMoney.setText(integral_money + "积分抵￥"+integralDeduction+"(最低支付0.01)");
            }else{
                tvItegralMoney.setText(integral_money + "积分抵￥" + integralDeduction);
            }
        }else {
            tvItegralMoney.setText("0积分");
        }
        // The four if-blocks cover every combination of the two toggles, so exactly one of them
        // sets money on each call.
        if (jftog.isChecked() && !djtog.isChecked()) {
            money = totalPrice - integralDeduction;
            // With the deduction capped at totalPrice, money cannot go negative here; only an
            // exact zero is raised to 0.01.
            if (money == 0){
                money+=0.01;
                tvTotalMoney.setText("￥" + money);
            }else {
                tvTotalMoney.setText("￥" + money);
            }

        }
        if (!jftog.isChecked() && djtog.isChecked()) {
            // The coupon is not capped against the total, so any result at or below zero becomes
            // 0.01; a 30 coupon on a 20 total gives 0.01.
            money = totalPrice - coupusAmount;
            if (money <= 0){
                money = 0.01;
                tvTotalMoney.setText("￥" + money);
            }else {
                tvTotalMoney.setText("￥" + money);
            }
        }
        if (jftog.isChecked() && djtog.isChecked()) {
            // Example: a total of 40 with coupon 30 and a capped deduction of 20 gives -10, which
            // is replaced by 0.01.
            money = totalPrice - coupusAmount - integralDeduction;
            if (money <= 0){
                money = 0.01;
                tvTotalMoney.setText("￥" + money);
            }else {
                tvTotalMoney.setText("￥" + money);
            }
        }
        if (!jftog.isChecked() && !djtog.isChecked()) {
            // No deduction applies; a zero quantity or price still yields the 0.01 minimum.
            money = totalPrice;
            if (money == 0){
                money+=0.01;
                tvTotalMoney.setText("￥" + money);
            }else {
                tvTotalMoney.setText("￥" + money);
            }
        }
    }

    /**
     * Posts user_id and goods_id to the confirm endpoint on a new thread, keeps the raw reply in
     * confirmResult, then signals handler case 0. The message is sent even when the reply is null,
     * and the handler checks for that.
     */
    private void getOrderInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_id", uid));
                params.add(new BasicNameValuePair("goods_id", g_id + ""));
                confirmResult = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/order.php?method=confirm", params);
                // Logs the request as a GET-style URL for reading only; the actual call above is a
                // POST.
                Log.i("hrr", "订单=http://203.0.113.10:8080/userapi/order.php?method=confirm&" + "user_id="+uid+"&goods_id="+g_id);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * uid falls back to an empty string when no "uid" is stored, and that empty value is then sent
     * in every request.
     */
    private void readUid() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = sp.getString("uid", "");
    }

    /**
     * Called from onCreate and again after a successful order_insert. Each call re-fetches the
     * confirm data, which resets the coupon, points and price fields from the server.
     */
    private void init() {
        Log.i("lkymsg", "tag==================" + tag);
        getOrderInfo();
        remarks.setVisibility(View.VISIBLE);
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        // Loads the user's addresses, keeps the last entry whose status is 1, and signals handler
        // case 100, which shows it or prompts for one. A null reply returns without any message,
        // so neither the address nor the prompt appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = DownUtils.doPost("http://203.0.113.10:8080/userapi/member_address.php", "user_id=" + uid);
                if (str == null) {
                    return;
                }
                // The parsed list replaces myAddress. When no entry has status 1, myadd stays
                // empty and case 100 treats the user as having no default address.
                myAddress = new AddressParser().JsonParser(str);
                for (int i = 0; i < myAddress.size(); i++) {
                    if (myAddress.get(i).getStatus() == 1) {
                        myadd_name = myAddress.get(i).getConsignee();
                        // Joins getP, getC, getA and getAddress directly, with no separators
                        // between them.
                        myadd = myAddress.get(i).getP() + myAddress.get(i).getC() + myAddress.get(i).getA() + myAddress.get(i).getAddress();
                        myadd_phone = myAddress.get(i).getMobile();
                    }
                }
                if (myAddress != null) {
                    handler.sendEmptyMessage(100);
                }
            }
        }).start();
    }

    /**
     * Looks up the activity views and the payment views, which live in contentView (the popup's
     * own layout, so they are found there and not on the activity). It also builds the payment
     * PopupWindow and shows the reservation block only for the matching obligate_type.
     */
    private void findView() {
        contentView = LayoutInflater.from
                (Makesurethe_orderActivity.this).inflate(
                R.layout.onlinepayment, null);
        // Channel 0 is the default until a popup row is tapped.
        payChannel = 0;
        obligate = (LinearLayout) findViewById(R.id.obligate);
        obligate_name_tv = (EditText) findViewById(R.id.activity_book_obligate_name);
        obligate_phone_tv = (EditText) findViewById(R.id.activity_book_obligate_phone);
        obligate_time_tv = (TextView) findViewById(R.id.activity_book_obligate_time);
        obligate_people_num_tv = (EditText) findViewById(R.id.activity_book_obligate_peoplenumber);
        remarks = (TextView) findViewById(R.id.makesurethe_order_remarks);
        mBack = (ImageView) findViewById(R.id.makesurethe_order_back);
        shopName = (TextView) findViewById(R.id.makesurethe_order_shop);
        tvName = (TextView) findViewById(R.id.makesurethe_order_username);
        tvphone = (TextView) findViewById(R.id.makesurethe_order_phone);
        tvAddres = (TextView) findViewById(R.id.makesurethe_order_address);
        btnCommit = (Button) findViewById(R.id.activity_makesure_order_commit);
        tvGoodsName = (TextView) findViewById(R.id.makesurethe_order_goodName);
        tvGoodsPrice = (TextView) findViewById(R.id.makesurethe_order_goodPrice);
        ivGoodsPhoto = (ImageView) findViewById(R.id.makesurethe_order_goodImg);
        tvCoupousMoney = (TextView) findViewById(R.id.acticity_make_sure_order_coupus_money);
        tvItegralMoney = (TextView) findViewById(R.id.acticity_make_sure_order_integral_money);
        tvTotalMoney = (TextView) findViewById(R.id.acticity_make_sure_total_money);
        tvGoodsNumber = (EditText) findViewById(R.id.activity_makesure_order_goods_number);
        // Every change to the quantity text now goes through textWatcher, which broadcasts "money"
        // and clamps the value.
        tvGoodsNumber.addTextChangedListener(textWatcher);
        tvTotalPrice = (TextView) findViewById(R.id.makesurethe_order_totalPrice);
        mView = (LinearLayout) findViewById(R.id.makesurethe_order_gotoAddress);
        payment_delete = (ImageView) contentView.findViewById(R.id.payment_delete);
        LIN_ZHIFU = (LinearLayout) contentView.findViewById(R.id.LIN_ZHIFU);
        LIN_WEIXIN = (LinearLayout) contentView.findViewById(R.id.LIN_WEIXIN);
        LIN_YINLIAN = (LinearLayout) contentView.findViewById(R.id.LIN_YINLIAN);
        zhifu_ok = (Button) contentView.findViewById(R.id.zhifu_ok);
        zhifu_img = (ImageView) contentView.findViewById(R.id.zhifu_img);
        weixin_img = (ImageView) contentView.findViewById(R.id.weixin_img);
        yinlian_img = (ImageView) contentView.findViewById(R.id.yinlian_img);
        mAddressContext = (LinearLayout) findViewById(R.id.makesurethe_order_username_context);
        lin_daijin = (LinearLayout) findViewById(R.id.lin_daijin);
        LIN_Xian=(LinearLayout) contentView.findViewById(R.id.LIN_Xian);
        xianjin_img=(ImageView) contentView.findViewById(R.id.xianjin_img);
        djtog = (ToggleButton) findViewById(R.id.acticity_make_sure_order_coupus_money_tog);
        jftog = (ToggleButton) findViewById(R.id.acticity_make_sure_order_integral_money_tog);
        // Both toggles are cleared before their listeners are attached, so these calls do not
        // trigger getTotalPrice.
        djtog.setChecked(false);
        jftog.setChecked(false);
        // Each toggle change recomputes money so the shown total matches what CommitOrder will
        // send.
        djtog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getTotalPrice();
            }
        });
        jftog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getTotalPrice();
            }
        });
        ivsub = (ImageView) findViewById(R.id.makesurethe_order_ivsub);
        ivadd = (ImageView) findViewById(R.id.makesurethe_order_ivadd);
        ivsub.setOnClickListener(this);
        ivadd.setOnClickListener(this);
        LIN_Xian.setOnClickListener(this);
        payment_delete.setOnClickListener(this);
        LIN_ZHIFU.setOnClickListener(this);
        LIN_WEIXIN.setOnClickListener(this);
        LIN_YINLIAN.setOnClickListener(this);
        zhifu_ok.setOnClickListener(this);
        lin_daijin.setOnClickListener(this);
        //popupWindow弹窗
        popupWindow = new PopupWindow(
                contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable and focusable flag below, this lets an outside
        // touch or the back key dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        //绑定动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置PopupWindow消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getlayoutColor();
            }
        });
        Log.i("obligate","obligate="+Util.obligate_type);
        // Util.obligate_type being "1" or "obligate" shows the reservation fields; CommitOrder
        // repeats the same test to decide whether they are required and sent.
        if ("1".equals(Util.obligate_type)||"obligate".equals(Util.obligate_type)){
            obligate.setVisibility(View.VISIBLE);
        }else
            obligate.setVisibility(View.GONE);
    }


    /**
     * One dispatcher serves both the activity views and the popup's contentView rows, since both
     * register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.makesurethe_order_back:
                finish();
                getlayoutColor();
                break;
            case R.id.makesurethe_order_gotoAddress:
                Intent intent = new Intent(getApplicationContext(), Select_AddressActivity.class);
                // Request code 110 sends the picker's result to the address branch of
                // onActivityResult.
                startActivityForResult(intent, 110);
                break;
            case R.id.makesurethe_order_ivsub:
                // Decrement stops at 1; the text is parsed directly, so it relies on textWatcher
                // keeping it numeric.
                number = Integer.parseInt(tvGoodsNumber.getText().toString());
                if (number > 1) {
                    tvGoodsNumber.setText((number - 1) + "");
                }
                break;
            case R.id.makesurethe_order_ivadd:
                number = Integer.parseInt(tvGoodsNumber.getText().toString());
                // goods_number is the stock limit from the confirm reply; increments stop there,
                // and textWatcher applies the same cap to typed input.
                int i = Integer.parseInt(goods_number);
                if (number < i) {
                    tvGoodsNumber.setText((number + 1) + "");
                }
                break;
            case R.id.activity_book_obligate_time:
                showDataAndTime();
                break;
            case R.id.lin_daijin:
                Intent i1 = new Intent(this, MakesurethVoucherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("goods_id", g_id);
                bundle.putInt("tag", tag);
                i1.putExtras(bundle);
                // Request code 0 sends the picker's result to the voucher branch of
                // onActivityResult.
                this.startActivityForResult(i1, 0);
                break;
            case R.id.activity_makesure_order_commit:

                // Only a login state read in onCreate allows submission; otherwise the user is
                // sent to Login and the order is not posted.
                if (isLogin==true){
                    CommitOrder();
                }else {
                    Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(this, Login.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.payment_delete:
                popupWindow.dismiss();
                getlayoutColor();
                break;
            case R.id.LIN_ZHIFU:
                // Each channel row stores its index in payChannel and shows only its own check
                // image, so exactly one channel appears selected.
                payChannel = 0;
                zhifu_img.setVisibility(View.VISIBLE);
                weixin_img.setVisibility(View.GONE);
                yinlian_img.setVisibility(View.GONE);
                xianjin_img.setVisibility(View.GONE);
                break;
            case R.id.LIN_WEIXIN:
                payChannel = 1;
                zhifu_img.setVisibility(View.GONE);
                weixin_img.setVisibility(View.VISIBLE);
                xianjin_img.setVisibility(View.GONE);
                yinlian_img.setVisibility(View.GONE);
                break;
            case R.id.LIN_YINLIAN:
                payChannel = 2;
                zhifu_img.setVisibility(View.GONE);
                weixin_img.setVisibility(View.GONE);
                xianjin_img.setVisibility(View.GONE);
                yinlian_img.setVisibility(View.VISIBLE);
                break;
            case R.id.LIN_Xian:
                payChannel = 3;
                zhifu_img.setVisibility(View.GONE);
                weixin_img.setVisibility(View.GONE);
                yinlian_img.setVisibility(View.GONE);
                xianjin_img.setVisibility(View.VISIBLE);
                break;
            case R.id.zhifu_ok:
                // Cash (channel 3) skips the payment plugin: the popup closes and userCash asks
                // the server to switch the order to cash.
                if (payChannel==3){
                    popupWindow.dismiss();
                    userCash();
                    Log.e("wh",""+payChannel);
                }else {
                // Non-cash channels need an active network. preSign is filled from the
                // order_insert fields first, then given the channel code for the selected row
                // before GetMessage runs.
                if (this.checkNetInfo()) {
                    showProgressDialog();
                    this.creatPayMessage();
                    if (payChannel == 0) {
                        preSign.payChannelType = "12";
                    } else if (payChannel == 1) {
                        preSign.payChannelType = "13";
                    } else if (payChannel == 2) {
                        preSign.payChannelType = "11";
                    }
                    Makesurethe_orderActivity.GetMessage gm = new Makesurethe_orderActivity.GetMessage();
                    // GetMessage.doInBackground builds the string again from preSign instead of
                    // reading this argument, so preSign must stay unchanged until the task runs.
                    gm.execute(preSign.generatePreSignMessage());
                    popupWindow.dismiss();
                }
                }
                break;
        }
    }
    /**
     * Keeps the quantity field numeric and within 1 to goods_number, and asks for a recompute on
     * every change by way of the "money" broadcast.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The recompute is routed through a broadcast, so it only takes effect while
            // MyBroadcastReceiver is registered between onStart and onStop.
            Intent intent = new Intent();
            intent.setAction("money");
            sendBroadcast(intent);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A leading zero is dropped by removing the "0" characters, so "05" becomes "5"; the
            // setText call runs this watcher again with the new text.
            if (s.toString().indexOf("0")==0) {
                tvGoodsNumber.setText(s.toString().replace("0", ""));
            }
            // An emptied field is reset to "1", so the quantity never stays blank after an edit.
            if (s.toString() == null || s.toString().equals("") || s.toString().length() == 0) {
                tvGoodsNumber.setText("1");
            } else {
                // Values above the stock are set to goods_number and values below 1 to "1"; each
                // setText re-enters the watcher, which then finds the value in range.
                if (Integer.parseInt(s.toString()) > Integer.parseInt(goods_number)) {
                    tvGoodsNumber.setText(goods_number);
                } else if (Integer.parseInt(s.toString()) < 1) {
                    tvGoodsNumber.setText("1");
                }
            }


        }
    };
    private String defaultAddress;
    private String defaultPerson;
    private String defaultMobile;
    /**
     * The coupon row; tapping it opens MakesurethVoucherActivity for a different coupon.
     */
    LinearLayout lin_daijin;
    /**
     * Goods total before deductions, number * price, written by getTotalPrice.
     */
    Double totalPrice;

    /**
     * 现金支付
     */
    private void userCash() {
        // Posts order_id and user_id from the order_insert reply to cash_change on a new thread. A
        // reply that parses fully stores result, order_code and codeimg and signals handler case
        // 101; an empty reply or a JSON error sends no message, so the screen stays as it is.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String xianjin = DownUtils.doPost("http://203.0.113.10:8080/userapi/order.php?method=cash_change",
                        "order_id=" + order_id + "&user_id=" + user_id);
                Log.i("hrr", "现金支付=http://203.0.113.10:8080/userapi/order.php?method=cash_change&order_id="
                        + order_id + "&user_id=" + user_id);
                Log.e("kunlun", "result=" + xianjin);
                if (!TextUtils.isEmpty(xianjin)) {
                    try {
                        JSONObject obj = new JSONObject(xianjin);
                        // optInt gives 0 when "result" is absent, which case 101 treats as
                        // failure.
                        cash_result = obj.optInt("result");
                        // getJSONObject throws when "list" is missing, skipping the message so
                        // case 101 is not reached.
                        JSONObject jsonObject = obj.getJSONObject("list");
                        codename = jsonObject.getString("order_code");
                        codeimg = jsonObject.getString("codeimg");
                        handler.sendEmptyMessage(101);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取选择地址和代金券返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address branch is taken when either the request code is 110 or the result code is
        // 111, so it is tested before the voucher branch. A null data intent leaves the views
        // unchanged.
        if (requestCode == 110 || resultCode == 111) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String address = bundle.getString("result");
                String name = bundle.getString("name");
                String phone = bundle.getString("phone");
                tvAddres.setText("收货地址:" + address);
                tvName.setText(name);
                tvphone.setText(phone);
            }

        } else {
            if (requestCode == 0 || resultCode == 1) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    jid = bundle.getString("jid");
                    daijin_money = bundle.getString("money");
                    // The picker's "money" must be integer text, because it becomes coupusAmount
                    // through parseInt.
                    coupusAmount = Integer.parseInt(daijin_money);
                    // getTotalPrice runs before and after the coupon label is updated; the second
                    // call recomputes with the same coupusAmount.
                    getTotalPrice();
                    tvCoupousMoney.setText("￥：" + daijin_money);
                    getTotalPrice();
                }
            }
        }

    }

    /**
     * Posts the order to order_insert on a new thread, using money, number, the toggle states and
     * the shown address. The reservation branch first requires name, phone, time and head count to
     * be non-empty and adds them as name, tel, time and num; the other branch omits them. Both
     * store the reply in insertResult for handler case 1.
     */
    private void CommitOrder() {
        obligate_name = obligate_name_tv.getText().toString();
        obligate_phone = obligate_phone_tv.getText().toString();
        // The time sent is the text shown in the field (either getDate's format or the picker's
        // year/month/day/hour text), not selectTime.
        obligate_time = obligate_time_tv.getText().toString();
        obligate_num = obligate_people_num_tv.getText().toString();
        Log.i("obligate","obligate="+Util.obligate_type);
        if ("1".equals(Util.obligate_type)||"obligate".equals(Util.obligate_type)){
            Log.i("obligate","name="+obligate_name+" phone="+obligate_phone+"  time="+obligate_time+"  num="+obligate_num);
            // If any reservation field is empty, the user gets a toast and no request is made.
            if (!TextUtils.isEmpty(obligate_name)&&!TextUtils.isEmpty(obligate_phone)&&!TextUtils.isEmpty(obligate_time)&&!TextUtils.isEmpty(obligate_num)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("store_id", store_id));
                        params.add(new BasicNameValuePair("user_id", uid));
                        params.add(new BasicNameValuePair("goods_id", goods_id));
                        Log.i("hrr","goods_number="+ number);
                        // number is whatever getTotalPrice or the +/- buttons last parsed, which
                        // normally matches the field.
                        params.add(new BasicNameValuePair("goods_number", number + ""));
                        params.add(new BasicNameValuePair("address", tvAddres.getText().toString()));
                        params.add(new BasicNameValuePair("consignee", tvName.getText().toString()));
                        params.add(new BasicNameValuePair("mobile", tvphone.getText().toString()));
                        // money comes from the last getTotalPrice run, so the toggle states at
                        // that moment decide the amount.
                        params.add(new BasicNameValuePair("order_amount", money + ""));
                        if (!djtog.isChecked()) {   //代金券开关没开，返回为空
                            jid = null;
                            daijin_money = "0";
                        }
                        // When the coupon toggle is off, jid is null here and is sent as the text
                        // "null".
                        params.add(new BasicNameValuePair("jid", jid + ""));
                        params.add(new BasicNameValuePair("coupons", daijin_money));
                        if (!jftog.isChecked()) {   //积分开关没开，返回为0
                            // Clearing integralDeduction on the field itself lasts only until the
                            // next getTotalPrice, which resets it from integralWorth.
                            integralDeduction = 0.0;
                        }
                        params.add(new BasicNameValuePair("integral_money", integralDeduction + ""));
                        params.add(new BasicNameValuePair("rule", rule + ""));
                        params.add(new BasicNameValuePair("goods_name", goods_name));
                        params.add(new BasicNameValuePair("default_image", default_image));
                        params.add(new BasicNameValuePair("price", price + ""));
                        params.add(new BasicNameValuePair("name", obligate_name));
                        params.add(new BasicNameValuePair("tel", obligate_phone));
                        params.add(new BasicNameValuePair("time", obligate_time));
                        params.add(new BasicNameValuePair("num", obligate_num));
                        Log.i("hrr", "params=" + params.toString());
                        // The reply is handled by handler case 1, which reads the new order's
                        // fields.
                        insertResult = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/order.php?method=order_insert", params);
                        handler.sendEmptyMessage(1);

                    }
                }).start();
            }else {
                Toast.makeText(this,"请填写完整预留信息",Toast.LENGTH_SHORT).show();
            }
        }else {
            // Same request as the reservation branch, without the name, tel, time and num
            // parameters.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("store_id", store_id));
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("goods_id", goods_id));
                    Log.i("hrr","goods_number="+ number);
                    params.add(new BasicNameValuePair("goods_number", number + ""));
                    params.add(new BasicNameValuePair("address", tvAddres.getText().toString()));
                    params.add(new BasicNameValuePair("consignee", tvName.getText().toString()));
                    params.add(new BasicNameValuePair("mobile", tvphone.getText().toString()));
                    params.add(new BasicNameValuePair("order_amount", money + ""));
                    if (!djtog.isChecked()) {   //代金券开关没开，返回为空
                        jid = null;
                        daijin_money = "0";
                    }
                    params.add(new BasicNameValuePair("jid", jid + ""));
                    params.add(new BasicNameValuePair("coupons", daijin_money));
                    if (!jftog.isChecked()) {   //积分开关没开，返回为0
                        integralDeduction = 0.0;
                    }
                    params.add(new BasicNameValuePair("integral_money", integralDeduction + ""));
                    params.add(new BasicNameValuePair("rule", rule + ""));
                    params.add(new BasicNameValuePair("goods_name", goods_name));
                    params.add(new BasicNameValuePair("default_image", default_image));
                    params.add(new BasicNameValuePair("price", price + ""));
                    Log.i("hrr", "params=" + params.toString());
                    insertResult = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/order.php?method=order_insert", params);
                    handler.sendEmptyMessage(1);

                }
            }).start();
        }
    }


    /**
     * Created on the UI thread, so every message from the worker threads is handled there. Codes:
     * 0 parses the confirm reply, 1 the order_insert reply, 100 shows the default address, 101
     * handles a cash or code reply, and 102 opens verification after a paid status update.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            String message = null;
            String result = null;
            switch (msg.what) {
                // Parses the confirm reply twice: once with JSONObject for the shop name, entity
                // flag and store_id, then with AnalyticalJSON for goods, coupons and points. It
                // finishes by working out integralWorth and calling getTotalPrice.
                case 0:
                    if (confirmResult != null) {
                        Log.e("wh", "result1=" + confirmResult);

                        LogUtil.LogShitou(confirmResult);
                        try {
                            JSONObject jsonObject = new JSONObject(confirmResult);
                            name = jsonObject.getString("dp_name");

                            entity = jsonObject.getString("entity");
                            Log.i("lkymsg",
                                    "entity" + entity);

                            // An entity value of "0" hides the remarks and the address block.
                            if (entity.equals("0")) {
                                remarks.setVisibility(View.GONE);

                                mAddressContext.setVisibility(View.GONE);
                            }
                            shopName.setText(name);

                            JSONObject jgoods = jsonObject.getJSONObject("goods");
                            store_id = jgoods.getString("store_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HashMap<String, String> map = AnalyticalJSON.getHashMap(confirmResult);


                        if (map != null) {
                            //goods
                            HashMap<String, String> goods = AnalyticalJSON.getHashMap(map.get("goods"));
                            goods_id = goods.get("goods_id");
                            goods_name = goods.get("goods_name");
                            goods_number = goods.get("goods_number");
                            default_image = goods.get("default_image");
                            price = Double.parseDouble(goods.get("price"));
                            Log.e("实际金额", price + "");

                            tvGoodsName.setText(goods_name);
                            if (price != null)
                                tvGoodsPrice.setText(price + "");
                            //显示图片
                            Picasso.with(getApplicationContext()).load("http://203.0.113.10:8080/" + default_image).error(R.mipmap.image_fail_f).into(ivGoodsPhoto);

                            //代金券
                            coupons = AnalyticalJSON.getList_zj(map.get("coupons"));
                            if (coupons.size() > 0) {
                                djtog.setVisibility(View.VISIBLE);
                                daijin_money = coupons.get(0).get("money");
                                jid = coupons.get(0).get("jid");
                                coupusAmount = Integer.parseInt(daijin_money);
                                tvCoupousMoney.setText("￥：" + daijin_money);
                            } else {
                                tvCoupousMoney.setText("无代金券可用");
                                djtog.setVisibility(View.INVISIBLE);
                            }
                            //积分
                            HashMap<String, String> integral_money_list = AnalyticalJSON.getHashMap(map.get("integral_money"));
                            // A points total of "0" hides the points toggle, but integral_money is
                            // still set, so the label shows the 0 points.
                            integral_money = integral_money_list.get("sum");
                            if (integral_money.equals("0"))
                                jftog.setVisibility(View.INVISIBLE);

                            rule = integral_money_list.get("rule");
                        }
                        if (integral_money!=null){
                            // Example: sum 500 with rule 100 gives 500*100/100/100 = 5.0, which is
                            // the same as sum/rule.
                            integralCash =((Double.parseDouble(integral_money)*100)/Double.parseDouble(rule))/100;

                        }
                        Log.e("wh","得到积分可抵的金额>>"+integralCash);
                        // Cuts the value to at most two decimals by slicing the string, without
                        // rounding: "3.456" becomes "3.45", "5.0" stays "5.0", and "0.0" becomes
                        // "0". A null integralCash gives "null", which has no "." and is skipped
                        // at the check below.
                        String str = integralCash+"";
                        if (str.contains(".")){
                            if (str.equals("0.0")){
                                str = str.substring(0, str.indexOf("."));
                                Log.i("hrr",str);
                            }else{
                                if (str.substring(str.indexOf("."),str.length()).length()<=1){    //小数点后没有数字
                                    str = str.substring(0, str.indexOf(".")+1);
                                }else{
                                    if (str.substring(str.indexOf("."),str.length()).length()<=2){    //只有一位小数
                                        str = str.substring(0, str.indexOf(".")+2);
                                    }else{
                                        str = str.substring(0, str.indexOf(".")+3);
                                    }
                                }
                            }
                        }else{
                            Log.i("hrr",str);
                        }
                        Log.i("hrr","str="+str);
                        if(str != null && !str.equals("null")){
                            // integralWorth keeps this uncapped value so every getTotalPrice run
                            // starts the deduction again from it.
                            integralDeduction = integralWorth = Double.parseDouble(str);
                        }
                        Log.e("wh","将可抵用金额转换为小数点后两位>>"+integralDeduction);

                        // Recomputing here shows real totals once price, coupon and points are
                        // known.
                        getTotalPrice();
                    }
                    break;

                // Result "1" means the order was created: its fields are stored for payment, the
                // confirm data is reloaded, and a dialog offers to go to payment. "2" and any
                // other value show the server's "msg" as a toast.
                case 1:
                    if (insertResult != null) {
                        Log.e("wh", "result2=" + insertResult);
                        try {
                            JSONObject obj = new JSONObject(insertResult);
                            // optString returns "" when a key is missing, so a reply without
                            // "result" falls through to the last toast branch.
                            message = obj.optString("msg");
                            result = obj.optString("result");
                            Log.i("lkymsg", "massage" + message);
                            Log.i("lkymsg", "result" + result);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Makesurethe_orderActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                            break;
                        }


                        if (result.equals("1")) {


                            // Re-parsed with AnalyticalJSON to reach the nested "data" object that
                            // holds the created order.
                            HashMap<String, String> map = AnalyticalJSON.getHashMap(insertResult);
                            Log.i("hrr","失败,map="+map.toString());
                            if (map.get("result").equals("1")) {

                                HashMap<String, String> m = AnalyticalJSON.getHashMap(map.get("data"));


                                order_sn = m.get("order_sn");
                                user_id = m.get("user_id");
                                order_status = m.get("order_status");
                                address = m.get("address");
                                mobile = m.get("mobile");
                                goods_id = m.get("goods_id");
                                goods_name = m.get("goods_name");
                                add_time = m.get("add_time");
                                order_amount = m.get("order_amount");
                                Log.e("实际支付金额>>", order_amount);
                                // order_id, user_id, order_sn, add_time, goods_name and
                                // order_amount saved here feed creatPayMessage, userCash and
                                // Personal_center.
                                order_id = m.get("order_id");
                                Log.e("wh", order_sn + ">>" + user_id + ">>" + order_status + ">>" + address + ">>"
                                        + mobile + ">>" + goods_id + ">>" + goods_name + ">>" + add_time + ">>" + order_amount+">>"+order_id);
                                // Reloads the confirm data, which resets the coupon, points and
                                // price fields for the next order.
                                init();
                                // The dialog cannot be cancelled, so the user must choose: the
                                // positive button toggles the payment popup and dims the window
                                // while it shows, and the negative one closes this screen.
                                new AlertDialog(Makesurethe_orderActivity.this).builder().setTitle("提示消息")
                                        .setMsg("是否前往支付界面")
                                        .setPositiveButton("马上就去", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (popupWindow.isShowing()) {
                                                    popupWindow.dismiss();
                                                    getlayoutColor();
                                                } else {
                                                    setlayoutColor();
                                                    //以下拉式 弹出 popupwindow
                                                    popupWindow.showAtLocation(tvName, Gravity.BOTTOM, 0, 0);
                                                    //使其聚集 要不然输入法不弹出
                                                    popupWindow.setOutsideTouchable(true);
                                                    popupWindow.setFocusable(true);

                                                }
                                            }
                                        }).setNegativeButton("再逛逛", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).setCancelable(false).show();


                            }

                        } else if (result.equals("2")) {
                            Toast.makeText(Makesurethe_orderActivity.this, message, Toast.LENGTH_SHORT).show();

                        } else {
                            Log.i("hrr","massage="+message);
                            Toast.makeText(Makesurethe_orderActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    break;


                // When no default address was found and tag is 0, the user is prompted and the
                // address picker is opened with request code 110; with any other tag the fields
                // are left as they are.
                case 100:


                    if (TextUtils.isEmpty(myadd)) {
                        if (tag == 0) {
                            Toast.makeText(getApplicationContext(), "您的默认地址为空,请选择地址!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), Select_AddressActivity.class);
                            startActivityForResult(intent, 110);
                        }

                    } else {
                        tvName.setText(myadd_name);
                        tvAddres.setText("收货地址:" + myadd);
                        tvphone.setText(myadd_phone);
                    }


                    break;
                // A cash_result of 1 opens OrderVerificationActivity with the order code, code
                // image, order_id and goods_id. getIntoOrder also sends 101 without setting
                // cash_result, so there the branch depends on the last cash_change reply.
                case 101:
                    if (cash_result == 1) {

                        Intent intent = new Intent(Makesurethe_orderActivity.this, OrderVerificationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("codename", codename);
                        bundle.putString("codeimg", codeimg);
                        bundle.putString("order_id", order_id);
                        bundle.putString("goods_id", goods_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Makesurethe_orderActivity.this, "请求失败，请重试", Toast.LENGTH_LONG).show();
                    }

                    break;
                // Sent only by handlerFocusDetail after it has parsed order_code and codeimg, so
                // it opens verification without further checks.
                case 102:
                    Intent intent = new Intent(Makesurethe_orderActivity.this, OrderVerificationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("codename", codename);
                    bundle.putString("codeimg", codeimg);
                    bundle.putString("order_id", order_id);
                    bundle.putString("goods_id", goods_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Called after a plugin payment succeeds. It posts order_id, order_status "1", uid and pay_fee
     * (the amount sent to the plugin) to cha_status on a new thread and passes the raw reply to
     * handlerFocusDetail. Nothing is sent when Network.HttpTest returns false.
     */
    public  void Personal_center() {
        if (Network.HttpTest(this)== true) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("order_id", order_id));
                    params.add(new BasicNameValuePair("order_status", "1"));
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("pay_fee", preSign.mhtOrderAmt));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/order.php?method=cha_status", params);
                    Log.i("hrr","支付成功返回示例="+"http://203.0.113.10:8080/userapi/order.php?method=cha_status?order_id="
                            +order_id+"&order_status=1"
                            +"&user_id="+uid+"&pay_fee="+preSign.mhtOrderAmt);
                    // obtainMessage takes a message bound to handlerFocusDetail, so the reply is
                    // handled on the UI thread.
                    Message message = handlerFocusDetail.obtainMessage();  //获取该消息
                    message.obj = result;  //将返回数据存到该消息体中
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }
/**
 * A reply with order_code and codeimg stores both and signals handler case 102. A null reply shows
 * a connection-failure toast, and a parse failure is only logged.
 */
Handler handlerFocusDetail = new Handler() {    //处理支付成功后修改订单状态的返回数据
    @Override
    public void handleMessage(Message msg) {
        String result = (String) msg.obj;//获取消息体中
        Log.e("wh",String.valueOf(result));
        if (result!=null){
            try {
                JSONObject obj = new JSONObject(result);
                codename = obj.getString("order_code");
                codeimg = obj.getString("codeimg");
                handler.sendEmptyMessage(102);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }else {
            Toast.makeText(Makesurethe_orderActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
        }
    }
};
    private String code;
    /**
     * Posts user_id and order_sn to into_order on a new thread. A parsed reply stores order_code
     * and codeimg and signals handler case 101, which relies on cash_result.
     */
    private void getIntoOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                code = DownUtils.doPost("http://203.0.113.10:8080/userapi/order.php?method=into_order",
                        "user_id=" + user_id+"&order_sn="+order_sn);
                if (!TextUtils.isEmpty(code)) {
                    try {
                        JSONObject obj = new JSONObject(code);
                        codename = obj.getString("order_code");
                        codeimg = obj.getString("codeimg");
                        handler.sendEmptyMessage(101);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("hrr","http://203.0.113.10:8080/userapi/order.php?method=into_order&user_id=" + user_id+"&order_sn="+order_sn);
            }
        }).start();
    }


    /**
     * Builds the string the payment plugin takes. The background step posts the pre-sign message
     * and joins the reply onto it; the UI step closes the progress dialog and starts the plugin
     * with this activity as the result receiver.
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {

        /**
         * Runs off the UI thread. Example: a pre-sign string "a=1&b=2" and a reply R return
         * "a=1&b=2&R".
         */
        @Override
        protected String doInBackground(String... params) {

            String preSignStr = preSign.generatePreSignMessage();

            String needcheckmsg = HttpUtil
                    .post(GETORDERMESSAGE_URL,
                            "paydata="
                                    + MerchantTools.urlEncode(preSignStr));

            needcheckmsg = preSignStr + "&" + needcheckmsg;
            Log.i("hrr", "needcheckmsg="+needcheckmsg);
            return needcheckmsg;

        }

        /**
         * Runs on the UI thread. progressDialog must have been created by showProgressDialog
         * first; the plugin later reports back through onIpaynowTransResult.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("wh",result);
            progressDialog.dismiss();
            IpaynowPlugin.getInstance()
                    .setCallResultReceiver(Makesurethe_orderActivity.this)
                    .pay(result);

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a toast and returns false when there is no active network or it is not connected; the
     * non-cash payment path then stops before showing the progress dialog.
     */
    private boolean checkNetInfo() {
        // 检查网络是否可用
        // 获取网络连接管理对象
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取活动网络连接信息
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // 判断网络连接
        if (info == null || !info.isConnected()) {
            Toast.makeText(
                    Makesurethe_orderActivity.this,
                    "请检查网络连接状态",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Creates a new non-cancellable spinner each time and stores it in the static field that
     * GetMessage.onPostExecute dismisses.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("进度提示");
        progressDialog.setMessage("支付安全环境扫描");

        progressDialog.setCancelable(false);
        // 设置进度条的形式为圆形转动的进度条
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.show();
    }

    /**
     * Copies the created order's fields into the shared preSign, so it must run after handler case
     * 1 has stored them. mhtOrderAmt is the server's order_amount, which Personal_center later
     * sends again as pay_fee.
     */
    private void creatPayMessage(String... mhtOrder) {

        preSign.appId = appID;
        preSign.mhtOrderStartTime = add_time;
        preSign.mhtOrderNo = order_sn;

        preSign.mhtOrderName = goods_name;
        preSign.mhtOrderType = "01";
        preSign.mhtCurrencyType = "156";
        preSign.mhtOrderAmt = order_amount;
        Log.i("money","money="+preSign.mhtOrderAmt);
        preSign.mhtOrderDetail = "商品支付";
        preSign.notifyUrl = "http://203.0.113.10:8080/alipay/notify_url.php";

        preSign.mhtCharset = "UTF-8";

    }

    /**
     * Turns the plugin's respCode into a toast text. Only "00", shown as success, goes on to
     * Personal_center to record the payment; "02", "01", "03" and any other code only inform the
     * user.
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        StringBuilder temp = new StringBuilder();
        if (respCode.equals("00")) {
            temp.append("交易状态:成功");

            Personal_center();
        } else if (respCode.equals("02")) {
            temp.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            temp.append("交易状态:失败").append("\n").append("错误码:")
                    .append(errorCode).append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            temp.append("交易状态:未知").append("\n").append("原因:" + respMsg);
        } else {
            temp.append("respCode=").append(respCode).append("\n")
                    .append("respMsg=").append(respMsg);
        }
        Toast.makeText(Makesurethe_orderActivity.this,
                "onIpaynowTransResult:" + temp.toString(), Toast.LENGTH_LONG)
                .show();
        Log.i("hrr", "onIpaynowTransResult:" + temp.toString());
    }

    /**
     * One PreSignMessageUtil shared by creatPayMessage, the channel code set in onClick,
     * GetMessage and Personal_center, so its fields reflect the last payment attempt.
     */
    private PreSignMessageUtil preSign = new PreSignMessageUtil();
    /**
     * Coupon maps from the confirm reply; entry 0 supplies the default coupon.
     */
    ArrayList<HashMap<String, String>> coupons = new ArrayList<HashMap<String, String>>();
    Button zhifu_ok;

    /**
     * Dims the whole window to 70% opacity while the payment popup is shown; getlayoutColor
     * restores full opacity.
     */
    protected void setlayoutColor() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    protected void getlayoutColor() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }




    /**
     * Fills the reservation time with the current hour as "yyyy年MM月dd日 HH" (24-hour, zero-padded),
     * so CommitOrder's non-empty check passes until the user picks a time.
     */
    private void getDate() {
        long newtime = System.currentTimeMillis();
        Date date = new Date(newtime);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 HH");
        times = format1.format(date);
        obligate_time_tv.setText(times);
    }

    /**
     * Opens a bottom dialog with year, month, day and hour wheels. On OK, each wheel index is
     * turned back into a value, the field is filled and selectTime is set. The day wheel is sized
     * for the current month only and is not rebuilt when another month is chosen.
     */
    private void showDataAndTime(){
        Calendar c = Calendar.getInstance();
        final int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        final int curDate = c.get(Calendar.DATE);
        int curHour = c.get(Calendar.HOUR_OF_DAY);

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_data_time);
        // Width fills the screen; the height of 800 is in pixels.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, 800);
        window.setWindowAnimations(R.style.AnimBottom);

        mYear = (WheelView) window.findViewById(R.id.layout_data_time_year);
        initYear(curYear);
        mMonth = (WheelView) window.findViewById(R.id.layout_data_time_month);
        initMonth();
        mDay = (WheelView) window.findViewById(R.id.layout_data_time_day);
        initDay(curYear,curMonth);
        mHour = (WheelView) window.findViewById(R.id.layout_data_time_hour);
        initHour();

        mYear.setCurrentItem(curYear - 1);
        mMonth.setCurrentItem(curMonth - 1);
        mDay.setCurrentItem(curDate - 1);
        // The hour wheel starts at 1, so index curHour displays the value curHour+1, matching the
        // +1 applied on OK.
        mHour.setCurrentItem( curHour);

        //设置字体的可视数量
        mYear.setVisibleItems(7);
        mMonth.setVisibleItems(7);
        mDay.setVisibleItems(7);
        mHour.setVisibleItems(7);

        TextView mOk = (TextView)window.findViewById(R.id.layout_data_time_set);
        TextView mCancel = (TextView)window.findViewById(R.id.layout_data_time_cancel);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = (mYear.getCurrentItem()+curYear)+"-"+(mMonth.getCurrentItem()+1)+"-"+(mDay.getCurrentItem()+1);
                s+=" "+(mHour.getCurrentItem()+1);
                // Values are worked out from the indices: the year is index+curYear, and month,
                // day and hour are index+1. For example, month index 0 gives 1.
                int year = mYear.getCurrentItem()+curYear;
                Log.e("kunlun","年="+year);
                int month = mMonth.getCurrentItem()+1;
                Log.e("kunlun","月="+month);
                int day = mDay.getCurrentItem()+1;
                Log.e("kunlun","日="+day);
                int hour = mHour.getCurrentItem()+1;
                Log.e("kunlun","时="+hour);
                // selectTime keeps a "y-m-d h:00" form; the field shown below, which CommitOrder
                // sends, uses the 年/月/日/时 form.
                selectTime = year+"-"+month+"-"+day+" "+hour+":00";
                Log.e("kunlun","时间="+year+"-"+month+"-"+day+" "+hour+":00");
                obligate_time_tv.setText(year+"年"+month+"月"+day+"日 "+hour+"时");

                dialog.cancel();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        LinearLayout cancelLayout = (LinearLayout)window.findViewById(R.id.layout_data_time_none);
        // Touching the empty area around the wheels cancels the dialog; returning false lets the
        // touch event continue to other handlers.
        cancelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.cancel();
                return false;
            }
        });
    }

    /**
     * 初始化年
     */
    private void initYear(int curYear) {
        // The year wheel holds three values, curYear to curYear+2, and wraps around.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYear, curYear+2);
        numericWheelAdapter1.setLabel(" 年");
        mYear.setViewAdapter(numericWheelAdapter1);
        mYear.setCyclic(true);
    }

    /**
     * 初始化月
     */
    private void initMonth(){
        // Months run 1 to 12, shown with two digits ("%02d" makes 3 appear as "03"), and the wheel
        // wraps.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter1.setLabel(" 月");
        mMonth.setViewAdapter(numericWheelAdapter1);
        mMonth.setCyclic(true);
    }

    /**
     * 初始化日
     */
    private void initDay(int year, int month) {
        // The day count comes from getDay for the given year and month, for example 31 for month 1
        // or 30 for month 4.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter2.setLabel(" 日");
        mDay.setViewAdapter(numericWheelAdapter2);
        mDay.setCyclic(true);

    }

    /**
     * 初始化时
     */
    private void initHour(){
        // Hours run 1 to 24 rather than 0 to 23; showDataAndTime offsets its indices to match.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 24, "%02d");
        numericWheelAdapter2.setLabel(" 时");
        mHour.setViewAdapter(numericWheelAdapter2);
        mHour.setCyclic(true);
    }
    /**
     * 计算每月多少天
     */

    private int getDay(int year, int month) {
        // Any year divisible by 4 counts as a leap year here, so month 2 gives 29 for such years
        // and 28 otherwise. Months 1, 3, 5, 7, 8, 10 and 12 give 31, and every other month gives
        // 30.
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
