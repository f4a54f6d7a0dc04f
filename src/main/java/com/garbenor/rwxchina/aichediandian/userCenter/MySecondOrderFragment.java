/*
 * Lists the user's orders whose is_pay is "0". onCreateView reads the uid and starts a worker
 * thread that posts method=offer with the uid and hands the raw reply to the handler. On the main
 * thread, jsonData rebuilds list from the JSON array. The handler then sets the adapter, wires
 * item clicks to open MyOrderDetails and hides the loading overlay. The list field is shared by
 * jsonData, the adapter and the click listener.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.adapter.MyOrderAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Myorder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySecondOrderFragment extends Fragment {
    ListView lv;
    TextView nomassage;
    RelativeLayout pb_rl;
    TextView gif_tv;
    /**
     * result is written by the worker thread; the handler reads the copy carried in msg.obj
     * instead.
     */
    String result, uid;
    /**
     * Replaced by a new list on each jsonData call; the adapter and the click listener both index
     * into it.
     */
    List<Myorder> list;
    MyOrderAdapter moa;
    /**
     * Holds the last order built by jsonData, including rows the filter dropped.
     */
    Myorder mo;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply can arrive after the fragment has detached. getActivity() is then null,
            // and the adapter, Toast and Intent all need a context, so the message is dropped.
            if (getActivity() == null) return;
            String result = (String) msg.obj;
            if (result != null) {
                //解析数据
                jsonData(result);
                //如果内容为0，显示没有订单信息
                if (list.size() == 0) {
                    nomassage.setVisibility(View.VISIBLE);
                }
                Log.i("lkymsg", "orderlist2" + list.toString());
                //初始化适配器
                moa = new MyOrderAdapter(list, getActivity());
                //适配
                lv.setAdapter(moa);
                // position matches list because the adapter was built from the same list object.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //当点击条目时传递数据
                        Intent intent = new Intent(getActivity(), MyOrderDetails.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("secure_no", list.get(position).getSecure_number());
                        bundle.putString("id", list.get(position).getId());
                        // mo is the last row parsed, not the tapped one, so this logs the same id
                        // for every tap.
                        Log.i("lkymsg", "mo.getId()"+mo.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // Hidden only on a non-null reply; on failure the overlay stays up behind the
                // Toast.
                pb_rl.setVisibility(View.GONE);

            } else {
                Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 创建视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order2, null);
        lv = (ListView) view.findViewById(R.id.my_order_lv2);
        nomassage = (TextView) view.findViewById(R.id.my_order_tv2);
        pb_rl = (RelativeLayout) view.findViewById(R.id.my_order_prohressbar2);
        gif_tv = (TextView) view.findViewById(R.id.my_order_gif_tv2);
        // Animates the loading GIF inside pb_rl until the reply arrives.
        GifView gfv = (GifView) view.findViewById(R.id.my_order_gifgif2);
        gfv.setGifImage(R.drawable.loading);
        //加载uid
        uid = getuid();
        //获取数据
        getResult();
        // Returns before the request completes; the handler fills lv later.
        return view;
    }

    /**
     * 获取数据
     */
    private void getResult() {

        // Network work runs off the main thread, and its reply comes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> parms = new ArrayList<NameValuePair>();
                parms.add(new BasicNameValuePair("method", "offer"));
                // Reads the uid field, which onCreateView set before starting this thread.
                parms.add(new BasicNameValuePair("uid", uid));
                // May be null on failure; it is passed on unchanged so the handler can show the
                // Toast.
                result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/query.php?", parms);
                Log.i("lkymsg", "result" + result);
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 解析数据
     * @param strJson 数据源
     */
    private void jsonData(String strJson) {
        Log.i("hrr", "进来了" + strJson);
        // A fresh list each time; if the JSONArray constructor throws, the list stays empty and
        // the no-orders text is shown.
        list = new ArrayList<Myorder>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            Log.i("hrr", "开始解析" + jsonArray.toString());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mo = new Myorder();
                    // Throws if an element is not an object; rows added before it are kept and the
                    // rest are skipped.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Log.i("msg", jsonObject.toString());
                    mo.setId(jsonObject.optString("id"));
                    mo.setName(jsonObject.optString("name"));
                    mo.setLicence(jsonObject.optString("licence"));
                    mo.setTotal_fee(jsonObject.optString("total_fee"));
                    mo.setTimes(jsonObject.optString("times"));
                    mo.setSecure_number(jsonObject.optString("secure_number"));
                    mo.setIs_pay(jsonObject.optString("is_pay"));
                    mo.setStatus(jsonObject.optString("status"));
                    mo.setPay_time(jsonObject.optString("pay_time"));
                    mo.setLogo(jsonObject.optString("logo"));
                    // Example: rows with is_pay "0", "1", "0" give a list of two. optString
                    // returns "" for a missing key, so such rows are dropped.
                    if (jsonObject.optString("is_pay").equals("0")) {//只保留is_pay为0的订单
                            list.add(mo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取uid
     */
    public String getuid(){
        // Needs an attached fragment; it is called from onCreateView, where getActivity() is set.
        SharedPreferences sp=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Also stores the value in the uid field; returns "" when none is saved.
        uid = sp.getString("uid","");
        Log.i("lkymsg","user_id"+uid);
        return uid;
    }

}
