/*
 * Fragment form of coupon selection: it shows the coupons the server offers for the order price
 * and returns the tapped one through the host activity. onCreateView only inflates the layout.
 * onActivityCreated reads uid and price, finds the list, starts the request and sets the row
 * listener. A worker thread posts get_coupons to order.php and hands the reply to
 * handlerFocusDetail, which parses it into map and binds a VoucherDetailAdapter. goods_id and tag
 * come from static fields, so one value is shared by every instance.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.VoucherDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认订单的可使用代用券
 */
public class VoucherCanUse_Makesurethe extends Fragment {

    private View view;
    private ListView fragment_vocher_can_use_data;      //代金券列表

    private SharedPreferences sp;
    Boolean isLogin = false;
    String uid;
    String price;
    /**
     * Static, so setG_id and setTtag on any instance change what every instance returns; both read
     * as 0 until set.
     */
    private static int g_id;
    private static int ttag;

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        VoucherCanUse_Makesurethe.g_id = g_id;
    }

    public int getTtag() {
        return ttag;
    }

    public void setTtag(int ttag) {
        VoucherCanUse_Makesurethe.ttag = ttag;
    }

    ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String, String>>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_voucher_can_use,container,false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity exists by now, so getActivity is available for the preferences and
        // later for the list adapter.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin", false);
        uid = sp.getString("uid","");
        // The static order price is read once as text; later changes to it are not sent.
        price = ""+ Makesurethe_orderActivity.price;

        Log.e("wh", "价格》》》" + price);
        // Looked up through the view kept from onCreateView, because a Fragment has no
        // findViewById of its own.
        fragment_vocher_can_use_data = (ListView)view.findViewById(R.id.fragment_vocher_can_use_data);
        You_can_use_vouchers();
        fragment_vocher_can_use_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // map is replaced by each reply and bound to the adapter, so position here matches
                // the displayed row.
                String jid = map.get(position).get("jid");
                String money = map.get(position).get("money");

                Intent intent = new Intent(getActivity(),Makesurethe_orderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jid",jid);    //优惠卷id
                bundle.putString("money",money);    //优惠卷金额
                bundle.putInt("goods_id",getG_id());
                bundle.putInt("tag",getTtag());
                intent.putExtras(bundle);


                Log.i("lkymsg","g_id" + getG_id());
                Log.i("lkymsg","ttag" + getTtag());

                // The result with code 1 is set on the host and the host then finishes, so it goes
                // to whoever started the host activity.
                getActivity().setResult(1,intent);

                getActivity().finish();
                Log.e("wh", "代金券ID>>" + jid + "价格》》" + money);

            }
        });

    }

    /**
     * Created on the main thread along with the fragment, so replies are handled there and the
     * ListView may be updated.
     */
    Handler handlerFocusDetail = new Handler() {
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            Log.e("wh", String.valueOf(json));
            if (json != null) {
                map = AnalyticalJSON.getList_zj(json);
                Log.e("wh", map + ">>>>");
                VoucherDetailAdapter adapter = new VoucherDetailAdapter(getActivity(),map);    // 创建Adapter
                fragment_vocher_can_use_data.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
            }

        }
    };


    public void You_can_use_vouchers() {

        // Without a connection nothing is requested and no message is shown, so the list stays
        // empty.
        if (Network.HttpTest(getActivity())) {
            new Thread(new Runnable() {
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("user_id", uid));
                    params.add(new BasicNameValuePair("method", "get_coupons"));
                    params.add(new BasicNameValuePair("price", price));
                    // The blocking POST runs on this worker thread since Android forbids network
                    // calls on the main thread.
                    String json = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/userapi/order.php", params);
                    Message msg = handlerFocusDetail.obtainMessage();
                    msg.obj = json;
                    handlerFocusDetail.sendMessage(msg);
                }
            }).start();
        }
    }
 }
