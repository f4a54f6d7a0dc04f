/*
 * Shows a paged, pull-to-refresh list of merchants or hotels for the category passed in the
 * launching intent, with tabs for hot picks, sort order, a sub-category filter and a name search.
 * Each network call runs on a new thread and reports back through the handler by message code. The
 * handler then swaps or refreshes the list adapters and closes popups on the main thread. cate_id
 * is the category the shown list belongs to, changecate_id is a pending choice that the next 102
 * message copies into it, and lastcate_id is the intent's category, used to drop filters. Sorting,
 * filtering, hot picks and pull-down reset page to 1, replace newDatas and set changeurl so the
 * next 102 builds fresh adapters, while reaching the last row requests the next page onto the same
 * lists.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.HotelParser;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.MerchantParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.Location.MapLocationActivity;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnimationUtil;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.Utils.ViewUtils;
import com.garbenor.rwxchina.aichediandian.adapter.ClassifyAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.HotelAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.MerchantAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Hotel;
import com.garbenor.rwxchina.aichediandian.bean.Merchant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈类
 */
public class MerchantActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack, mLocation;                    // 返回，地图选择
    private TextView mTitle, tvRecommenf, tvSort, tvScreen, tvSearch, mTopLine;// 标题，热门推荐，排序，筛选，搜索，顶部黑线
    private RelativeLayout mRecommend, mSort, mScreen, mSearch;        // 热门推荐，排序，筛选，搜索
    private View mBlackGround;                                // 黑色背景
    private PullToRefreshListView mRefresh;
    private ListView mListview;
    private SocrtAdapter adapter;
    /**
     * Sub-category names read from the filter response and shown by the filter popup; names are
     * appended and the list is never cleared.
     */
    private List<String> list;
    private String string;
    private String url;
    private MerchantAdapter merchantAdapter;
    private HotelAdapter hotelAdapter;
    private ArrayList<Merchant> mMerChant;
    private ArrayList<Hotel> mHotel;
    /**
     * Merchants the merchant adapter shows; resets replace it with a new list, while each running
     * request keeps a reference to the list it was started for.
     */
    private ArrayList<Merchant> newDatas;
    private Location location;
    private PopupWindow sortWindow, searchWindow, classifyWindow;
    /**
     * Refresh_url is the endpoint of the current sort or hot mode, reused by pull-down, paging and
     * filtering; result is the raw JSON of all loaded pages joined into one array for the map
     * screen.
     */
    private String Refresh_url, result;
    /**
     * lastcate_id keeps the intent's id so hot picks and sorting can drop a filter; changecate_id
     * holds a pending choice; cate_id takes that value only when a 102 message arrives.
     */
    private int cate_id, changecate_id, lastcate_id;                    //cate_id分类标签，标题+分类方式决定
    /**
     * Longitude and latitude from location(); they stay 0.0 until a fix arrives and go into every
     * list and search request.
     */
    private double x, y;
    private LinearLayout loadll;
    /**
     * Forces the next 102 message to build new adapters even when the category has not changed.
     */
    private boolean changeurl;
    /**
     * True until the first 102 message, so the first page always gets adapters.
     */
    private boolean first;
    /**
     * Sort endpoints in the same order as datas, so a sort row's position picks its endpoint.
     */
    private ArrayList<String> paths = new ArrayList<String>();


    private boolean isPopWindowShowing = false;
    String datas[] = {"综合排序", "离我最近", "订单最多", "评价最好"};
    /**
     * Starts at 1 to match the paths.get(1) request made in getInfo, so the popup highlights the
     * order actually shown.
     */
    private int sortPosition = 1;                // 设置默认选中
    private int classifyPosition = -1;
    /**
     * Next page to request; rolled back when a page comes back empty.
     */
    private int page = 1; //分页页码

    private EditText etSearch;
    private ImageView ivSearch;


    /**
     * Runs on the main thread and is the only place the list adapters are swapped. A message
     * carrying an object comes from getCommpanyInfo, and its what of 0 matches no case. The other
     * codes mean: 101 no network, 102 page loaded, 103 and 105 hotel or merchant search results,
     * 104 empty search, 106 stop the loaders, 110 labels ready, 115 no more rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (result != null) {
                getClassfication(result);
            }
            switch (msg.what) {
                case 101:
                    Toast.makeText(getApplicationContext(), "网络无响应", Toast.LENGTH_LONG).show();
                    break;
                case 102:
                    Log.i("lkymsg", "102进入");

                    LogUtil.LogShitou(mHotel.toString());

                    // New adapters are built when a filter is pending, when a reset set changeurl,
                    // or on the first load; otherwise rows were appended to the lists the adapters
                    // already hold, so notifying is enough. Example: picking 火锅 sets changecate_id
                    // to 159 while cate_id is still the intent's id, so this branch runs and
                    // cate_id becomes 159.
                    if(cate_id!=changecate_id||changeurl||first){
                        Log.i("lkymsg", "33333333333333333333333");
                        cate_id = changecate_id;
                        changeurl = false;
                        first =false;
                        merchantAdapter = new MerchantAdapter(getApplicationContext(), newDatas);
                        hotelAdapter = new HotelAdapter(getApplicationContext(), mHotel);
                        // The seven listed ids show merchant rows and every other id shows hotel
                        // rows; the click handler below uses the same test to choose which list to
                        // index.
                        if (cate_id == 129 || cate_id == 124 || cate_id == 125 || cate_id == 126 || cate_id == 127 || cate_id == 147 || cate_id == 130) {
                            mRefresh.setAdapter(merchantAdapter);
                            merchantAdapter.notifyDataSetChanged();
                        } else {
                            mRefresh.setAdapter(hotelAdapter);
                            hotelAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // Both adapters exist from an earlier pass through the branch above, which
                        // the first flag forces on the first load.
                        merchantAdapter.notifyDataSetChanged();
                        hotelAdapter.notifyDataSetChanged();
                    }


                    // Registered again on every page; it reads cate_id and the lists at click
                    // time, so it follows later adapter swaps.
                    mRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getApplicationContext(), BusinessesActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("tag", 1); //来源标记(商家)，不是排序方式

                            if (cate_id == 129 || cate_id == 124 || cate_id == 125 || cate_id == 126 || cate_id == 127 || cate_id == 147 || cate_id == 130) {
                                Log.i("lkymsg", "position" + position);
                                Log.i("lkymsg", "newDatas" + newDatas.toString());
                                // The click position is reduced by one before indexing, so the row
                                // at position 1 maps to index 0.
                                bundle.putInt("store_id", newDatas.get(position - 1).getUid());
                            } else {
                                bundle.putInt("store_id", mHotel.get(position - 1).getStore_id());
                            }

                            bundle.putInt("cate_id", cate_id);//传递当前父标签（分类）
                            intent.putExtras(bundle);


                            Log.e("lky123", mHotel.toString());
                            startActivity(intent);
                        }
                    });
                    // Hides the footer loader shown by the last-item listener and ends the
                    // pull-down animation.
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                case 103:
                    // 搜索到酒店类数据
                    searchWindow.dismiss();
                    // Search results replace the list outright, whatever the current category; the
                    // search thread has already replaced mHotel.
                    hotelAdapter = new HotelAdapter(getApplicationContext(), mHotel);
                    mRefresh.setAdapter(hotelAdapter);
                    hotelAdapter.notifyDataSetChanged();
                    break;
                case 104:
                    // 搜索结果为空
                    searchWindow.dismiss();
                    Toast.makeText(MerchantActivity.this, "未搜索到相关数据", Toast.LENGTH_LONG).show();
                    break;

                case 105:
                    searchWindow.dismiss();
                    merchantAdapter = new MerchantAdapter(getApplicationContext(), newDatas);
                    mRefresh.setAdapter(merchantAdapter);
                    merchantAdapter.notifyDataSetChanged();
                    break;
                case 106:
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                // Shows the filter tab only when the label response named at least one
                // sub-category.
                case 110:
                    if (list.size() != 0) {
                        mScreen.setVisibility(View.VISIBLE);
                    }
                    break;
                case 115:
                    Toast.makeText(MerchantActivity.this, "无更多信息", Toast.LENGTH_SHORT).show();
                    break;
            }

        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        Log.i("lkymsg", "我是商圈");
        init();
    }

    //控件初始化
    private void init() {
        list = new ArrayList<String>();
        newDatas =new ArrayList<>();
        page = 1;
        changeurl = false;
        first = true;
        // Views are found first because getInfo sets the title, and location runs before getInfo
        // so the first request carries coordinates; list must already exist when getCommpanyInfo's
        // parser appends to it.
        findView();
        location();
        getInfo();
        setOnClick();
        setRefresh();
        getCommpanyInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the coordinates used by later requests; the list is not reloaded here.
        location();
    }

    //设置基本点击事件
    private void setOnClick() {
        mBack.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    //获取传递参数
    private void getInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with cate_id and title; a missing title throws at
        // the equals call below.
        lastcate_id = bundle.getInt("cate_id");
        cate_id = lastcate_id;

        Log.e("kunlun1", "" + cate_id);
        changecate_id = cate_id;
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php");
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=nearest");
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=ordermost");
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=praise");
        Refresh_url = paths.get(1);
        setListViewMerchant(paths.get(1));
        String title = bundle.getString("title");
        // Sets a shared flag in Util for these three titles and clears it for any other title, so
        // the flag follows the category opened most recently.
        if(title.equals("酒店")||title.equals("KTV")||title.equals("美食"))  {
            Util.obligate_type = "obligate";
        }else{
            Util.obligate_type=null;
        }
        mTitle.setText(title);
    }

    //获取大家列表信息
    private void setListViewMerchant(final String path) {
        // Posts the category, coordinates and page to path on a new thread and parses the reply as
        // both merchants and hotels. The rows are appended on the main thread and then 102 is
        // sent; an empty reply sends 106, and no network sends 101 and 106.
        if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
            //这次请求的页码和列表，请求重叠时各用各的
            final int pageNo = page;
            final ArrayList<Merchant> datas = newDatas;
            new Thread(new Runnable() {
                private String string;//这次请求的返回和商家
                private ArrayList<Merchant> mMerChant;

                @Override
                public void run() {
                    // A pending filter id is sent instead of cate_id; cate_id only follows it when
                    // the 102 message lands.
                    if(cate_id!=changecate_id){
                        string = DownUtils.doPost(path, "cate_id=" + changecate_id + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                        Log.i("wocao", "地址=" + path + "&cate_id=" + changecate_id + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                    }else{
                        string = DownUtils.doPost(path, "cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                        Log.i("wocao", "地址=" + path + "&cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                    }


                    Log.i("wocao", "string" + string);

                    // Both parsers read the same reply; which of the two lists is shown depends on
                    // cate_id in the handler.
                    if (string != null && string.length() != 0 && !string.equals("")) {
                        mMerChant = new MerchantParser().jsonParser(string);
                        ArrayList<Hotel> hotels = new HotelParser().jsonParser(string);
                        // Page 1 replaces the hotel list in this thread; later pages are appended
                        // on the main thread ahead of the handler's notify.
                        if (pageNo == 1 || mHotel == null) {
                            mHotel = hotels;
                        } else {
                            final ArrayList<Hotel> pageHotels = hotels;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHotel.addAll(pageHotels);//后续页接在hotelAdapter的列表后面
                                }
                            });
                        }
                        // An empty merchant page undoes the increment made by the last-item
                        // listener, so scrolling again retries the same page, and page 1 stays at
                        // 1. 102 is still sent afterwards, which stops the loaders.
                        if(mMerChant.size()==0){
                            Log.i("wocao", "111111111111111111");
                            if(page>1){
                                page-=1;
                            }else{
                                page=1;
                            }
                            handler.sendEmptyMessage(115);
                        }else{
                            Log.i("wocao", "222222222222222222222");
                            if(pageNo==1){
                                result = string;
                            }else{
                                // Joins pages into one array for the map screen. With result [{a}]
                                // and a reply [{b}], stripping ] from the first and [ from the
                                // second gives [{a},{b}]. Every ] in result is removed, not only
                                // the last one.
                                result = result.replace("]", "") + "," + string.substring(string.indexOf("[")).replace("[", "");
                            }
                            // the list the adapter shows changes on the UI thread only, before the handler's notify
                            final ArrayList<Merchant> pageDatas = mMerChant;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datas.addAll(pageDatas);
                                }
                            });
                        }
                        LogUtil.LogShitou(newDatas.toString());
                        Log.i("lkymsg", "mMerChant" + mMerChant.toString());
                        Log.i("lkymsg", "mHotel" + mHotel.toString());
                        handler.sendEmptyMessage(102);
                    } else {
                        handler.sendEmptyMessage(106);//没有返回，收起刷新和加载条
                    }
                }
            }).start();
        } else {
            // Both codes are needed: 101 tells the user, and 106 ends any refresh animation the
            // gesture started.
            handler.sendEmptyMessage(101);
            handler.sendEmptyMessage(106);
        }

    }

    //下拉刷新的设置
    private static void setshuaxinList(PullToRefreshListView ptr) {
        // The start proxy labels pull-down and the end proxy labels pull-up; with mode
        // PULL_FROM_START only the pull-down labels appear, and further pages come from the
        // last-item listener instead.
        ILoadingLayout startLabelse = ptr.getLoadingLayoutProxy(true,
                false);
        startLabelse.setPullLabel("下拉可以加载更多");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("加载中");// 刷新时
        startLabelse.setReleaseLabel("松开加载更多");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabelsr = ptr.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以刷新");// 刚下来时，显示的提示
        endLabelsr.setLastUpdatedLabel("正在刷新");// 刷新时
        endLabelsr.setReleaseLabel("松开后刷新");// 下来达到一定距离时，显示的提示
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    private void setRefresh() {
        setshuaxinList(mRefresh);
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new list rather than clear(), so a request still running appends to its own
                // old list and not to this one.
                newDatas = new ArrayList<Merchant>();
                changeurl = true;//新列表要新的adapter
                page = 1;
                setListViewMerchant(Refresh_url);//下拉刷新
            }

            // Not reached while mode is PULL_FROM_START.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        mRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.i("lkymsg", "123321");
                loadll.setVisibility(View.VISIBLE);
                // Each time the last row becomes visible, the next page is requested; an empty
                // reply rolls page back.
                page+=1;
                setListViewMerchant(Refresh_url);//上拉刷新
            }
        });
    }


    //获取当前坐标信息(没有逆地址解析)
    private void location() {
        // A null location keeps x and y from the last fix, which start at 0.0; the shared MAPX and
        // MAPY are only overwritten when at least one coordinate is non-zero.
        location = new LocationXY().init(getApplicationContext());
        if (location != null) {
            x = location.getLongitude();
            y = location.getLatitude();
            if (x != 0.0 || y != 0.0) {
                LocationManagerUtil.MAPX = x;
                LocationManagerUtil.MAPY = y;
            }
        }
        Log.i("GPSDW", "MAPX=" + x + "MAPY=" + y);
    }

    //查找控件
    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_merchant_back);
        mLocation = (ImageView) findViewById(R.id.activity_merchant_location);

        mTitle = (TextView) findViewById(R.id.activity_merchant_title);
        mRecommend = (RelativeLayout) findViewById(R.id.activity_merchant_recommend);
        tvRecommenf = (TextView) findViewById(R.id.merchant_recommend);
        mSort = (RelativeLayout) findViewById(R.id.activity_merchant_sort);
        tvSort = (TextView) findViewById(R.id.merchant_sort);
        mScreen = (RelativeLayout) findViewById(R.id.activity_merchant_screen);
        tvScreen = (TextView) findViewById(R.id.merchant_screen);
        mSearch = (RelativeLayout) findViewById(R.id.activity_merchant_search);
        tvSearch = (TextView) findViewById(R.id.merchant_search);
        mTopLine = (TextView) findViewById(R.id.activity_merchant_topline);

        mBlackGround = findViewById(R.id.activity_merchant_blackground);

        mRefresh = (PullToRefreshListView) findViewById(R.id.activity_merchant_listview);

        loadll = (LinearLayout) findViewById(R.id.activity_merchant_load);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_merchant_back:
                finish();
                break;

            case R.id.activity_merchant_location://跳转地图页面，传递当前数据
                Intent intent1 = new Intent(getApplicationContext(), MapLocationActivity.class);
                Bundle bundle = new Bundle();
                // result holds every loaded page joined by setListViewMerchant; it is null until
                // the first non-empty merchant page arrives.
                bundle.putString("data", result);
                bundle.putInt("cate_id",cate_id);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.activity_merchant_recommend:
                changeColor(0);
                hotRecommend();//切换分类方式，请求网络
                break;
            case R.id.activity_merchant_sort:
                changeColor(1);
                    setDownListview();
                break;
            case R.id.activity_merchant_screen:
                changeColor(2);
                    showClassification();
                break;

            case R.id.activity_merchant_search:
                changeColor(3);
                    showSearch();
                break;

        }
    }

    private void hotRecommend() {
        Refresh_url = "http://203.0.113.10:8080/clientapi/commodity.php?condition=hot";
        // Drops any filter by returning to the intent's category, and requests page 1 into a new
        // list with new adapters.
        changecate_id = lastcate_id;
        newDatas = new ArrayList<Merchant>();
        changeurl = true;
        page = 1;
        setListViewMerchant(Refresh_url);
    }

    //切换选中项的文字颜色
    private void changeColor(int id) {
        // All four tabs go grey first and then only the chosen one turns orange; an id outside 0
        // to 3 leaves all of them grey.
        tvRecommenf.setTextColor(Color.parseColor("#242424"));
        tvSearch.setTextColor(Color.parseColor("#242424"));
        tvScreen.setTextColor(Color.parseColor("#242424"));
        tvSort.setTextColor(Color.parseColor("#242424"));

        switch (id) {
            case 0:
                tvRecommenf.setTextColor(Color.parseColor("#FF9000"));
                break;

            case 1:
                tvSort.setTextColor(Color.parseColor("#FF9000"));
                break;

            case 2:
                tvScreen.setTextColor(Color.parseColor("#FF9000"));
                break;

            case 3:
                tvSearch.setTextColor(Color.parseColor("#FF9000"));
                break;

        }
    }

    protected void setlayoutColor() {

    }

    protected void getlayoutColor() {
        // Runs each time a popup is dismissed and hides the dark backdrop.
        mBlackGround.setVisibility(View.GONE);
    }

    //listview排序
    private void setDownListview() {
        View popupView = getLayoutInflater().inflate(R.layout.window_list, null);
        ListView list = (ListView) popupView.findViewById(R.id.window_list_listview);
        adapter = new SocrtAdapter();
        list.setAdapter(adapter);
        // 条目选中时提示
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Only reports the choice; changing the sort is done by the row click listener in
                // SocrtAdapter.getView.
                Toast.makeText(getApplicationContext(), "你点击了=" + datas[position], Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sortWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the window or the back key close it.
        sortWindow.setBackgroundDrawable(new BitmapDrawable());
        sortWindow.setOutsideTouchable(true);
        sortWindow.setFocusable(true);
        setlayoutColor();

        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        sortWindow.showAsDropDown(mTopLine, 0, 0);//0 0为相对于mTopLine的横纵坐标
        // Start offset for the slide-in: a measured height of 300 gives -350, which is handed to
        // createInAnimation.
        fromYDelta = -contentHeight - 50;
        sortWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));

        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing = false;
                getlayoutColor();
            }
        });
        isPopWindowShowing = true;
    }

    /**
     * Shared by all three popups and overwritten each time one of them opens.
     */
    int fromYDelta;

    // Adapter
    private class SocrtAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Four rows, one for each entry in datas.
            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 条目填充
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.listview_item_sort, null);
                viewHolder.text = (TextView) convertView
                        .findViewById(R.id.listview_item_sort_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(datas[position]);
            viewHolder.text.setTextColor(Color.parseColor("#242424"));
            // Every bound row is repainted, so a recycled view that was orange goes back to grey
            // unless it is the current sort.
            if (sortPosition == position) {
                viewHolder.text.setTextColor(Color.parseColor("#FF9000"));
            }
            // 点击事件
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.text.setOnClickListener(new View.OnClickListener() {// 单个条目事件
                @Override
                public void onClick(View v) {
                    finalViewHolder.text.setTextColor(Color.parseColor("#FF9000"));
                    sortWindow.dismiss();
                    sortPosition = position;
                    // paths and datas share their order, so position 2 (订单最多) picks the ordermost
                    // endpoint.
                    Refresh_url = paths.get(position);

                    newDatas = new ArrayList<Merchant>();
                    // Sorting drops any filter, and changeurl makes the next 102 rebuild the
                    // adapters over the new list.
                    changecate_id = lastcate_id;
                    changeurl = true;
                    page =1;
                    tvSort.setText(datas[position]);
                    setListViewMerchant(Refresh_url);
                }
            });

            return convertView;
        }


        class ViewHolder {
            TextView text;
        }

    }


    //分类标签接口地址
    private String geturl() {
        // Uses cate_id at call time; it is called from init after getInfo has set it, and it also
        // stores the string in url.
        url = "http://203.0.113.10:8080/clientapi/commodity.php?cate_id=" + cate_id + "&condition=filter";
        return url;
    }

    //从服务器读取大类分类标签
    private void getCommpanyInfo() {
        final String requestUrl = geturl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                // Sent with empty parameters because the category travels in the URL.
                String result = HttpInvoker.HttpPostMethod(requestUrl, params);
                // The message keeps a what of 0, which matches no handler case; the handler reads
                // only its obj, and only when that is not null.
                Message message = handler.obtainMessage();
                message.obj=result;
                handler.sendMessage(message);
            }
        }).start();

    }


    //获取界面标签
    private void getClassfication(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads names from the cate array; a JSON error is logged and 110 is never
                    // sent, so the filter tab keeps the visibility it has in the layout.
                    JSONObject js = new JSONObject(json);
                    JSONArray arr = js.getJSONArray("cate");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // Appended from this background thread; nothing clears list first, so each
                        // call adds the names again.
                        list.add(obj.optString("name"));
                    }
                    handler.sendEmptyMessage(110);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    // 显示分类标签窗口
    private void showClassification() {
        View popupView = getLayoutInflater().inflate(R.layout.window_classify, null);
        RecyclerView mClassify = (RecyclerView) popupView.findViewById(R.id.window_classify_recycler1);
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(this, list);
        mClassify.setAdapter(classifyAdapter);
        // Three columns, laid out vertically.
        mClassify.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        //点击设置选中效果
        classifyAdapter.setOnItemActionListener(new ClassifyAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                TextView view = (TextView) v.findViewById(R.id.recycler_text_classify);
                Log.i("msg", list.toString());
                // Six known names map to fixed ids; any other name leaves changecate_id as it was,
                // so the request repeats the previous choice.
                if (list.get(pos).equals("五星级")) {
                    changecate_id = 157;
                } else if (list.get(pos).equals("四星级")) {
                    changecate_id = 158;
                } else if (list.get(pos).equals("火锅")) {
                    changecate_id = 159;
                } else if (list.get(pos).equals("中餐")) {
                    changecate_id = 160;
                } else if (list.get(pos).equals("串串")) {
                    changecate_id = 161;
                } else if (list.get(pos).equals("快捷")) {
                    changecate_id = 162;
                }
                page = 1;
                newDatas = new ArrayList<Merchant>();
                changeurl = true;//新列表要新的adapter
                // Keeps the current sort or hot endpoint and changes only the category.
                setListViewMerchant(Refresh_url);
                classifyWindow.dismiss();
            }
        });
        RecyclerView view1 = (RecyclerView) popupView.findViewById(R.id.window_classify_recycler2);

        classifyWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classifyWindow.setBackgroundDrawable(new BitmapDrawable());
        classifyWindow.setOutsideTouchable(true);
        classifyWindow.setFocusable(true);
        setlayoutColor();

        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        classifyWindow.showAsDropDown(mTopLine, 0, 0);//0 0为相对于mTopLine的横纵坐标
        fromYDelta = -contentHeight - 50;
        classifyWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));

        classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing = false;
                getlayoutColor();
            }
        });
        isPopWindowShowing = true;
    }

    // 显示搜索窗口
    private void showSearch() {
        View popupView = getLayoutInflater().inflate(R.layout.window_search, null);
        etSearch = (EditText) popupView.findViewById(R.id.window_search_edit);
        ivSearch = (ImageView) popupView.findViewById(R.id.window_search_search);

        //点击搜索
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etSearch.getText().toString();
                // Empty text only shows a warning and nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    search(content);//发送请求，执行获取操作
                }
            }
        });
        //创建一个windows
        searchWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchWindow.setBackgroundDrawable(new BitmapDrawable());
        searchWindow.setOutsideTouchable(true);
        searchWindow.setFocusable(true);
        setlayoutColor();

        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        searchWindow.showAsDropDown(mTopLine, 0, 0);//0 0为相对于mTopLine的横纵坐标
        fromYDelta = -contentHeight - 50;
        searchWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));

        searchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing = false;
                getlayoutColor();
            }
        });
        isPopWindowShowing = true;
    }


    /**
     * Runs one name search for the shown category at page 1 on a new thread and routes the result
     * by the keys the reply contains.
     */
    private void search(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encoded =null;
                try {
                    encoded = URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int shown = page;//没搜到时列表不变，页码也不变
                // Setting page to 1 here means that paging after a search continues from page 2.
                page = 1;
                String result = DownUtils.doGet("http://203.0.113.10:8080/clientapi/commodity.php?condition=search&cate_id=" + cate_id + "&name=" + encoded + "&map_x=" + x
                        + "&map_y=" + y+"&page_no="+page);
                Log.e("kunlun", "http://203.0.113.10:8080/clientapi/commodity.php?condition=search&cate_id=" + cate_id + "&name=" + content + "&map_x=" + x
                        + "&map_y=" + y);
                // A null reply becomes an empty string, and any byte-order mark is stripped before
                // the checks below.
                result = result == null ? "" : result.replace("\ufeff", "");
                if (result.length() != 0) {
                    // A reply containing did is read as merchants and sends 105, and one
                    // containing goods_id is read as hotels and sends 103. If both appear, both
                    // messages are sent; a non-empty reply with neither key sends nothing and
                    // leaves the window open.
                    if (result.contains("did")) {
                        newDatas = new MerchantParser().jsonParser(result);
                        handler.sendEmptyMessage(105);
                    }
                    if (result.contains("goods_id")) {
                        mHotel = new HotelParser().jsonParser(result);
                        handler.sendEmptyMessage(103);
                    }
                } else {
                    Log.i("hrr", "为空进入");
                    // Restores the page of the list still shown, because 104 leaves that list in
                    // place.
                    page = shown;
                    handler.sendEmptyMessage(104);
                }
            }
        }).start();

    }
}
