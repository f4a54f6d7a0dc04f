/*
 * Shows every car brand in a three-column grid and opens a brand page on tap. getDatas checks
 * connectivity, fetches HttpPath.BRANDLIST_PATH on a worker thread and parses the reply with
 * BrandListParser. The outcome reaches handler as code 100 (no network), 101 (loaded) or 102 (no
 * reply). Only code 101 touches the list: it installs an adapter whose clicks pass the tapped
 * brand's id and name to gotoBrand.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.BrandListParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.RecycleViewAdapter;
import com.garbenor.rwxchina.aichediandian.bean.BrandList;
import com.garbenor.rwxchina.aichediandian.bean.HttpPath;
import com.garbenor.rwxchina.aichediandian.serviceClass.BrandActivity;

import java.util.ArrayList;

/**
 * 全部品牌
 */
public class BrandListActivity extends AppCompatActivity {
    private ImageView mBack;
    private RecyclerView mRecyclerView;
    /**
     * The worker thread replaces this list wholesale with the parsed result. The 101 branch then
     * reads it on the main thread, and item clicks index into it by position.
     */
    private ArrayList<BrandList> mDatas = new ArrayList<BrandList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        mBack = (ImageView) findViewById(R.id.activity_brand_list_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_brand_list_recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // handler is a field initialised when the activity is constructed, so it already exists
        // when onCreate calls this, even though it is declared further down.
        getDatas();
    }

    /**
     * 获取品牌列表
     */
    private void getDatas() {
        if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null reply is treated as a failed request and gives code 102. Any non-null
                    // reply is parsed and gives code 101.
                    String result = DownUtils.doGet(HttpPath.BRANDLIST_PATH);
                    if (result != null) {
                        mDatas = new BrandListParser().jsonParser(result);
                        handler.sendEmptyMessage(101);
                    } else {
                        handler.sendEmptyMessage(102);
                    }
                }
            }).start();
        } else {
            // This message is sent from the main thread, so the toast goes through the same
            // handler path as the worker's codes.
            handler.sendEmptyMessage(100);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Toast.makeText(getApplicationContext(), "网络链接异常", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    // Each 101 message builds a new adapter around the current mDatas.
                    RecycleViewAdapter adapter = new RecycleViewAdapter(BrandListActivity.this, mDatas);
                    adapter.setOnItemActionListener(new RecycleViewAdapter.OnItemActionListener() {
                        @Override
                        public void onItemClickListener(View view, int position) {
                            gotoBrand(mDatas.get(position).getId(), mDatas.get(position).getName());
                        }
                    });
                    mRecyclerView.setAdapter(adapter);
                    break;
                case 102:
                    Toast.makeText(getApplicationContext(), "服务器连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 跳转品牌详情
     */
    private void gotoBrand(int id, String name) {
        Intent intent = new Intent(this, BrandActivity.class);
        Bundle bundle = new Bundle();
        // BrandActivity receives the id under "brand_id" and the name under "title".
        bundle.putInt("brand_id", id);
        bundle.putString("title", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
