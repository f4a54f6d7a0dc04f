/*
 * Lists the user's saved shipping addresses and returns the tapped one to the calling screen.
 * setListView works on a worker thread: it checks the network, posts user_id to member_address.php
 * and parses the reply with AddressParser. It then sends the handler what 100 with the list, or
 * what 101 on any failure. The handler, on the main thread, keeps the list in mDatas, binds a new
 * SelectAddressAdapter and attaches the row listener. init and onResume both call setListView, so
 * a fresh start requests the list twice and the last reply to arrive is the one shown.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.AddressParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.bean.AddressDatas;
import com.garbenor.rwxchina.aichediandian.userCenter.ManageAddressActivity;

import java.util.ArrayList;

public class Select_AddressActivity extends AppCompatActivity {
    private int address_id;
    /**
     * 返回键
     */
    private ImageView mBack;
    /**
     * 收货地址列表
     */
    private ListView mAddress;
    private TextView mManage;
    /**
     * Starts empty and is replaced, not filled, by each successful load; clicks read from whatever
     * list was bound last.
     */
    private ArrayList<AddressDatas> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__address);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setListView();
    }

    /**
     * 初始化方法
     */
    private void init() {
        findView();
        setonClick();
        setListView();
    }

    private void setListView() {
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Final so the worker Runnable can read it; with no saved uid an empty id is still sent.
        final String user_id = sp.getString("uid", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
                    String url = "http://203.0.113.1:8080/userapi/member_address.php";
                    // The body is built by hand as a form string, for example user_id=42 for uid
                    // 42.
                    String params = "user_id=" + user_id;
                    String result = DownUtils.doPost(url, params);
                    // the list is handed to the handler, which shows it and keeps it for the clicks
                    if (result != null)
                        handler.obtainMessage(100, new AddressParser().JsonParser(result)).sendToTarget();
                    else
                        handler.sendEmptyMessage(101);
                } else {
                    // No network and a failed request both end in message 101, so the user sees
                    // the same toast for both.
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    /**
     * 列表点击事件
     */
    private void setListViewListener() {
        mAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins getP, getC, getA and getAddress with no separator, the same text the row
                // shows, and sends it back as result.
                String result = mDatas.get(position).getP()+mDatas.get(position).getC()+mDatas.get(position).getA()+mDatas.get(position).getAddress();
                Intent intent = new Intent(getApplicationContext(),Makesurethe_orderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name",mDatas.get(position).getConsignee());
                bundle.putString("phone",mDatas.get(position).getMobile());
                bundle.putString("result",result);

                Log.i("lkymsg","name"+mDatas.get(position).getConsignee());
                Log.i("lkymsg","phone"+mDatas.get(position).getMobile());
                Log.i("lkymsg","result"+result);
                intent.putExtras(bundle);
                // Result code 111 goes to whoever started this screen; it is separate from the
                // request code 111 used below for the manage screen.
                setResult(111,intent);
                finish();
            }
        });
    }

    /**
     * handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // msg.obj is whatever the parser returned, cast unchecked to the list type.
                    mDatas = (ArrayList<AddressDatas>) msg.obj;
                    SelectAddressAdapter adapter = new SelectAddressAdapter(getApplicationContext(), mDatas);
                    mAddress.setAdapter(adapter);
                    // The listener is set only after a successful load; setting it again on reload
                    // replaces the earlier one.
                    setListViewListener();
                    break;
                case 101:
                    // Case 101 falls through to default, which only breaks.
                    Toast.makeText(getApplicationContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                default:
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    private void setonClick() {
        //返回键
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //管理
        mManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ManageAddressActivity.class);
                // The reply from the manage screen is not read, since onActivityResult below only
                // calls super; the list refresh comes from onResume.
                startActivityForResult(intent, 111);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * findView方法
     */
    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_select_address_back);
        mAddress = (ListView) findViewById(R.id.activity_select_address_listView);
        mManage = (TextView) findViewById(R.id.activity_select_address_manange);
    }

    /**
     * 地址列表适配器
     */
    private class SelectAddressAdapter extends BaseAdapter {

        private Context context;
        /**
         * Holds the same list reference the handler stored in the outer mDatas, so rows and clicks
         * index the same data.
         */
        private ArrayList<AddressDatas> mDatas;

        public SelectAddressAdapter(Context context, ArrayList<AddressDatas> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row inflates the layout once and caches its three TextViews in the tag; a
            // recycled row gets them back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_address, null);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.listview_item_address_name);
                viewHolder.mMobile = (TextView) convertView.findViewById(R.id.listview_item_address_mobile);
                viewHolder.mAddress = (TextView) convertView.findViewById(R.id.listview_item_address_address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AddressDatas mdata = mDatas.get(position);
            viewHolder.mName.setText(mdata.getConsignee());
            viewHolder.mMobile.setText(mdata.getMobile());
            viewHolder.mAddress.setText(mdata.getP()+mdata.getC()+mdata.getA()+mdata.getAddress());
            return convertView;
        }

        class ViewHolder {
            TextView mName;
            TextView mMobile;
            TextView mAddress;
        }
    }
}
