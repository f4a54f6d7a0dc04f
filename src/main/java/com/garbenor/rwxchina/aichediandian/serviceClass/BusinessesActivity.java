/*
 * Shows one store's header (logo, name, rating, score, order count, phone and address) above a
 * tabbed pager of that store's pages, for the store id, category id and tag passed in the intent
 * extras. init reads the extras, binds the views and click handlers, then getDatas posts the two
 * ids on a worker thread, parses the reply into mData and sends message 100 to the main-thread
 * handler. Message 100 fills the header through setDatas and then builds the tabs through setTab,
 * so the pager gets whatever store name setDatas assigned. Without a network, message 101 only
 * shows a toast and no tabs are built.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.BusinessParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.SimpleFragmentPagerAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Store_info;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商家页面
 */
public class BusinessesActivity extends AppCompatActivity {

    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mInfo;
    private ImageView mTrademark;
    private TextView mName;
    private RatingBar mRatingBar;
    private TextView mScore;
    private TextView mSelled;
    private TextView mPhone;
    private TextView mAddress;
    private TabLayout mTab;
    private ViewPager mContent;
    /**
     * Written on the worker thread and read on the main thread once message 100 arrives; null when
     * the post returned null, and only its first element is ever shown.
     */
    private ArrayList<Store_info> mData;
    private int cate_id;
    private int store_id;
    /**
     * Stays null unless setDatas found a non-empty list, and in that case the pager adapter
     * receives null.
     */
    private String toNextName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesses);
        init();
    }

    /**
     * Reads the extras, then fetches the store data; the tabs are built when it arrives. getExtras()
     * must be non-null, and a missing int key reads as 0.
     */
    private void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Kept in the field declared further down and passed unchanged to the pager adapter in
        // setTab.
        tag = bundle.getInt("tag");
        Log.i("lkymsg", "tagtagtagtag" + tag);
        store_id = bundle.getInt("store_id");
        cate_id = bundle.getInt("cate_id");

        findView();

        setOnClick();

        // The tabs are built by message 100, after setDatas has assigned toNextName, so the pager
        // adapter hands the store name to its pages.
        getDatas();
    }

    private void setOnClick() {
        MyOnClick myOnClick = new MyOnClick();

        mBack.setOnClickListener(myOnClick );

        mInfo.setOnClickListener(myOnClick);
    }

    /**
     * One instance serves both the back arrow and the info area and tells them apart by view id.
     */
    public class MyOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.activity_businesses_back:
                    finish();
                    break;
                case  R.id.activity_businesses_info:
                    // Only store_id is forwarded to the details screen; cate_id and tag are not.
                    Intent intent=new Intent(getApplicationContext(),BusinessDetailsActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putInt("store_id",store_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    }

    private void getDatas() {
        NetJudge mNetJudge =new NetJudge();
        if (mNetJudge.isNetworkAvailable(getApplicationContext())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The ids go in a form-encoded body; a null result leaves mData null on the
                    // next step.
                    String result = DownUtils.doPost("http://203.0.113.10:8080/clientapi/store_info.php","store_id=" +store_id+"&cate_id="+cate_id);
                    Log.e("kunlun","http://203.0.113.10:8080/clientapi/store_info.php?store_id="+store_id+"&cate_id="+cate_id);
                    BusinessParser mBusinessParser =new BusinessParser();

                    mData = result == null ? null : mBusinessParser.jsonStore(result);
                    // Sent even when the result is null or parses to nothing, so the tabs are
                    // still built over an empty header.
                    handler.sendEmptyMessage(100);
                }
            }).start();
        }else {
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs where views may be touched.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 100:
                    setDatas();
                    if (!getSupportFragmentManager().isDestroyed()) {//页面已关闭时不再建标签页
                        setTab();
                    }
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(),"网络被小怪兽吃掉了~",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void setDatas() {
        if (mData!=null && mData.size()>0){
            Picasso.with(getApplicationContext()).load("http://203.0.113.10:8080/"+mData.get(0).getLogo()).error(R.mipmap.image_fail_f).into(mTrademark);
            mName.setText(mData.get(0).getStore_name());
            toNextName = mData.get(0).getStore_name();
            Double score =mData.get(0).getStore_score();

            // DecimalFormat("0") rounds to a whole number half-even, so a score of 4.6 gives 5,
            // 4.5 gives 4 and 3.5 gives 4.
            int iscore =Integer.parseInt(new DecimalFormat("0").format(score));
            mRatingBar.setProgress(iscore);

            // The unrounded score is shown as text, so 4.6 appears as "4.6" while the bar holds 5.
            mScore.setText(""+mData.get(0).getStore_score());
            mSelled.setText(""+mData.get(0).getOrder_number());
            mPhone.setText("电话: "+mData.get(0).getTelephone());
            mAddress.setText("地址: "+mData.get(0).getAddress());
        }
    }
    /**
     * Read only by setTab; 0 when the extras lacked the "tag" key.
     */
    private int tag;
    private void setTab() {
        Log.e("kunlun","tag3="+tag);
        // The adapter gets the fragment manager, the tag, the store id and the store name in that
        // order.
        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(
                getSupportFragmentManager(),this,tag,store_id,toNextName);
        mContent.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, titled from the adapter's page titles, and keeps tab
        // and page selection in step.
        mTab.setupWithViewPager(mContent);
        // Fixed mode shares the width among all tabs instead of letting them scroll.
        mTab.setTabMode(TabLayout.MODE_FIXED);
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_businesses_back);
        mTitle = (TextView) findViewById(R.id.activity_businesses_title);
        mInfo = (LinearLayout) findViewById(R.id.activity_businesses_info);
        mTrademark = (ImageView) findViewById(R.id.activity_businesses_trademark);
        mName = (TextView) findViewById(R.id.activity_businesses_name);
        mRatingBar = (RatingBar) findViewById(R.id.activity_businesses_ratingBar);
        mScore = (TextView) findViewById(R.id.activity_businesses_score);
        mSelled = (TextView) findViewById(R.id.activity_businesses_selled);
        mPhone = (TextView) findViewById(R.id.activity_businesses_phone);
        mAddress = (TextView) findViewById(R.id.activity_businesses_address);

        mTab = (TabLayout) findViewById(R.id.activity_businesses_tab);
        mContent = (ViewPager) findViewById(R.id.activity_businesses_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("lkymsg","22222222222222224444444444444444444");
    }
}
