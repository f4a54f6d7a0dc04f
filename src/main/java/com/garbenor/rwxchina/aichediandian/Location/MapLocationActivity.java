/*
 * Shows a list's merchants or goods as markers on a Baidu map, together with the device position
 * when one is known. onCreate initialises the map SDK, builds the views, and reads the list's JSON
 * text and its title from the intent extras. It then calls setMarkers before setMyLocation, so a
 * known device position is centred last and decides the final view over the first marker. The
 * device position comes from LocationManagerUtil's shared MAPX and MAPY, where 0,0 means no fix.
 * onResume, onPause and onDestroy pass the lifecycle on to the MapView.
 */
package com.garbenor.rwxchina.aichediandian.Location;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garbenor.rwxchina.aichediandian.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图模式：列表中的商家或商品在地图上的位置
 */
public class MapLocationActivity extends AppCompatActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK has to be initialised before setContentView inflates the MapView in the
        // layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_location);
        mapView = (MapView) findViewById(R.id.activity_map_location_bmapView);
        mBack = (ImageView) findViewById(R.id.activity_map_location_back);
        mTitle = (TextView) findViewById(R.id.activity_map_location_title);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        baiduMap = mapView.getMap();
        // Hides the built-in zoom buttons and scale bar, leaving only the map itself.
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        // data is the list's JSON array text (null before the list's first answer); the kind label
        // comes as "name" from CommodityActivity and as "type" from FacilitiesActivity.
        Bundle bundle = getIntent().getExtras();
        String data = bundle.getString("data");
        String name = bundle.getString("name");
        if (name == null) {
            name = bundle.getString("type");
        }
        Log.i("msg", "cate_id=" + bundle.getInt("cate_id") + " data=" + data);
        if (name != null) {
            mTitle.setText(name);
        }
        setMarkers(data);
        setMyLocation();
    }

    /**
     * 每个商家/商品一个Marker：map_y纬度，map_x经度
     */
    private void setMarkers(String data) {
        if (data == null) {
            return;
        }
        // One icon descriptor is shared by every marker added in the loop below.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_focus_marka);
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // A missing or non-numeric map_x or map_y gives NaN, and such an entry gets no
                // marker.
                double x = obj.optDouble("map_x");
                double y = obj.optDouble("map_y");
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    continue;
                }
                // Goods entries carry goods_name and merchant entries carry name; whichever is
                // present labels the marker.
                String title = obj.has("goods_name") ? obj.optString("goods_name") : obj.optString("name");
                LatLng latLng = new LatLng(y, x);
                baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bitmap).title(title));
                // Only the element at index 0 centres the map, at zoom 13; if that element was
                // skipped for lacking coordinates, no marker moves the camera.
                if (i == 0) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 13));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON ends the loop early but keeps the markers already added.
            e.printStackTrace();
        }
    }

    /**
     * 我的位置：LocationManagerUtil.MAPX经度，MAPY纬度
     */
    private void setMyLocation() {
        // 0,0 is the no-fix value, so in that case the map keeps whatever centre setMarkers gave
        // it.
        if (LocationManagerUtil.MAPX == 0 && LocationManagerUtil.MAPY == 0) {
            return;
        }
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(LocationManagerUtil.MAPY)
                .longitude(LocationManagerUtil.MAPX).build());
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(LocationManagerUtil.MAPY, LocationManagerUtil.MAPX), 13));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location display is switched off before the activity and then the MapView are torn down.
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mapView.onDestroy();
    }
}
