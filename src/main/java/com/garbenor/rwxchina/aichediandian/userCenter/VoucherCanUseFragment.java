/*
 * Shows the vouchers the user can use. Once the host activity exists, it reads the uid from the
 * "userInfo" preferences and posts it with method "commission" on a worker thread. A main-thread
 * Handler parses the response into a list of maps and binds it to the list through
 * VoucherDetailAdapter.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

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

public class VoucherCanUseFragment extends Fragment {
    private View view;
    private  ListView fragment_vocher_can_use_data;
    Boolean isLogin = false;
    private SharedPreferences sp;
    String uid;
    /**
     * Replaced wholesale by the parsed list on each response rather than appended to.
     */
    ArrayList<HashMap<String,String>> map = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_voucher_can_use, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done in onActivityCreated because getActivity() and the view inflated in onCreateView
        // are both available by then.
        sp= getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin",isLogin);
        uid = sp.getString("uid","");
        fragment_vocher_can_use_data = (ListView) view.findViewById(R.id.fragment_vocher_can_use_data);
        // Runs each time the activity is created; with no network nothing is requested and the
        // list stays empty.
        You_can_use_vouchers();
    }

    public void You_can_use_vouchers() {
        if (Network.HttpTest(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("uid",uid));
                    params.add(new BasicNameValuePair("method","commission"));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/clientapi/voucher.php", params);
                    Log.i("lkymsg", "voucherresult" + result);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    Handler handlerFocusDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The response can arrive after the fragment is detached; getActivity() is then null,
            // and the result is dropped before any Toast or adapter is given a null context.
            if (getActivity() == null) return;

            String result = (String) msg.obj;
            Log.e("wh",String.valueOf(result));
            if (result != null) {
                map = AnalyticalJSON.getList_zj(result);
                Log.e("wh",map+">>>>");
                // A new adapter is created for every response, replacing whatever list was shown
                // before.
                VoucherDetailAdapter voucherDetailAdapter = new VoucherDetailAdapter(getActivity(),map);
                fragment_vocher_can_use_data.setAdapter(voucherDetailAdapter);
            } else {
                Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
