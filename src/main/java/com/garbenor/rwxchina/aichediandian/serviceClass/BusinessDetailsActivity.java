/*
 * Shows one store's details for the store_id extra in the launching intent. init finds the views,
 * starts a worker thread that posts to the store-info endpoint and parses the reply with
 * BussinessDetailsParser, then wires the click listeners. The worker stores the details and
 * coordinates in fields and signals the handler, which fills the views on the main thread. The
 * location row opens AddressLocationActivity with the address and coordinates, and the phone icon
 * dials the number shown in the telephone field.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.BussinessDetailsParser;
import com.garbenor.rwxchina.aichediandian.Location.AddressLocationActivity;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.bean.BussinessDetails;
import com.squareup.picasso.Picasso;

public class BusinessDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private ImageView mAdsImg;
    private TextView mName;
    private TextView mCount;
    private TextView mTel;
    private TextView mAddress;
    private RelativeLayout mLocation;
    private ImageView mPhone;
    private TextView mIntroduce;
    private ImageView mImg;//商家广告图片
    private BussinessDetails mDatas;
    /**
     * Store coordinates copied from the parsed details; they stay 0 when the fetch returns
     * nothing.
     */
    private double map_x,map_y;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE =123;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details);
        init();
    }

    private void init() {
        findView();
        getDatas();
        setOnClick();
    }
    //获取数据
    private void getDatas() {
        //获取商家详情信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a network nothing is fetched and only the 101 toast is shown, while the
                // screen stays open with its views unfilled.
                if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
                    mDatas = new BussinessDetails();
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    // getInt gives 0 when the key is absent, and that 0 is still sent as the store
                    // id.
                    int store_id = bundle.getInt("store_id");
                    Log.e("devtag222", "" + store_id);
                    String str = DownUtils.doPost("http://203.0.113.10:8080/clientapi/store_info.php",
                            "act=details&store_id=" + store_id);
                    Log.e("devtag", "http://203.0.113.10:8080/clientapi/store_info.php?act=details&store_id=" + store_id);
                    // A null HTTP result skips parsing, so the parser is never handed null.
                    mDatas = str == null ? null : new BussinessDetailsParser().JsonParser(str);

                    if (mDatas != null) {
                        //获取商家经纬度
                        map_x=mDatas.getMap_x();
                        map_y=mDatas.getMap_y();
                    }
                    handler.sendEmptyMessage(100);//没有详情时showData提示出错并关闭
                } else {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();

    }

    /**
     * Created with the activity, so handleMessage runs on the main thread and may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    showData();
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    //显示返回数据
    private void showData() {
        if (mDatas != null) {
            // The logo is a path relative to the server root. Picasso loads it in the background
            // and shows image_fail_c if the load fails.
            String ImgPath = "http://203.0.113.10:8080/" + mDatas.getLogo();
            Log.e("devtag", ImgPath);
            Picasso.with(getApplicationContext()).load(ImgPath).error(R.mipmap.image_fail_c).into(mAdsImg);
            mName.setText(mDatas.getName());
            mCount.setText("月售:" + mDatas.getSales() + "份");
            // The 电话: prefix added here is stripped again in phone(), since this field is also
            // where the number to dial is read from.
            mTel.setText("电话:" + mDatas.getTelephone());
            mAddress.setText(mDatas.getAddress());
            mIntroduce.setText(mDatas.getSynopsis());
        } else {
            try {
                // Waits one second on the calling thread before showing the toast and finishing.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), "服务器出错,未能获取到商家详情信息", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setOnClick() {
        mBack.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_business_details_back://返回事件
                finish();
                break;
            case R.id.activity_business_details_location://商家位置
                Intent intent=new Intent(this,AddressLocationActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("add",mDatas.getAddress());
                // The coordinates are the values copied from the details in getDatas.
                bundle.putDouble("map_x",map_x);
                bundle.putDouble("map_y",map_y);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.activity_business_details_call://打电话
                phone();
                break;
        }
    }

    private void phone() {

        // A field showing "电话:12345" yields "12345" as the number to dial.
        final String phonenumber=mTel.getText().toString().replace("电话:", "");
        /**
         * 6.0 系统判断是否有拨打电话权限
         */
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up, CALL_PHONE is a runtime permission. If it is not yet granted, the
            // system prompt is shown with code 123 and this tap places no call.
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CALL_PHONE);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_ASK_CALL_PHONE);
            }else{
                callDirectly(phonenumber);
            }
        } else {
            callDirectly(phonenumber);
        }
    }

    /**
     * 直接拨打电话
     */
    private void callDirectly(String mobile){
        // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE is
        // checked first; NEW_TASK starts the call screen in its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_business_details_back);
        mAdsImg = (ImageView) findViewById(R.id.activity_business_details_ad);
        mName = (TextView) findViewById(R.id.activity_business_details_name);
        mCount = (TextView) findViewById(R.id.activity_business_details_sold);
        mTel = (TextView) findViewById(R.id.activity_business_details_phone);
        mAddress = (TextView) findViewById(R.id.activity_business_details_address);
        mLocation = (RelativeLayout) findViewById(R.id.activity_business_details_location);
        mPhone = (ImageView) findViewById(R.id.activity_business_details_call);
        mIntroduce = (TextView) findViewById(R.id.activity_business_details_introduce);
        mImg = (ImageView) findViewById(R.id.activity_business_details_imgs);
    }
}
