/*
 * Builds an entertainment screen from one server response: an ad carousel, a horizontal row of
 * categories, three fixed images and a goods list. init reads the stored user id and the current
 * location first, because getData sends both in its POST body. getData downloads on a worker
 * thread, parses the one response into four lists, then signals the handler with 100 on success or
 * 101 on failure. The handler fills every view and stops the pull-to-refresh spinner. Pulling down
 * repeats the fetch, and onResume reads the location again.
 */
package com.garbenor.rwxchina.aichediandian.consumerEntertainment;

import android.content.Context;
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
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Center_adsParser2;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Good_listParser;
import com.garbenor.rwxchina.aichediandian.JSONParserUtils.Scroll_adsParser;
import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.Location.LocationXY;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.ViewPagerUtils;
import com.garbenor.rwxchina.aichediandian.adapter.FunctionAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.Goods_listAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Cat_list;
import com.garbenor.rwxchina.aichediandian.bean.Center_ads;
import com.garbenor.rwxchina.aichediandian.bean.Goods_list;
import com.garbenor.rwxchina.aichediandian.bean.Scroll_ads;
import com.garbenor.rwxchina.aichediandian.serviceClass.CommodityActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.MerchantActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EntertainmentFragment extends Fragment {

    private ViewPager mAdvertisement;
    private LinearLayout dotViewGroup;
    private RecyclerView mFunction;
    private ListView mRestaurant;
    private LinearLayout mView;
    private Location location;
    private ArrayList<String> mImgPath=new ArrayList<>();//三张图的数据
    private ArrayList<Scroll_ads> mAdsDatas=new ArrayList<>();//轮播图数据
    private ArrayList<Cat_list> mCatDatas=new ArrayList<>();//分类菜单数据
    private ArrayList<Center_ads> mCenterDatas=new ArrayList<>();
    private ArrayList<Goods_list> mFoodsDatas=new ArrayList<>();
    private ArrayList<String> mAdImgs=new ArrayList<>();
    private ArrayList<String> mFunctionDatas;
    private ArrayList<String>mFunctionName;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    /**
     * Longitude. It keeps its previous value, 0.0 before any fix, whenever location() gets no fix.
     */
    private double x;
    /**
     * Latitude, under the same rule as x.
     */
    private double y;
    private String uid;
    /**
     * Set to false once the carousel is first built, so later refreshes neither rebuild it nor
     * append duplicate images to mAdImgs.
     */
    private boolean isFirstJoin = true;
    private PullToRefreshScrollView mRefresh;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * Messages sent from the worker thread in getData are therefore handled, and views updated, on
     * that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Skips the update once the fragment is detached, since getContext() would then be
            // null for the adapters, Picasso and Toast.
            if (getActivity() == null) return;
            switch (msg.what){
                // The worker thread replaced all four lists before sending this message, so they
                // are read here only after parsing has finished.
                case 100:
                    setAdvertisement();
                    setFunction();
                    setImages();
                    setListView();
                    mRefresh.onRefreshComplete();
                    break;
                case 101:
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    // The spinner is stopped on failure too, or it would keep showing after a
                    // failed pull-down.
                    mRefresh.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_entertainment,container,false);
        init(view);
        return view;
    }

    /**
     * Order matters here. getuid and location run before getData so the request carries the user
     * id and coordinates, and findView runs before any step that touches views.
     */
    private void init(View view) {
        getuid();
        findView(view);
        location();
        setView();
        getData();
        setRefresh();
    }

      @Override
      public void onResume() {
          super.onResume();
          // Refreshes x, y and the shared coordinates each time the fragment returns. It does not
          // fetch data again.
          location();
      }

    private void setRefresh() {
        setshuaxinList(mRefresh);
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The spinner stops only when the handler receives 100 or 101.
                getData();
                setRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is loaded from the end. The refresh is ended at once.
                mRefresh.onRefreshComplete();
            }
        });
    }

    /**
     * 设置刷新
     * @param ptr
     */
    private static void setshuaxinList(PullToRefreshScrollView ptr) {

        // Labels are set for both ends, but only the start labels show under the mode chosen at
        // the end of this method.
        ptr.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshingLabel("加载中…", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setReleaseLabel("松开加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setRefreshingLabel("更新中…", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setReleaseLabel("松开更新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    private void setView() {
        // Gives the container focus on creation, so it rather than a child holds the initial
        // focus.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
    }

    private void location() {
        location=new LocationXY().init(getContext());
        // With no fix, x and y keep their previous values, 0.0 before any fix, and those are what
        // getData sends.
        if (location==null){
            Toast.makeText(getContext(), "定位失败,请重试", Toast.LENGTH_LONG).show();
        }else {
            x = location.getLongitude();
            y = location.getLatitude();
            // Stores the fix in static fields that are visible beyond this fragment.
            LocationManagerUtil.MAPX=x;
            LocationManagerUtil.MAPY=y;
        }
        Log.i("wocao","坐标="+x+"   "+y);

    }

    private void getData() {
        // With no network, message 101 is posted from the calling thread and handled after this
        // call returns.
        if (new NetJudge().isNetworkAvailable(getContext())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String address="http://203.0.113.10:8080/clientapi/service.php?condition=entertainment";
                    // Form-encoded body. For example, x=116.4, y=39.9 and uid 42 give
                    // map_x=116.4&map_y=39.9&user_id=42.
                    String  data="map_x="+x+"&map_y="+y+"&user_id="+uid;
                    String str= DownUtils.doPost(address,data);
                    // A null response counts as a network failure, and no parsing is tried.
                    if (str == null) {
                        handler.sendEmptyMessage(101);
                        return;
                    }
                    Log.i("hrr","jiexi="+address+"&map_x="+x
                            +"&map_y="+y+"&user_id="+uid);
                    // All four parsers read the same response string. The fields are replaced
                    // rather than cleared, and the handler reads them only after message 100.
                    mAdsDatas=new Scroll_adsParser().scrollJson(str);
                    mCatDatas= new Cat_listParser().catJson(str);
                    mCenterDatas=new Center_adsParser2().centeradsJson(str);
                    mFoodsDatas=new Good_listParser().GoodlistParser(str);
                    LogUtil.LogShitou(str);
                    handler.sendEmptyMessage(100);

                }
            }).start();

        }else {
            handler.sendEmptyMessage(101);
        }
    }
    private void setImages() {
        // Cleared so repeated refreshes do not append URLs to the previous list.
        mImgPath.clear();
        for (int i = 0; i <mCenterDatas.size() ; i++) {
            // Each picture path is made absolute by prefixing the server root.
            mImgPath.add("http://203.0.113.10:8080/"+mCenterDatas.get(i).getAdvspic());
        }
        // Exactly three entries are needed for the three image slots. With two or four entries,
        // none is loaded and the views keep what they showed before.
        if (mImgPath.size()==3) {
            Picasso.with(getContext()).load(mImgPath.get(0)).error(R.mipmap.image_fail_c).into(img1);
            Picasso.with(getContext()).load(mImgPath.get(1)).error(R.mipmap.image_fail_c).into(img2);
            Picasso.with(getContext()).load(mImgPath.get(2)).error(R.mipmap.image_fail_c).into(img3);
        }
    }


    private void setListView() {
        LogUtil.LogShitou(mFoodsDatas.toString());
        Log.i("hrr","mFoodsDatas="+mFoodsDatas.toString());
        // A new adapter is made on each success, so a refresh replaces the list contents instead
        // of appending.
        Goods_listAdapter adapter=new Goods_listAdapter(mFoodsDatas,getContext(),1);
        mRestaurant.setAdapter(adapter);
        // Runs after setAdapter because the height is computed from the adapter's rows.
        setListViewHeightBasedOnChildren(mRestaurant);
    }
    //根据子内容设置listview高度的方法
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Sums the measured height of every row. Each row is inflated and measured with 0 specs,
        // which are unspecified, so it reports its natural height.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three 200-pixel rows with
        // 2-pixel dividers give 600 + 2 × 2 = 604.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Fixing the height to fit all rows makes the list show every row at once instead of
        // scrolling inside itself.
        listView.setLayoutParams(params);
    }


    private void setFunction() {
        // Names and logos go into two parallel lists, where index i in both belongs to category i
        // of mCatDatas. gotoActivity looks up both by the same position.
        mFunctionDatas=new ArrayList<>();
        mFunctionName=new ArrayList<>();
        for (int i = 0; i <mCatDatas.size() ; i++) {
            mFunctionName.add(mCatDatas.get(i).getName());
            mFunctionDatas.add(mCatDatas.get(i).getLogo());
        }
        LinearLayoutManager mManagner=new LinearLayoutManager(getContext());
        mManagner.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFunction.setLayoutManager(mManagner);
        FunctionAdapter mFunctionAdapter=new FunctionAdapter(getContext(),mFunctionDatas,mFunctionName);
        mFunction.setAdapter(mFunctionAdapter);
        mFunctionAdapter.setOnItemClickListener(new FunctionAdapter.MyOnItemClickListener() {
            @Override
            public void onItemClick(View v, int positon) {
                gotoActivity(positon);
            }
        });

    }

    private void gotoActivity(int positon) {
        // Category id 131 opens CommodityActivity with an extra type value, and every other id
        // opens MerchantActivity. Both receive the category id and its display name.
        if (mCatDatas.get(positon).getId()==131){
            Intent intent=new Intent(getContext(), CommodityActivity.class);
            Bundle bundle=new Bundle();
            int cate_id=mCatDatas.get(positon).getId();
            bundle.putInt("cate_id",cate_id);
            bundle.putString("title",mFunctionName.get(positon));
            bundle.putString("type","景点");
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            Intent intent=new Intent(getContext(),MerchantActivity.class);
            Bundle bundle=new Bundle();
            int cate_id=mCatDatas.get(positon).getId();
            bundle.putInt("cate_id",cate_id);
            bundle.putString("title",mFunctionName.get(positon));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void setAdvertisement() {
        // Runs once per fragment instance. If the first fetch fails, the flag stays true and the
        // next successful fetch builds the carousel.
        if (isFirstJoin) {
            for (int i = 0; i < mAdsDatas.size(); i++) {
                // Passed as the parser returns them, without the server prefix that setImages
                // adds.
                mAdImgs.add(mAdsDatas.get(i).getAdvspic());
            }
            /**
             * viewpage跳转
             */
            ViewPagerUtils viewPagerUtils = new ViewPagerUtils(getContext(), mAdImgs, mAdvertisement, dotViewGroup);
            viewPagerUtils.viewpager_go();
            isFirstJoin = false;
        }
    }

    private void findView(View view) {
        // Runs before setView, setRefresh and any handler message, all of which use these views.
        mAdvertisement= (ViewPager) view.findViewById(R.id.fragment_entertainment_ad);
        dotViewGroup= (LinearLayout) view.findViewById(R.id.fragment_entertainment_dotGroup);
        mFunction= (RecyclerView) view.findViewById(R.id.fragment_entertainment_function);
        mRestaurant= (ListView) view.findViewById(R.id.fragment_entertainment_restaurant);
        mView= (LinearLayout) view.findViewById(R.id.fragment_entertainment_view);
        img1= (ImageView) view.findViewById(R.id.fragment_entertainment_foodimg1);
        img2= (ImageView) view.findViewById(R.id.fragment_entertainment_foodimg2);
        img3= (ImageView) view.findViewById(R.id.fragment_entertainment_foodimg3);
        mRefresh= (PullToRefreshScrollView) view.findViewById(R.id.fragment_entertainment_pullToRefresh);
    }
    public String getuid() {
        // Reads uid from the userInfo preferences, or an empty string when none is stored, and
        // keeps it in the field that getData sends. getActivity() is dereferenced, so the fragment
        // must be attached.
        SharedPreferences pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");
        Log.i("lkymsg", "user_id" + uid);
        return uid;
    }

}
