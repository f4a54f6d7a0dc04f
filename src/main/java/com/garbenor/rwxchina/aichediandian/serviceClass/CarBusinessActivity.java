/*
 * Shows a server-fetched list of either goods or merchants for a category or a brand, with four
 * sort buttons that fetch the list again in another order. On creation it binds the views, takes
 * one location fix, reads the launch extras to pick a mode and four request URLs, and then wires
 * the click listener. Each fetch checks connectivity, calls DownUtils.doPost on a new thread with
 * the category or brand id and the coordinates, and parses the reply into a shared list field. It
 * then signals the main-thread handler with a message code that installs the matching adapter. The
 * paths list and the isMerchant flag carry the chosen mode from the first fetch to later sort
 * clicks.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.GoodParser;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.MerchantParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.Location.MapLocationActivity;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.adapter.CompanyAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.GoodsAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.MerchantAdapter;
import com.garbenor.rwxchina.aichediandian.bean.GoodDatas;
import com.garbenor.rwxchina.aichediandian.bean.Merchant;

import java.util.ArrayList;

public class CarBusinessActivity extends AppCompatActivity {
    /**
     * Longitude of the last successful fix, sent as map_x; it stays 0.0 until location() succeeds.
     */
    private double x;
    /**
     * Latitude, sent as map_y, with the same 0.0 default when no fix has been obtained.
     */
    private double y;
    private Location location;
    /**
     * Goods parsed by the worker thread in setListViewDatas; case 100 reads it only after that
     * thread posts the message, and each reply replaces the whole list.
     */
    private ArrayList<GoodDatas> mDatas;
    /**
     * Merchants parsed in setListViewMerchant; case 102 builds an adapter from it and the
     * row-click listener indexes it by list position.
     */
    private ArrayList<Merchant> mMerChant;
    /**
     * Passed through from the launch extras to GoodsAdapter and to BusinessesActivity; it is not
     * interpreted here.
     */
    private int tag;
    /**
     * From the extras: 1 hides the sort bar, and in the merchant list 0 selects MerchantAdapter
     * with clickable rows while any other value selects CompanyAdapter with no row action.
     */
    private int myTag;
    //接受分类商品id
    private int cate_id;
    //接受品牌
    private int brand_id;
    /**
     * Extra shown in the title bar and also handed to GoodsAdapter.setType.
     */
    String title;
    /**
     * Set true by the first merchant fetch and never reset, so later sort clicks call
     * setListViewMerchant instead of setListViewDatas.
     */
    private boolean isMerchant = false;
    /**
     * Request URLs by sort order: index 0 default, 1 nearest, 2 most orders, 3 best rated; getInfo
     * fills it and each sort button reads a fixed index.
     */
    private ArrayList<String> paths = new ArrayList<>();
    //返回按钮
    private ImageView mBack;
    //标题栏
    private TextView mTitle;
    private LinearLayout mSort;
    //定位
    private ImageView mLocation;
    //智能排序
    private RelativeLayout mIntrlligence;
    //最近
    private RelativeLayout mLately;
    //最多
    private RelativeLayout mMost;
    //最优
    private RelativeLayout mBest;
    //显示控件
    private ListView mListView;
    TextView intelligentordering, lately, most, best;
    /**
     * Last raw merchant reply, written by the merchant worker thread and forwarded by the location
     * button to the map screen; the goods thread writes its own field of the same name, so in
     * goods mode this stays null.
     */
    private String string;

    //定义Handler对象
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the handler is created in a field initializer of
            // the activity; worker threads send only empty messages with these codes: 100 goods
            // ready, 101 no network, 102 merchants ready.
            switch (msg.what) {
                //服务器有回应
                case 100:
                    //得到主线程源源不断的消息,进行判断,对控件设置数据,通过适配器进行装载
                    GoodsAdapter adapter = new GoodsAdapter(mDatas, getApplicationContext(), tag);
                    // A new adapter is built on every reply, so switching the sort order replaces
                    // the whole list rather than updating it.
                    adapter.setType(title);
                    mListView.setAdapter(adapter);
                    break;
                //网络无回应
                case 101:
                    Toast.makeText(getApplicationContext(), "网络无响应", Toast.LENGTH_LONG).show();
                    break;
                case 102:
                    Log.e("kunlun", "tag=" + myTag);
                    //判断商家与商品列表
                    if (myTag != 0) {

                        // CompanyAdapter also receives the activity itself, while MerchantAdapter
                        // gets only the application context.
                        CompanyAdapter companyAdapter = new CompanyAdapter(getApplicationContext(), mMerChant, CarBusinessActivity.this);
                        mListView.setAdapter(companyAdapter);

                    } else {

                        MerchantAdapter merchantAdapter = new MerchantAdapter(getApplicationContext(), mMerChant);
                        mListView.setAdapter(merchantAdapter);

                    }

                    // The listener is reattached on each merchant reply but acts only when myTag
                    // is 0; it reads mMerChant at click time, so positions match the list that was
                    // last installed.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (myTag == 0) {
                                Intent intent = new Intent(getApplicationContext(), BusinessesActivity.class);


                                Bundle bundle = new Bundle();
                                bundle.putInt("tag", tag);
                                // Opens the merchant's page keyed by its uid; for example, tapping
                                // row 2 sends mMerChant.get(2).getUid() as store_id.
                                bundle.putInt("store_id", mMerChant.get(position).getUid());
                                intent.putExtras(bundle);
                                Log.e("kunlun", "" + mMerChant.get(position).getUid());

                                startActivity(intent);
                            }

                        }
                    });


                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_business);

        init();
    }

    private void init() {
        // Order matters: the views must be bound before getInfo touches mSort, mLocation and
        // mTitle, and location() runs first so x and y hold the fix before any request goes out.
        findView();
        location();
        getInfo();
        setOnClick();

    }

    private void getInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 for an absent key, so a missing cate_id or brand_id simply skips that
        // mode; the intent must still carry an extras bundle.
        tag = bundle.getInt("tag");
        cate_id = bundle.getInt("cate_id");
        myTag = bundle.getInt("myTag");
        //tag为1，说明是商品,隐藏智能排序
        if (myTag == 1) {
            mSort.setVisibility(View.GONE);
        }
        Log.e("kunlun1", cate_id + "");
        // Categories 129, 130 and 131 load goods, and any other nonzero category loads merchants;
        // for cate_id 12, the merchant list is fetched with the nearest URL at index 1.
        if (cate_id != 0) {
            if (cate_id != 129 && cate_id != 130 && cate_id != 131) {
                //路径拼接

                paths.add("http://203.0.113.10:8080/clientapi/commodity.php");
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=nearest");
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=ordermost");
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=praise");


                // The first load uses index 1, the nearest ordering, rather than the default at
                // index 0.
                setListViewMerchant(paths.get(1));

            } else {
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php");
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=nearest");
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=ordermost");
                paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=praise");


                setListViewDatas(paths.get(1));
            }
        }
        brand_id = bundle.getInt("brand_id");
        Log.e("kunlun2", brand_id + " ");
        // Brand mode loads goods from the brand endpoint and hides the location button; its query
        // key is method rather than the category endpoint's condition.
        if (brand_id != 0) {
            mLocation.setVisibility(View.GONE);
            paths.add("http://203.0.113.10:8080/clientapi/brand_goods.php");
            paths.add("http://203.0.113.10:8080/clientapi/brand_goods.php?method=nearest");
            paths.add("http://203.0.113.10:8080/clientapi/brand_goods.php?method=ordermax");
            paths.add("http://203.0.113.10:8080/clientapi/brand_goods.php?method=scoremax");

            setListViewDatas(paths.get(1));

        }

        // The title is read after the fetch threads may have started, but it is still set in time,
        // because handler messages are processed on the main thread only after onCreate returns.
        title = bundle.getString("title");
        mTitle.setText(title);

    }

    /**
     * 商圈商家
     *
     * @param path
     */
    private void setListViewMerchant(final String path) {
        // The flag is set before the connectivity check, so merchant mode sticks even when this
        // fetch is skipped.
        isMerchant = true;
        NetJudge netJudge = new NetJudge();
        //	获取网络状态,依据网络是否有网络连接,作出相应的操作
        boolean available = netJudge.isNetworkAvailable(getApplicationContext());
        // Without a connection no thread starts and message 101 shows a toast; the current list is
        // left as it is.
        if (available) {
            //开启子线程,执行网络访问操作
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Reference comparison against the stored URL; both branches post the same
                    // body, cate_id plus map_x and map_y, and differ only in the log line.
                    if (path == paths.get(1)) {

                        string = DownUtils.doPost(path, "cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y);
                        Log.e("kunlun", path + "&cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y);
                    } else {
                        string = DownUtils.doPost(path, "cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y);
                        Log.e("kunlun", path + "&cate_id=" + cate_id);
                    }
                    //如果string不等于空的.向主线程发送一个消息.解析string
                    if (string != null) {

                        // A null reply sends no message, so the old list stays on screen; the
                        // parsed list is assigned before sendEmptyMessage, so the handler sees the
                        // new list.
                        mMerChant = new MerchantParser().jsonParser(string);

                        //通知主线程,数据已经解析完毕,可以设置到控件上
                        handler.sendEmptyMessage(102);
                    }

                }
            }).start();
        } else {
            //如果网络没有连接,就向主线程发送一个消息,告知主线程此时操作无效
            handler.sendEmptyMessage(101);
        }
    }

    private void location() {
        LocationXY locationXY = new LocationXY();
        //去定位,获取location对象.
        location = locationXY.init(getApplicationContext());
        // On failure x and y keep their previous values, 0.0 before the first fix, and requests
        // still go out with them.
        if (location == null) {
            //提示用户定位失败,让用户重试
            Toast.makeText(getApplicationContext(), "定位失败,请重试", Toast.LENGTH_LONG).show();
        } else {
            // x is longitude and y latitude, matching map_x and map_y in the request bodies.
            x = location.getLongitude();
            y = location.getLatitude();
        }
    }

    //商品
    private void setListViewDatas(final String path) {
        //判断网络状态
        NetJudge netJudge = new NetJudge();
        //	获取网络状态,依据网络是否有网络连接,作出相应的操作
        boolean available = netJudge.isNetworkAvailable(getApplicationContext());
        if (available) {
            //开启子线程,执行网络访问操作
            new Thread(new Runnable() {
                // Thread-local copy of the reply that shadows the activity field, so goods replies
                // never reach the map screen.
                private String string;

                @Override
                public void run() {
                    // The category and brand checks are independent; when both ids are nonzero,
                    // two posts go to the same path, each successful one sends message 100, and
                    // mDatas holds whichever parse finished last.
                    if (cate_id != 0) {
                        if (path == paths.get(1)) {

                            string = DownUtils.doPost(path, "cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y);
                            Log.e("kunlun", path + "&cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y);
                        } else {
                            string = DownUtils.doPost(path, "cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y);
                            Log.e("kunlun", path + "&cate_id=" + cate_id);
                        }//如果string不等于空的.向主线程发送一个消息.解析string
                        if (string != null) {
                            mDatas = new GoodParser().jsonParser(string);

                            //通知主线程,数据已经解析完毕,可以设置到控件上
                            handler.sendEmptyMessage(100);
                        }
                    }
                    if (brand_id != 0) {
                        if (path == paths.get(1)) {

                            string = DownUtils.doPost(path, "brand_id=" + brand_id + "&map_x=" + x + "&map_y=" + y);
                            Log.e("kunlun", path + "&brand_id=" + brand_id + "&map_x=" + x + "&map_y=" + y);
                        } else {
                            string = DownUtils.doPost(path, "brand_id=" + brand_id + "&map_x=" + x + "&map_y=" + y);
                            Log.e("kunlun", path + "&brand_id=" + brand_id);
                        }//如果string不等于空的.向主线程发送一个消息.解析string
                        if (string != null) {
                            mDatas = new GoodParser().jsonParser(string);

                            //通知主线程,数据已经解析完毕,可以设置到控件上
                            handler.sendEmptyMessage(100);
                        }
                    }
                    Log.i("hrr", "mDatas=" + mDatas);

                }
            }).start();
        } else {
            //如果网络没有连接,就向主线程发送一个消息,告知主线程此时操作无效
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives the activity an empty options menu.
        return true;
    }


    private void setOnClick() {
        // One listener instance serves all six clickable views and dispatches on the view id.
        MyOnClick myOnClick = new MyOnClick();
        mBack.setOnClickListener(myOnClick);
        mLocation.setOnClickListener(myOnClick);
        mIntrlligence.setOnClickListener(myOnClick);
        mLately.setOnClickListener(myOnClick);
        mMost.setOnClickListener(myOnClick);
        mBest.setOnClickListener(myOnClick);
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_car_business_back);
        mTitle = (TextView) findViewById(R.id.activity_title);
        mSort = (LinearLayout) findViewById(R.id.activity_car_business_sort);


        mLocation = (ImageView) findViewById(R.id.activity_car_business_location);
        mIntrlligence = (RelativeLayout) findViewById(R.id.activity_car_business_intelligence);
        mLately = (RelativeLayout) findViewById(R.id.activity_car_business_lately);
        mMost = (RelativeLayout) findViewById(R.id.activity_car_business_most);
        mBest = (RelativeLayout) findViewById(R.id.activity_car_business_best);
        mListView = (ListView) findViewById(R.id.activity_car_business_listView);

        intelligentordering = (TextView) findViewById(R.id.intelligentordering);
        lately = (TextView) findViewById(R.id.lately);
        most = (TextView) findViewById(R.id.most);
        best = (TextView) findViewById(R.id.best);

    }


    public class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_car_business_back:
                    finish();
                    break;
                case R.id.activity_car_business_location:

                    // Takes a fresh fix before opening the map, which also updates x and y for
                    // later fetches.
                    location();
                    Intent intent = new Intent(getApplicationContext(), MapLocationActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the last merchant reply, which stays null until a merchant fetch has
                    // succeeded.
                    bundle.putString("data",string);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    break;
                case R.id.activity_car_business_intelligence:
                    // Each sort button fetches again with its own index in paths, using the mode
                    // chosen at launch, then highlights its label orange and greys the other
                    // three; the colors change at once, before the reply arrives.
                    if (isMerchant) {
                        setListViewMerchant(paths.get(0));

                    } else {
                        setListViewDatas(paths.get(0));
                    }
                    intelligentordering.setTextColor(Color.parseColor("#FF9000"));
                    lately.setTextColor(Color.parseColor("#c0c0c0"));
                    most.setTextColor(Color.parseColor("#c0c0c0"));
                    best.setTextColor(Color.parseColor("#c0c0c0"));
                    break;
                case R.id.activity_car_business_lately:
                    if (isMerchant) {
                        setListViewMerchant(paths.get(1));

                    } else {
                        setListViewDatas(paths.get(1));
                    }
                    intelligentordering.setTextColor(Color.parseColor("#c0c0c0"));
                    lately.setTextColor(Color.parseColor("#FF9000"));
                    most.setTextColor(Color.parseColor("#c0c0c0"));
                    best.setTextColor(Color.parseColor("#c0c0c0"));
                    break;
                case R.id.activity_car_business_most:
                    if (isMerchant) {
                        setListViewMerchant(paths.get(2));

                    } else {
                        setListViewDatas(paths.get(2));
                    }
                    intelligentordering.setTextColor(Color.parseColor("#c0c0c0"));
                    lately.setTextColor(Color.parseColor("#c0c0c0"));
                    most.setTextColor(Color.parseColor("#FF9000"));
                    best.setTextColor(Color.parseColor("#c0c0c0"));
                    break;
                case R.id.activity_car_business_best:
                    if (isMerchant) {
                        setListViewMerchant(paths.get(3));

                    } else {
                        setListViewDatas(paths.get(3));
                    }
                    intelligentordering.setTextColor(Color.parseColor("#c0c0c0"));
                    lately.setTextColor(Color.parseColor("#c0c0c0"));
                    most.setTextColor(Color.parseColor("#c0c0c0"));
                    best.setTextColor(Color.parseColor("#FF9000"));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
