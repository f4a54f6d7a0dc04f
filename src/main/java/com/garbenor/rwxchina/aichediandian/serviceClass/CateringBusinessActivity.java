/*
 * Shows a list of brands fetched from the brand_goods endpoint. init finds the views, tries to get
 * a location fix, wires click handling and starts a background thread for the download. That
 * thread parses the reply into mDatas and signals the main-thread handler. Message 100 fills the
 * ListView and 103 reports that no reply came back; 101 is sent without starting a thread and
 * reports that there is no network.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.BrandParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.BrandAdapter;
import com.garbenor.rwxchina.aichediandian.bean.BrandDatas;

import java.util.ArrayList;

public class CateringBusinessActivity extends AppCompatActivity {

    private ImageView mBack;
    private ImageView mLocation;
    private RelativeLayout mIntrlligence;
    private RelativeLayout mLately;
    private RelativeLayout mMost;
    private RelativeLayout mBest;
    private ListView mListView;

    /**
     * When a fix is found, x is set from its latitude and y from its longitude.
     */
    private Location location;
    private double x;
    private double y;

    private ArrayList<BrandDatas> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catering_business);

        init();
    }

    private void init() {
        findView();
        location();
        setOnClick();
        getDatas();
    }

    private void location() {
        LocationXY xy = new LocationXY();
        // Uses the application context. The toast reports whether a fix was obtained, and on
        // failure x and y stay at 0.0.
        location = xy.init(getApplicationContext());
        if (location == null) {
            Toast.makeText(getApplicationContext(), "定位失败,请重试", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "已定位成功", Toast.LENGTH_LONG).show();
            x = location.getLatitude();
            y = location.getLongitude();
        }
    }

    private void getDatas() {
        if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null reply sends 103 rather than 101, so the user sees a no-data message
                    // instead of the network one.
                    String datas = DownUtils.doGet("http://203.0.113.10:8080/clientapi/brand_goods.php?method=idmin");
                    if (datas != null) {
                        // mDatas is assigned on this worker thread and read by the handler only
                        // after message 100 is posted.
                        mDatas = new BrandParser().jsonParser(datas);
                        Message msg = new Message();
                        msg.what = 100;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(103);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(101);
        }
    }


    /**
     * The activity creates this handler on the main thread, so it is bound to that looper and can
     * set the ListView adapter in handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    BrandAdapter mBrandAdapter = new BrandAdapter(mDatas, getApplicationContext());
                    mListView.setAdapter(mBrandAdapter);
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_LONG).show();
                    break;
                case 103:
                    Toast.makeText(getApplicationContext(), "没有获取到数据~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * One shared listener serves all six views and tells them apart by view id.
     */
    private void setOnClick() {
        OnClick myOnClick = new OnClick();
        mBack.setOnClickListener(myOnClick);
        mLocation.setOnClickListener(myOnClick);
        mIntrlligence.setOnClickListener(myOnClick);
        mLately.setOnClickListener(myOnClick);
        mMost.setOnClickListener(myOnClick);
        mBest.setOnClickListener(myOnClick);
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_catering_business_back);
        mLocation = (ImageView) findViewById(R.id.activity_catering_business_location);
        mIntrlligence = (RelativeLayout) findViewById(R.id.activity_catering_business_intelligence);
        mLately = (RelativeLayout) findViewById(R.id.activity_catering_business_lately);
        mMost = (RelativeLayout) findViewById(R.id.activity_catering_business_most);
        mBest = (RelativeLayout) findViewById(R.id.activity_catering_business_best);
        mListView = (ListView) findViewById(R.id.activity_catering_business_listView);
    }

    /**
     * Only the back button has a case, and it closes the activity. Clicks on the other five
     * registered views reach no branch and do nothing.
     */
    private class  OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_catering_business_back:
                    finish();
                    break;
            }
        }
    }
}
