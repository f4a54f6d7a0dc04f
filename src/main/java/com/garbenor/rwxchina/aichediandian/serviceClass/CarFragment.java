/*
 * Shows the car-service home screen: a rotating banner, a horizontal row of service categories,
 * four fixed promo images and a list of nearby businesses. On creation it reads the stored user id
 * and the device location. A background thread then posts both to the car-service endpoint and
 * parses the single JSON reply into four lists. The worker hands control back to the main thread
 * through handler message 100 (draw everything) or 101 (no network or no reply), and both paths
 * end the pull-to-refresh spinner. Pulling down repeats the fetch, and tapping a category opens
 * MerchantActivity with that category's id and name.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Cat_listParser;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Center_adsParser;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Good_listParser;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Scroll_adsParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.Utils.ViewPagerUtils;
import com.garbenor.rwxchina.aichediandian.adapter.FunctionAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.Goods_listAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Cat_list;
import com.garbenor.rwxchina.aichediandian.bean.Center_ads;
import com.garbenor.rwxchina.aichediandian.bean.Goods_list;
import com.garbenor.rwxchina.aichediandian.bean.Scroll_ads;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarFragment extends Fragment {

    private ViewPager mAdvertisement;
    private LinearLayout dotViewGroup;
    private RecyclerView mFunction;
    private ListView mBusinesses;
    private LinearLayout mView;

    //四个小图片
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;

    private PullToRefreshScrollView mRefresh;

    /**
     * Longitude and latitude from the last successful fix. They are sent with every data request,
     * and they stay at 0.0, or at the previous fix, when locating fails.
     */
    private double x;
    private double y;

    /**
     * Stored user id, set by getuid before the first request is built.
     */
    private String uid;

    private ArrayList<String> mImgPaths = new ArrayList<>();//中间图片广告的地址

    /**
     * Category logos and names. setFunction fills both in server order, so index i here matches
     * index i in mCatDatas, which gotoActivity relies on.
     */
    private ArrayList<String> mFunctionDatas;

    private ArrayList<String> mFunctionName;

    /**
     * These four lists are written by the download thread and read on the main thread only after
     * message 100 arrives. Each refresh therefore replaces them whole instead of changing them in
     * place.
     */
    private ArrayList<Scroll_ads> mAdsDatas = new ArrayList<>();
    private ArrayList<Cat_list> mCatDatas = new ArrayList<>();
    private ArrayList<Center_ads> mCenterDatas = new ArrayList<>();
    private ArrayList<Goods_list> mGoodsDatas = new ArrayList<>();

    //创建viewPager加载图片所需要的容器
    private ArrayList<String> mAdImgs = new ArrayList<>();

    private Location location;

    /**
     * Cleared after the banner is built, so later refreshes keep the existing ViewPager.
     */
    private boolean isFirstJoin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        init(view);
        return view;
    }


    /**
     * Order matters here: uid and the coordinates must be set before getData builds its request,
     * and the views must be found before setView and setRefresh use them.
     */
    private void init(View view) {
        getuid();
        findView(view);
        location();
        setView();
        getData();
        setRefresh();
    }

    /**
     * Re-reads the location on every resume and updates the shared coordinates, but does not fetch
     * new data. The new values are used by the next pull-down refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        location();
    }

    //刷新
    private void setRefresh() {
        setshuaxinList(mRefresh);
        // Pull-down fetches again and calls setRefresh, which re-applies the labels and replaces
        // this listener with a new one. Pull-up only closes the spinner, since this screen does no
        // paging.
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                getData();
                setRefresh();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载
                mRefresh.onRefreshComplete();
            }
        });
    }


    //获取位置信息
    private void location() {
        LocationXY xy = new LocationXY();
        // A null result means there was no fix, and the previous x and y are kept.
        location = xy.init(getContext());
        if (location == null) {
            Toast.makeText(getContext(), "定位失败,请重试", Toast.LENGTH_LONG).show();
        } else {
            x = location.getLongitude();
            y = location.getLatitude();
            // Also publishes the coordinates through static fields of LocationManagerUtil, for
            // code that reads them from there.
            LocationManagerUtil.MAPX = x;
            LocationManagerUtil.MAPY = y;
        }
        Log.i("wocao", "坐标=" + x + "   " + y);
    }

    /**
     * Sets the pull, refreshing and release labels for both ends, then restricts the view to
     * pulling from the top. The bottom labels therefore only appear if the mode is changed later.
     */
    private static void setshuaxinList(PullToRefreshScrollView ptr) {

        ptr.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshingLabel("加载中…", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setReleaseLabel("松开加载更多", PullToRefreshBase.Mode.PULL_FROM_END);

        ptr.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setRefreshingLabel("更新中…", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setReleaseLabel("松开更新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    private void setView() {
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();//一开始获取焦点
    }

    //获取数据
    private void getData() {
        // Without a network no thread starts, and message 101 is sent at once; it shows the error
        // toast and stops the refresh spinner.
        if (new NetJudge().isNetworkAvailable(getContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Form-encoded body holding the current coordinates and user id, with the
                    // values concatenated as they are.
                    String param = "map_x=" + x + "&map_y=" + y + "&user_id=" + uid;
                    String json = DownUtils.doPost("http://203.0.113.10:8080/clientapi/service.php?condition=car_service", param);
                    // A null reply from doPost is handled the same way as a lost connection.
                    if (json == null) {
                        handler.sendEmptyMessage(101);
                        return;
                    }
                    Log.i("hrr", "http://203.0.113.10:8080/clientapi/service.php?condition=car_service&map_x=" + x + "&map_y=" + y + "&user_id=" + uid);
                    // All four parsers read the same JSON reply. Each result replaces its field
                    // before message 100 is sent.
                    mAdsDatas = new Scroll_adsParser().scrollJson(json);//广告滚动栏

                    mCatDatas = new Cat_listParser().catJson(json);//分类

                    mCenterDatas = new Center_adsParser().centeradsJson(json);//中间图片广告

                    mGoodsDatas = new Good_listParser().GoodlistParser(json);//商家列表
                    handler.sendEmptyMessage(100);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(101);
        }

    }


    /**
     * Created with the fragment on the main thread, so its messages are handled there and may
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the update when the fragment is no longer attached, since the reply can arrive
            // after the user has left.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 100://更新数据

                    //广告栏初始化 只初始化一次不然加载图片很频繁
                    setAdvertisement();
                    setFunction();
                    setCenterImgs();
                    setListView();
                    mRefresh.onRefreshComplete();
                    break;
                case 101:
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    mRefresh.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Builds full image URLs from the relative paths in mCenterDatas. Only when exactly four come
     * back are they loaded into img1 to img4 in order; otherwise the four views keep whatever they
     * showed before.
     */
    private void setCenterImgs() {
        mImgPaths.clear();
        //拿到Url
        for (int i = 0; i < mCenterDatas.size(); i++) {
            mImgPaths.add("http://203.0.113.10:8080/" + mCenterDatas.get(i).getAdvspic());
        }
        if (mImgPaths.size() == 4) {
            //设置广告
            Picasso.with(getContext()).load(mImgPaths.get(0)).error(R.mipmap.image_fail_c).into(img1);
            Picasso.with(getContext()).load(mImgPaths.get(1)).error(R.mipmap.image_fail_c).into(img2);
            Picasso.with(getContext()).load(mImgPaths.get(2)).error(R.mipmap.image_fail_c).into(img3);
            Picasso.with(getContext()).load(mImgPaths.get(3)).error(R.mipmap.image_fail_c).into(img4);

        }

    }

    private void setListView() {
        Log.i("lkymsg", "mGoodsDatas" + mGoodsDatas.toString());
        Goods_listAdapter adapter = new Goods_listAdapter(mGoodsDatas, getContext());
        mBusinesses.setAdapter(adapter);
        setListViewHeightBasedOnChildren(mBusinesses);
    }

    /**
     * Sums the measured height of every row plus the dividers between rows and sets that total as
     * the list's height, so the whole list is laid out at full size. For example, 3 rows of 120 px
     * with 2 px dividers give 360 + 2 × 2 = 364 px. Each row view is built afresh, without a
     * recycled view.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {

            int totalHeight = 0;

            int len = listAdapter.getCount();

            for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目

                View listItem = listAdapter.getView(i, null, listView);

                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0); // 计算子项View 的宽高

                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

            // listView.getDividerHeight()获取子项间分隔符占用的高度

            // params.height最后得到整个ListView完整显示需要的高度

            listView.setLayoutParams(params);

        }

    }




    /**
     * Fills the name and logo lists from mCatDatas, shows them in a horizontal RecyclerView and
     * opens the matching category on tap. A fresh adapter is set on every successful load.
     */
    private void setFunction() {
        mFunctionDatas = new ArrayList<>();
        mFunctionName = new ArrayList<>();
        for (int i = 0; i < mCatDatas.size(); i++) {
            mFunctionName.add(mCatDatas.get(i).getName());
            mFunctionDatas.add(mCatDatas.get(i).getLogo());
        }
        //设置布局管理器
        LinearLayoutManager mManagner = new LinearLayoutManager(getContext());
        mManagner.setOrientation(LinearLayoutManager.HORIZONTAL);//设置水平方向展示
        mFunction.setLayoutManager(mManagner);

        FunctionAdapter mFunctionAdapter = new FunctionAdapter(getContext(), mFunctionDatas, mFunctionName);

        mFunction.setAdapter(mFunctionAdapter);


        //设置点击响应事件 跳转
        mFunctionAdapter.setOnItemClickListener(new FunctionAdapter.MyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                gotoActivity(positon);
            }
        });

    }

    //跳转到指定的界面并且传递值
    private void gotoActivity(int positon) {
        // Sends the category id and its display name. The position indexes both mCatDatas and
        // mFunctionName, which setFunction built in the same order.
        Intent intent = new Intent(getContext(), MerchantActivity.class);
        Bundle bundle = new Bundle();
        int cate_id = mCatDatas.get(positon).getId();
        bundle.putInt("cate_id", cate_id);
        bundle.putString("title", mFunctionName.get(positon));
        // Sets the shared price-unit suffix in Util.typeName by category name: per visit for most
        // categories, per day for car rental, and none for car parts. A name not listed here
        // leaves the previous suffix in place.
        switch (mFunctionName.get(positon)) {
            case "洗车":
                Util.typeName = "/次";
                break;
            case "美容":
                Util.typeName = "/次";
                break;
            case "租车":
                Util.typeName = "/天";
                break;
            case "保养":
                Util.typeName = "/次";
                break;
            case "汽车配件":
                Util.typeName = "";
                break;
            case "维修厂":
                Util.typeName = "/次";
                break;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The body runs once per fragment instance, and later replies do not change the banner.
     * viewpager_go starts the ViewPagerUtils display with the collected paths and the dot group.
     */
    private void setAdvertisement() {

        if (isFirstJoin) {
            for (int i = 0; i < mAdsDatas.size(); i++) {
                mAdImgs.add(mAdsDatas.get(i).getAdvspic());
            }
            ViewPagerUtils viewPagerUtils = new ViewPagerUtils(getContext(), mAdImgs, mAdvertisement, dotViewGroup);
            viewPagerUtils.viewpager_go();
            isFirstJoin = false;
        }
    }

    private void findView(View view) {
        mAdvertisement = (ViewPager) view.findViewById(R.id.fragment_car_ad);
        dotViewGroup = (LinearLayout) view.findViewById(R.id.fragment_car_dotGroup);
        mFunction = (RecyclerView) view.findViewById(R.id.fragment_car_function);
        mBusinesses = (ListView) view.findViewById(R.id.fragment_car_businesses);
        mView = (LinearLayout) view.findViewById(R.id.view);
        img1 = (ImageView) view.findViewById(R.id.fragment_car_img1);
        img2 = (ImageView) view.findViewById(R.id.fragment_car_img2);
        img3 = (ImageView) view.findViewById(R.id.fragment_car_img3);
        img4 = (ImageView) view.findViewById(R.id.fragment_car_img4);
        mRefresh = (PullToRefreshScrollView) view.findViewById(R.id.fragment_car_pullToRefresh);
    }


    /**
     * Reads the uid saved under userInfo, falling back to an empty default, and both stores it in
     * the uid field and returns it. It needs the fragment to be attached, since it calls
     * getActivity.
     */
    public String getuid() {
        SharedPreferences preferences = this.getActivity().getSharedPreferences("userInfo", this.getActivity().MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        Log.i("lkymsg", "user_id" + uid);
        return uid;
    }
}
