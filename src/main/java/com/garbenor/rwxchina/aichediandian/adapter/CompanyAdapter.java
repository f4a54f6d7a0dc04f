/*
 * Binds a list of Merchant records to rows that show name, address, phone, distance from the
 * current location, an optional synopsis and, for the 加油站 type, a remote logo. getView reuses row
 * views through ViewHolder tags and wires three actions on each row: toggling the synopsis height,
 * calling the merchant, and picking Baidu or Gaode maps from an ActionSheetDialog. Calls go
 * through phone, which on Android 6.0 and later checks CALL_PHONE before callDirectly starts the
 * call. The Gaode path first runs bd_decrypt, which leaves its result in the gg_lat and gg_lon
 * fields that openGaodeMap reads right after.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.ActionSheetDialog;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.bean.Merchant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter  {

    private Context context;
    /**
     * Kept besides context because ActionSheetDialog and the runtime permission request take an
     * Activity, while inflation, Picasso, toasts and startActivity use context.
     */
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes the caller makes to it show after notifyDataSetChanged.
     */
    private ArrayList<Merchant> mDatas=new ArrayList<>();
    /**
     * One toggle for the whole adapter, not one per row: at 1 the next click on any row collapses
     * that row's synopsis, at 2 it expands it, and each click flips the value.
     */
    private int isMax=1;
    /**
     * Only the value 加油站 makes getView load a logo; the default other and every other value skip
     * the load.
     */
    private String type="other";//界面类型
    public CompanyAdapter(Context context, ArrayList<Merchant> mDatas,Activity activity) {
        super();
        this.context = context;
        this.mDatas = mDatas;
        LogUtil.LogShitou(mDatas.toString());
        this.activity=activity;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
            return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Views are looked up once and kept in the tag, and recycled rows take the holder back
        // from it, so every view state set below must be set on each pass or the previous row's
        // state stays.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_company, null);
            viewHolder.mView= (LinearLayout) convertView.findViewById(R.id.listview_item_company_view);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.listview_item_company_name);
            viewHolder.mPhone = (TextView) convertView.findViewById(R.id.listview_item_company_phone);
            viewHolder.mAddress = (TextView) convertView.findViewById(R.id.listview_item_company_address);
            viewHolder.mTel = (Button) convertView.findViewById(R.id.listview_item_company_tel);
            viewHolder.mGotohere=(Button) convertView.findViewById(R.id.listview_item_company_gotohere);
            viewHolder.mSynopsis=(TextView) convertView.findViewById(R.id.listview_item_company_introduce);
            viewHolder.mDown= (ImageView) convertView.findViewById(R.id.listview_item_company_down);
            viewHolder.mDistance= (TextView) convertView.findViewById(R.id.listview_company_distance);
            viewHolder.mlogo= (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.maddres= (ImageView) convertView.findViewById(R.id.icon_business_details_addres);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(mDatas.size()!=0) {

            viewHolder.mName.setText(mDatas.get(position).getName());
            viewHolder.mAddress.setText("地址："+mDatas.get(position).getAddress());
            viewHolder.mName.setText(mDatas.get(position).getName());
            viewHolder.mAddress.setText("地址："+mDatas.get(position).getAddress());

            //获取itme两个点的坐标
            double lat1 = mDatas.get(position).getMap_y();
            double lon1= mDatas.get(position).getMap_x();
            // The current position comes from static fields on LocationManagerUtil, and on both
            // points map_y is used as latitude and map_x as longitude; getDistance takes longitude
            // before latitude for each point.
            double lat2 = LocationManagerUtil.MAPY;
            double lon2 = LocationManagerUtil.MAPX;
            Log.i("zuobiao", "坐标="+lat1+"  "+lon1+"  "+lat2+"  "+lon2);
            //计算两个点的距离
            String distance=LocationManagerUtil.getDistance(lon1,lat1,lon2,lat2);

            viewHolder.mDistance.setText(distance);

            Log.i("hrr", "图片="+mDatas.get(position).getLogo());
            if (!type.equals("")){
                if (type.equals("加油站")){
                    // Every .. sequence is removed from the stored logo path before it is appended
                    // to the server base, e.g. ../upload/a.png becomes /upload/a.png; a failed
                    // load shows image_fail_f.
                    Picasso.with(context)
                            .load("http://203.0.113.10:8080/"+mDatas.get(position).getLogo().replace("..", ""))
                            .error(R.mipmap.image_fail_f)
                            .into(viewHolder.mlogo);
                }
            }
            // An empty or null synopsis hides both the text and the arrow; otherwise both are made
            // visible again, because a recycled row may have hidden them.
            if(TextUtils.isEmpty(mDatas.get(position).getSynopsis())){
                viewHolder.mSynopsis.setVisibility(View.GONE);
                viewHolder.mDown.setVisibility(View.GONE);
            }else{
                viewHolder.mSynopsis.setVisibility(View.VISIBLE);
                viewHolder.mDown.setVisibility(View.VISIBLE);
                viewHolder.mSynopsis.setText("介绍："+mDatas.get(position).getSynopsis());
            }


            // A final copy lets the listener reach this row's views; the listener is replaced on
            // every bind, so it refers to the holder of the row now shown.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starting from isMax 1, the first click sets one line with icon_down and
                    // moves to 2; the next click on any row sets ten lines with icon_up and
                    // returns to 1.
                    switch (isMax){
                        case 1:
                            finalViewHolder.mSynopsis.setMaxLines(1);
                            finalViewHolder.mDown.setImageResource(R.drawable.icon_down);
                            isMax=2;
                            break;
                        case 2:
                            finalViewHolder.mSynopsis.setMaxLines(10);
                            finalViewHolder.mDown.setImageResource(R.drawable.icon_up);
                            isMax=1;
                            break;
                    }
                }
            });

            final String tel=mDatas.get(position).getTel();
            Log.i("hrr","tel="+tel);
            // A non-empty number re-enables the button and restores its colour, background and
            // listener, which the else branch may have changed on a recycled row; the listener
            // passes the position, so phone rereads the number at click time.
            if(tel!=null && !tel.equals("")) {
                viewHolder.mPhone.setVisibility(View.VISIBLE);
                viewHolder.mPhone.setText("电话："+tel);
                viewHolder.mTel.setEnabled(true);
                viewHolder.mTel.setTextColor(Color.parseColor("#FF9000"));
                viewHolder.mTel.setBackgroundResource(R.drawable.background_btncomment);
                viewHolder.mTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("hrr","拨打电话="+tel);
                        phone(position);
                    }
                });
            } else {
                viewHolder.mPhone.setText("电话："+tel);
                viewHolder.mTel.setTextColor(Color.parseColor("#5F5F5F"));
                viewHolder.mTel.setBackgroundResource(R.drawable.background_btn_noclick);
                // A disabled button receives no clicks, so a listener left over from an earlier
                // row does not fire.
                viewHolder.mTel.setEnabled(false);
            }

            //跳转地图按钮
            viewHolder.mGotohere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The merchant is read when the button is clicked and captured by both sheet
                    // items, so either map choice uses the same record.
                    final Merchant merchant=mDatas.get(position);
                    new ActionSheetDialog(activity)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Toast.makeText(context,"已跳转百度地图",Toast.LENGTH_SHORT).show();
                                            openBaiduMap(merchant);
                                        }
                                    })
                            .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Toast.makeText(context,"已跳转高德地图",Toast.LENGTH_SHORT).show();
                                            openGaodeMap(merchant);
                                        }
                                    })
                            .show();
                }
            });

        }
        return convertView;
    }
    /**
     * 调取高德地图
     */
    private void openGaodeMap(Merchant merchant) {
        // Gaode gets the coordinates after bd_decrypt, while openBaiduMap passes map_y and map_x
        // unchanged.
        if (isInstallByread("com.autonavi.minimap")) {
            // These static fields are shared by all instances; bd_decrypt must run before the URI
            // is built because it fills the gg_lat and gg_lon fields read on the next line.
            lat = merchant.getMap_y();
            lon = merchant.getMap_x();
            bd_decrypt(lat, lon);
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://viewMap?sourceApplication=爱车点点&poiname=" + "+"
                    + merchant.getName() + "&lat=" + gg_lat + "&lon=" + gg_lon + "&dev=0"));
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        }else {
            Toast.makeText(context,"未安装高德地图客户端",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 调取百度的导航
     */
    //  百度地图
    private void openBaiduMap(Merchant merchant) {
        if (isInstallByread("com.baidu.BaiduMap")) {
            try {
                // Intent.getIntent parses the intent: URI and takes the bdapp scheme and the Baidu
                // package from its #Intent section; location lists latitude first, then longitude.
                Intent intent = Intent.getIntent("intent://map/marker?location=" + merchant.getMap_y() + "," + merchant.getMap_x() + "&title=目的地&content=" + merchant.getName() + "&src=爱车点点#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,"未安装百度地图客户端",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * An app counts as installed when a directory named after its package exists under /data/data;
     * the result is whatever File.exists returns for that path.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }


    /**
     * Passed to requestPermissions so the hosting Activity can match the result in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    //对拨打电话进行权限判断
    private void phone(int position) {
        final String phonenumber = mDatas.get(position).getTel();

//判断是否大于6.0
//如果大于6.0检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);

            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {

                // Requests the permission and returns without calling; the call is not retried
                // here, so any follow-up after a grant is left to the Activity.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                return;
            } else {
                callDirectly(phonenumber);

            }
        } else {
            // Below 6.0 the permission is granted at install time, so no check is made.
            callDirectly(phonenumber);
        }

    }
    private void callDirectly(String mobile) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.CALL");
        // ACTION_CALL places the call without showing the dial screen and needs CALL_PHONE.
        intent.setData(Uri.parse("tel:" + mobile));
        context.startActivity(intent);
    }
    private static double lat, lon;
    /**
     * Evaluated once when the class loads, while lat and lon still hold 0.0, so it starts at 0.0,
     * and later writes to lat and lon do not change it.
     */
    public static double x_pi = lat * lon / 180.0;
    private double gg_lat,gg_lon;
    /**
     * Subtracts fixed offsets, turns the result into a radius and an angle with small x_pi-based
     * corrections, and converts back into gg_lon and gg_lat; with x_pi at 0.0, bd_lat 0.006 and
     * bd_lon 1.0065 give x 1 and y 0, so gg_lon is about 1 and gg_lat about -0.000003.
     */
    public void bd_decrypt(double bd_lat, double bd_lon)
    {  double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
    }

    /**
     * Holds a row's child views in its tag so getView can skip findViewById on recycled rows.
     */
    class ViewHolder{
        TextView mName;
        TextView mPhone;
        TextView mAddress;
        TextView mDistance;
        Button mTel;
        Button mGotohere;
        LinearLayout mView;
        TextView mSynopsis;
        ImageView mDown;
        ImageView mlogo;
        ImageView maddres;

    }

}
