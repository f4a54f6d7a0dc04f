/*
 * Screen that lists a user's shipping addresses and changes them. getList posts the user id, and
 * handlerList parses the reply with AddressParser into a new ManageAddressAdapter. Adding and
 * editing go through showAddressDialog, while deleteAddress and setDefault build a shorter
 * parameter list in addressParams. All four end in change, whose background post reports to
 * handlerChange. handlerChange shows a success, failure or connection toast labelled with the
 * action and then always calls getList, so the list is fetched again after every change attempt.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.AddressParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.adapter.ManageAddressAdapter;
import com.garbenor.rwxchina.aichediandian.bean.AddressDatas;
import com.garbenor.rwxchina.aichediandian.bean.HttpPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 管理收货地址：列表、添加、修改、删除、设为默认
 */
public class ManageAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView mAddress;
    /**
     * Taken from the starting intent when present, otherwise from the userInfo preferences with an
     * empty-string default. Every request sends it as user_id.
     */
    private String uid;

    Handler handlerList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (result != null) {
                ArrayList<AddressDatas> mDatas = new AddressParser().JsonParser(result);
                // A fresh adapter is set on each reply, replacing the previous list. An empty
                // parse still sets an empty adapter before the toast is shown.
                mAddress.setAdapter(new ManageAddressAdapter(ManageAddressActivity.this, mDatas));
                if (mDatas.size() == 0) {
                    Toast.makeText(ManageAddressActivity.this, "暂无收货地址", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ManageAddressActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Handler handlerChange = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // A null result skips parsing, so map stays null and the last branch reports a
            // connection failure.
            HashMap<String, String> map = result == null ? null : AnalyticalJSON.getHashMap(result);
            if (map != null && "1".equals(map.get("result"))) {
                // The label travels in the message bundle because obj already holds the reply. For
                // example, "删除" gives the toast "删除成功".
                Toast.makeText(ManageAddressActivity.this, msg.getData().getString("label") + "成功", Toast.LENGTH_SHORT).show();
            } else if (map != null) {
                Toast.makeText(ManageAddressActivity.this, msg.getData().getString("label") + "失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ManageAddressActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
            // Runs on every outcome, including connection failure, to reload the list from the
            // server.
            getList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        mAddress = (ListView) findViewById(R.id.activity_manage_address_listview);
        findViewById(R.id.activity_manage_address_back).setOnClickListener(this);
        findViewById(R.id.activity_manage_address_add).setOnClickListener(this);
        uid = getIntent().getStringExtra("uid");//我的页面传uid，选择地址页面不传
        if (uid == null) {
            uid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("uid", "");
        }
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_manage_address_back:
                finish();
                break;
            case R.id.activity_manage_address_add:
                showAddressDialog(null);
                break;
        }
    }

    private void getList() {//获取地址列表
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Unlike change, this sends a hand-built form body through DownUtils.doPost,
                    // with uid appended as is.
                    String result = DownUtils.doPost(HttpPath.MYADDRESS_PATH, "user_id=" + uid);
                    Message message = handlerList.obtainMessage();
                    message.obj = result;
                    handlerList.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * 添加（data为null）或修改地址
     */
    public void showAddressDialog(final AddressDatas data) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_manage_address, null);
        // fields, keys and the values array below share one order, so index i links a widget, its
        // request key and its stored value. A new field must be added at the same index in all
        // three.
        final EditText[] fields = {(EditText) view.findViewById(R.id.dialog_manage_address_consignee),
                (EditText) view.findViewById(R.id.dialog_manage_address_mobile),
                (EditText) view.findViewById(R.id.dialog_manage_address_p),
                (EditText) view.findViewById(R.id.dialog_manage_address_c),
                (EditText) view.findViewById(R.id.dialog_manage_address_a),
                (EditText) view.findViewById(R.id.dialog_manage_address_address)};
        final String[] keys = {"consignee", "mobile", "p", "c", "a", "address"};
        // With data null the dialog opens empty for adding; otherwise it is prefilled from the
        // existing address.
        if (data != null) {
            String[] values = {data.getConsignee(), data.getMobile(), data.getP(), data.getC(), data.getA(), data.getAddress()};
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(values[i]);
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(data == null ? "添加收货地址" : "修改收货地址")
                .setView(view)
                .setPositiveButton("保存", null)
                .setNegativeButton("取消", null)
                .show();
        // The positive button was given a null listener and is rebound after show, so a click no
        // longer dismisses the dialog automatically. The dialog stays open when validation fails
        // and closes only through dialog.dismiss below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // method is add or edit, and address_id is sent only when editing.
                params.add(new BasicNameValuePair("method", data == null ? "add" : "edit"));
                params.add(new BasicNameValuePair("user_id", uid));
                if (data != null) {
                    params.add(new BasicNameValuePair("address_id", data.getAddress_id() + ""));
                }
                for (int i = 0; i < fields.length; i++) {
                    String s = fields[i].getText().toString().trim();
                    // Values are trimmed first, so a field of only spaces counts as empty. The
                    // first empty field stops the save, and the partly built params are dropped.
                    if (s.equals("")) {
                        Toast.makeText(ManageAddressActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    params.add(new BasicNameValuePair(keys[i], s));
                }
                dialog.dismiss();
                // Add and edit post to different paths; the label is used in the result toast.
                change(data == null ? HttpPath.ADDADDRESS_PATH : HttpPath.MODIFYADDRESS_PAHT, params, data == null ? "添加" : "修改");
            }
        });
    }

    public void deleteAddress(final AddressDatas data) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除该地址吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button sends the delete request; cancelling does
                        // nothing.
                        change(HttpPath.DELETEADDRESS_PATH, addressParams("del", data), "删除");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setDefault(AddressDatas data) {
        // Uses the same path as editing, told apart by method=default. The label "设置" gives "设置成功"
        // or "设置失败".
        change(HttpPath.MODIFYADDRESS_PAHT, addressParams("default", data), "设置");
    }

    /**
     * Shared by delete and set-default, and sends only method, user_id and address_id. data must
     * be non-null because its id is read.
     */
    private List<NameValuePair> addressParams(String method, AddressDatas data) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", method));
        params.add(new BasicNameValuePair("user_id", uid));
        params.add(new BasicNameValuePair("address_id", data.getAddress_id() + ""));
        return params;
    }

    /**
     * No request is made and no toast is shown when Network.HttpTest reports no connection.
     */
    private void change(final String url, final List<NameValuePair> params, final String label) {//添加、修改、删除、设为默认
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = HttpInvoker.HttpPostMethod(url, params);
                    Message message = handlerChange.obtainMessage();
                    message.obj = result;
                    message.getData().putString("label", label);
                    handlerChange.sendMessage(message);
                }
            }).start();
        }
    }
}
