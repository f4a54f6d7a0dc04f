/*
 * Shows a paged, pull-to-refresh list of merchants for the category and title passed in the Intent
 * extras, fetched by POST with the device's coordinates. Four toolbar tabs reload the list: hot
 * items, a sort popup, a category popup and a search popup. Each reload resets page to 1, swaps
 * newDatas for a fresh list and sets changeurl. Worker threads post result codes to the
 * main-thread handler, which binds a new CompanyAdapter or refreshes the current one, then hides
 * the loading bar. The shared fields page, newDatas, cate_id, changecate_id, Refresh_url and
 * result carry state between the threads, the handler and the click listeners.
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
import com.garbenor.rwxchina.aichediandian.Utils.ViewUtils;
import com.garbenor.rwxchina.aichediandian.adapter.ClassifyAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.CompanyAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Merchant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 便民设施列表Activity
* */
public class FacilitiesActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Loading bar shown when the last row scrolls into view; only messages 102 and 105 hide it
     * again.
     */
    private LinearLayout loadll;
    private ImageView mBack;
    private ImageView mLocation;
    private TextView mTitle;
    private RelativeLayout mRecommend;
    private TextView tvRecommenf;
    private RelativeLayout mSort;
    private TextView tvSort;
    private RelativeLayout mScreen;
    private TextView tvScreen;
    private RelativeLayout mSearch;
    private TextView tvSearch;
    private ImageView mDown1;
    private ImageView mDown2;
    private ImageView mDown3;
    private ImageView mDown4;
    private TextView mTopLine;
    private View mBlackGround;
    private PopupWindow sortWindow;
    private PopupWindow searchWindow;
    private PopupWindow classifyWindow;
    /**
     * Set true when a popup opens and false in each popup's dismiss listener; setBackView reads
     * it.
     */
    private boolean isPopWindowShowing = false;
    /**
     * The four sort URLs, filled in getInfo in the same order as datas.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private PullToRefreshListView mRefresh;
    private ListView mListview;
    private SocrtAdapter adapter;

    /**
     * Labels of the sort popup rows; the chosen label is also copied into tvSort.
     */
    String[] datas = {"综合排序", "离我最近", "订单最多", "评价最好"};
    /**
     * Index of the highlighted sort row; it starts at 1 because the first load uses paths.get(1).
     */
    private int sortPosition = 1;
    private int classifyPosition = -1;

    private String url;
    private Location location;

    private double x;   //经度
    private double y;   //纬度
    /**
     * Category the bound adapter was built for; message 102 copies changecate_id into it when it
     * builds a new adapter.
     */
    private int cate_id;
    private String response;
    /**
     * 1-based number of the next page to request; raised on scroll and reset to 1 by every reload.
     */
    private int page = 1;
    /**
     * URL that pull-down and scroll-to-end loads use; the sort rows and the hot tab replace it.
     */
    private String Refresh_url;
    private ArrayList<Merchant> mMerChant;
    /**
     * Text of every page loaded so far, merged into one JSON array; it is handed to the map
     * screen.
     */
    private String result;
    /**
     * The list the CompanyAdapter shows. A reload replaces the reference, and each worker adds to
     * the instance it captured when it started.
     */
    private ArrayList<Merchant> newDatas;
    private EditText etSearch;
    private ImageView ivSearch;
    String title;
    private int place;
    /**
     * Category names parsed from the "cate" array; the category popup's adapter reads this list
     * and mScreen is shown once it has entries.
     */
    private List<String> list;
    private CompanyAdapter companyAdapter;
    /**
     * True after any reload, so the next message 102 binds a new adapter over the new newDatas
     * list.
     */
    private boolean changeurl;
    /**
     * Category for the next request; it differs from cate_id while a category change is pending.
     */
    private int changecate_id;
    /**
     * Category from the Intent; the hot tab and the sort rows reset changecate_id back to it.
     */
    private int lastcate_id;
    /**
     * True until the first message 102, which must build the adapter because companyAdapter is
     * still null before that.
     */
    private boolean first;
    /**
     * Message codes: 101 no network, 102 a list page arrived, 103 search results, 104 search got
     * no response, 105 a list page got no response, 110 categories parsed, 115 no more items. A non-null String in obj is read as
     * category JSON, and only getCommpanyInfo sends one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Empty messages leave obj null, so this branch runs only for the category request and
            // only when it returned text.
            String result = (String) msg.obj;
            if (result != null) {
                // Parsing runs on its own thread, so list can still be empty at the check below;
                // case 110 repeats the check once parsing ends.
                getClassfication(result);
                Log.i("lkymsg", "999999999999999" + list.toString());
                if (list.size() != 0) {
                    mScreen.setVisibility(View.VISIBLE);
                }
            }
            switch (msg.what) {
                case 101:
                    Toast.makeText(getApplicationContext(), "网络无响应", Toast.LENGTH_LONG).show();
                    break;
                case 102:
                    // A plain scroll load, with the same category and no reload pending, only
                    // refreshes the bound adapter, because the worker added to the same list. The
                    // first load, any reload, or a category change (for example cate_id A with
                    // changecate_id B) takes the else branch instead, which makes B current and
                    // binds a new adapter over newDatas.
                    if (cate_id == changecate_id && !changeurl && !first) {
                        Log.i("lkymsg", "4444444444444444444444444444444");
                        Log.i("lkymsg", "cate_id" + cate_id);
                        Log.i("lkymsg", "changecate_id" + changecate_id);
                        Log.i("lkymsg", "changeurl" + changeurl);
                        companyAdapter.setType(title);
                        companyAdapter.notifyDataSetChanged();
                    } else {
                        Log.i("lkymsg", "33333333333333333333333");
                        cate_id = changecate_id;
                        changeurl = false;
                        first = false;
                        // The new adapter wraps the fresh newDatas instance that the reload
                        // created, which the worker filled before this message was handled.
                        companyAdapter = new CompanyAdapter(getApplicationContext(), newDatas, FacilitiesActivity.this);
                        mRefresh.setAdapter(companyAdapter);
                    }
                    // Both 102 and 105 end here, so the loading bar and the pull indicator clear
                    // whether or not data came back.
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                case 105:
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                case 103:
                    searchWindow.dismiss();
                    // The search worker already replaced newDatas' contents, so a new adapter is
                    // bound over them.
                    companyAdapter = new CompanyAdapter(getApplicationContext(), newDatas, FacilitiesActivity.this);
                    mRefresh.setAdapter(companyAdapter);
                    companyAdapter.setType(title);
                    companyAdapter.notifyDataSetChanged();
                    break;
                case 104:
                    searchWindow.dismiss();
                    Toast.makeText(getApplicationContext(), "未搜索到相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case 110:
                    if (list.size() != 0) {
                        mScreen.setVisibility(View.VISIBLE);
                    }
                    break;
                // When a page comes back empty, this message arrives just before 102, so the toast
                // shows and the loading bar still hides.
                case 115:
                    Toast.makeText(FacilitiesActivity.this, "无更多信息", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Vertical start offset of the popup slide animations: the popup's measured height negated,
     * minus 50, so it slides down from above the anchor.
     */
    int fromYDelta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities);
        Log.i("lkymsg", "我是便民设施");
        init();
    }

    private void init() {
        // Both lists must exist before any load starts, because the workers and the handler read
        // them.
        list = new ArrayList<>();
        newDatas = new ArrayList<>();
        page = 1;
        place = 0;
        // Needed because on the first load cate_id equals changecate_id and changeurl is false, so
        // only this flag sends message 102 to the branch that builds the adapter.
        first = true;
        changeurl = false;
        // The order matters: views are found before getInfo sets mTitle and starts the first load.
        // location runs before that load so the request carries coordinates, and getCommpanyInfo
        // runs last so it uses the cate_id read from the Intent.
        findView();
        location();
        getInfo();
        setOnClick();
        setBackView();
        setRefresh();
        getCommpanyInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coordinates are refreshed each time the screen is shown; later loads read the
        // updated x and y.
        location();
    }

    private String geturl() {
        // Category-filter URL built from the current cate_id; it is also kept in the url field.
        url = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=" + cate_id + "&condition=filter";
        return url;
    }

    private void setBackView() {
        // Only acts while a popup flag is set. It starts each window's out animation and dismisses
        // the window 500 ms later, so the animation can play first; all three windows must already
        // exist.
        if (isPopWindowShowing) {
            sortWindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(this, fromYDelta));
            sortWindow.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sortWindow.dismiss();
                }
            }, 500);
            searchWindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(this, fromYDelta));
            searchWindow.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchWindow.dismiss();
                }
            }, 500);
            classifyWindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(this, fromYDelta));
            classifyWindow.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchWindow.dismiss();
                }
            }, 500);
        }
    }

    private void setOnClick() {
        mBack.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    /**
     * Expects extras holding cate_id and title; without extras the bundle is null and the first
     * getInt throws, and a missing cate_id reads as 0.
     */
    private void getInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        lastcate_id = bundle.getInt("cate_id");
        // All three category fields start equal, so only the first flag makes the first message
        // 102 build the adapter.
        cate_id = lastcate_id;
        changecate_id = cate_id;
        Log.e("kunlun1", "" + cate_id);
        // Indexes 0..3 line up with datas, so a sort row at position p loads paths.get(p). The
        // first load uses index 1, matching sortPosition = 1.
        paths.add("http://203.0.113.1:8080/clientapi/commodity.php");
        paths.add("http://203.0.113.1:8080/clientapi/commodity.php?condition=nearest");
        paths.add("http://203.0.113.1:8080/clientapi/commodity.php?condition=ordermost");
        paths.add("http://203.0.113.1:8080/clientapi/commodity.php?condition=praise");
        Refresh_url = paths.get(1);
        setListViewMerchant(paths.get(1));
        // The title is set after the first load has started. That still works because message 102
        // is handled on the main thread only after this method returns.
        title = bundle.getString("title");
        mTitle.setText(title);
    }

    //商家的网上请求数据
    private void setListViewMerchant(final String path) {
        Log.i("hrr", "连接=" + path);
        // Without a network, 101 shows a toast and 105 clears the pull indicator and the loading
        // bar.
        if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
            // This load's page and list as they are when it starts, so loads that overlap (a
            // further scroll while a page is pending, a category switch) each keep to their own.
            final int pageNo = page;
            final ArrayList<Merchant> datas = newDatas;
            new Thread(new Runnable() {
                // and its own response and merchants
                private String response;
                private ArrayList<Merchant> mMerChant;

                @Override
                public void run() {
                    // Posts the pending category while one is waiting. For example, with cate_id A
                    // and changecate_id B the request sends B; otherwise it sends cate_id.
                    if (cate_id != changecate_id) {
                        response = DownUtils.doPost(path, "cate_id=" + changecate_id + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                    } else {
                        response = DownUtils.doPost(path, "cate_id=" + cate_id + "&map_x=" + x + "&map_y=" + y + "&page_no=" + pageNo);
                    }
                    Log.i("hrr", "path=" + path + "&cate_id=" + cate_id + "&map_x=" + String.valueOf(x) + "&map_y=" + String.valueOf(y) + "&page_no=" + pageNo);
                    // A null or empty response only stops the refresh indicator and loading bar (105).
                    if (response != null && !response.equals("") && response.length() != 0) {
                        mMerChant = new MerchantParser().jsonParser(response);
                        // An empty page rolls the live page number back so the next scroll asks
                        // for the same page again: page 3 empty gives page 2, and the next scroll
                        // requests 3 again.
                        if (mMerChant.size() == 0) {
                            if (page > 1) {
                                page--;
                            } else {
                                page = 1;
                            }
                            place = newDatas.size() - 1;
                            // This message is sent, and then message 102 below is still sent for
                            // the same empty page.
                            handler.sendEmptyMessage(115);
                        } else {
                            if (pageNo == 1) {//第一次加载，或切换到其他分类
                                result = response;
                                place = mMerChant.size() - 1;// 每一次获取json最后一个的位置
                            } else {
                                // Merges the pages as text. Every "]" is removed from result, then
                                // a comma and the new response are appended, starting at its first
                                // "[" with every "[" removed. For example "[a]" and "[b]" give
                                // "[a" + "," + "b]" = "[a,b]". This holds only while "[" and "]"
                                // appear just at the array's ends.
                                result = result.replace("]", "") + "," + response.substring(response.indexOf("[")).replace("[", "");
                                // Measured before the UI-thread addAll below has run, so it
                                // reflects the list without this page.
                                place = newDatas.size() - 1;
                            }
                            // the list the adapter shows changes on the UI thread only, before the handler's notify
                            final ArrayList<Merchant> pageDatas = mMerChant;
                            // The runnable and message 102 both go to the main thread's queue in
                            // this order, so the rows are added before the handler notifies or
                            // binds the adapter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datas.addAll(pageDatas);
                                }
                            });
                        }
                        // Sent for empty pages as well, so the loading bar always hides after a
                        // response.
                        handler.sendEmptyMessage(102);
                    } else {
                        handler.sendEmptyMessage(105);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(101);
            handler.sendEmptyMessage(105);
        }
    }

    /*
    * 定位  获取本地经纬度坐标
    * */
    private void location() {
        location = new LocationXY().init(getApplicationContext());
        // On failure x and y keep their last values, which start at 0.0, so a request can still go
        // out.
        if (location == null) {
            Toast.makeText(getApplicationContext(), "定位失败,请重试", Toast.LENGTH_LONG).show();
        } else {
            x = location.getLongitude();
            y = location.getLatitude();
            // Kept in static fields so other screens can read the last fix.
            LocationManagerUtil.MAPX = x;
            LocationManagerUtil.MAPY = y;
        }
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_facilities_back);
        mLocation = (ImageView) findViewById(R.id.activity_facilities_location);
        mTitle = (TextView) findViewById(R.id.activity_facilities_title);
        mRecommend = (RelativeLayout) findViewById(R.id.activity_facilities_recommend);
        tvRecommenf = (TextView) findViewById(R.id.facilities_recommend);
        mSort = (RelativeLayout) findViewById(R.id.activity_facilities_sort);
        tvSort = (TextView) findViewById(R.id.facilities_sort);
        mScreen = (RelativeLayout) findViewById(R.id.activity_facilities_screen);
        tvScreen = (TextView) findViewById(R.id.facilities_screen);
        mSearch = (RelativeLayout) findViewById(R.id.activity_facilities_search);
        tvSearch = (TextView) findViewById(R.id.facilities_search);
        mDown1 = (ImageView) findViewById(R.id.activity_facilities_down1);
        mDown2 = (ImageView) findViewById(R.id.activity_facilities_down2);
        mDown3 = (ImageView) findViewById(R.id.activity_facilities_down3);
        mDown4 = (ImageView) findViewById(R.id.activity_facilities_down4);
        mTopLine = (TextView) findViewById(R.id.activity_facilities_topline);
        mBlackGround = findViewById(R.id.activity_facilities_blackground);
        mRefresh = (PullToRefreshListView) findViewById(R.id.activity_facilities_listview);
        loadll = (LinearLayout) findViewById(R.id.activity_facilities_load);
    }

    private static void setshuaxinList(PullToRefreshListView ptr) {
        // The first proxy sets the labels for pull-down, the second for pull-up.
        ILoadingLayout startLabelse = ptr.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("下拉可以加载更多");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("加载中");// 刷新时
        startLabelse.setReleaseLabel("松开加载更多");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabelsr = ptr.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以刷新");// 刚上拉时，显示的提示
        endLabelsr.setLastUpdatedLabel("正在刷新");// 上次更新的提示
        endLabelsr.setReleaseLabel("松开后刷新");// 上拉达到一定距离时，显示的提示
        // Only pull-down is enabled; more pages come from the last-item listener instead of
        // pull-up.
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void setRefresh() {
        setshuaxinList(mRefresh);
        mRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from page 1 with a fresh list, keeping the current
                        // sort URL; changeurl makes message 102 bind a new adapter to that list.
                        newDatas = new ArrayList<>();
                        changeurl = true;
                        page = 1;
                        setListViewMerchant(Refresh_url);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });
        // This fires each time the last row comes into view, even while a load is pending. Each
        // call raises page once more and starts a load with its own page number.
        mRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.i("lkymsg", "123321");
                // The loading bar stays visible until message 102 or 105 hides it. page is raised before
                // the request, and the worker rolls it back if the page is empty.
                loadll.setVisibility(View.VISIBLE);
                page++;
                setListViewMerchant(Refresh_url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_facilities_back:
                finish();
                break;
            case R.id.activity_facilities_location:
                // Passes the merged JSON of every loaded page (null until the first page arrives),
                // the current category and a fixed type label to the map screen.
                Intent intent = new Intent(getApplicationContext(),
                        MapLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", result);
                bundle.putInt("cate_id", cate_id);
                bundle.putString("type", "便民服务");
                LogUtil.LogShitou(result);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.activity_facilities_recommend://热门推荐
                hotRecommend();
                chengeColor(0);
                break;
            case R.id.activity_facilities_sort://综合排序
                chengeColor(1);
                setDownListview();
                break;
            case R.id.activity_facilities_screen://分类
                chengeColor(2);
                showClassification();
                break;
            case R.id.activity_facilities_search://搜索
                chengeColor(3);
                showSearch();
                break;
            default:
                break;
        }
    }

    private void hotRecommend() {
        // Later scroll loads keep using this hot URL until a sort row replaces it; the category
        // returns to the one from the Intent.
        Refresh_url = "http://203.0.113.1:8080/clientapi/commodity.php?condition=hot";
        changecate_id = lastcate_id;
        newDatas = new ArrayList<>();
        changeurl = true;
        page = 1;
        setListViewMerchant(Refresh_url);
    }

    /*
    * 设置综合排序
    * */
    private void setDownListview() {
        //综合排序
        View popupView;
        // A new view and a new SocrtAdapter are built on every open, so the rows redraw with the
        // current sortPosition.
        popupView = getLayoutInflater().inflate(R.layout.window_list, null);
        ListView list = (ListView) popupView.findViewById(R.id.window_list_listview);
        adapter = new SocrtAdapter();
        list.setAdapter(adapter);
        // This only fires on item selection, not on taps; taps are handled by each row's own click
        // listener in SocrtAdapter.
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
        // Giving the window a background drawable lets setOutsideTouchable dismiss it on a touch
        // outside.
        sortWindow.setBackgroundDrawable(new BitmapDrawable());
        sortWindow.setOutsideTouchable(true);
        sortWindow.setFocusable(true);
        setlayoutColor();
        // Measured before showing, so the slide-in offset matches the content height.
        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        sortWindow.showAsDropDown(mTopLine, 0, 0);
        fromYDelta = -contentHeight - 50;
        sortWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));
        // Any dismissal, by a row tap or a touch outside, clears the flag and hides the dim
        // background view.
        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing = false;
                getlayoutColor();
            }
        });
        isPopWindowShowing = true;
    }


    /*
    * 获取分类筛选数据
    * */
    private void getCommpanyInfo() {
        // The URL is built on the calling thread, from the cate_id that getInfo set.
        final String requestUrl = geturl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String result = HttpInvoker.HttpPostMethod(requestUrl, params);
                Log.i("msg", String.valueOf(result));
                Message message = handler.obtainMessage();
                // A failed request leaves obj null. The message's what is then 0, so the handler
                // only reaches its default case.
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /*
               获取分类
    */
    private void getClassfication(final String json) {
        // Parsing runs off the main thread and appends to the shared list, which the category
        // popup's adapter displays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    // Without a "cate" array this throws and is caught, so message 110 is never
                    // sent; optString below yields an empty name when "name" is missing.
                    JSONArray arr = obj.getJSONArray("cate");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj1 = arr.getJSONObject(i);
                        list.add(obj1.optString("name"));
                    }
                    handler.sendEmptyMessage(110);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /*
        分类筛选
    */
    private void showClassification() {
        View popupView;
        popupView = getLayoutInflater().inflate(R.layout.window_classify, null);
        RecyclerView mClassify = (RecyclerView) popupView.findViewById(R.id.window_classify_recycler1);
        // The adapter reads the shared list directly, so names parsed later show up the next time
        // the popup opens.
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(this, list);
        mClassify.setAdapter(classifyAdapter);
        // Names are laid out in three vertical staggered columns.
        mClassify.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        classifyAdapter.setOnItemActionListener(new ClassifyAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                TextView view = (TextView) v.findViewById(R.id.recycler_text_classify);
                // Each of nine known names maps to a fixed category id. Any other name leaves
                // changecate_id unchanged, so the current category reloads.
                if (list.get(pos).equals("中石油")) {
                    changecate_id = 152;
                } else if (list.get(pos).equals("中石化")) {
                    changecate_id = 153;
                } else if (list.get(pos).equals("壳牌")) {
                    changecate_id = 154;
                } else if (list.get(pos).equals("市车管所")) {
                    changecate_id = 148;
                } else if (list.get(pos).equals("分局车管科")) {
                    changecate_id = 149;
                } else if (list.get(pos).equals("县级车管所")) {
                    changecate_id = 150;
                } else if (list.get(pos).equals("社会化监测站")) {
                    changecate_id = 151;
                } else if (list.get(pos).equals("三级甲等")) {
                    changecate_id = 155;
                } else if (list.get(pos).equals("三级乙等")) {
                    changecate_id = 156;
                }
                page = 1;
                newDatas = new ArrayList<>();
                changeurl = true;//新列表要新的adapter，分类未变时也是
                // The reload keeps Refresh_url, so the sort or hot choice already made still
                // applies to the new category.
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
        classifyWindow.showAsDropDown(mTopLine, 0, 0);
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

    /*
        搜索筛选
    */
    private void showSearch() {
        View popupView;
        popupView = getLayoutInflater().inflate(R.layout.window_search, null);
        etSearch = (EditText) popupView.findViewById(R.id.window_search_edit);
        ivSearch = (ImageView) popupView.findViewById(R.id.window_search_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; no request is made.
                String content = etSearch.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    search(content);
                }
            }
        });

        searchWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchWindow.setBackgroundDrawable(new BitmapDrawable());
        searchWindow.setOutsideTouchable(true);
        searchWindow.setFocusable(true);
        setlayoutColor();
        int contentHeight = ViewUtils.getViewMeasuredHeight(popupView);
        searchWindow.showAsDropDown(mTopLine, 0, 0);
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

    private void search(final String content) {
        new Thread(new Runnable() {
            private String encoded;

            @Override
            public void run() {
                try {
                    // UTF-8 is always supported, so in practice the catch does not run and the
                    // name is sent percent-encoded.
                    encoded = URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Search always asks for page 1, using cate_id rather than any pending
                // changecate_id.
                page = 1;
                String result = DownUtils.doGet("http://203.0.113.1:8080/clientapi/commodity.php?condition=search&cate_id=" + cate_id + "&name=" + encoded + "&map_x=" + x + "&map_y=" + y + "&page_no=" + page);
                Log.e("kunlun", "http://203.0.113.1:8080/clientapi/commodity.php?condition=search&cate_id=" + cate_id + "&name=" + encoded + "&map_x=" + x + "&map_y=" + y);
                Log.e("kunlun", "result=" + result);
                if (result != null) {
                    // Strips the U+FEFF byte-order mark, which would otherwise stop the JSON
                    // parse.
                    result = result.replace("\uFEFF", "");
                    mMerChant = new MerchantParser().jsonParser(result);
                    if (mMerChant.size() == 0) {
                        // With no matches page drops to 0, so the next scroll's increment asks for
                        // page 1; message 103 still shows the empty list.
                        page = page-1;
                    }
                    // The matches replace the list shown, on the UI thread only, before message 103
                    // shows it; further pages are then added under them and shown.
                    final ArrayList<Merchant> pageDatas = mMerChant;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newDatas.clear();
                            newDatas.addAll(pageDatas);
                        }
                    });
                    handler.sendEmptyMessage(103);
                } else {
                    // No response leaves the list as it was; message 104 closes the popup and
                    // shows a toast.
                    handler.sendEmptyMessage(104);
                }
            }
        }).start();
    }

    /**
     * Adapter for the four sort rows; each row's tap listener switches the sort and reloads.
     */
    private class SocrtAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Fixed to match the four entries in datas and paths.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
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
                // Inflated without a parent; the list sizes the row when it adds it.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_item_sort, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.listview_item_sort_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(datas[position]);
            // Rows are recycled, so the default color is set again on every bind before the
            // current sort (sortPosition) is highlighted.
            viewHolder.text.setTextColor(Color.parseColor("#242424"));
            if (sortPosition == position) {
                viewHolder.text.setTextColor(Color.parseColor("#FF9000"));
            }
            final ViewHolder finalViewHolder = viewHolder;
            // A new listener is bound on every getView, so a recycled row always acts for its
            // current position.
            viewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is highlighted right away, and sortPosition keeps the
                    // highlight for the next time the popup opens.
                    finalViewHolder.text.setTextColor(Color.parseColor("#FF9000"));
                    sortWindow.dismiss();
                    // sortPosition, Refresh_url and changeurl are all set before the request, so the reload
                    // and the next message 102 see the new sort.
                    sortPosition = position;
                    // The row position indexes paths directly, so row 2 loads paths.get(2).
                    Refresh_url = paths.get(position);
                    changecate_id = lastcate_id;
                    newDatas = new ArrayList<>();
                    changeurl = true;
                    Log.i("lkymsg", "changeurl2222222" + changeurl);
                    page = 1;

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

    /**
     * Empty, so opening a popup changes nothing in the background.
     */
    protected void setlayoutColor() {
    }

    protected void getlayoutColor() {
        // Called from each popup's dismiss listener to hide the dim background view.
        mBlackGround.setVisibility(View.GONE);
    }

    /**
     * All four tab labels reset to the default color, then the tab for id 0 to 3 is highlighted;
     * any other id leaves all four default.
     */
    private void chengeColor(int id) {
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
}
