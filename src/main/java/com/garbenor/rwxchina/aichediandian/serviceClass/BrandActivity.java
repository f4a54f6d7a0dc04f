/*
 * Shows the goods of one brand in a pull-to-refresh list that loads page by page, with tabs for a
 * hot recommendation list, a sort menu, a category popup and a search popup. Every network call
 * runs on its own thread and reports back through the main-thread handler by message code. The
 * handler builds or refreshes the GoodsAdapter_two over newDatas, hides the loading row and closes
 * the refresh. A load is described by Refresh_url, page and first: each action that starts a new
 * list replaces newDatas, sets first to true and page to 1 before calling setListViewDatas, while
 * reaching the last row only raises page. Category names come from a separate brand request whose
 * body the handler passes to getClassfication.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.GoodParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnimationUtil;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.ViewUtils;
import com.garbenor.rwxchina.aichediandian.adapter.ClassifyAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.GoodsAdapter_two;
import com.garbenor.rwxchina.aichediandian.bean.GoodDatas;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack, mLocation;
    private RelativeLayout mRecommend, mSort, mScreen, mSearch;
    private LinearLayout loadll;
    private TextView mTitle, tvRecommenf, tvSort, tvScreen, tvSearch;
    private EditText etSearch;
    private ImageView ivSearch;
    private PullToRefreshListView mRefresh;
    private View mBlackGround;
    private String uid;
    private String url;
    private String string;
    private String result;
    private TextView mTopLine;
    private PopupWindow sortWindow;
    private PopupWindow searchWindow;
    private PopupWindow classifyWindow;
    /**
     * The four sort endpoints, filled in getInfo in the same order as the labels in datas, so a
     * sort option's position picks its URL.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * URL that pull-down refresh and next-page loads reuse; set by getInfo, by a sort choice or by
     * hotRecommend.
     */
    private String Refresh_url;
    private Location location;
    private boolean isPopWindowShowing = false;
    private SocrtAdapter adapter;
    private GoodsAdapter_two goodsAdapter;
    /**
     * brand_id is what requests send; changecate_id keeps the value from the intent so
     * hotRecommend can put it back.
     */
    private int brand_id;
    private int changecate_id;
    /**
     * List the goods adapter is built over. It is replaced, not cleared, when a new list starts,
     * and each loaded page is appended to it on the UI thread.
     */
    private ArrayList<GoodDatas> newDatas;
    private ArrayList<GoodDatas> mDatas;
    String[] datas = {"综合排序", "离我最近", "订单最多", "评价最好"};
    /**
     * Index of the highlighted sort option; starts at 1 to match the nearest-first list that
     * getInfo loads.
     */
    private int sortPosition = 1;
    /**
     * Category names appended by getClassfication; the category popup's adapter is given this same
     * list object.
     */
    private List<String> list;
    private int classifyPosition = -1;
    /**
     * Page number the next setListViewDatas sends as page_no, starting at 1.
     */
    private int page = 1;
    private int place;
    /**
     * True when the next list-ready message must build a new adapter instead of notifying the old
     * one.
     */
    private boolean first;
    int fromYDelta;
    /**
     * Longitude and latitude from location(), sent as map_x and map_y; they stay 0.0 if no fix was
     * found.
     */
    private double x,y;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        Log.i("lkymsg", "我是首页品牌区");
        init();

    }

    /**
     * The order matters: uid must be read and brand_id taken from the intent before the first load
     * and the category URL are built, and findView must run before getInfo sets the title.
     */
    private void init() {
        getuid();
        list=new ArrayList<>();
        newDatas = new ArrayList<>();
        page=1;
        place=0;//保存上一次listview的位置
        first = true;//判断是第一次初始化
        findView();//找控件
        location();//获取定位
        getInfo();//接收传值
        setOnClick();//按钮点击事件
        setRefresh();//刷新界面
        getCommpanyInfo();
    }

    /**
     * Category request URL built from brand_id and uid as they are at call time, so it carries the
     * intent's brand only after getInfo has run.
     */
    private String geturl() {
        url = "http://203.0.113.1:8080/clientapi/commodity.php?brand_id=" + brand_id + "&condition=filter&user_id=" + uid;
        return url;
    }

    private void setOnClick() {
        mBack.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    /**
     * The launching intent must carry extras with an int brand_id and a String title; a missing
     * brand_id reads as 0. This method also starts the first goods load.
     */
    private void getInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        changecate_id = bundle.getInt("brand_id");
        brand_id = changecate_id;
        Log.e("kunlun1", ""+brand_id);
        paths.add("http://203.0.113.1:8080/clientapi/brand_goods.php");
        paths.add("http://203.0.113.1:8080/clientapi/brand_goods.php?method=nearest");
        paths.add("http://203.0.113.1:8080/clientapi/brand_goods.php?method=ordermax");
        paths.add("http://203.0.113.1:8080/clientapi/brand_goods.php?method=scoremax");
        Refresh_url = paths.get(1);
        setListViewDatas(paths.get(1));//第一次进入界面按离我最近显示
        String str = bundle.getString("title");
        mTitle.setText(str);
    }

    /**
     * Loads one page of path for the current page, appends it to newDatas and reports to the
     * handler. An empty page sends 115 and rolls page back one step, so the next scroll asks for
     * the same page again: with page 3 shown, reaching the end asks for 4, gets nothing, and page
     * returns to 3.
     */
    private void setListViewDatas(final String path) {
        if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
            // This load's page and list as they are when it starts, so loads that overlap (a
            // further scroll while a page is pending, a new sort) each keep to their own.
            final int pageNo = page;
            final ArrayList<GoodDatas> datas = newDatas;
            new Thread(new Runnable() {
                // and its own response and goods
                private String string;
                private ArrayList<GoodDatas> mDatas;

                @Override
                public void run() {
                    // Runs on a worker thread, and brand_id, uid, x and y are read when it runs,
                    // not when it was started. If location failed, x and y are still 0.0 and are
                    // sent as such.
                    string = DownUtils.doPost(path, "brand_id=" + brand_id + "&user_id=" + uid + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                    Log.e("kunlun",path + "&brand_id=" + brand_id + "&user_id=" + uid + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                    LogUtil.LogShitou(string);
                    Log.i("wocao", "string" + string);
                    // A missing, empty or literal "null" body only closes the refresh indicator
                    // and loading row (104).
                    if (string != null && !string.equals("null") && string.length() != 0) {
                        mDatas = new GoodParser().jsonParser(string);
                        if (mDatas.size() == 0) {//没有数据的时候
                            // The field page is rolled back here, not the captured pageNo; a page
                            // of 1 stays 1.
                            if (page>1){
                                page=page-1;
                            }else {
                                page=1;
                            }
                            handler.sendEmptyMessage(115);
                        } else {
                            // result keeps the raw JSON of every page loaded so far: page 1 stores
                            // the body, and each later page is spliced in by dropping every ']'
                            // from result and every '[' from the new body from its first '[' on,
                            // so "[a]" followed by "[b]" becomes "[a,b]".
                            if (pageNo==1){
                                result = string;
                            }else {
                                //当你传一页后，再继续传第二页、第三页的时候，按照规律会有多余的内容。
                                result = result.replace("]", "") + "," + string.substring(string.indexOf("[")).replace("[", "");
                            }
                            // the list the adapter shows changes on the UI thread only, before the handler's notify
                            final ArrayList<GoodDatas> pageDatas = mDatas;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datas.addAll(pageDatas);
                                }
                            });
                        }
                        LogUtil.LogShitou(newDatas.toString());
                        // Also sent for an empty page, where it just notifies the unchanged list,
                        // hides the loading row and closes the refresh indicator.
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(104);
                    }
                }
            }).start();
        } else {
            // Without a network, 101 shows a toast and 104 hides the loading row, so the pull or
            // scroll does not keep spinning.
            handler.sendEmptyMessage(101);
            handler.sendEmptyMessage(104);
        }
    }

    /**
     * Takes a single fix from LocationXY; on null a toast is shown and x and y keep their previous
     * values, 0.0 on first start.
     */
    private void location() {
        location = new LocationXY().init(getApplicationContext());
        if (location == null) {
            Toast.makeText(getApplicationContext(), "定位失败,请重试", Toast.LENGTH_LONG).show();
        }else {
            x = location.getLongitude();
            y = location.getLatitude();
        }

    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_brand_back);
        mLocation = (ImageView) findViewById(R.id.activity_brand_location);
        mTitle = (TextView) findViewById(R.id.activity_brand_title);
        mRefresh = (PullToRefreshListView) findViewById(R.id.activity_brand_listview);
        mRecommend = (RelativeLayout) findViewById(R.id.activity_brand_recommend);
        tvRecommenf = (TextView) findViewById(R.id.brand_recommend);
        mSort = (RelativeLayout) findViewById(R.id.activity_brand_sort);
        tvSort = (TextView) findViewById(R.id.brand_sort);
        mScreen = (RelativeLayout) findViewById(R.id.activity_brand_screen);
        tvScreen = (TextView) findViewById(R.id.brand_screen);
        mSearch = (RelativeLayout) findViewById(R.id.activity_brand_search);
        tvSearch = (TextView) findViewById(R.id.brand_search);
        mTopLine = (TextView) findViewById(R.id.activity_brand_topline);
        mBlackGround = findViewById(R.id.activity_brand_blackground);
        loadll=(LinearLayout)findViewById(R.id.activity_brand_load);
    }

    private void setRefresh() {
        //设置刷新标签
        setshuaxinList(mRefresh);
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Replaced rather than cleared. With first true again, message 100 builds a fresh
                // adapter around the new list.
                newDatas=new ArrayList<>();
                first = true;
                page=1;
                setListViewDatas(Refresh_url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        //滑到底部加载下一页
        mRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.i("lkymsg", "123321");
                loadll.setVisibility(View.VISIBLE);
                // Each time the last row becomes visible the page counter goes up by one and the
                // next page of Refresh_url is requested; the loading row shown here is hidden
                // again by message 100 or 104.
                page++;
                setListViewDatas(Refresh_url);
            }
        });
    }

    //ptr中设置更新方式，
    private static void setshuaxinList(PullToRefreshListView ptr) {
        //设置下拉
        ILoadingLayout startLabelse = ptr.getLoadingLayoutProxy(true, false);
        //设置当前下拉拉动时显示的问题
        startLabelse.setPullLabel("下拉可以加载更多");
        //设置刷新时所显示的内容
        startLabelse.setRefreshingLabel("加载中");
        //设置释放是所显示的内容
        startLabelse.setReleaseLabel("松开加载更多");
        //设置上拉刷新的标签
        ILoadingLayout endLabelsr = ptr.getLoadingLayoutProxy(false, true);
        //设置当前上拉时所显示内容
        endLabelsr.setPullLabel("上拉可以刷新");
        endLabelsr.setLastUpdatedLabel("正在刷新");
        endLabelsr.setReleaseLabel("松开后刷新");
        // With only pull-from-start enabled, a pull from the bottom never refreshes, which is why
        // onPullUpToRefresh is empty and further pages come from the last-item listener.
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onClick(View v) {
        // Each tab first recolors the four tab labels through changeColor, with indexes 0 to 3 in
        // the same order as the cases below, then starts its action.
        switch (v.getId()) {
            case R.id.activity_brand_back://返回按钮
                finish();

                break;
            case R.id.activity_brand_recommend://推荐按钮
                changeColor(0);
                hotRecommend();
                break;
            case R.id.activity_brand_sort://排序按钮
                changeColor(1);
                setDownListview();
                break;
            case R.id.activity_brand_screen://分类按钮
                changeColor(2);
                showClassification();
                break;
            case R.id.activity_brand_search://搜索按钮
                changeColor(3);
                showSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the list to the hot-goods endpoint and starts over from page 1 with a new list;
     * brand_id is restored from changecate_id and is still posted with each request.
     */
    private void hotRecommend() {//热点推荐
        Refresh_url = "http://203.0.113.1:8080/clientapi/commodity.php?condition=hot";
        brand_id = changecate_id;
        newDatas = new ArrayList<>();
        first = true;
        page=1;
        setListViewDatas(Refresh_url);
    }

    /**
     * Resets all four labels to the dark color and then highlights the one for id; an id outside 0
     * to 3 leaves all of them dark.
     */
    private void changeColor(int id) {//按钮字体颜色变换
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
            default:
                break;
        }
    }

    protected void setlayoutColor() {
    }

    //隐藏背景
    protected void getlayoutColor() {
        // Each popup's dismiss listener calls this, so the dimming view is hidden whenever a popup
        // closes.
        mBlackGround.setVisibility(View.GONE);
    }

    /**
     * Builds a new sort popup below mTopLine each time the tab is tapped. The item-selected
     * listener only shows a toast; the sort itself changes when a row's text view is clicked in
     * SocrtAdapter.
     */
    private void setDownListview() {//排序下拉listview
        View popupView = getLayoutInflater().inflate(R.layout.window_list, null);
        ListView list = (ListView) popupView.findViewById(R.id.window_list_listview);
        adapter = new SocrtAdapter();
        list.setAdapter(adapter);
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(), "你点击了=" + datas[position], Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sortWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup close it, which runs the dismiss listener.
        sortWindow.setBackgroundDrawable(new BitmapDrawable());
        sortWindow.setOutsideTouchable(true);
        sortWindow.setFocusable(true);
        setlayoutColor();
        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        sortWindow.showAsDropDown(mTopLine, 0, 0);
        // Start offset handed to the entry animation: the content's measured height plus 50,
        // negated, so a measured height of 200 gives -250.
        fromYDelta = -contentHeight - 50;
        sortWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(BrandActivity.this, fromYDelta));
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
     * Fetches brand data with an empty POST body and hands the raw body to the handler as msg.obj
     * under the default code 0; the handler's null check on obj, not the code, is what routes it
     * to getClassfication.
     */
    private void getCommpanyInfo() {
        final String requestUrl = geturl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String result = HttpInvoker.HttpPostMethod(requestUrl, params);
                Log.i("lkymsg", String.valueOf(result));
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Parses the cate array on a worker thread, appends each entry's name to list (optString gives
     * an empty string when name is absent), then sends 110. Invalid JSON or a missing cate key
     * stops at the catch, so 110 is not sent and the category tab keeps its layout visibility.
     * Names are appended, never replaced.
     */
    private void getClassfication(final String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray arr = jsonObject.getJSONArray("cate");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        list.add(obj.optString("name"));
                    }
                    handler.sendEmptyMessage(110);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the category popup over the shared list in a three-column vertical staggered grid.
     * Tapping a cell records its position in classifyPosition, highlights that cell's text and
     * closes the popup.
     */
    private void showClassification() {//显示分类弹出框
        View popupView = getLayoutInflater().inflate(R.layout.window_classify, null);
        RecyclerView mClassify = (RecyclerView) popupView.findViewById(R.id.window_classify_recycler1);
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(BrandActivity.this,list);
        mClassify.setAdapter(classifyAdapter);
        mClassify.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        classifyAdapter.setOnItemActionListener(new ClassifyAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                Toast.makeText(getApplicationContext(), "你点击了=" + pos, Toast.LENGTH_SHORT).show();
                classifyPosition=pos;
                TextView textView=(TextView)v.findViewById(R.id.recycler_text_classify);
                textView.setTextColor(Color.parseColor("#FF9000"));
                textView.setBackgroundResource(R.drawable.background_text);
                classifyWindow.dismiss();
            }
        });
        RecyclerView mClassify2 = (RecyclerView) popupView.findViewById(R.id.window_classify_recycler2);

        classifyWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classifyWindow.setBackgroundDrawable(new BitmapDrawable());
        classifyWindow.setOutsideTouchable(true);
        classifyWindow.setFocusable(true);
        setlayoutColor();
        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        classifyWindow.showAsDropDown(mTopLine, 0, 0);
        fromYDelta = -contentHeight - 50;
        classifyWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(BrandActivity.this, fromYDelta));
        classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing = false;
                getlayoutColor();
            }
        });
        isPopWindowShowing = true;
    }
    /**
     * The popup stays open while a search runs; messages 102 and 103 dismiss it. Empty input only
     * shows a toast.
     */
    private void showSearch() {//搜索弹出框
        View popupView = getLayoutInflater().inflate(R.layout.window_search, null);
        etSearch = (EditText) popupView.findViewById(R.id.window_search_edit);
        ivSearch = (ImageView) popupView.findViewById(R.id.window_search_search);
        ivSearch.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etSearch.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    search(content);
                }
            }
        }));
        searchWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchWindow.setBackgroundDrawable(new BitmapDrawable());
        searchWindow.setOutsideTouchable(true);
        searchWindow.setFocusable(true);
        setlayoutColor();
        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        searchWindow.showAsDropDown(mTopLine, 0, 0);
        fromYDelta = -contentHeight - 50;
        searchWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(BrandActivity.this, fromYDelta));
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
     * Runs one search for the first page of the current brand. page is set to 1 before the
     * request; with no hits it goes back to the page shown before, and with hits newDatas is
     * emptied and refilled in place on the UI thread, so the adapter built over it sees the
     * results.
     */
    private void search(final String content) {//搜索之后的刷新
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encoded = null;
                try {
                    // UTF-8 is a charset every Java runtime must support, so encoded is not left
                    // null in practice.
                    encoded = URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int shown = page;// an empty search leaves the list shown and its page
                page=1;
                String result = DownUtils.doGet("http://203.0.113.1:8080/clientapi/brand_goods.php?method=search&brand_id=" + brand_id + "&search=" + encoded+"&user_id="+uid+"&page_no="+page);
                Log.e("kunlun", "http://203.0.113.1:8080/clientapi/brand_goods.php?method=search&brand_id=" + brand_id + "&search=" + content);
                Log.e("kunlun", "result=" + result);
                // A null body means the request failed and gives 103; any other body, even one
                // with no goods, gives 102.
                if (result != null) {
                    mDatas = new GoodParser().jsonParser(result);
                    if (mDatas.size()==0){
                        page=shown;
                    }else {
                        // the list the adapter shows changes on the UI thread only, before the handler's notify
                        final ArrayList<GoodDatas> pageDatas = mDatas;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newDatas.clear();
                                newDatas.addAll(pageDatas);
                            }
                        });
                    }
                    handler.sendEmptyMessage(102);
                } else {
                    handler.sendEmptyMessage(103);
                }
            }
        }).start();
    }

    //排序选项列表适配器
    private class SocrtAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed at four, the length of datas and of paths.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_item_sort, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.listview_item_sort_text);//对列表每项的控件初始化
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(datas[position]);
            viewHolder.text.setTextColor(Color.parseColor("#242424"));
            // Only the option matching sortPosition is drawn in the highlight color.
            if (sortPosition == position) {
                viewHolder.text.setTextColor(Color.parseColor("#FF9000"));
            }
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder.text.setTextColor(Color.parseColor("#FF9000"));
                    sortWindow.dismiss();
                    sortPosition = position;
                    Refresh_url = paths.get(position);
                    newDatas = new ArrayList<>();
                    first = true;
                    page=1;
                    tvSort.setText(datas[position]);
                    setListViewDatas(Refresh_url);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView text;
        }
    }

    /**
     * Reads uid from the private userInfo preferences, defaulting to an empty string when none is
     * stored; that value is what every request sends as user_id.
     */
    public String getuid() {//获取 用户id
        //获取SharedPreferencesd对象
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = sp.getString("uid", "");
        Log.i("lkymsg", "user_id" + uid);
        return uid;
    }

    /**
     * Created on the main thread, so all view updates below run there. Codes: 100 list ready, 101
     * no network, 102/103 search result, 104 no page came back: stop refreshing, 110 categories
     * parsed, 115 no more items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the brand request in getCommpanyInfo sets obj; every other message is sent
            // empty, so this runs once per such response, before the switch, whose cases do not
            // include its code 0.
            String result = (String) msg.obj;
            if (result!=null){
                getClassfication(result);//获取到商品分类名称
            }
            switch (msg.what) {
                case 115:
                    Toast.makeText(BrandActivity.this,"无更多信息",Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    Log.e("hrr", "page=" + page);
                    // While first is true (the first load, and after newDatas was replaced), a new
                    // adapter is built over the current newDatas; further pages only notify it.
                    if (first) {
                        goodsAdapter = new GoodsAdapter_two(newDatas, getApplicationContext(), 1);
                        mRefresh.setAdapter(goodsAdapter);
                        first = false;
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();//关闭刷新
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), "网络无响应", Toast.LENGTH_LONG).show();
                    break;
                case 110:
                    // The category tab is made visible only when at least one name was parsed.
                    if (list.size()!=0){
                        mScreen.setVisibility(View.VISIBLE);
                    }
                    break;
                case 102:
                    searchWindow.dismiss();
                    // page is 1 after a search with hits, and also after an empty search begun on
                    // page 1; then a new adapter is built over newDatas. An empty search begun on
                    // a later page only notifies the existing adapter.
                    if (page==1){
                        goodsAdapter = new GoodsAdapter_two(newDatas, getApplicationContext(), 1);
                        mRefresh.setAdapter(goodsAdapter);
                        break;
                    }
                    if (goodsAdapter!=null){
                        goodsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 103:
                    searchWindow.dismiss();
                    Toast.makeText(getApplicationContext(), "未搜索到相关数据", Toast.LENGTH_LONG).show();
                    break;
                case 104:
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
            }
        }
    };

}
