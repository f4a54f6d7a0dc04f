/*
 * Loads the signed-in user's expired vouchers (method "Expired") and shows them in a ListView,
 * reusing the layout of the usable-vouchers tab. When the activity is ready, the uid is read from
 * the "userInfo" preferences, the list is found and one request is started. A worker thread posts
 * the form, and handlerFocusDetail receives the raw response on the main thread, parses it into
 * rows and installs a new adapter. A null response produces a short toast instead.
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

public class VouchersfailedFragment extends Fragment {

    private View view;
    private ListView fragment_vocher_can_use_data;
    private SharedPreferences sp;
    Boolean isLogin = false;
    String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout and list id as the usable-vouchers tab, so only the request's "method"
        // value tells the two tabs apart.
        view = inflater.inflate(R.layout.fragment_voucher_can_use, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences file must be the one the login flow writes; an absent uid yields "" and
        // the request is sent anyway.
        sp = getActivity().getSharedPreferences("userInfo",getActivity().MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin", false);
        uid = sp.getString("uid", "");
        fragment_vocher_can_use_data= (ListView) view.findViewById(R.id.fragment_vocher_can_use_data);
        // Called only here, once per onActivityCreated, so the list is not refreshed while the
        // fragment stays visible.
        getExpiredVouchers();
    }

    public void getExpiredVouchers() {
        // Without a positive result from this check, nothing is requested and the list stays as it
        // was.
        if (Network.HttpTest(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("uid", uid));
                    // "Expired" selects the expired set on the server; the rest of the form
                    // matches the usable-vouchers request.
                    params.add(new BasicNameValuePair("method", "Expired"));
                    final String result = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/clientapi/voucher.php", params);
                    // The result is handed to the main thread through the handler because the
                    // worker thread must not touch the ListView.
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    Handler handlerFocusDetail = new Handler(){
        public void handleMessage(Message msg) {
            // Stops here if the fragment was detached while the request was in flight, since the
            // adapter needs a non-null context.
            if (getActivity() == null) return;

            String result = (String) msg.obj;
            Log.e("wh",result+"");
            if(result!=null){
                // Every row from getList_zj becomes one list item through VoucherDetailAdapter; a
                // new adapter replaces the previous one.
                ArrayList<HashMap<String,String>> map= AnalyticalJSON.getList_zj(result);
                Log.e("wh",map+">>>>");
                VoucherDetailAdapter voucherDetailAdapter=new VoucherDetailAdapter(getActivity(),map);
                fragment_vocher_can_use_data.setAdapter(voucherDetailAdapter);
            }else {
                Toast.makeText(getActivity(),"服务器连接失败",Toast.LENGTH_SHORT).show();
            }
        }
    };
}
