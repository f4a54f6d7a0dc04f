/*
 * Shows one category's goods in a pull-to-refresh list loaded page by page from a server, with
 * tabs for hot recommendations, a sort popup, a category popup and a search popup. onCreate runs
 * init, which reads the category and title from the intent, takes a device location, starts the
 * first load sorted nearest first and fetches the category names in the background. Each network
 * call runs on its own thread and reports back through handler codes, so adapter binding, toasts
 * and the refresh spinner change only on the main thread. Reloads share state: Refresh_url picks
 * the sort, page the page number, and newDatas with first decide whether a fresh adapter is bound
 * or the current one notified.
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
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.GoodParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.Location.MapLocationActivity;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnimationUtil;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.Utils.ViewUtils;
import com.garbenor.rwxchina.aichediandian.adapter.ClassifyAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.GoodsAdapter;
import com.garbenor.rwxchina.aichediandian.bean.GoodDatas;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the back, location and four tab views share one onClick
 * that switches on the view id.
 */
public class CommodityActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mLocation;
    private RelativeLayout mRecommend;
    private TextView tvRecommenf;
    private RelativeLayout mSort;
    private TextView tvSort;
    private RelativeLayout mScreen;
    private TextView tvScreen;
    private RelativeLayout mSearch;
    private TextView tvSearch;
    private TextView mTopLine;
    private View mBlackGround;
    private PullToRefreshListView mRefresh;
    /**
     * The category id from the intent, kept so hotRecommend can set cate_id back to it.
     */
    private int lastcate_id;
    /**
     * The list the goods adapter shows; reloads replace it with a new list, and pages are appended
     * to it on the UI thread.
     */
    private ArrayList<GoodDatas> newDatas;
    /**
     * Used by search's worker thread; the page-load thread declares its own mDatas that hides this
     * one.
     */
    private ArrayList<GoodDatas> mDatas;
    private GoodsAdapter goodsAdapter;
    private int cate_id;
    /**
     * Four sort request URLs, filled in getInfo in the same order as the labels in datas.
     */
    private ArrayList<String> paths=new ArrayList<>();
    private ListView mListview;
    private PopupWindow sortWindow,searchWindow,classifyWindow;
    private boolean isPopWindowShowing=false;
    /**
     * Sort labels; a row's position in the sort popup indexes both this array and paths.
     */
    String[] datas={"综合排序","离我最近","订单最多","评价最好"};
    /**
     * The sort row shown highlighted; it starts at 1 to match the first load, which uses paths
     * index 1.
     */
    private int sortPosition=1;
    /**
     * -1 until a category is tapped in the classification popup.
     */
    private int classifyPosition=-1;
    private ImageView ivSearch;//搜索确定
    private EditText etSearch;//搜索框
    /**
     * 1-based page number sent as page_no; raised by the last-item listener, reset to 1 on each
     * reload, and stepped back when a page comes back empty.
     */
    private int page=1;
    private String url;
    /**
     * Worker threads post results here so every view update runs on the main thread. Codes: 100
     * list page loaded, 101 no network, 102 and 103 search results or none, 105 no list page came
     * back: stop the refresh spinner and loading footer, 110 category names parsed, 115 no more
     * items.
     */
    private Handler handler=new Handler(){
        // obj is set only by getCommpanyInfo, whose message keeps the default what of 0 and
        // matches no case below, so for it only the category parse runs. Empty messages carry a
        // null obj and skip the parse.
        public void handleMessage(Message msg) {
            String string=(String)msg.obj;
            if(string!=null){
                getClassfication(string);
            }
            switch (msg.what){
                case 100:

                    Log.i("hrr","newDatas="+newDatas.toString());
                    // newDatas is replaced by a new list on pull-down, sort change and hot
                    // recommend, which set first again. notifyDataSetChanged only shows changes to
                    // the list the adapter already holds, so while first is true a new adapter is
                    // bound to the current newDatas; further pages only notify it.
                    if (first){
                        goodsAdapter=new GoodsAdapter(newDatas,getApplicationContext(),1);
                        goodsAdapter.setType(type);
                        mRefresh.setAdapter(goodsAdapter);
                        first=false;
                    }
                    else {
                        goodsAdapter.setType(type);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    // Hides the footer shown by the last-item listener and ends the pull-down
                    // spinner, for first and later pages alike.
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(),"网络无响应",Toast.LENGTH_LONG).show();
                    break;
                case 102:
                   // A search that parses to no goods still sends 102, so the popup closes and the
                   // unchanged list is bound again.
                   searchWindow.dismiss();
                    // Search replaces newDatas with its matches, which the rebuilt adapter shows.
                    goodsAdapter=new GoodsAdapter(newDatas,getApplicationContext(),1);
                    mRefresh.setAdapter(goodsAdapter);
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case 103:
                    searchWindow.dismiss();
                    Toast.makeText(getApplicationContext(),"未搜索到相关数据",Toast.LENGTH_LONG).show();
                    break;
                case 105:
                    loadll.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                case 110:
                    // list is filled on the worker thread in getClassfication; the screen tab is
                    // shown only when at least one category name came back.
                    if(list.size() != 0){
                        mScreen.setVisibility(View.VISIBLE);
                    }
                    break;
                case 115:
                    Toast.makeText(CommodityActivity.this, "无更多信息", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private SocrtAdapter adapter;
    private String string;
    private Location location;
    private double x;
    private double y;
    /**
     * One JSON text built from every page loaded so far, handed to the map screen; null until the
     * first page arrives.
     */
    private String result;
    /**
     * Category names from the server response, appended by getClassfication and shown by the
     * classification popup.
     */
    private List<String> list;//分类用
    /**
     * URL used by pull-down and paging; set by the first load, a sort choice and hot recommend.
     */
    private String Refresh_url;
    /**
     * True after a reload swaps in a new newDatas, telling message 100 to bind a new adapter
     * instead of notifying the old one.
     */
    private boolean first;
    /**
     * Loading footer, shown when the last row becomes visible and hidden by message 100 or 105.
     */
    private LinearLayout loadll;
    int fromYDelta;
    private LinearLayout xiadan;
    /**
     * May be null; passed to the goods adapter on each page load.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        Log.i("lkymsg","我是景点");
        init();
    }

    private void init() {
        list = new ArrayList<>();
        newDatas=new ArrayList<>();
        page=1;
        first=true;
        // findView runs first because getInfo writes the title view; location runs before getInfo
        // because getInfo starts the first load, which sends x and y; getCommpanyInfo runs last
        // because geturl reads the cate_id that getInfo sets.
        findView();
        location();
        getInfo();
        setOnClick();
        setRefresh();
        getCommpanyInfo();
    }

    private String geturl(){
        // Builds the category request from the current cate_id and also keeps it in url; before
        // getInfo runs, cate_id is still 0.
        url = "http://203.0.113.10:8080/clientapi/commodity.php?cate_id=" + cate_id+"&condition=filter";
        return url;
    }
    private void setOnClick() {
        Log.i("wocao","设置点击成功");
        mBack.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mLocation.setOnClickListener(this);
    }

    private void getInfo() {
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                // getInt gives 0 when the extra is absent.
                lastcate_id=bundle.getInt("cate_id");
                cate_id=lastcate_id;
                String title=bundle.getString("title");
                // Util.obligate_type is static, so each opening of this screen overwrites it:
                // obligate for these three titles, null for any other.
                if (title.equals("酒店")||title.equals("KTV")||title.equals("美食")){
                    Util.obligate_type="obligate";
                }else{
                    Util.obligate_type=null;
                }
                mTitle.setText(title);

                type=bundle.getString("type");
                Log.i("hrr","type="+type);
            }
        }
        Log.e("kunlun1",""+cate_id);
        //综合排序的地址
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php");
        //离我最近的地址
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=nearest");
        //订单最多的地址
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=ordermost");
        //评价最好的地址
        paths.add("http://203.0.113.10:8080/clientapi/commodity.php?condition=praise");
        // The list opens with paths index 1 (nearest), which matches sortPosition=1 highlighting 离我最近 in
        // the sort popup. paths and datas must keep the same order and length, because the sort
        // popup uses one position for both.
        Refresh_url=paths.get(1);
        // Page 1 of this first load binds a new adapter, because init set first to true.
        setListViewDatas(paths.get(1));


    }

    /**
     * Loads one page of path on a new thread, posting cate_id, the coordinates and page_no as a
     * form body. Results come back as handler codes: 100 after a page (an empty page sends 115
     * first), 105 when no usable response arrives, and 101 then 105 when there is no network.
     */
    private void setListViewDatas(final String path) {
        if (new NetJudge().isNetworkAvailable(getApplicationContext())){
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
                    string = DownUtils.doPost(path,
                            "cate_id="+cate_id+"&map_x="+x+"&map_y="+y+"&page_no="+pageNo);
                    Log.i("wocao","地址="+path+"&cate_id="+cate_id+"&map_x="+x+"&map_y="+y
                            +"&page_no="+pageNo);
                    Log.i("wocao","string"+string);
                    // When the response is null, empty or the text "null", message 105 only
                    // stops the refresh spinner and loading footer; the adapter stays.
                    if (string!= null&&!string.equals("null")
                            &&string.length() != 0) {
                        mDatas = new GoodParser().jsonParser(string);
                        // page was raised by the last-item listener before this load, so an empty
                        // page takes it back: page 3 coming back empty leaves 2, and the next
                        // scroll asks for 3 again; page 1 stays 1.
                        if (mDatas.size() == 0) {
                            if (page > 1) {
                                page = page-1;
                            } else {
                                page = 1;
                            }
                            handler.sendEmptyMessage(115);
                        } else {
                            // Page 1 replaces result; a later page drops every ] from result and
                            // every [ from the new page after its first [, joining them with a
                            // comma: [A] and then [B] give [A,B].
                            if (pageNo == 1) {
                                result = string;
                            } else {
                                result = result.replace("]", "") + ","
                                        + string.substring(string.indexOf("[")).replace(
                                        "[", "");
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
                        // 100 also follows an empty page; after a reload first is still true, so
                        // the new empty list is bound and the old items leave the screen. It is
                        // queued behind the runOnUiThread post on the same main looper, so addAll
                        // runs before the handler handles 100.
                        handler.sendEmptyMessage(100);

                    } else {
                        handler.sendEmptyMessage(105);
                    }
                }
            }).start();
        }else{
            // Both codes are sent, so the toast shows and any spinner or footer started before
            // this load also stops.
            handler.sendEmptyMessage(101);
            handler.sendEmptyMessage(105);
        }
    }

    private void location() {
        location = new LocationXY().init(getApplicationContext());
        // With no fix, x and y keep their previous values, 0.0 on the first call, and loads still
        // send them.
        if (location==null){
            Toast.makeText(getApplicationContext(),"定位失败,请重试",Toast.LENGTH_LONG).show();
            return;
        }else {
            x = location.getLongitude();
            y = location.getLatitude();
        }
    }

    private void findView() {
        xiadan= (LinearLayout) findViewById(R.id.xiadan);
        mBack= (ImageView) findViewById(R.id.activity_commodity_back);
        mLocation= (ImageView) findViewById(R.id.activity_commodity_location);
        mTitle= (TextView) findViewById(R.id.activity_commodity_title);
        mRecommend= (RelativeLayout) findViewById(R.id.activity_commodity_recommend);
        tvRecommenf= (TextView) findViewById(R.id.commodity_recommend);
        mSort= (RelativeLayout) findViewById(R.id.activity_commodity_sort);
        tvSort= (TextView) findViewById(R.id.commodity_sort);
        mScreen= (RelativeLayout) findViewById(R.id.activity_commodity_screen);
        tvScreen= (TextView) findViewById(R.id.commodity_screen);
        mSearch= (RelativeLayout) findViewById(R.id.activity_commodity_search);
        tvSearch= (TextView) findViewById(R.id.commodity_search);
        mTopLine= (TextView) findViewById(R.id.activity_commodity_topline);
        mBlackGround=findViewById(R.id.activity_commodity_blackground);
        mRefresh= (PullToRefreshListView) findViewById(R.id.activity_commodity_listview);
        loadll=(LinearLayout)findViewById(R.id.activity_commodity_load);

    }

    private static void setshuaxinList(PullToRefreshListView ptr) {
        ILoadingLayout startLabelse = ptr.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("下拉可以加载更多");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("加载中");// 刷新时
        startLabelse.setReleaseLabel("松开加载更多");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabelsr = ptr.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以刷新");// 刚上拉时，显示的提示
        endLabelsr.setLastUpdatedLabel("正在刷新");// 最后更新处显示的文字
        endLabelsr.setReleaseLabel("松开后刷新");// 上拉达到一定距离时，显示的提示
        // Only pulling from the start is enabled, so pull-up never fires; further pages come from
        // the last-item listener set in setRefresh.
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    private void setRefresh(){
        setshuaxinList(mRefresh);
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new list, first set to true and page 1 make message 100 bind a fresh adapter
                // holding page 1 only, while a load still pending from before keeps adding to the
                // old list it captured.
                newDatas=new ArrayList<>();
                first=true;
                page=1;
                setListViewDatas(Refresh_url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.i("lkymsg", "123321");
                // Each time the last row shows, page rises by one and the next page of the current
                // Refresh_url is appended; the footer stays until 100 or 105 hides it.
                loadll.setVisibility(View.VISIBLE);
                page++;
                setListViewDatas(Refresh_url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_commodity_back:
                finish();
                break;
            case R.id.activity_commodity_location:
                Intent intent1=new Intent(getApplicationContext(), MapLocationActivity.class);
                Bundle bundle=new Bundle();
                // result holds all pages loaded so far as one JSON text, or null if none has
                // arrived yet.
                bundle.putString("data",result);
                bundle.putInt("cate_id", cate_id);
                bundle.putString("name","景点");
                Log.i("msg", "String="+string);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.activity_commodity_recommend:
                changeColor(0);
                hotRecommend();
                break;
            case R.id.activity_commodity_sort:
                changeColor(1);
                setDownListview();
                break;
            case R.id.activity_commodity_screen:
                changeColor(2);
                showClassification();
                break;
            case R.id.activity_commodity_search:
                changeColor(3);
                showSearch();
                break;
        }
    }

    private void hotRecommend() {
        Refresh_url="http://203.0.113.10:8080/clientapi/commodity.php?condition=hot";
        // cate_id goes back to the intent's value, then the list restarts at page 1 as on a
        // pull-down, now with the hot condition for later pulls and pages.
        cate_id=lastcate_id;

        newDatas=new ArrayList<>();
        first=true;
        page=1;
        setListViewDatas(Refresh_url);
    }

    private void changeColor(int id) {
        // All four tab labels turn dark first, then only the one at the given index turns orange:
        // 0 recommend, 1 sort, 2 screen, 3 search. Any other index leaves them all dark.
        tvRecommenf.setTextColor(Color.parseColor("#242424"));
        tvSearch.setTextColor(Color.parseColor("#242424"));
        tvScreen.setTextColor(Color.parseColor("#242424"));
        tvSort.setTextColor(Color.parseColor("#242424"));
        switch (id){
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

    /**
     * 弹窗显示前调用，当前不做处理
     */
    protected void setlayoutColor(){
    }

    /**
     * 设置主界面的背景颜色
     */
    protected void getlayoutColor(){
        // The dismiss listener of each of the three popups calls this.
        mBlackGround.setVisibility(View.GONE);
    }

    private  void setDownListview() {
        View popupView = getLayoutInflater().inflate(R.layout.window_list,null);
        ListView list = (ListView) popupView.findViewById(R.id.window_list_listview);
        // Each tap on the sort tab builds a new adapter and popup; the adapter reads sortPosition,
        // so the last choice shows highlighted.
        adapter = new SocrtAdapter();
        list.setAdapter(adapter);
        // The sort choice itself is handled by the click listener each row sets in
        // SocrtAdapter.getView.
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(),"你点击了="+datas[position],Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sortWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sortWindow.setBackgroundDrawable(new BitmapDrawable()); // 用来设置产生点击外边消失
        sortWindow.setOutsideTouchable(true); // 用来设置产生点击外边消失
        sortWindow.setFocusable(true);//设置点击返回键消失
        setlayoutColor();
        //获取自身的高度
        int contentHeight= ViewUtils.getViewMeasuredHeight(popupView);
        sortWindow.showAsDropDown(mTopLine, 0, 0);
        // The popup's measured height plus 50, negated, goes to the animation: a height of 400
        // gives -450.
        fromYDelta=-contentHeight-50;
        sortWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));
        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing=false;
                getlayoutColor();
            }
        });
        // Set after showing and cleared by the dismiss listener; the same flag is used by all
        // three popups.
        isPopWindowShowing=true;

    }

    private void getCommpanyInfo() {
        final String requestUrl = geturl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params=new ArrayList<NameValuePair>();
                // The empty parameter list posts no form fields; the category id travels in the
                // URL from geturl.
                final String result=HttpInvoker.HttpPostMethod(requestUrl, params);
                Log.i("msg",String.valueOf(result));
                // obtainMessage leaves what at 0. The non-null obj is what makes handleMessage
                // call getClassfication; a null result gives a null obj and nothing happens.
                Message message=handler.obtainMessage();
                message.obj=result;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void getClassfication(final String str){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects a JSON object with a cate array; each entry's name is appended, and
                    // optString gives an empty string for an entry without one. Malformed text or
                    // a missing cate throws JSONException, which is logged, and 110 is not sent.
                    // Entries are appended without clearing list first.
                    JSONArray arr = new JSONObject(str).getJSONArray("cate");
                    for (int i = 0;i<arr.length();i++){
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
     * 显示筛选分类
     */
    private void showClassification() {
        final View popupView = getLayoutInflater().inflate(R.layout.window_classify,null);
        RecyclerView mClassify =(RecyclerView)popupView.findViewById(R.id.window_classify_recycler1);
        // The adapter gets the same list that getClassfication fills.
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(CommodityActivity.this,list);
        mClassify.setAdapter(classifyAdapter);
        // Three columns in a vertical staggered grid.
        mClassify.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        classifyAdapter.setOnItemActionListener(new ClassifyAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                Toast.makeText(getApplicationContext(),"你点击了="+ pos,Toast.LENGTH_SHORT).show();
                // The highlight lives in this popup's views only; the next tap on the screen tab
                // inflates a new popup.
                classifyPosition = pos;
                TextView textView = (TextView) v.findViewById(R.id.recycler_text_classify);
                textView.setTextColor(Color.parseColor("#FF9000"));
                textView.setBackgroundResource(R.drawable.background_text);
                classifyWindow.dismiss();
            }
        });
        RecyclerView recycler2 = (RecyclerView) popupView.findViewById(R.id.window_classify_recycler2);
        classifyWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        classifyWindow.setBackgroundDrawable(new BitmapDrawable()); // 用来设置产生点击外边消失
        classifyWindow.setOutsideTouchable(true); // 用来设置产生点击外边消失
        classifyWindow.setFocusable(true);//设置点击返回键消失
        setlayoutColor();
        //获取自身的高度
        int contentHeight= ViewUtils.getViewMeasuredHeight(popupView);
        classifyWindow.showAsDropDown(mTopLine, 0, 0);
        fromYDelta=-contentHeight-50;
        classifyWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));
        classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing=false;
                getlayoutColor();
            }
        });
        isPopWindowShowing=true;
    }

    private void showSearch() {
        View popupView = getLayoutInflater().inflate(R.layout.window_search,null);
        // etSearch and ivSearch are reassigned to the new popup's views each time it opens.
        etSearch = (EditText) popupView.findViewById(R.id.window_search_edit);
        ivSearch = (ImageView) popupView.findViewById(R.id.window_search_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etSearch.getText().toString();
                // An empty box shows a prompt and sends nothing; any other text, spaces only
                // included, goes to search.
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(getApplicationContext(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                }else{
                    search(content);
                }
            }
        });
        searchWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        searchWindow.setBackgroundDrawable(new BitmapDrawable()); // 用来设置产生点击外边消失
        searchWindow.setOutsideTouchable(true); // 用来设置产生点击外边消失
        searchWindow.setFocusable(true);//设置点击返回键消失
        setlayoutColor();
        //获取自身的高度
        int contentHeight= ViewUtils.getViewMeasuredHeight(popupView);
        searchWindow.showAsDropDown(mTopLine, 0, 0);
        fromYDelta=-contentHeight-50;
        searchWindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromYDelta));
        searchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopWindowShowing=false;
                getlayoutColor();
            }
        });
        isPopWindowShowing=true;
    }

    private void search(final String content){
        new Thread(new Runnable() {
           @Override
           public void run() {
            String encoded=null;
               try {
                   // Percent-encodes the query as UTF-8, so non-ASCII text such as Chinese
                   // survives in the URL; the log below shows the raw text instead.
                   encoded= URLEncoder.encode(content,"UTF-8");
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
               }
            // A GET request with the current cate_id; page and the chosen sort are left as they
            // are.
            String result = DownUtils.doGet("http://203.0.113.10:8080/clientapi/commodity.php?condition=search"
                +"&cate_id="+cate_id+"&name="+encoded);
        Log.e("kunlun","http://203.0.113.10:8080/clientapi/commodity.php?condition=search"
                +"&cate_id="+cate_id+"&name="+content);
        Log.e("kunlun","result="+result);
        // Strips any byte order mark before the length check, so a response holding only a BOM
        // counts as empty and ends in 103, as does no reply at all.
        result = result == null ? "" : result.replace("\ufeff","");
        if(result.length()!=0){
            // mDatas here is the activity field, not the page-load thread's own field.
            mDatas = new GoodParser().jsonParser(result);
            if (mDatas.size() == 0) {
                // nothing found: the list shown and its page stay
            } else {

                // the list the adapter shows changes on the UI thread only, before the handler's notify
                final ArrayList<GoodDatas> pageDatas = mDatas;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike a sort change, search keeps the same list object, clearing and
                        // refilling it, and leaves first and page as they were.
                        newDatas.clear();
                        newDatas.addAll(pageDatas);
                    }
                });
            }
            handler.sendEmptyMessage(102);
        }else{
            handler.sendEmptyMessage(103);
        }
           }
       }).start();
    }

    /**
     * Rows are the four labels in datas; getItem returns null, so only the position identifies a
     * row.
     */
    private class SocrtAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_item_sort,null);
                viewHolder.text= (TextView) convertView.findViewById(R.id.listview_item_sort_text);
                convertView.setTag(viewHolder);


            }else{
                viewHolder= (ViewHolder) convertView.getTag();

            }
            Log.i("hrr","datas="+datas[position]);
            viewHolder.text.setText(datas[position]);
            // The dark color is set before the check because a recycled row may still carry the
            // orange of another row.
            viewHolder.text.setTextColor(Color.parseColor("#242424"));
            if (sortPosition == position) {
                viewHolder.text.setTextColor(Color.parseColor("#FF9000"));
            }

            final ViewHolder finalViewHolder = viewHolder;
            // A new listener is set on each bind, capturing this row's position.
            viewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder.text.setTextColor(Color.parseColor("#FF9000"));
                    sortWindow.dismiss();
                    // sortPosition makes the next popup highlight this choice. Refresh_url makes pull-down
                    // and paging continue with the same sort.
                    sortPosition=position;
                    Refresh_url=paths.get(position);
                    newDatas=new ArrayList<>();
                    first=true;
                    page=1;
                    // The sort tab shows the chosen label in place of its default text.
                    tvSort.setText(datas[position]);
                    setListViewDatas(paths.get(position));

                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView text;
        }
    }
}
