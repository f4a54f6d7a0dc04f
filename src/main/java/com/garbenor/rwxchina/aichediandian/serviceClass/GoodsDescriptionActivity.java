/*
 * Shows one goods record fetched from the server by its goods id. onCreate reads the id; each
 * onResume runs init, which binds the views, reads the stored user id, reads the other intent
 * extras and starts a background fetch, then wires the click listeners. The worker thread parses
 * the reply into mDatas, splits the two image strings into imgs and imgsD, and messages handler.
 * On the main thread, setData then fills the labels, the header image or pager and the image list.
 * mDatas, imgs and imgsD are written by the worker and read on the main thread only after message
 * 100.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.GoodsDetailsParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.ActionSheetDialog;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.GetUser;
import com.garbenor.rwxchina.aichediandian.Utils.MyListView;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.Utils.Util;
import com.garbenor.rwxchina.aichediandian.Utils.ViewPagerUtils;
import com.garbenor.rwxchina.aichediandian.bean.GoodsDetails;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsDescriptionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    /**
     * Set in onCreate and replaced in onNewIntent; sent in the fetch body and forwarded to the
     * order screen.
     */
    private int goods_id;
    /**
     * Raw array from splitting the addition image string; imgsD wraps it for the list adapter.
     */
    String[] images = new String[]{};

    /**
     * Header image paths relative to the server base; replaced by getDefaultImage on the worker
     * thread.
     */
    private List<String> imgs = new ArrayList<>();
    private List<String> imgsD = new ArrayList<>();
    /**
     * Replaced by the worker thread on each fetch; only index 0 is ever read.
     */
    private ArrayList<GoodsDetails> mDatas = new ArrayList<>();
    /**
     * Defaults to "yes", which allows ordering; an "IsState" extra overrides it, "no" relabels
     * both buttons in getData, and any other non-null value makes the order button show a toast.
     */
    private String IsState = "yes";
    /**
     * 获取用户信息
     */
    private String uid;
    private FrameLayout mHeadFragment;
    private ImageView mHeadImg;
    private TextView mName;
    private RatingBar mRatingabar;
    private TextView mScore;
    private TextView mYouHuiJia;
    private TextView mMarket_Price;
    private TextView mPrice;
    private LinearLayout mBook;
    private LinearLayout mOrder;
    private TextView mIntroduce;
    private LinearLayout mShop;
    private TextView mtvorder;
    private TextView mtvbook;
    private MyListView mImages;
    private TextView go;
    private TextView mText;
    private ScrollView scrollView;
    ArrayList<String> imgpaths;
    /**
     * Read from the extras and forwarded to the order and shop screens; in setData a non-zero
     * value hides mText.
     */
    private int tag;
    private LinearLayout xiangqing;
    private ViewPager mViewPager;
    private LinearLayout dotViewGroup;
    /**
     * Coordinate strings from the extras; both map launchers treat y as latitude and x as
     * longitude.
     */
    String x;
    String y;
    String name;
    String type;
    int score;
    /**
     * Outputs of bd_decrypt, read by openGaodeMap right after that call.
     */
    private double gg_lat;
    private double gg_lon;
    /**
     * Overwritten by openGaodeMap on each call, from the parsed y and x.
     */
    private static double lat;
    private static double lon;
    /**
     * Evaluated once when the class loads, while lat and lon still hold their default 0, so it is
     * 0.0; later writes to lat and lon do not change it.
     */
    public static double x_pi = lat * lon / 180.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_description);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras must not be null here or this throws; a missing "goods_id" key yields 0.
        goods_id = bundle.getInt("goods_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the order or login screen rebinds views, fetches
        // again and reloads both image sets.
        init();
    }

    private void init() {
        // findView must come first because getData writes to mtvorder, mtvbook, go and xiangqing;
        // getuid must precede getData because the worker sends uid.
        findView();
        getuid();
        getData();
        setOnClick();
    }


    private void setOnClick() {
        mBack.setOnClickListener(this);
        mBook.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mShop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_goods_description_back:
                finish();
                break;
            case R.id.activity_goods_description_book:
                if (mDatas.isEmpty()) {//商品详情还未取到
                    break;
                }
                // A status of 0 replaces the button label with a notice; any other status only
                // shows a toast asking for an order first.
                if (mDatas.get(0).getStatus() == 0) {
                    mtvbook.setText("商铺正在开发中，敬请期待");
                } else {
                    Toast.makeText(getApplicationContext(), "请先下单", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.activity_goods_description_order:
                // Ordering goes ahead only when IsState is exactly "yes"; a null value does
                // nothing at all.
                if (IsState != null) {
                    if (IsState.equals("yes")) {
                        // A logged-in user goes to the order confirmation screen with goods_id and
                        // tag; otherwise the login screen opens with the new-task flag.
                        if (GetUser.getUSerState(this)) { // 已登录
                            Intent intent = new Intent(getApplicationContext(), Makesurethe_orderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("goods_id", goods_id);
                            bundle.putInt("tag", tag);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "商铺正在开发中，敬请期待", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.activity_goods_description_shop:
                // For the scenic-spot type, this offers a choice of map app and then stops. Every
                // other type opens the shop page for the first record's store, once it has loaded.
                if (type != null && type.equals("景点")) {// 选择地图
                    // Each sheet item launches its map app; the sheet is configured as not
                    // cancelable, including by touches outside it.
                    new ActionSheetDialog(this).builder().setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            openBaiduMap();
                                        }
                                    })
                            .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            openGaodeMap();
                                        }
                                    }).show();
                }
                // && binds tighter than ||, so this reads as (scenic type) or (no record yet), and
                // both cases stop here.
                if (type != null && type.equals("景点") || mDatas.isEmpty()) {// 拉起地图，或商品详情还未取到
                    break;
                } else {// 去商铺
                    // The store page gets the tag from the extras and the store id of the first
                    // record.
                    Intent intent = new Intent(getApplicationContext(), BusinessesActivity.class);
                    Bundle bundle = new Bundle();
                    Log.e("kunlun", "tag2=" + tag);
                    bundle.putInt("tag", tag);
                    bundle.putInt("store_id", mDatas.get(0).getStore_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shifts the input by fixed offsets, converts the result to a radius z and an angle theta with
     * small sine and cosine corrections scaled by x_pi, then converts back to Cartesian form. It
     * returns nothing; callers read gg_lon and gg_lat. For example, lat 0.006 and lon 0.0065 give
     * x = y = 0, so z = 0 and both outputs are 0.
     */
    public void bd_decrypt(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
    }

    private boolean isInstallByread(String packageName) {
        // Reports an app as installed when its data directory path exists and is visible to this
        // process.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 高德地图
     */
    private void openGaodeMap() {
        if (isInstallByread("com.autonavi.minimap")) {
            // Double.valueOf throws on a null or non-numeric x or y string, so both extras must be
            // numeric strings.
            lat = Double.valueOf(y);
            lon = Double.valueOf(x);
            bd_decrypt(lat, lon);
            // The URI uses the map app's own scheme, and setPackage limits resolution to that one
            // package, so no chooser is offered.
            Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("androidamap://viewMap?sourceApplication=爱车点点&poiname=+" + name + "&lat=" + gg_lat
                            + "&lon=" + gg_lon + "&dev=0"));
            Log.i("hrr", "定位" + "= x:" + x + "  y:" + y);
            Log.i("hrr", "定位" + "2= x:" + gg_lon + "  y:" + gg_lat);
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "未安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 百度地图
     */
    private void openBaiduMap() {
        if (isInstallByread("com.baidu.BaiduMap")) {
            try {
                // Intent.getIntent parses an intent: URI whose fragment names the scheme and
                // target package; the location is given as latitude,longitude, hence y before x.
                Intent intent = Intent.getIntent(
                        "intent://map/marker?location=" + y + "," + x + "&title=" + "目的地" + "&content=" + name
                                + "&src=爱车点点#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, so nothing opens and no message is shown.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "未安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 轮播图
     * <p>
     * 头图
     */
    public void getDefaultImage() {
        // Removes every backslash, double quote and square bracket, then splits on commas. For
        // example, [\"a.jpg\",\"b.jpg\"] becomes a.jpg,b.jpg and then two paths; an empty string
        // gives one empty entry. Arrays.asList returns a fixed-size list backed by the array.
        imgs = Arrays.asList(mDatas.get(0).getDefault_img().replaceAll("\\\\", "").replace("\"", "").replace("[", "").replace("]",
                "").split(","));
    }

    /**
     * 集合
     * <p>
     * 下方的图
     */
    public void getadditonImage() {
        // Same cleanup as getDefaultImage, applied to the lower image string; both run on the
        // worker thread before message 100 is sent.
        images = mDatas.get(0).getAddition_image().replaceAll("\\\\", "").replace("\"", "").replace("[", "").replace("]",
                "").split(",");
        imgsD = Arrays.asList(images);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only goods_id is taken from the new intent; getData still reads tag, type, coordinates
        // and IsState from getIntent(), and the onResume that follows fetches with the new id.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                goods_id = bundle.getInt("goods_id");
            }
        }
        super.onNewIntent(intent);
    }

    private void getData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Calling toString here also means a null extras bundle throws before anything else runs.
        Log.i("hrr", "bundle=" + bundle.toString());
        tag = bundle.getInt("tag");
        score = bundle.getInt("score");
        type = bundle.getString("type");
        x = bundle.getString("x");
        y = bundle.getString("y");
        name = bundle.getString("name");
        // When the extra is absent, IsState keeps its current value, which starts as "yes".
        if (bundle.getString("IsState") != null) {
            IsState = bundle.getString("IsState");
        }
        Log.i("hrr", "IsState=" + IsState);
        if (IsState != null && IsState.equals("no")) {
            mtvorder.setText("不可下单");
            mtvbook.setText("不可预约");
        }
        if (type != null && type.equals("景点")) {//设置“去这里等属性
            go.setText("去这里");
            xiangqing.setVisibility(View.GONE);
        }

        // Runs the fetch, the parse and the splitting of both image lists off the main thread. All
        // view updates wait for message 100 to reach handler on the main thread; message 101 is
        // sent when no network is found or no goods record came back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a network only message 101 is sent, so the views keep whatever they
                // showed before.
                if (new NetJudge().isNetworkAvailable(getApplicationContext())) {
                    String json = DownUtils.doPost("http://203.0.113.10:8080/clientapi/goods_detail.php", "goods_id=" + goods_id + "&user_id=" + uid);
                    Log.i("hrr", "商品详情示例=" + "http://203.0.113.10:8080/clientapi/goods_detail.php" + "goods_id=" + goods_id + "&user_id=" + uid);
                    Log.e("zkunlun", "http://203.0.113.10:8080/clientapi/goods_detail.php?goods_id=" + goods_id);

                    GoodsDetailsParser detailsParser = new GoodsDetailsParser();
                    // A null reply from doPost is treated as an empty result, which leads to
                    // message 101.
                    mDatas = json == null ? new ArrayList<GoodsDetails>() : detailsParser.GoodsParser(json);
                    Log.i("lkymsg", "mDatas" + mDatas);
                    if (mDatas.isEmpty()) {//没有取到商品详情
                        handler.sendEmptyMessage(101);
                        return;
                    }
                    getDefaultImage();
                    getadditonImage();
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    /**
     * Every mDatas.get(0) below requires the parser to return at least one record; getData sends
     * message 100 only then.
     */
    private void setData() {
        if (mDatas != null) {
            // Util.obligate_type is shared static state, overwritten with this record's value each
            // time data loads.
            Util.obligate_type = mDatas.get(0).getIs_orders();
            Log.i("hrr", "mDatas=" + mDatas.toString());
            mName.setText(mDatas.get(0).getGoods_name());
            // The rating comes from the "score" extra rather than the fetched record; a score of 4
            // sets progress to 8.
            mRatingabar.setProgress(score * 2);
            mScore.setText(score + "分");
            String unit = mDatas.get(0).getUnit();
            // A null unit or the literal text "null" both become empty, which selects the branch
            // that prints prices without a "/unit" suffix.
            if (unit != null) {
                if (unit.equals("null")) {
                    unit = "";
                }
            } else {
                unit = "";
            }

            if (type != null && type.equals("景点")) {// 景点不显示价格和评分
                mMarket_Price.setVisibility(View.GONE);
                mYouHuiJia.setVisibility(View.GONE);
                mPrice.setVisibility(View.GONE);
                mRatingabar.setVisibility(View.GONE);
                mScore.setVisibility(View.GONE);
            } else {
                // With price 120 and unit "h", this branch shows 120/h and a market price with the
                // same /h suffix.
                if (!unit.equals("")) {
                    mMarket_Price.setVisibility(View.VISIBLE);
                    mYouHuiJia.setVisibility(View.VISIBLE);
                    mPrice.setVisibility(View.VISIBLE);
                    mRatingabar.setVisibility(View.VISIBLE);
                    mScore.setVisibility(View.VISIBLE);
                    mPrice.setText(mDatas.get(0).getPrice() + "/" + unit);
                    mMarket_Price.setText("原价:" + mDatas.get(0).getMarket_price() + "/" + unit);
                    if (tag == 0) {
                        mMarket_Price.setText("原价:" + mDatas.get(0).getMarket_price() + "/" + unit);

                    } else {
                        mMarket_Price.setText("原价:" + mDatas.get(0).getMarket_price() + "/" + unit);
                        mText.setVisibility(View.GONE);
                    }

                } else {
                    mMarket_Price.setVisibility(View.VISIBLE);
                    mYouHuiJia.setVisibility(View.VISIBLE);
                    mPrice.setVisibility(View.VISIBLE);
                    mRatingabar.setVisibility(View.VISIBLE);
                    mScore.setVisibility(View.VISIBLE);
                    mPrice.setText(mDatas.get(0).getPrice() + "");
                    mMarket_Price.setText("原价:" + mDatas.get(0).getMarket_price());
                    if (tag == 0) {
                        mMarket_Price.setText("原价:" + mDatas.get(0).getMarket_price());
                    } else {
                        mMarket_Price.setText("原价:" + mDatas.get(0).getMarket_price());
                        mText.setVisibility(View.GONE);
                    }

                }
            }
            // The strike-through flag is set on every path, including when the market price view
            // is hidden.
            mMarket_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加删除线。
            mIntroduce.setText(mDatas.get(0).getDescription());

            // Both calls read lists that the worker filled before it sent message 100.
            setImages();
            setViewPager();

            // These listeners sit on the label text views themselves; the listeners set on mBook
            // and mOrder in setOnClick stay in place.
            if (mDatas.get(0).getIs_order() == 0) {
                mtvbook.setText("不可预约");
                mtvbook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(GoodsDescriptionActivity.this, "该商品不可预约", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mtvbook.setText("预约");
            }
            Log.i("hrr", mDatas.get(0).getIs_hander() + "");
            if (mDatas.get(0).getIs_hander() == 1) {
                mtvorder.setText("不可下单");
                mtvorder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Toast.makeText(GoodsDescriptionActivity.this, "该商品不可下单", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mtvorder.setText("下单");
            }


        }
    }

    /**
     * 顶部图片轮播
     */

    private void setViewPager() {

        imgpaths = new ArrayList<String>();
        // Copies imgs into a fresh list, because imgs may be a fixed-size view of the split array.
        for (int i = 0; i < imgs.size(); i++) {
            imgpaths.add(imgs.get(i));
        }
        // Exactly one path shows a single image with an error placeholder; zero or several paths
        // use the pager with its dot group.
        if (imgpaths.size() == 1) {
            mHeadFragment.setVisibility(View.GONE);
            mHeadImg.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext())
                    .load("http://203.0.113.10:8080/" + imgpaths.get(0))
                    .error(R.mipmap.image_fail_c)
                    .into(mHeadImg);
        } else {
            mHeadFragment.setVisibility(View.VISIBLE);
            mHeadImg.setVisibility(View.GONE);
            ViewPagerUtils viewPagerUtils = new ViewPagerUtils(getApplicationContext(), imgpaths, mViewPager, dotViewGroup);
            viewPagerUtils.viewpager_go();
        }
    }

    /**
     * Picasso's get() blocks until the bitmap loads, so it runs on its own thread; imgpaths must
     * already be set by setViewPager, and tempImg is created on the calling thread when the
     * Runnable is built.
     */
    public void viewpager_start() {
        new Thread(new Runnable() {
            ImageView tempImg = new ImageView(GoodsDescriptionActivity.this);

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void run() {
                try {
                    Bitmap bitmap = Picasso.with(getApplicationContext())
                            .load("http://203.0.113.10:8080/" + imgpaths.get(0))
                            .get();
                    if (bitmap != null) {
                        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                        tempImg.setImageDrawable(bd);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setImages() {
        // A new adapter is made on each load and reads imgsD directly, so it reflects whichever
        // list the last fetch left there.
        MyAdapter adapter = new MyAdapter();
        mImages.setAdapter(adapter);

        Log.i("hrr", "最下方=" + imgsD.size() + "   " + imgsD.toString());
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per lower image path; a single empty path still yields one row.
            return imgsD.size();
        }

        @Override
        public Object getItem(int position) {
            return imgsD.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their ImageView in a ViewHolder tag, so recycled rows skip
            // findViewById.
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_item_img, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.list_item_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String img = imgsD.get(position);
            // Each row loads its path appended to the server base; Picasso cancels any earlier
            // request on a reused ImageView, and the error placeholder shows on failure.
            Picasso.with(getApplicationContext())
                    .load("http://203.0.113.10:8080/" + img)
                    .error(R.mipmap.image_fail_c)
                    .into(viewHolder.image);
            Log.e("kunlun", "http://203.0.113.10:8080/" + img);

            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    private void findView() {
        // Runs on every resume through init; all later code assumes these lookups have found their
        // views.
        mBack = (ImageView) findViewById(R.id.activity_goods_description_back);
        go = (TextView) findViewById(R.id.goods_go);
        mName = (TextView) findViewById(R.id.activity_goods_description_name);
        mRatingabar = (RatingBar) findViewById(R.id.activity_goods_description_ratingbar);
        mScore = (TextView) findViewById(R.id.activity_goods_description_score);
        mYouHuiJia = (TextView) findViewById(R.id.activity_goods_descriptionyouhuijia);
        mPrice = (TextView) findViewById(R.id.activity_goods_description_price);
        mMarket_Price = (TextView) findViewById(R.id.activity_goods_description_market_price);
        mBook = (LinearLayout) findViewById(R.id.activity_goods_description_book);
        mOrder = (LinearLayout) findViewById(R.id.activity_goods_description_order);
        mIntroduce = (TextView) findViewById(R.id.activity_goods_description_introduce);
        mShop = (LinearLayout) findViewById(R.id.activity_goods_description_shop);
        mtvbook = (TextView) findViewById(R.id.activity_goods_description_tvbook);
        mtvorder = (TextView) findViewById(R.id.activity_goods_description_tvorder);
        mImages = (MyListView) findViewById(R.id.activity_goods_description_images);
        mText = (TextView) findViewById(R.id.activity_goods_description_text);

        /**
         * 轮播图
         */
        mViewPager = (ViewPager) findViewById(R.id.activity_goods_description_viewPager);
        dotViewGroup = (LinearLayout) findViewById(R.id.activity_goods_descriptiondotGroup);
        mHeadFragment = (FrameLayout) findViewById(R.id.activity_goods_description_headframe);
        mHeadImg = (ImageView) findViewById(R.id.activity_goods_description_headimg);
        scrollView = (ScrollView) findViewById(R.id.goods_scrollview);
        xiangqing = (LinearLayout) findViewById(R.id.xiangqing_xiadan);
    }

    /**
     * 获取用户信息
     */
    public String getuid() {
        // Returns the stored uid, or an empty string when none is stored; an empty uid is still
        // sent in the fetch body.
        SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = pref.getString("uid", "");
        Log.i("lkymsg", "user_id" + uid);
        return uid;
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it; this field initializer
     * runs while the activity is constructed on the main thread, so handleMessage can touch the
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Sent only after the worker has a non-empty mDatas and both image lists,
                    // which setData relies on for get(0).
                    setData();
                    break;
                case 101:
                    // Covers both a missing network and an empty or failed fetch.
                    Toast.makeText(getApplicationContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
