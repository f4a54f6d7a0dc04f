/*
 * Shows the signed-in user's orders that are awaiting payment and lets the user pay, delete, or
 * open the code of each one. onCreateView calls init, which calls getDatas. getDatas posts the
 * stored user id from a worker thread and keeps the raw reply in str, then sends message 100 to
 * myhandler. myhandler parses the reply on the main thread, keeps only status-1 orders and binds a
 * new OrderPayingAdapter. The adapter shares one payment popup across all rows: the chosen option
 * goes into n, and confirming either posts a cash change or signs a request and hands it to the
 * payment plugin. str, mDatas, user_id, cash_result, codename and codeimg are written on worker
 * threads and read later by main-thread handlers, so each read depends on the matching message
 * arriving first.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.MerchantTools;
import com.ipaynow.plugin.utils.PreSignMessageUtil;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.OrderParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.bean.OrderDatas;
import com.garbenor.rwxchina.aichediandian.pay.HttpUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayingFragment extends Fragment {
    private View view;
    /**
     * Full parsed order list before filtering. getDatas and update reassign it, and myhandler
     * replaces it with a fresh parse on each message 100.
     */
    private ArrayList<OrderDatas> mDatas;
    /**
     * Status-1 subset of mDatas, and the list actually handed to the adapter, so adapter positions
     * index this list rather than mDatas.
     */
    private ArrayList<OrderDatas> minDatas;
    private ListView lvOrder;
    /**
     * Raw response body shared between the worker thread that writes it and myhandler case 100
     * that parses it.
     */
    private String str;
    private OrderPayingAdapter adapter;
    private String codename;
    private String codeimg;
    /**
     * Written from the cash_change reply inside userCash and read when the adapter handler gets
     * message 105; only the value 1 opens the verification screen.
     */
    private int cash_result;//定义现金支付是否成功
    /**
     * Both are filled only on the getDatas worker thread. userCash and Personal_center later read
     * user_id, so they send whatever the last load stored, or "" if no uid was saved.
     */
    SharedPreferences sp;
    String user_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        view=inflater.inflate(R.layout.fragment_paying,container,false);
        init(view);
        return view;
    }
    private void init(View view) {
        findView(view);
        // Starts the first load of in-progress orders; the list stays empty until myhandler
        // receives message 100.
        getDatas("http://203.0.113.10:8080/userapi/order.php?method=doing");

    }

    private void getDatas(final String path) {
        // Reset before each request. With no network the new empty list is not bound, so any
        // adapter already showing keeps its rows.
        mDatas=new ArrayList<OrderDatas>();
        // Only a toast (message 101) is shown when offline; no request is made and the list is not
        // rebound.
        if (new NetJudge().isNetworkAvailable(getContext())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("hrr", "加载中");
                    // The preferences come through MeFragment.instance's activity, so that static
                    // instance must be set and attached before this runs.
                    sp=MeFragment.instance.getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    user_id=sp.getString("uid","");
                    // The body is form-encoded as "user_id=<uid>". The reply goes into the shared
                    // str field, which is parsed only after message 100 reaches the main thread.
                    str= DownUtils.doPost(path,"user_id="+user_id);
                    Log.i("hrr", "未支付="+path+"&user_id="+user_id);
                    myhandler.sendEmptyMessage(100);
                }
            }).start();
        }else {
            myhandler.sendEmptyMessage(101);
        }
    }


    private void findView(View view) {
        lvOrder = (ListView) view.findViewById(R.id.fragment_paying_listview);
    }

    Handler myhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached; without this guard getContext and
            // the toast would have no context to use.
            if (getActivity() == null) return;
            switch (msg.what){
                case 100:
                    Log.i("hrr", "加载完成");
                    LogUtil.LogShitou(str);
                    // str is parsed again here even when update already parsed it on the worker,
                    // so both paths end up with the same filtering and binding.
                    mDatas=new OrderParser().orderJson(str);
                    //筛选orderstatus是1 的订单
                    minDatas=new ArrayList<OrderDatas>();
                    // Example: parsed statuses [1, 2, 1] give a minDatas of two orders, taken from
                    // original indices 0 and 2.
                    for (int i=0;i<mDatas.size();i++){
                        if (mDatas.get(i).getOrder_status()==1){
                            minDatas.add(mDatas.get(i));
                        }
                    }
                    Log.i("lkymsg", "minDatas"+minDatas.toString());
                    // Each load builds a new adapter, so the popup, selection and order fields of
                    // the previous adapter are dropped, and the fragment's adapter field is
                    // replaced.
                    adapter=new OrderPayingAdapter(minDatas,getContext());
                    lvOrder.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 101:
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Looks up one order by its order number through the search method and parses the reply on the
     * worker. It signals myhandler only when the parser returns non-null, and myhandler then shows
     * just the matched orders that still have status 1.
     */
    public void update(final String orderSn) {
        final String searchPath = "http://203.0.113.10:8080/userapi/order.php?method=search&order_sn=" + orderSn;
        new Thread(new Runnable() {
            @Override
            public void run() {
                    // This local user_id shadows the field, so the lookup does not change the id
                    // that the payment calls use later.
                    String user_id = MeFragment.instance.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
                    str = DownUtils.doPost(searchPath, "user_id=" + user_id);
                    Log.e("orderlog", searchPath + "user_id=" + user_id);
                    mDatas = new OrderParser().orderJson(str);
                    if (mDatas != null) {
                        myhandler.sendEmptyMessage(100);
                    }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

        /**
         * Binds status-1 orders to rows. When Pay is tapped it copies the clicked order's details
         * into fields, and the popup, the payment paths and the handlers below read those fields
         * later.
         */
        public class OrderPayingAdapter extends BaseAdapter implements View.OnClickListener {


            /**
             * Shadows the fragment's mDatas. This is the filtered list passed in, and the index i
             * captured by each row listener points into it.
             */
            private List<OrderDatas> mDatas;
        private Context context;
            /**
             * One holder field reused by every bind. The Pay listener reads viewHolder.xtime when
             * it is clicked, so the popup is anchored on the holder from the most recent bind.
             */
            ViewHolder viewHolder = null;
            PopupWindow popupWindow;
            LinearLayout LIN_ZHIFU;
            LinearLayout LIN_WEIXIN;
            LinearLayout LIN_Xian;
            ImageView payment_delete;
            ImageView zhifu_img;
            ImageView weixin_img;
            ImageView yinlian_img;
            ImageView xianjin_img;
            Button zhifu_ok;
            View contentView;
            LinearLayout LIN_YINLIAN;
            /**
             * Details of the order whose Pay button was last tapped. creatPayMessage, userCash,
             * Personal_center and handler case 105 read them.
             */
            String order_id;
            String order_sn;
            String goods_name;
            String money;
            String add_time;
            String goods_id;
            /**
             * Set by the delete worker from the reply's "msg" and "result"; result starts at 0 and
             * otherwise keeps its last value.
             */
            private String message;
            private int result;
        public OrderPayingAdapter(List<OrderDatas> mDatas, Context context) {
                this.mDatas = mDatas;
            this.context = context;
            }

            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int i) {
                // Returns the position itself, not the order.
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Every bind resets the payment choice to option 0, including a bind that happens
            // while the popup is open.
            n=0;
            IpaynowPlugin.getInstance().init(context).unCkeckEnvironment();
            if (view==null){
                view= LayoutInflater.from(context).inflate(R.layout.listview_item_paying,null);
                // The popup layout is inflated only together with a new row. The popup widget
                // fields always point at the latest inflated layout, and this adapter listens to
                // all of its clickable parts.
                contentView = LayoutInflater.from(context).inflate(R.layout.onlinepayment, null);
                viewHolder=new ViewHolder();
                viewHolder.order_sn= (TextView) view.findViewById(R.id.listview_item_paying_orderid);
                viewHolder.img= (ImageView) view.findViewById(R.id.listview_item_paying_img);
                viewHolder.good_name= (TextView) view.findViewById(R.id.listview_item_paying_name);
                viewHolder.count= (TextView) view.findViewById(R.id.listview_item_paying_count);
                viewHolder.name= (TextView) view.findViewById(R.id.listview_item_paying_project);
                viewHolder.mobile= (TextView) view.findViewById(R.id.listview_item_paying_phone);
                viewHolder.xtime= (TextView) view.findViewById(R.id.listview_item_paying_time);
                viewHolder.btnCancel= (Button) view.findViewById(R.id.listview_item_paying_btn);
                viewHolder.btnDelete = (TextView) view.findViewById(R.id.listview_item_paying_delete);
                viewHolder.mCode = (RelativeLayout) view.findViewById(R.id.listView_item_paying_code);
                viewHolder.code = (TextView) view.findViewById(R.id.listview_item_paying_codename);
                LIN_ZHIFU = (LinearLayout) contentView.findViewById(R.id.LIN_ZHIFU);
                LIN_WEIXIN = (LinearLayout) contentView.findViewById(R.id.LIN_WEIXIN);
                LIN_YINLIAN = (LinearLayout) contentView.findViewById(R.id.LIN_YINLIAN);
                zhifu_ok = (Button) contentView.findViewById(R.id.zhifu_ok);
                payment_delete = (ImageView) contentView.findViewById(R.id.payment_delete);
                zhifu_img = (ImageView) contentView.findViewById(R.id.zhifu_img);
                weixin_img = (ImageView) contentView.findViewById(R.id.weixin_img);
                yinlian_img = (ImageView) contentView.findViewById(R.id.yinlian_img);
                LIN_Xian = (LinearLayout) contentView.findViewById(R.id.LIN_Xian);
                xianjin_img = (ImageView) contentView.findViewById(R.id.xianjin_img);
                LIN_ZHIFU.setOnClickListener(this);
                LIN_WEIXIN.setOnClickListener(this);
                LIN_YINLIAN.setOnClickListener(this);
                zhifu_ok.setOnClickListener(this);
                payment_delete.setOnClickListener(this);
                LIN_Xian.setOnClickListener(this);
                view.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) view.getTag();
            }
            // A new PopupWindow is built on every bind around the current contentView, so Pay and
            // the popup's cancel button act on the window from the most recent getView.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set so that, together with setOutsideTouchable, a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            // Any dismissal, whether by outside touch, back key or the cancel button, restores
            // full window opacity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    getlayoutColor();
                }
            });
            //删除订单
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the delete as a GET on a worker thread. The query carries row i's order id,
                // status, order number, jid and goods id.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String response = DownUtils.doGet("http://203.0.113.10:8080/userapi/order.php?method=del&order_id=" + mDatas.get(i).getOrder_id()
                                + "&order_status=" + mDatas.get(i).getOrder_status() + "&order_sn=" + mDatas.get(i).getOrder_sn() + "&jid=" + mDatas.get(i).getJid() + "&goods_id=" + mDatas.get(i).getGoods_id());
                        Log.e("orderlog", "删除订单:http://203.0.113.10:8080/userapi/order.php?method=del&order_id=" + mDatas.get(i).getOrder_id()
                                + "&order_status=" + mDatas.get(i).getOrder_status() + "&order_sn=" + mDatas.get(i).getOrder_sn() + "&jid=" + mDatas.get(i).getJid() + "&goods_id=" + mDatas.get(i).getGoods_id());
                        Log.e("orderlog", "结果" + response);
                        // A null reply sends no message, so the user gets no feedback.
                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                message = obj.optString("msg");
                                // optInt yields 0 when "result" is missing, so a reply without
                                // that key shows the failure toast with "msg".
                                result = obj.optInt("result");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Any result other than 0 or 1 sends no message.
                            if (result == 0) {//订单删除失败
                                handler.sendEmptyMessage(103);
                            } else if (result == 1) {//订单删除成功
                                handler.sendEmptyMessage(104);
                            }
                        }
                    }
                }).start();
            }
        });
                //点击消费号跳转到二维码详情页
                viewHolder.mCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderVerificationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("codename", mDatas.get(i).getOrder_code());
                bundle.putString("codeimg", mDatas.get(i).getCodeimg());
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
                // The list holds only status-1 orders (filtered in myhandler), so this case is the
                // only one that fills the row's views and listeners.
                switch ((mDatas.get(i).getOrder_status())){
                    case 1:
                        viewHolder.order_sn.setText("订单编号:"+mDatas.get(i).getOrder_sn());
                        Log.i("hrr", "订单编号:"+mDatas.get(i).getOrder_sn());
                        // default_image is a path relative to the server root; Picasso shows
                        // empty_photo if the load fails.
                        String imgPath = "http://203.0.113.10:8080/" + mDatas.get(i).getDefault_image();
                        Picasso.with(context).load(imgPath).error(R.drawable.empty_photo).into(viewHolder.img);

                        viewHolder.good_name.setText(mDatas.get(i).getGoods_name());

                        viewHolder.count.setText("");
                        viewHolder.name.setText("项目: "+mDatas.get(i).getName());
                        viewHolder.mobile.setText("消费金额: \uFFE5"+mDatas.get(i).getOrder_amount());
                        // The time is hidden, and so is the code area, because an unpaid order has
                        // no consumption code to show yet.
                        viewHolder.xtime.setVisibility(View.GONE);
                        viewHolder.btnCancel.setText("立即支付");
                        viewHolder.mCode.setVisibility(View.GONE);
                        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies the clicked order into fields so the later popup steps,
                                // which run after the click, all use this order.
                                order_id = mDatas.get(i).getOrder_id() + "";
                                order_sn = mDatas.get(i).getOrder_sn();
                                goods_name = mDatas.get(i).getGoods_name();
                                add_time = mDatas.get(i).getAdd_time();
                                money = mDatas.get(i).getMoney();
                                goods_id = mDatas.get(i).getGoods_id() + "";
                                // Tapping Pay again while the popup is showing closes it and
                                // restores opacity, so the button toggles the popup.
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    getlayoutColor();
                                } else {

                                    // The anchor view only supplies a window token. Gravity.BOTTOM
                                    // with zero offsets places the popup at the bottom edge of the
                                    // screen.
                                    popupWindow.showAtLocation(viewHolder.xtime, Gravity.BOTTOM, 0, 0);
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setFocusable(true);
                                    setlayoutColor();

                                }
                            }
                        });
                        break;
                }
                return view;

            }
            /**
             * Created on the main thread, so its toasts and navigation run on the UI thread. In
             * this adapter, codes 103 to 105 are sent by the delete worker and by userCash.
             */
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 100:
                            Toast.makeText(context, "收货已确认", Toast.LENGTH_LONG).show();
                            break;
                        case 101:
                            Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_LONG).show();
                            break;
                        case 102:
                            Toast.makeText(context, "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                            break;
                        case 103://订单删除失败
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            break;
                        case 104://订单删除成功
                            Toast.makeText(context, "订单删除成功~", Toast.LENGTH_LONG).show();
                            // getDatas is asynchronous. The notify below redraws only this
                            // adapter, and the refreshed list arrives later as a new adapter
                            // through myhandler.
                            getDatas("http://203.0.113.10:8080/userapi/order.php?method=doing");
                            adapter.notifyDataSetChanged();
                            break;
                        case 105:
                            // cash_result is written on the worker before message 105 is sent, so
                            // it already holds the cash_change result here.
                            if (cash_result==1){
                                //在这里获取网络请求返回的数据，跳转到详情页，然后将数据传入
                                getDatas("http://203.0.113.10:8080/userapi/order.php?method=doing");
                                adapter.notifyDataSetChanged();
                                // Passes the code name and image from the cash reply plus the paid
                                // order's id and goods id to the verification screen.
                                Intent intent=new Intent(getActivity(),OrderVerificationActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("codename",codename);
                                bundle.putString("codeimg",codeimg);
                                bundle.putString("order_id",order_id);
                                bundle.putString("goods_id",goods_id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else {

                                Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_LONG).show();
                            }

                            break;
                    }
                }
            };
            /**
             * Selected payment option: 0 to 2 are the three online channels mapped below, and 3 is
             * cash.
             */
            int n=0;
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.payment_delete:
                        //取消按钮，隐藏dialog
                        popupWindow.dismiss();
                        break;
                    case R.id.LIN_ZHIFU:
                        // Each option shows only its own check mark, so exactly one is visible
                        // once any option is picked.
                        n=0;
                        zhifu_img.setVisibility(View.VISIBLE);
                        weixin_img.setVisibility(View.GONE);
                        yinlian_img.setVisibility(View.GONE);
                        xianjin_img.setVisibility(View.GONE);

                        break;
                    case R.id.LIN_WEIXIN:
                        n=1;
                        zhifu_img.setVisibility(View.GONE);
                        weixin_img.setVisibility(View.VISIBLE);
                        xianjin_img.setVisibility(View.GONE);
                        yinlian_img.setVisibility(View.GONE);
                        break;
                    case R.id.LIN_YINLIAN:
                        n=2;
                        zhifu_img.setVisibility(View.GONE);
                        weixin_img.setVisibility(View.GONE);
                        xianjin_img.setVisibility(View.GONE);
                        yinlian_img.setVisibility(View.VISIBLE);
                        break;
                    case R.id.LIN_Xian:
                        n=3;
                        zhifu_img.setVisibility(View.GONE);
                        weixin_img.setVisibility(View.GONE);
                        yinlian_img.setVisibility(View.GONE);
                        xianjin_img.setVisibility(View.VISIBLE);
                        break;
                    case R.id.zhifu_ok:
                        // Cash skips the connectivity check, the progress dialog and signing, and
                        // goes straight to the server.
                        if (n == 3) {
                            //现金支付：网络请求，成功就跳转详情，失败就提示失败
                            userCash();
                        } else {
                            if (checkNetInfo()) {
                                showProgressDialog();//弹框
                                // Fills preSign from the current order before the channel is set,
                                // so the channel code must be assigned after this call.
                                creatPayMessage();
                                if (n == 0) {
                                    preSign.payChannelType = "12";//设置支付渠道  12为支付宝  13为微信 11为银联
                                } else if (n == 1) {
                                    preSign.payChannelType = "13";
                                } else {
                                    preSign.payChannelType = "11";
                                }
                                GetMessage gm = new GetMessage();
                                // AsyncTask.execute must be called on the main thread, which holds
                                // here because this runs from a click.
                                gm.execute(preSign.generatePreSignMessage());
                            }
                        }
                        break;
                }
            }

            /**
             * Posts order_id and user_id to cash_change on a worker. When the reply parses and
             * contains a "list" object, it stores result, order_code and codeimg and then sends
             * 105. If "list" is absent, getJSONObject throws, nothing is sent and the user sees no
             * message.
             */
            private void userCash() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String str=DownUtils.doPost("http://203.0.113.10:8080/userapi/order.php?method=cash_change","order_id="+order_id+"&user_id="+user_id);
                        Log.e("orderlog","result="+str);
                        if (!TextUtils.isEmpty(str)){
                            try {
                                JSONObject obj=new JSONObject(str);
                                cash_result=obj.optInt("result");
                                JSONObject jsonObject=obj.getJSONObject("list");
                                codename=jsonObject.getString("order_code");
                                codeimg=jsonObject.getString("codeimg");
                                handler.sendEmptyMessage(105);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }

            /**
             * Returns false with a toast when there is no active network or it is not connected;
             * online payment stops there.
             */
            private boolean checkNetInfo() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    Toast.makeText(context, "请检查网络连接状态", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            /**
             * A single presign object reused for every payment from this adapter; creatPayMessage
             * overwrites its fields each time.
             */
            private PreSignMessageUtil preSign = new PreSignMessageUtil();
            private ProgressDialog progressDialog = null;

            /**
             * Not cancelable, so it blocks input until onPostExecute dismisses it after the
             * signing request finishes.
             */
            private void showProgressDialog() {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("进度提示");
                progressDialog.setMessage("支付安全环境扫描");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }

            /**
             * Order start time comes from add_time, the order number from order_sn, the name from
             * goods_name and the amount from money, all copied from the last Pay click. Type,
             * currency, detail, notify URL and charset are fixed.
             */
            private void creatPayMessage(String... mhtOrder) {


                preSign.appId = appID;
                preSign.mhtOrderStartTime = add_time;
                preSign.mhtOrderNo = order_sn;
                preSign.mhtOrderName = goods_name;
                preSign.mhtOrderType = "01";
                preSign.mhtCurrencyType = "156";
                preSign.mhtOrderAmt = money;
                preSign.mhtOrderDetail = "商品支付";
                preSign.notifyUrl = "http://203.0.113.10:8080/alipay/notify_url.php";
                preSign.mhtCharset = "UTF-8";
            }

            //服务器地址
            private static final String GETORDERMESSAGE_URL = "http://203.0.113.10:8080/ipaynow/api/wo.php?";
            //应用ID对应商户基本信息
            private static final String appID = "YOUR_IPAYNOW_APP_ID";

            /**
             * In the background it rebuilds the presign string from preSign, URL-encodes it as the
             * paydata form field and posts it to the signing endpoint. The returned text is
             * appended after "&", so for "a=1&b=2" and a reply "s=x" the request becomes
             * "a=1&b=2&s=x".
             */
            public class GetMessage extends AsyncTask<String, Integer, String> {

                @Override
                protected String doInBackground(String... params) {

                    //通过预签名获得Http请求信息
                    String preSignStr = preSign.generatePreSignMessage();
                    Log.e("wh", preSignStr);
                    String signStr = HttpUtil.post(GETORDERMESSAGE_URL, "paydata=" + MerchantTools.urlEncode(preSignStr));
                    String requestMessage = preSignStr + "&" + signStr;
                    Log.e("wh", requestMessage);
                    return requestMessage;
                }

                @Override
                protected void onPostExecute(String requestMessage) {
                    // Runs on the main thread after doInBackground, so the dialog is dismissed
                    // before the plugin screen opens.
                    progressDialog.dismiss();
                    // The result receiver is registered before pay is called, so the plugin's
                    // callback reaches this listener.
                    IpaynowPlugin.getInstance().setCallResultReceiver(new ReceivePayResult() {
                        @Override
                        public void onIpaynowTransResult(ResponseParams responseParams) {
                            String respCode = responseParams.respCode;
                            String errorCode = responseParams.errorCode;
                            String errorMsg = responseParams.respMsg;
                            StringBuilder temp = new StringBuilder();

                            // Only "00" (shown as success) calls Personal_center to update the
                            // order on the server. The other codes only build the toast text, with
                            // an unlisted code shown raw.
                            if (respCode.equals("00")) {
                                temp.append("交易状态:成功");
                                Personal_center();
                            } else if (respCode.equals("02")) {
                                temp.append("交易状态:取消");
                            } else if (respCode.equals("01")) {
                                temp.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + errorMsg);
                            } else if (respCode.equals("03")) {
                                temp.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
                            } else {
                                temp.append("respCode=").append(respCode).append("\n").append("respMsg=").append(errorMsg);
                            }
                            Toast.makeText(context, "onIpaynowTransResult:" + temp.toString(), Toast.LENGTH_LONG).show();
                        }
                    }).pay(requestMessage);
                }
            }

            //设置颜色
            protected void setlayoutColor() {
                // Dims the host window to 0.7 alpha while the popup is shown; getlayoutColor sets
                // it back to 1.0. Both need an attached activity.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.7f;
                getActivity().getWindow().setAttributes(lp);
            }

            //设置颜色
            protected void getlayoutColor() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }

            /**
             * Receives the change_status reply on the main thread. A null reply shows a
             * connection-failure toast, and a "result" of "1" reloads the in-progress list so the
             * paid order drops out.
             */
            Handler handlerFocusDetail = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String result = (String) msg.obj;
                    Log.e("wh", String.valueOf(result));

                    if (result != null) {
                        HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(result);
                        String result1 = hashMap.get("result");
                        if (result1.equals("1")) {
                            getDatas("http://203.0.113.10:8080/userapi/order.php?method=doing");
                        }
                    } else {
                        Toast.makeText(context, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            /**
             * 发送网络请求
             */
            public void Personal_center() {
                // Runs only when Network.HttpTest passes; otherwise the server status is not
                // updated and nothing is shown.
                if (Network.HttpTest(context)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("order_id", order_id));
                            // Posts the paid order's id, a fixed order_status of "1" and the
                            // stored user id to change_status.
                            params.add(new BasicNameValuePair("order_status", "1"));
                            params.add(new BasicNameValuePair("user_id", user_id));
                            String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/order.php?method=change_status", params);
                            // The reply, possibly null, travels in msg.obj to handlerFocusDetail,
                            // which handles the null case.
                            Message message = handlerFocusDetail.obtainMessage();
                            message.obj = result;
                            handlerFocusDetail.sendMessage(message);
                        }
                    }).start();
                }
            }



            /**
             * Caches one row's views so a recycled row skips findViewById; it is stored as the row
             * view's tag.
             */
            class ViewHolder{
                private TextView order_sn;
                private ImageView img;
                private TextView good_name;
                private TextView count;
                private TextView name;
                private TextView mobile;
                private TextView xtime;
                private Button btnCancel;
                private TextView code;
                private TextView btnDelete;
                private RelativeLayout mCode;
            }
        }

}
