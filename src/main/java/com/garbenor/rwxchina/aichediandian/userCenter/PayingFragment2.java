/*
 * Fragment listing orders fetched for the stored user. getDatas posts user_id to a given path on a
 * worker thread, stores the reply in str and signals myhandler with 100, or with 101 when there is
 * no network. myhandler parses str with OrderParser, keeps only orders whose status is neither 1
 * nor 12, and shows them through OrderPaidAdapter. update runs the same fetch again, searching by
 * order serial.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.OrderParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.OrderPaidAdapter;
import com.garbenor.rwxchina.aichediandian.bean.OrderDatas;

import java.util.ArrayList;

/**
 * 已支付：进行中的订单里已付款、尚未消费的订单（order_status 既不是1未支付也不是12已完成）
 */
public class PayingFragment2 extends Fragment {
    private ListView lvOrder;
    /**
     * Written by the worker thread before message 100 is sent, and read by myhandler when that
     * message arrives. A null value means the post failed.
     */
    private String str;
    private String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paying2, container, false);
        lvOrder = (ListView) view.findViewById(R.id.fragment_paying2_listview);
        user_id = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
        // Each creation of the view starts a fresh fetch of the doing list.
        getDatas("http://203.0.113.10:8080/userapi/order.php?method=doing");
        return view;
    }

    private void getDatas(final String path) {
        if (new NetJudge().isNetworkAvailable(getContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    str = DownUtils.doPost(path, "user_id=" + user_id);
                    Log.i("hrr", "已支付=" + path + "&user_id=" + user_id);
                    myhandler.sendEmptyMessage(100);
                }
            }).start();
        } else {
            myhandler.sendEmptyMessage(101);
        }
    }

    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are dropped, because
            // the toasts and the adapter need a context.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 100:
                    if (str == null) {
                        Toast.makeText(getContext(), "服务器连接失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ArrayList<OrderDatas> mDatas = new OrderParser().orderJson(str);
                    ArrayList<OrderDatas> paidDatas = new ArrayList<OrderDatas>();
                    for (int i = 0; i < mDatas.size(); i++) {
                        // For example, statuses 1, 3, 12 and 5 leave the orders with 3 and 5.
                        if (mDatas.get(i).getOrder_status() != 1 && mDatas.get(i).getOrder_status() != 12) {
                            paidDatas.add(mDatas.get(i));
                        }
                    }
                    lvOrder.setAdapter(new OrderPaidAdapter(getContext(), paidDatas));
                    break;
                case 101:
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * The search reply replaces the whole list and is filtered the same way.
     */
    public void update(String orderSn) {
        getDatas("http://203.0.113.10:8080/userapi/order.php?method=search&order_sn=" + orderSn);
    }
}
