/*
 * Drives a home screen that loads a home-page JSON feed into a carousel, six brand slots, six
 * sale-goods slots and up to four extra category slots. It also shows the user's first car plate,
 * tracks the device city through a location client to look up today's driving-restriction number,
 * and checks for, downloads and installs a newer APK. Every network call runs on a new Thread and
 * reports back to the main thread through one of two Handlers: handler switches on message codes
 * to update views, and mhandler receives the version check. Fields such as cityString, result,
 * limitedCitiesResult and carnumber are written on worker threads and read on the UI thread only
 * after the matching message arrives. findView must run first because the click handler, both
 * Handlers and the update path all use the views and objects it creates.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.ScanQR.ScanActivity;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.GetUser;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LocationUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.Utils.ViewPagerUtils;
import com.garbenor.rwxchina.aichediandian.adapter.GroupAdapter;
import com.garbenor.rwxchina.aichediandian.bean.Brandhot;
import com.garbenor.rwxchina.aichediandian.bean.Carousel;
import com.garbenor.rwxchina.aichediandian.bean.CateDatas;
import com.garbenor.rwxchina.aichediandian.insurance.CheXianActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.BrandActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.FacilitiesActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.MerchantActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.LimitedCity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.garbenor.rwxchina.aichediandian.userCenter.MyCarActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private TextView mCity, mRestriction, mMoreCommodity, mMoreBrand, mPerfectModels, mCarnumber;
    private ImageView mAdd, mInsurance, mDriver, mMaintenance, mCarWash, mMall, mPeccancy, mReservation, mMore, mMoreImg1,
            mMoreImg2, mMoreImg3, mMoreImg4, mImgBrand1, mImgBrand2, mImgBrand3,
            mImgBrand4, mImgBrand5, mImgBrand6, mImgCommodity1, mImgCommodity2,
            mImgCommodity3, mImgCommodity4, mImgCommodity5, mImgCommodity6;
    private View contentView;
    private PullToRefreshScrollView mRefresh;
    private PopupWindow mPopupWindow;
    private ListView listView;
    private GroupAdapter groupAdapter;
    private ArrayList<String> groups;
    private LinearLayout mMoreContext;
    private TextView mMoreText1, mMoreText2, mMoreText3, mMoreText4;
    /**
     * True while the extra category row is hidden; HomeOnClick flips it together with the row's
     * visibility.
     */
    private boolean isMore = true;
    private ViewPager viewPager;
    private LinearLayout dotViewGroup;
    /**
     * mAdDatas is cleared and refilled in place by the downDatas worker. The other three are
     * replaced whole by handler cases 101, 103 and 107, and they are the lists the click handler
     * indexes.
     */
    private ArrayList<Carousel> mAdDatas = new ArrayList<Carousel>();
    private ArrayList<Carousel> mGoodDatas = new ArrayList<Carousel>();
    private ArrayList<Brandhot> mBrandDatas = new ArrayList<Brandhot>();
    private ArrayList<CateDatas> mCateDatas = new ArrayList<CateDatas>();
    /**
     * Image URL lists derived from the data lists on the downDatas worker. mGoodImgs and
     * mBrandImgs stay null until the first feed is parsed, and the draw methods read them only
     * after the matching message.
     */
    private ArrayList<String> mAdImgs = new ArrayList<String>();
    private ArrayList<String> mGoodImgs, mBrandImgs;
    /**
     * Created and started in setLocation with myListener registered, and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * True until the first network or GPS fix; only that fix stores coordinates and shows the
     * located-city toast.
     */
    private boolean isFirstLoc = true;
    /**
     * cityString is the latest city from the location listener. result holds the raw
     * restriction-query reply, written by the query thread in CheckRestriction and read by doJson
     * after message 105.
     */
    private String cityString,result;
    /**
     * Raw restriction-city list written by the setCity thread and parsed by getnumber after
     * message 104.
     */
    private String limitedCitiesResult;
    /**
     * Cleared after the first carousel build so that setViewPager runs ViewPagerUtils only once.
     */
    private boolean isFirstJoin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the field view as well as returned, because the
        // pull-to-refresh listener later passes it to setCarnumber.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // The version check starts before init. Its reply comes back through mhandler on the main
        // thread, so it cannot be handled until onCreateView has returned and findView has created
        // the progress dialog and handler that the update path uses.
        ifUpdate();    // 检查新版本

        init(view);
        return view;
    }

    /**
     * Order matters: findView fills every widget field the later steps touch, and setLocation
     * starts the client whose callback writes mCity and posts 102. downDatas and setCarnumber each
     * run on their own thread and answer through handler, and the location-service prompt comes
     * last.
     */
    private void init(View view) {
        findView(view);
        setLocation();
        setTextType();
        setOnClick();
        downDatas();
        setCarnumber(view);
        setRefresh();
        initPROVIDER(getActivity());     //判断位置信息
    }


    /**
     * 下拉刷新数据
     */
    private void setRefresh() {
        // Labels are set for both pull directions, but the mode chosen there lets only the
        // pull-down gesture fire.
        setshuaxinList(mRefresh);
        // A pull-down repeats the two initial loads. The spinner is closed by message 109, sent
        // after each feed attempt that passed the network check, or by 108 when a plate is found.
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                downDatas();
                setCarnumber(view);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to load, so it only closes the indicator.
                mRefresh.onRefreshComplete();
            }
        });
    }

    /**
     * Text for each end is set per Mode. The final setMode limits gestures to pulling from the
     * top, so the PULL_FROM_END labels apply only if the mode is later changed to include that
     * end.
     */
    private static void setshuaxinList(PullToRefreshScrollView ptr) {   // 设置刷新控件属性
        ptr.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshingLabel("加载中…", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setReleaseLabel("松开加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setRefreshingLabel("更新中…", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setReleaseLabel("松开更新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只允许下拉刷新
    }

    /**
     * Loads the plate of the user's first car. The uid is read on the calling thread from the
     * userInfo preferences, and with an empty uid no request is made and the plate text stays as
     * it is. The uid is posted as the user_id form field.
     */
    private void setCarnumber(final View view) {
        final String  uid=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid","");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(uid)){
                    String url = "http://203.0.113.10:8080/userapi/car_info.php?method=mycar";
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("user_id",uid ));
                    String result = HttpInvoker.HttpPostMethod(url, params);
                    // Only the first element's plate_num is used; a null or empty list sends no
                    // message. carnumber is written before 108 is sent, so the UI thread reads a
                    // value already set.
                    ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(result);
                    if (list != null && list.size() != 0) {
                        carnumber = list.get(0).get("plate_num");
                        handler.sendEmptyMessage(108);
                    }
                }
            }
        }).start();

    }

    /**
     * Written by the setCarnumber worker and read by handler case 108; it holds the raw plate_num,
     * which is upper-cased only when displayed.
     */
    private String carnumber;

    /**
     * Builds the carousel only on the first call. isFirstJoin is cleared afterwards, so later
     * refreshes that refill mAdImgs do not rebuild the pager.
     */
    private void setViewPager() {  // 设置轮播图
        if (isFirstJoin) {
            new ViewPagerUtils(getContext(), mAdImgs, viewPager, dotViewGroup).viewpager_go();
            isFirstJoin = false;
        }

    }

    /**
     * Passes the application context rather than the activity to the client, registers myListener,
     * applies the options from LocationUtils.initLocationOnce and then starts it; onDestroy stops
     * it.
     */
    private void setLocation() {        // 设置定位
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationUtils.initLocationOnce(mLocationClient);         //定位客户端属性
        mLocationClient.start();                                     //开启定位SDK
    }

    /**
     * Fetches the home feed and parses four sections in a fixed order: brandhot, carousel, sale,
     * cate. Each section is posted to the UI thread as soon as it is parsed (101, 106, 103, 107),
     * so a JSONException from a missing array stops only the later sections. For example, a feed
     * without "sale" still shows brands and the carousel but sends neither 103 nor 107.
     */
    private void downDatas() {          // 异步获取网络数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean netstate = new NetJudge().isNetworkAvailable(getContext());
                if (netstate) {
                    String result = DownUtils.doGet("http://203.0.113.10:8080/clientapi/index.php");
                    if (result != null) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // 品牌、特价商品和分类装进新表，由101、103、107在UI线程换上，点击读的表不在这里改
                            ArrayList<Brandhot> brands = new ArrayList<Brandhot>(); mAdDatas.clear(); ArrayList<Carousel> goods = new ArrayList<Carousel>(); ArrayList<CateDatas> cates = new ArrayList<CateDatas>();
                            // getJSONArray throws when the key is missing or not an array. The
                            // optString and optInt reads below instead fall back to an empty
                            // string or 0 for absent fields.
                            JSONArray arr1 = obj.getJSONArray("brandhot");
                            for (int i = 0; i < arr1.length(); i++) {
                                JSONObject obj1 = arr1.getJSONObject(i);
                                Brandhot mBrandhot = new Brandhot();
                                mBrandhot.setName(obj1.optString("name"));
                                mBrandhot.setLogo(obj1.optString("logo"));
                                mBrandhot.setId(obj1.optString("id"));
                                brands.add(mBrandhot);
                            }
                            // mBrandImgs is replaced by a new list on this thread before 101 is
                            // posted. setBrands reads it on the UI thread and adds the server root
                            // there, because the logo values are stored without it.
                            mBrandImgs = new ArrayList<>();
                            for (int i = 0; i < brands.size(); i++) {
                                mBrandImgs.add(brands.get(i).getLogo());
                            }
                            // The new brands list becomes mBrandDatas only inside case 101, so
                            // brand clicks use the previous list until that message is handled.
                            handler.obtainMessage(101, brands).sendToTarget();

                            // Carousel entries are the one section not built in a fresh list:
                            // mAdDatas is filled in place on this thread, and the UI only uses the
                            // derived mAdImgs.
                            JSONArray arr2 = obj.getJSONArray("carousel");
                            for (int i = 0; i < arr2.length(); i++) {
                                JSONObject obj2 = arr2.getJSONObject(i);
                                Carousel mCarousel = new Carousel();
                                mCarousel.setId(obj2.optInt("id"));
                                mCarousel.setTitle(obj2.optString("title"));
                                mCarousel.setAdvspic(obj2.optString("advspic"));
                                mCarousel.setLink(obj2.optString("link"));
                                mAdDatas.add(mCarousel);
                            }
                            // 轮播图展示 ↓
                            mAdImgs = new ArrayList<>();
                            // Carousel picture values go to ViewPagerUtils as they are, without
                            // the server-root prefix that the sale and category images receive.
                            for (int i = 0; i < mAdDatas.size(); i++) {
                                mAdImgs.add(mAdDatas.get(i).getAdvspic());
                            }
                            Log.i("lkymsg", "mAdImgs" + mAdImgs.toString());
                            // 106 is sent only when at least one carousel picture exists. An empty
                            // carousel therefore leaves isFirstJoin true, and a later refresh can
                            // still build the pager.
                            if (mAdImgs.size() != 0)
                                handler.sendEmptyMessage(106);

                            JSONArray arr3 = obj.getJSONArray("sale");
                            for (int i = 0; i < arr3.length(); i++) {
                                JSONObject obj3 = arr3.getJSONObject(i);
                                Carousel mCarousel = new Carousel();
                                // Sale items take their id from goods_id rather than id; gotoGood
                                // later passes that value on as the goods_id extra.
                                mCarousel.setId(obj3.optInt("goods_id"));
                                mCarousel.setTitle(obj3.optString("title"));
                                mCarousel.setAdvspic(obj3.optString("advspic"));
                                mCarousel.setLink(obj3.optString("link"));
                                goods.add(mCarousel);
                            }
                            mGoodImgs = new ArrayList<>();
                            for (int i = 0; i < goods.size(); i++) {
                                // Sale images are made absolute here, unlike brand logos; an
                                // advspic of "img/a.jpg" becomes the server root followed by
                                // "img/a.jpg".
                                mGoodImgs.add("http://203.0.113.10:8080/" + goods.get(i).getAdvspic());
                            }
                            if (mGoodImgs != null) handler.obtainMessage(103, goods).sendToTarget();

                            JSONArray arr4 = obj.getJSONArray("cate");
                            for (int i = 0; i < arr4.length(); i++) {
                                JSONObject obj4 = arr4.getJSONObject(i);
                                CateDatas cateDatas = new CateDatas();
                                cateDatas.setId(obj4.optInt("id"));
                                cateDatas.setName(obj4.optString("name"));
                                // Category logos are also prefixed with the server root before
                                // storage, so setMore can hand them to Picasso directly.
                                cateDatas.setLogo("http://203.0.113.10:8080/" + obj4.optString("logo"));
                                cates.add(cateDatas);
                            }
                            if (cates != null) handler.obtainMessage(107, cates).sendToTarget();

                        } catch (JSONException e) {
                            // A parse failure is only printed. Sections already posted stay on
                            // screen, and the refresh still ends through 109.
                            e.printStackTrace();
                        }
                    }
                    // Sent after every attempt that passed the network check, whether or not the
                    // response was usable, so the pull-to-refresh spinner closes.
                    handler.sendEmptyMessage(109);
                } else {  // 网络不可用
                    // Only a toast is shown in this case.
                    handler.sendEmptyMessage(100);
                }
            }
        }).start();
    }

    /**
     * Fills the expandable category row from mCateDatas by count. Exactly one to four entries fill
     * that many slots in order; with zero or more than four entries no slot is touched, and
     * unfilled slots keep their earlier content. A failed logo load shows the car-beauty drawable.
     */
    private void setMore() {
        if (mCateDatas.size() == 1) {
            Picasso.with(getContext()).load(mCateDatas.get(0).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg1);
            mMoreText1.setText(mCateDatas.get(0).getName());
        } else if (mCateDatas.size() == 2) {
            Picasso.with(getContext()).load(mCateDatas.get(0).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg1);
            Picasso.with(getContext()).load(mCateDatas.get(1).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg2);
            mMoreText1.setText(mCateDatas.get(0).getName());
            mMoreText2.setText(mCateDatas.get(1).getName());
        } else if (mCateDatas.size() == 3) {
            Picasso.with(getContext()).load(mCateDatas.get(0).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg1);
            Picasso.with(getContext()).load(mCateDatas.get(1).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg2);
            Picasso.with(getContext()).load(mCateDatas.get(2).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg3);
            mMoreText1.setText(mCateDatas.get(0).getName());
            mMoreText2.setText(mCateDatas.get(1).getName());
            mMoreText3.setText(mCateDatas.get(2).getName());
        } else if (mCateDatas.size() == 4) {
            Picasso.with(getContext()).load(mCateDatas.get(0).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg1);
            Picasso.with(getContext()).load(mCateDatas.get(1).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg2);
            Picasso.with(getContext()).load(mCateDatas.get(2).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg3);
            Picasso.with(getContext()).load(mCateDatas.get(3).getLogo()).error(R.drawable.ic_main_carbeauty).into(mMoreImg4);
            mMoreText1.setText(mCateDatas.get(0).getName());
            mMoreText2.setText(mCateDatas.get(1).getName());
            mMoreText3.setText(mCateDatas.get(2).getName());
            mMoreText4.setText(mCateDatas.get(3).getName());
        }
    }

    /**
     * Requests the list of cities with driving restrictions and stores the raw reply in
     * limitedCitiesResult before posting 104, so getnumber on the UI thread sees it. A null reply
     * still posts 104, and getnumber then does nothing.
     */
    private void setCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("appkey", "YOUR_JISU_APPKEY"));
                limitedCitiesResult = HttpInvoker.HttpPostMethod("http://api.jisuapi.com/vehiclelimit/city", params);
                handler.sendEmptyMessage(104);
            }
        }).start();

    }

    /**
     * Reads result as an outer object whose "result" field is parsed again to get number. On
     * success it shows the number and caches the city, the number and the weekday in the number
     * preferences, which case 102 checks before going back to the network. A null result or inner
     * map leaves the label unchanged.
     */
    private void doJson() {
        if (result != null) {
            HashMap<String, String> map = AnalyticalJSON.getHashMap(AnalyticalJSON.getHashMap(result).get("result"));
            if (map != null) {
                String number = map.get("number");
                mRestriction.setText("今日限行" + number);
                Log.e("vera", "number=" + number);
                sp = getActivity().getSharedPreferences("number", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("city", cityString);
                // The key is spelled linmit here and must stay identical to the two reads in case
                // 102. commit writes synchronously on the UI thread.
                edit.putString("linmit", number);
                edit.putString("week", getDate());
                edit.commit();
                Log.e("kunlun", "保存的数据:" + cityString + number + getDate());
            }
        }
    }

    /**
     * Returns the full weekday name in the default locale (pattern EEEE), e.g. Monday. This is the
     * only date part cached, so case 102 accepts a stored entry when both the city and the weekday
     * name match.
     */
    private String getDate() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(date);
    }

    /**
     * Reassigned to the number preferences in doJson and in case 102.
     */
    SharedPreferences sp;

    /**
     * Loads up to six sale images into the fixed commodity slots. Entries beyond six are ignored,
     * slots past the list's end keep their earlier image, and a failed load shows the image_fail_f
     * placeholder. mGoodImgs is assigned in downDatas before 103 is posted.
     */
    private void setGoods() {
        if (mGoodImgs.size() > 0) Picasso.with(getActivity()).load(mGoodImgs.get(0)).error(R.mipmap.image_fail_f).into(mImgCommodity1);
        if (mGoodImgs.size() > 1) Picasso.with(getActivity()).load(mGoodImgs.get(1)).error(R.mipmap.image_fail_f).into(mImgCommodity2);
        if (mGoodImgs.size() > 2) Picasso.with(getActivity()).load(mGoodImgs.get(2)).error(R.mipmap.image_fail_f).into(mImgCommodity3);
        if (mGoodImgs.size() > 3) Picasso.with(getActivity()).load(mGoodImgs.get(3)).error(R.mipmap.image_fail_f).into(mImgCommodity4);
        if (mGoodImgs.size() > 4) Picasso.with(getActivity()).load(mGoodImgs.get(4)).error(R.mipmap.image_fail_f).into(mImgCommodity5);
        if (mGoodImgs.size() > 5) Picasso.with(getActivity()).load(mGoodImgs.get(5)).error(R.mipmap.image_fail_f).into(mImgCommodity6);
    }

    /**
     * Same slot rule as setGoods for six brand logos. Each stored logo is prefixed with the server
     * root here, and a failed load shows image_fail_c.
     */
    private void setBrands() {
        if (mBrandImgs.size() > 0) Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + mBrandImgs.get(0)).error(R.mipmap.image_fail_c).into(mImgBrand1);
        if (mBrandImgs.size() > 1) Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + mBrandImgs.get(1)).error(R.mipmap.image_fail_c).into(mImgBrand2);
        if (mBrandImgs.size() > 2) Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + mBrandImgs.get(2)).error(R.mipmap.image_fail_c).into(mImgBrand3);
        if (mBrandImgs.size() > 3) Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + mBrandImgs.get(3)).error(R.mipmap.image_fail_c).into(mImgBrand4);
        if (mBrandImgs.size() > 4) Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + mBrandImgs.get(4)).error(R.mipmap.image_fail_c).into(mImgBrand5);
        if (mBrandImgs.size() > 5) Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + mBrandImgs.get(5)).error(R.mipmap.image_fail_c).into(mImgBrand6);
    }

    /**
     * Gives the two "more" links underlined, anti-aliased text and opens the full brand and sale
     * lists on click. setFlags replaces all paint flags, which is why anti-aliasing is switched on
     * again right after each call.
     */
    private void setTextType() {
        //加下划线
        mMoreBrand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        mMoreBrand.getPaint().setAntiAlias(true);
        mMoreBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),BrandListActivity.class));
            }
        });
        //加下划线
        mMoreCommodity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        mMoreCommodity.getPaint().setAntiAlias(true);
        mMoreCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),SaleGoodsActivity.class));
            }
        });

    }

    /**
     * All tiles share one HomeOnClick instance that dispatches on view id. A view registered here
     * needs a matching case there, or its clicks do nothing.
     */
    private void setOnClick() {
        HomeOnClick onClick = new HomeOnClick();
        mAdd.setOnClickListener(onClick);
        mPerfectModels.setOnClickListener(onClick);
        mInsurance.setOnClickListener(onClick);
        mDriver.setOnClickListener(onClick);
        mPeccancy.setOnClickListener(onClick);
        mMall.setOnClickListener(onClick);  //向商城跳转
        mCarWash.setOnClickListener(onClick);
        mReservation.setOnClickListener(onClick);
        mMaintenance.setOnClickListener(onClick);
        mMore.setOnClickListener(onClick);
        mMoreImg1.setOnClickListener(onClick);
        mMoreImg2.setOnClickListener(onClick);
        mMoreImg3.setOnClickListener(onClick);
        mMoreImg4.setOnClickListener(onClick);
        mImgBrand1.setOnClickListener(onClick);
        mImgBrand2.setOnClickListener(onClick);
        mImgBrand3.setOnClickListener(onClick);
        mImgBrand4.setOnClickListener(onClick);
        mImgBrand5.setOnClickListener(onClick);
        mImgBrand6.setOnClickListener(onClick);
        mImgCommodity1.setOnClickListener(onClick);
        mImgCommodity2.setOnClickListener(onClick);
        mImgCommodity3.setOnClickListener(onClick);
        mImgCommodity4.setOnClickListener(onClick);
        mImgCommodity5.setOnClickListener(onClick);
        mImgCommodity6.setOnClickListener(onClick);
        mCarnumber.setOnClickListener(onClick);
    }

    /**
     * Root view from onCreateView, kept so that the refresh listener can pass it to setCarnumber.
     */
    View view;

    /**
     * Routes every home-screen click by view id, either to another screen or to an in-place
     * toggle. Slot clicks index the lists last swapped in by handler, so each is guarded by the
     * list's size.
     */
    private class HomeOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_home_add:        //弹出菜单
                    showPopwindow(v);
                    break;

                // Perfect-models, insurance and reservation follow one rule: when
                // GetUser.getUSerState is false, a toast asks the user to log in and the login
                // screen opens instead of the target.
                case R.id.fragment_home_perfectModels:   // 完善车型
                    if (GetUser.getUSerState(getContext())){
                        startActivity(new Intent(getActivity(),PerfectModelActivity.class));
                    }else{
                        Toast.makeText(getContext(),"请先登录~",Toast.LENGTH_SHORT).show();
                        Intent i1=new Intent(getActivity(),Login.class);
                        startActivity(i1);
                    }

                    break;

                // Unlike its neighbouring cases, this one does no login check before opening the
                // car list.
                case R.id.fragment_home_carnumber:   // 车牌号
                    startActivity(new Intent(getActivity(),MyCarActivity.class));
                    break;

                case R.id.fragment_home_insurance:  // 车险
                    if (GetUser.getUSerState(getContext())){
                        Intent i=new Intent(getActivity(),CheXianActivity.class);
                        startActivity(i);
                    }else{
                        Toast.makeText(getContext(),"请先登录~",Toast.LENGTH_SHORT).show();
                        Intent i1=new Intent(getActivity(),Login.class);
                        startActivity(i1);
                    }


                    break;

                case R.id.fragment_home_driver:     // 代驾
                    try {
                        // 未安装该应用时抛出异常
                        Intent intent = new Intent();
                        // Targets another app's launch activity by explicit package and class
                        // name. When startActivity throws, the catch shows a toast and opens a web
                        // page for that app through ACTION_VIEW.
                        ComponentName othername = new ComponentName("com.garbenor.chauffeurdrive", "com.garbenor.chauffeurdrive.phone.LaunchActivity");
                        intent.setComponent(othername);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "请先安装小车夫app", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://www.wandoujia.com/apps/com.garbenor.chauffeurdrive");
                        intent.setData(content_url);
                        startActivity(intent);
                    }


                    break;

                case R.id.fragment_home_peccancy:   // 违章
                    startActivity(new Intent(getActivity(),WeiZhang.class));
                    break;

                case R.id.fragment_home_mall:

                    // Casts the host to MainActivity, so this fragment must be hosted by it; tab
                    // index 1 is both shown and highlighted.
                    MainActivity mainActivity= (MainActivity) getActivity();
                    mainActivity.setFragment(1);
                    mainActivity.changeImgAndColor(1);
                    break;

                case R.id.activity_home_carwash:

                      // Car wash and maintenance open the merchant list through gotoCate with
                      // fixed category ids and titles.
                      gotoCate(124,"洗车");
                    break;

                case R.id.fragment_home_reservation:
                    if (GetUser.getUSerState(getContext())){
                        startActivity(new Intent(getActivity(),TrialCarActivity.class));
                    }else{
                        Toast.makeText(getContext(),"请先登录~",Toast.LENGTH_SHORT).show();
                        Intent i1=new Intent(getActivity(),Login.class);
                        startActivity(i1);
                    }

                    break;

                case R.id.fragment_home_maintenance:

                    gotoCate(127,"车辆维保");
                    break;

                case R.id.fragment_home_more:      //展开收起

                    // With isMore true the row is hidden, so the first click shows it and clears
                    // the flag; the next click reverses both.
                    if (isMore) {
                        mMoreContext.setVisibility(View.VISIBLE);
                        isMore = false;
                    } else {
                        mMoreContext.setVisibility(View.GONE);
                        isMore = true;
                    }
                    break;

                // The size guards skip clicks on slots that have no category yet, because
                // mCateDatas may hold fewer than four entries. The extra lines only log the loaded
                // categories.
                case R.id.activity_home_more_img1:
                    if (mCateDatas.size() > 0) gotoFacilities(mCateDatas.get(0).getId(),mCateDatas.get(0).getName());
                    if (mCateDatas.size() > 0) Log.i("lky",mCateDatas.get(0).getId()+mCateDatas.get(0).getName());
                    if (mCateDatas.size() > 1) Log.i("lky",mCateDatas.get(1).getId()+mCateDatas.get(1).getName());
                    if (mCateDatas.size() > 2) Log.i("lky",mCateDatas.get(2).getId()+mCateDatas.get(2).getName());
                    if (mCateDatas.size() > 3) Log.i("lky",mCateDatas.get(3).getId()+mCateDatas.get(3).getName());
                    break;

                case R.id.activity_home_more_img2:

                    if (mCateDatas.size() > 1) gotoFacilities(mCateDatas.get(1).getId(),mCateDatas.get(1).getName());
                    break;

                case R.id.activity_home_more_img3:
                    if (mCateDatas.size() > 2) gotoFacilities(mCateDatas.get(2).getId(),mCateDatas.get(2).getName());
                    break;

                case R.id.activity_home_more_img4:
                    if (mCateDatas.size() > 3) gotoFacilities(mCateDatas.get(3).getId(),mCateDatas.get(3).getName());
                    break;

                case R.id.fragment_home_brand1:
                    // Brand ids arrive as strings and are parsed here, so a non-numeric id throws
                    // NumberFormatException inside the click handler.
                    if (mBrandDatas.size() > 0) gotoBrand(Integer.parseInt(mBrandDatas.get(0).getId()),mBrandDatas.get(0).getName());
                    break;

                case R.id.fragment_home_brand2:
                    if (mBrandDatas.size() > 1) gotoBrand(Integer.parseInt(mBrandDatas.get(1).getId()),mBrandDatas.get(1).getName());
                    break;

                case R.id.fragment_home_brand3:
                    if (mBrandDatas.size() > 2) gotoBrand(Integer.parseInt(mBrandDatas.get(2).getId()),mBrandDatas.get(2).getName());
                    break;

                case R.id.fragment_home_brand4:
                    if (mBrandDatas.size() > 3) gotoBrand(Integer.parseInt(mBrandDatas.get(3).getId()),mBrandDatas.get(3).getName());
                    break;

                case R.id.fragment_home_brand5:
                    if (mBrandDatas.size() > 4) gotoBrand(Integer.parseInt(mBrandDatas.get(4).getId()),mBrandDatas.get(4).getName());
                    break;

                case R.id.fragment_home_brand6:
                    if (mBrandDatas.size() > 5) gotoBrand(Integer.parseInt(mBrandDatas.get(5).getId()),mBrandDatas.get(5).getName());
                    break;

                case R.id.fragment_home_commodity1:

                    if (mGoodDatas.size() > 0) Log.i("hrr","图片="+mGoodDatas.get(0));
                    // Sale slots pass the goods_id read in downDatas; the first slot also logs its
                    // entry.
                    if (mGoodDatas.size() > 0) gotoGood(mGoodDatas.get(0).getId());
                    break;

                case R.id.fragment_home_commodity2:
                    if (mGoodDatas.size() > 1) gotoGood(mGoodDatas.get(1).getId());
                    break;

                case R.id.fragment_home_commodity3:
                    if (mGoodDatas.size() > 2) gotoGood(mGoodDatas.get(2).getId());
                    break;

                case R.id.fragment_home_commodity4:
                    if (mGoodDatas.size() > 3) gotoGood(mGoodDatas.get(3).getId());
                    break;

                case R.id.fragment_home_commodity5:
                    if (mGoodDatas.size() > 4) gotoGood(mGoodDatas.get(4).getId());
                    break;

                case R.id.fragment_home_commodity6:
                    if (mGoodDatas.size() > 5) gotoGood(mGoodDatas.get(5).getId());
                    break;
            }
        }
    }

    /**
     * Opens the facilities list for one category, with cate_id and title as extras.
     */
    private void gotoFacilities(int cate_id,String title) {

        Intent intent = new Intent(getContext(), FacilitiesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cate_id",cate_id);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Passes the same extras as gotoFacilities but to MerchantActivity. It first sets the static
     * Util.typeName, which stays set after that screen closes.
     */
    private void gotoCate(int cate_id,String title) {
        Util.typeName = "/次";
        Intent intent = new Intent(getContext(), MerchantActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cate_id",cate_id);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The parameter named cate_id is sent under the brand_id key.
     */
    private void gotoBrand(int cate_id,String title) {

        Intent intent = new Intent(getContext(), BrandActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("brand_id",cate_id);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the product page; the id travels as the goods_id extra.
     */
    private void gotoGood(int id) {
        Intent intent = new Intent(getContext(), GoodsDescriptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("goods_id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Builds the popup menu on first use and reuses it after that; its size is one third of the
     * display width by one sixth of its height. The background drawable together with setFocusable
     * lets a touch outside or the back key dismiss it. The item listener is attached again on
     * every show.
     */
    private void showPopwindow(View parent) {
        if (mPopupWindow == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_more, null);
            listView = (ListView) contentView.findViewById(R.id.lv_group);
            groups = new ArrayList<>();
            groups.add("扫一扫");
            groups.add("找客服");
            groupAdapter = new GroupAdapter(getContext(), groups);
            listView.setAdapter(groupAdapter);
            mPopupWindow = new PopupWindow(contentView, getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3, getActivity().getWindowManager()
                    .getDefaultDisplay().getHeight() / 6);
        }
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可获得焦点
        mPopupWindow.setFocusable(true);
        // Shifts the drop-down right by one sixteenth of the screen width; on a 1080-pixel-wide
        // display, integer division gives 67 pixels.
        int xPos = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth() / 16;
        // 显示PopupWindow
        mPopupWindow.showAsDropDown(parent, xPos, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {       //listView事件侦听
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The menu is closed before either action starts, so it is gone when the user
                // returns.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (i == 0) {

                    startActivity(new Intent(getContext(), ScanActivity.class));
                }
                if (i == 1) {

                    // Position 1 places a call straight away through callDirectly instead of
                    // opening the dialer.
                    callDirectly("4000000000");
                }
            }
        });
    }

    /**
     * Drops the last character of cityString, e.g. "北京市" becomes "北京", and compares the result
     * with each cityname in limitedCities. For each match it stores that entry's pinyin in city
     * and starts a thread that queries today's restriction with the date as yyyy-MM-dd. The worker
     * writes result and posts 105, so doJson reads it on the UI thread. cityString must be
     * non-empty, because substring(0, -1) throws.
     */
    private void CheckRestriction() {
        Log.e("=====", "我没执行到");
        Log.e("=====", "城市：" + cityString);
        if (cityString != null) {

            String cityString1 = cityString.substring(0, cityString.length() - 1);
            //在列表中找到对应的城市
            for (int i = 0; i < limitedCities.size(); i++) {
                if (limitedCities.get(i).getCityName().equals(cityString1)) {
                    Log.e("vera", "找到了城市");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    final String date = formatter.format(curDate);
                    //获取城市拼音
                    city = limitedCities.get(i).getCityPinyin();
                    Log.e("vera22222", "cityString=" + cityString);
                    Log.e("vera", "city=" + city);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("city", city));
                            params.add(new BasicNameValuePair("date", date));
                            result = HttpInvoker.HttpPostMethod("http://api.jisuapi.com/vehiclelimit/query?appkey=YOUR_JISU_APPKEY", params);
                            Log.e("vera", "result=" + result);
                            handler.sendEmptyMessage(105);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Filled by getnumber from the restriction-city reply and searched by CheckRestriction;
     * getnumber only appends to it.
     */
    private List<LimitedCity> limitedCities = new ArrayList<>();
    /**
     * Pinyin of the matched city. It is set on the UI thread before the query thread that reads it
     * starts.
     */
    private String city;

    /**
     * Besides binding every widget, this creates the main-thread Handler, the horizontal progress
     * dialog and the APK file name used by the update path. It must therefore run before any
     * version reply reaches mhandler.
     */
    private void findView(View view) {

        m_mainHandler = new Handler();
        m_progressDlg = new ProgressDialog(getContext());
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Determinate mode lets downFile show bytes written against the content length.
        m_progressDlg.setIndeterminate(false);
        // File name under external storage that downFile writes and update installs; both read
        // this one field.
        m_appNameStr = "app-release"+".apk";
        mCity = (TextView) view.findViewById(R.id.fragment_home_city);
        mAdd = (ImageView) view.findViewById(R.id.fragment_home_add);
        mRestriction = (TextView) view.findViewById(R.id.fragment_home_restriction);
        mPerfectModels = (TextView) view.findViewById(R.id.fragment_home_perfectModels);
        mCarnumber = (TextView) view.findViewById(R.id.fragment_home_carnumber);
        mMoreBrand = (TextView) view.findViewById(R.id.fragment_home_morebrand);
        mMoreCommodity = (TextView) view.findViewById(R.id.fragment_home_morecommodity);
        mInsurance = (ImageView) view.findViewById(R.id.fragment_home_insurance);
        mDriver = (ImageView) view.findViewById(R.id.fragment_home_driver);
        mMall = (ImageView) view.findViewById(R.id.fragment_home_mall);
        mPeccancy = (ImageView) view.findViewById(R.id.fragment_home_peccancy);
        mCarWash = (ImageView) view.findViewById(R.id.activity_home_carwash);
        mReservation = (ImageView) view.findViewById(R.id.fragment_home_reservation);
        mMaintenance = (ImageView) view.findViewById(R.id.fragment_home_maintenance);
        mMore = (ImageView) view.findViewById(R.id.fragment_home_more);
        mRefresh = (PullToRefreshScrollView) view.findViewById(R.id.fragment_home_pullToRefresh);
        mMoreContext = (LinearLayout) view.findViewById(R.id.fragment_home_moreContext);
        mMoreImg1 = (ImageView) view.findViewById(R.id.activity_home_more_img1);
        mMoreText1 = (TextView) view.findViewById(R.id.activity_home_more_text1);
        mMoreImg2 = (ImageView) view.findViewById(R.id.activity_home_more_img2);
        mMoreText2 = (TextView) view.findViewById(R.id.activity_home_more_text2);
        mMoreImg3 = (ImageView) view.findViewById(R.id.activity_home_more_img3);
        mMoreText3 = (TextView) view.findViewById(R.id.activity_home_more_text3);
        mMoreImg4 = (ImageView) view.findViewById(R.id.activity_home_more_img4);
        mMoreText4 = (TextView) view.findViewById(R.id.activity_home_more_text4);
        mImgBrand1 = (ImageView) view.findViewById(R.id.fragment_home_brand1);
        mImgBrand2 = (ImageView) view.findViewById(R.id.fragment_home_brand2);
        mImgBrand3 = (ImageView) view.findViewById(R.id.fragment_home_brand3);
        mImgBrand4 = (ImageView) view.findViewById(R.id.fragment_home_brand4);
        mImgBrand5 = (ImageView) view.findViewById(R.id.fragment_home_brand5);
        mImgBrand6 = (ImageView) view.findViewById(R.id.fragment_home_brand6);
        mImgCommodity1 = (ImageView) view.findViewById(R.id.fragment_home_commodity1);
        mImgCommodity2 = (ImageView) view.findViewById(R.id.fragment_home_commodity2);
        mImgCommodity3 = (ImageView) view.findViewById(R.id.fragment_home_commodity3);
        mImgCommodity4 = (ImageView) view.findViewById(R.id.fragment_home_commodity4);
        mImgCommodity5 = (ImageView) view.findViewById(R.id.fragment_home_commodity5);
        mImgCommodity6 = (ImageView) view.findViewById(R.id.fragment_home_commodity6);

        viewPager = (ViewPager) view.findViewById(R.id.fragment_home_viewPager);
        dotViewGroup = (LinearLayout) view.findViewById(R.id.fragment_home_dotGroup);
    }


    /**
     * Receives the raw version-check reply as msg.obj. It reads "etition" into m_newVerName and
     * "downloadurl", and offers the update only when both exist and the name differs from the
     * installed versionName. The test is a plain string inequality, not an ordering of versions.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops the reply once the fragment has no activity, because the version lookup and
            // the dialog both need one.
            if (getActivity() == null) return;
            String result = (String) msg.obj;
            String downloadUrl = null;
            if(result!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    m_newVerName = jsonObject.getString("etition");
                    downloadUrl = jsonObject.getString("downloadurl");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If parsing throws after etition was read, downloadUrl stays null and no dialog is
            // shown.
            if (m_newVerName != null&&downloadUrl!=null) {
                Log.i("hrr","vername="+m_newVerName+" getvername="+getVerName(getContext())+"  down="+downloadUrl);
                if (!m_newVerName.equals(getVerName(getContext()))) {
                    doNewVersionUpdate(downloadUrl);
                }
            }


        }
    };

    /**
     * Fetches the version description on a new thread and forwards the raw string, possibly null,
     * to mhandler, which ignores a null reply.
     */
    private void ifUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = HttpInvoker.HttpGetMethod("http://203.0.113.10:8080/apk/edition.php");

                Message msg = new Message();
                msg.obj = version;
                mhandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Stops the location client started in setLocation, so it no longer delivers fixes to
     * myListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
    }


    /**
     * Main-thread dispatcher for worker and location results; every case runs only while the
     * fragment has an activity. Cases 101, 103 and 107 swap in the lists built by downDatas before
     * drawing, so clicks read the same lists the slots show. Cases 102, 104 and 105 form the
     * restriction chain: cache check, city list, query.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    mRefresh.onRefreshComplete();
                    break;

                case 100:
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_LONG).show();
                    break;

                case 101:
                    mBrandDatas = (ArrayList<Brandhot>) msg.obj;
                    setBrands();
                    break;

                // Sent by the location listener only when cityString is non-null. When the cached
                // city and weekday match, the cached number is shown, and an empty number means no
                // restriction today; otherwise the lookup restarts at setCity.
                case 102:
                    sp = getActivity().getSharedPreferences("number", Context.MODE_PRIVATE);
                    getDate();
                    if (cityString.equals(sp.getString("city", "")) && getDate().equals(sp.getString("week", ""))) {
                        if (TextUtils.isEmpty(sp.getString("linmit", ""))) {
                            mRestriction.setText("今日不限号");
                        } else {
                            mRestriction.setText("今日限行" + sp.getString("linmit", ""));
                        }
                    } else {
                        setCity();
                    }
                    break;

                case 103:
                    mGoodDatas = (ArrayList<Carousel>) msg.obj;
                    setGoods();
                    break;

                case 104: //解析限行城市，比对后，查询车限号
                    getnumber();
                    break;

                case 105:   //显示限行
                    doJson();
                    break;

                case 106:  // 轮播图调用
                    setViewPager();
                    break;

                case 107:
                    mCateDatas = (ArrayList<CateDatas>) msg.obj;
                    setMore();
                    break;
                // carnumber is set before this message is sent. Once a plate exists, the
                // complete-your-car-model prompt is hidden and the refresh spinner closes.
                case 108:
                    mCarnumber.setText(carnumber.toUpperCase());
                    mPerfectModels.setVisibility(View.GONE);
                    mRefresh.onRefreshComplete();
                    break;
                case 109:
                    mRefresh.onRefreshComplete();
                    break;

            }
        }
    };

    ProgressDialog m_progressDlg;
    /**
     * Newest version name from the server, set in mhandler and shown in the update dialog.
     */
    String m_newVerName;
    long m_newVerCode;

    /**
     * Handles each result from the location client. Only network or GPS results update cityString.
     * The first such fix also copies longitude and latitude into the static holders of
     * LocationUtils and LocationManagerUtil and shows a toast, while later fixes leave those
     * holders alone. Offline results leave cityString unchanged, and the three failure types also
     * show a toast.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {//网络或GPS定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                // Set for both network and GPS fixes, before the first-fix check.
                cityString = location.getCity();
                if (isFirstLoc) {
                    LocationUtils.MAP_X = location.getLongitude();
                    LocationUtils.MAP_Y = location.getLatitude();
                    LocationManagerUtil.MAPX=location.getLongitude();
                    LocationManagerUtil.MAPY=location.getLatitude();
                    Log.i("zuobiao","x="+LocationManagerUtil.MAPX+" y="+LocationManagerUtil.MAPY);
                    Toast.makeText(getActivity(), "定位成功，定位到" + cityString, Toast.LENGTH_SHORT).show();
                    isFirstLoc = false;
                } else if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 单位：公里每小时
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 单位：米
                    sb.append("\ndirection : ");
                    sb.append(location.getDirection());
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                    cityString = location.getCity();
                }
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                Toast.makeText(getActivity(), "定位失败~", Toast.LENGTH_SHORT).show();
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
                Toast.makeText(getActivity(), "定位失败~请检查网络是否通畅", Toast.LENGTH_SHORT).show();
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                Toast.makeText(getActivity(), "定位失败~", Toast.LENGTH_SHORT).show();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // Runs for every result type, so a failed fix still updates the label and sends 102
            // for the last known city.
            if (cityString != null) {
                mCity.setText(cityString);
                handler.sendEmptyMessage(102);
            }
        }
    }

    /**
     * Set in findView; shared by downFile and update so that both use the same file.
     */
    String m_appNameStr;

    /**
     * Called from the download thread. Posting to m_mainHandler, which findView created on the
     * main thread, moves closing the dialog and starting the install onto the UI thread.
     */
    private void down() {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                m_progressDlg.cancel();
                update();
            }
        });
    }

    /**
     * Starts the package installer only if isSignedLikeThisApp accepts the file; otherwise a toast
     * reports the failed check and nothing is launched. The file Uri points at the same
     * external-storage path that downFile wrote.
     */
    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
        if (!isSignedLikeThisApp(file)) {
            Toast.makeText(getContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);

    }

    /**
     * Created in findView on the main thread; down posts to it.
     */
    Handler m_mainHandler;

    /**
     * Accepts the APK only if it parses, carries at least one signature and names the same package
     * as this app with an equal signature array. A detached fragment, a missing file, an
     * unparsable archive or a missing signature list all give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        Context context = getContext();
        if (context == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares element by element, so the count and the order of signatures
            // must both match.
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取当前版本号
     *
     * @param context
     * @return
     */
    public static int getVerCode(Context context) {
        // Looks up the fixed package name and returns -1 when that lookup fails.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "com.garbenor.rwxchina.aichediandian", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verCode;
    }

    /**
     * 更新提示框显示
     *
     * @param loadurl
     */
    private void doNewVersionUpdate(final String loadurl) {
        // Shows the installed and the new version names. Choosing update retitles the shared
        // progress dialog and calls downFile; the other button only closes the prompt.
        String verName = getVerName(getContext());
        String str = "当前版本：" + verName + " ,发现新版本："
                + m_newVerName + " ,是否更新？";
        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(
                "软件更新").setMessage(str)
                // 设置内容
                .setPositiveButton("更新",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                m_progressDlg.setTitle("正在下载");
                                m_progressDlg.setMessage("请稍候...");
                                downFile(loadurl);
                            }

                        })
                .setNegativeButton("暂不更新",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();// 创建
        // 显示对话框
        dialog.show();
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVerName(Context context) {
        // Returns an empty string when the lookup fails; mhandler compares this value with the
        // server's name.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "com.garbenor.rwxchina.aichediandian", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    /**
     * 下载最新版本
     */
    private void downFile(final String url) {
        // Shows the progress dialog on the calling UI thread, then downloads on a new thread into
        // external storage under m_appNameStr, replacing any earlier file. After the stream ends,
        // the file is flushed and closed and down() moves the install to the UI thread. Any
        // exception is only logged, so no install starts.
        m_progressDlg.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    URL urle = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urle
                            .openConnection();
                    // getContentLength is -1 when the server sends no length. The cast to int sets
                    // the dialog maximum, and progress is updated only when the length is
                    // positive.
                    long length = conn.getContentLength();
                    Log.i("hrr","length="+length);
                    m_progressDlg.setMax((int) length);
                    InputStream is = (InputStream) conn.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);
                        // Reads in chunks of up to 4154 bytes; count is the running total written,
                        // e.g. 5154 after chunks of 4154 and 1000 bytes.
                        byte[] buf = new byte[4154];
                        int count = 0;
                        int ch = -1;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                m_progressDlg.setProgress(count);
                            }

                        }
                    }

                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    down();

                } catch (IOException e) {
                    Log.i("hrr","IOException="+e.toString());
                    e.printStackTrace();
                }catch (Exception e) {
                    Log.i("hrr","Exception="+e.toString());
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Parses limitedCitiesResult as an object whose "result" field is a list. Each entry's
     * cityname and city become a LimitedCity that is appended to limitedCities, and then
     * CheckRestriction runs. A null reply or list ends the chain without touching the label.
     */
    private void getnumber() {
        if (limitedCitiesResult != null) {
            ArrayList<HashMap<String, String>> arrayList = AnalyticalJSON.getList_zj(AnalyticalJSON.getHashMap(limitedCitiesResult).get("result"));
            if (arrayList != null) {

                for (int i = 0; i < arrayList.size(); i++) {
                    LimitedCity ltdCity = new LimitedCity();
                    ltdCity.setCityName(arrayList.get(i).get("cityname"));
                    ltdCity.setCityPinyin(arrayList.get(i).get("city"));
                    limitedCities.add(ltdCity);
                }
                CheckRestriction();
            }
        }
    }

    /**
     * ACTION_CALL starts the call without the dialer; Android allows this only when the app holds
     * the CALL_PHONE permission, and otherwise startActivity throws.
     */
    private void callDirectly(String mobile){   //直接拨打电话
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" +mobile));
        getActivity().startActivity(intent);
    }

    /**
     * Warns only when both the GPS and the network providers are off. The confirm button opens the
     * system location settings through the host activity with request code 0, and cancel just
     * closes the dialog.
     */
    private void initPROVIDER(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS和网络定位是否都未开启
        if (!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(activity, "请打开位置服务", Toast.LENGTH_SHORT).show();
            // 跳转到位置服务设置界面
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(activity);
            dialog.setMessage("打开位置服务");
            dialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivityForResult(intent, 0);
                        }
                    });
            dialog.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            dialog.show();
        }
    }

}
