/*
 * Shows a shop's position on a Baidu map together with the device's own location, and lets the
 * user hand the destination to one of two external map apps. The shop's longitude, latitude and
 * address arrive as the intent extras map_x, map_y and add; setMarker places a marker there and
 * centres the map on it. A LocationClient then delivers the device position every 5 seconds to
 * myListener, which updates the location layer and stores the latest fix for the locate button. On
 * the first fix only, it also animates the map to that position. The navigation button opens a
 * sheet whose two items build app intents from the same x, y and address.
 */
package com.garbenor.rwxchina.aichediandian.Location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.ActionSheetDialog;

import java.io.File;
import java.net.URISyntaxException;

/**
 * 商家位置界面
 */

public class AddressLocationActivity extends AppCompatActivity  {

    private ImageView mBack;
    private TextView mAddress;
    private TextView mNavigation;
    private ImageView locationMarkerView;

    private ImageView loc;
    private BDLocation mLocation;

    public MapView mapView = null;
    public BaiduMap baiduMap = null;
    public LocationClient locationClient = null;

    /**
     * Shop longitude from map_x, while y holds the latitude from map_y; the marker and both
     * external map intents use them.
     */
    private Double x;
    private Double y;
    /**
     * Shop address from the add extra, shown in the address view and passed as the place name to
     * both external map apps.
     */
    private String str;
    BitmapDescriptor mCurrentMarker = null;

    private Location location;
    /**
     * 是否是第一次定位
     */
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu map SDK has to be initialised before setContentView inflates the layout that
        // holds the MapView.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.activity_address_location);
        mapView = (MapView) findViewById(R.id.activity_address_location_bmapView);
        mAddress = (TextView) findViewById(R.id.activity_address_location_address);
        mBack = (ImageView) findViewById(R.id.activity_address_location_back);
        mNavigation = (TextView) findViewById(R.id.activity_address_location_navigation);
        loc = (ImageView) findViewById(R.id.activity_address_location_location);

        // init must follow the findViewById calls because it uses mapView and mAddress.
        init();
        setOnClock();

    }

    private void setOnClock() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLocation is set only by myListener, so this recentres on the most recent fix at
                // zoom 14. Before the first fix there is nothing to recentre on.
                if (mLocation == null) {
                    return;
                }
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 14.0f);
                baiduMap.animateMapStatus(u);
            }
        });

        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建Dialog
                new ActionSheetDialog(AddressLocationActivity.this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // 点击Item响应
                                        Toast.makeText(getApplicationContext(),"已跳转百度地图",Toast.LENGTH_SHORT).show();
                                        openBaiduMap();
                                    }
                                })
                        .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Toast.makeText(getApplicationContext(),"已跳转高德地图",Toast.LENGTH_SHORT).show();
                                        openGaodeMap();
                                    }
                                }).show();
            }
        });
    }

    /**
     * 打开高德地图
     */
    private void openGaodeMap() {
        Log.e("kunlun","x="+x);
        Log.e("kunlun","y="+y);
        if (isInstallByread("com.autonavi.minimap")){
            // The URI passes y as lat and x as lon, the same order as the marker, with the address
            // as the place name.
            Intent intent = new Intent("android.intent.action.VIEW",android.net.Uri.parse("androidamap://viewMap?sourceApplication=爱车点点&poiname=+"+str+"&lat="+y+"&lon="+x+"&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),"未安装高德地图客户端",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开百度地图
     */
    private void openBaiduMap() {
        Intent intent = null;
        try {
            // Intent.getIntent parses an intent: URI; its scheme and package fields point the view
            // at the Baidu Maps app, with the location given as latitude,longitude (y,x).
            intent = Intent.getIntent("intent://map/marker?location="+y+","+x+"&title=目的地&content="+str+"&src=爱车点点#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (isInstallByread("com.baidu.BaiduMap")){
            startActivity(intent); //启动调用
        } else {
            Toast.makeText(getApplicationContext(),"未安装百度地图客户端",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a package as installed when a directory named after it exists under /data/data.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }


    private void location() {
         // LocationXY.init returns a cached fix, or null when location permission is missing, no
         // provider is enabled or nothing is cached yet; each null case shows the retry toast.
         location  = new LocationXY().init(getApplicationContext());

        if (location == null) {
            Toast.makeText(getApplicationContext(), "定位失败,请重试", Toast.LENGTH_LONG)
                    .show();
        } else {
            Log.i("zuobiao", location.getLatitude() + "  " + location.getLongitude());
        }
    }

    private void init() {
        // 获取地图控件引用
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());

        // setMarker needs baiduMap, so it runs after getMap; the listener and options are set
        // before start so that the first fix already uses them.
        setMarker();
        locationClient.registerLocationListener(myListener);
        setLocationOption();
        locationClient.start();

        baiduMap.setMapType(1);
    }

    private void setMarker() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getDouble yields 0.0 for a missing extra, which would put the marker at longitude
        // or latitude 0.
        x = bundle.getDouble("map_x");
        y = bundle.getDouble("map_y");
        str = bundle.getString("add");
        mAddress.setText(str);

        Log.e("kunlun","x="+x);
        Log.e("kunlun","y="+y);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_focus_marka);
        // LatLng takes latitude first, so y (map_y) is the latitude and x (map_x) the longitude.
        LatLng latLng = new LatLng(y, x);

        MarkerOptions options;
        //在地图上添加Marker，并显示
        options = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        baiduMap.addOverlay(options);

        // Centres on the shop at once, without animation; the first device fix later animates away
        // from it to the device position at zoom 13.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    public BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            mLocation = location;
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            // isFirstLoc lets only the first fix move the camera; later fixes every 5 seconds only
            // update the location layer, so the user's panning is not undone.
            if (isFirstLoc) {
                isFirstLoc = false;

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13.0f);
                baiduMap.animateMapStatus(u);
            }
        }

    };

    /**
     * Stops location first so no new fixes are delivered, then turns off the location layer while
     * the map still exists, and destroys the MapView last.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause passed on to it; onDestroy does the same
        // for destruction.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        // With a scan span set, fixes keep arriving, so mLocation stays current for the locate
        // button.
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
        locationClient.setLocOption(option);
    }


}
