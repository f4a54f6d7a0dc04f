/*
 * Binds a list of GoodDatas records to rows built from the listview_item_goods layout, and reuses
 * row views through a ViewHolder stored in each row's tag. getView fills the image, name, prices,
 * rating and distance for one position, then attaches three click handlers. The details area opens
 * GoodsDescriptionActivity, the appointment area shows a toast chosen by is_order, and the order
 * area opens Makesurethe_orderActivity, or Login when GetUser reports no logged-in user. The tag
 * given at construction picks which price appears as the original price, and it is forwarded to
 * both screens. The type string set through setType is read on every bind: 景点 gives an address
 * layout and any other non-null value gives a price layout.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.GetUser;
import com.garbenor.rwxchina.aichediandian.bean.GoodDatas;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter {
    /**
     * Both constructors replace this with the caller's list reference, so changes to that list
     * show here once the ListView asks for rows again.
     */
    private ArrayList<GoodDatas> mDatas=new ArrayList<GoodDatas>();
    private Context context;
    /**
     * Stays 0 with the two-argument constructor. At 0 the original-price text uses price. Any
     * other value uses market_price, hides mText, and is passed on as the "tag" extra.
     */
    private int tag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null until setType is called. While it is null, getView skips both type branches, so the
     * price, rating, comment and visibility settings below are not written for the row.
     */
    private String type;

    public GoodsAdapter(ArrayList<GoodDatas> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    public GoodsAdapter(ArrayList<GoodDatas> mDatas, Context context,int tag) {
        this.mDatas = mDatas;
        this.tag = tag;
        this.context = context;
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
        // The row id is just the position, so an id follows the slot and not the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child lookups run only for a newly inflated row. A recycled row gets its holder back
        // from the tag, which is why every field below is set again on each call.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.listview_item_goods, null);
            viewHolder=new ViewHolder();
            viewHolder.mImg= (ImageView) convertView.findViewById(R.id.listview_item_goods_img);
            viewHolder.mName= (TextView) convertView.findViewById(R.id.listview_item_goods_name);
            viewHolder.mComment= (TextView) convertView.findViewById(R.id.listview_item_goods_comment);
            viewHolder.mPingLun= (TextView) convertView.findViewById(R.id.listview_item_goods_pinglun);
            viewHolder.mYouHuiJia= (TextView) convertView.findViewById(R.id.youhuijia);
            viewHolder.mMarketPrice= (TextView) convertView.findViewById(R.id.listview_item_goods_marketprice);
            viewHolder.mPrice= (TextView) convertView.findViewById(R.id.listview_item_goods_price);
            viewHolder.mBook= (TextView) convertView.findViewById(R.id.listview_item_goods_book);
            viewHolder.mText= (TextView) convertView.findViewById(R.id.listview_item_goods_text);
            viewHolder.mRatingBar= (RatingBar) convertView.findViewById(R.id.listview_item_goods_ratingBar);
            viewHolder.mAppointment= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_appointment);
            viewHolder.mOrder= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_order);
            viewHolder.mGotoDetails= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_gotodetails);
            viewHolder.mJuli=(TextView)convertView.findViewById(R.id.listview_item_goods_distance);
            viewHolder.xiadan= (LinearLayout) convertView.findViewById(R.id.xiadan);
            viewHolder.mdizhi= (ImageView) convertView.findViewById(R.id.icon_business_goods_locimg);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // getCount is 0 for an empty list, so this guard only matters if getView is called anyway;
        // the view is then returned unbound.
        if(mDatas.size()!=0){

            Log.i("hrr","mDatas="+mDatas.toString());
            if(type!=null){
                Log.i("pinpai","mDatas="+mDatas.toString());
                // An exact string match. Only the type 景点 gets the address layout, which hides the
                // order bar, rating, comment and discount views.
                if(type.equals("景点")){
                    viewHolder.xiadan.setVisibility(View.GONE);
                    viewHolder.mAppointment.setClickable(false);
                    viewHolder.mOrder.setClickable(false);
                    viewHolder.mRatingBar.setVisibility(View.GONE);
                    viewHolder.mComment.setVisibility(View.GONE);
                    viewHolder.mPingLun.setVisibility(View.GONE);
                    viewHolder.mYouHuiJia.setVisibility(View.GONE);
                    // The market-price view is reused here to show the address, for example 地址:
                    // followed by goods_address.
                    viewHolder.mMarketPrice.setText("地址:" + mDatas.get(position).getGoods_address());
                }else{
                    //排除掉景点
                    viewHolder.mJuli.setVisibility(View.GONE);
                    viewHolder.mdizhi.setVisibility(View.GONE);

                    // With price 50, market_price 80 and unit u, tag 0 shows 原价:¥50u and any other
                    // tag shows 原价:¥80u. The unit is appended with no separator.
                    if (tag == 0) {
                        viewHolder.mMarketPrice.setText("原价:¥" + mDatas.get(position).getPrice() + mDatas.get(position).getUnit());
                    } else {
                        viewHolder.mMarketPrice.setText("原价:¥" + mDatas.get(position).getMarket_price() + mDatas.get(position).getUnit());
                        viewHolder.mText.setVisibility(View.GONE);
                    }

                    viewHolder.mPrice.setText("¥" + mDatas.get(position).getPrice() + mDatas.get(position).getUnit());
                    viewHolder.mRatingBar.setVisibility(View.VISIBLE);
                    // The raw score is set as progress, so how many stars it fills depends on the
                    // RatingBar's max in the layout.
                    viewHolder.mRatingBar.setProgress(mDatas.get(position).getScore());
                    viewHolder.mComment.setVisibility(View.VISIBLE);
                    viewHolder.mComment.setText(mDatas.get(position).getComments() + mDatas.get(position).getUnit());
                    viewHolder.mPingLun.setVisibility(View.VISIBLE);
                    viewHolder.mYouHuiJia.setVisibility(View.VISIBLE);
                }
            }

            // The URL is a fixed server root plus the relative goods_img path. Picasso loads it
            // asynchronously and shows image_fail_f if the load fails.
            String imgPath="http://203.0.113.1:8080/"+mDatas.get(position).getGoods_img();
            Log.i("hrr",mDatas.get(0).toString());
            Picasso.with(context).load(imgPath).error(R.mipmap.image_fail_f).into(viewHolder.mImg);
            viewHolder.mName.setText(mDatas.get(position).getGoods_name());

            // X may arrive as null, as the text "null" or empty. Such rows show no distance. Y is
            // parsed without its own check, and non-numeric text throws NumberFormatException.
            if(mDatas.get(position).getX()!=null&&!mDatas.get(position).getX().equals("null")&&!mDatas.get(position).getX().equals("")){
                double mLat1 = Double.parseDouble(mDatas.get(position).getY());
                double mLon1 = Double.parseDouble(mDatas.get(position).getX());

                // The current position comes from static fields on LocationManagerUtil. On both
                // sides Y is latitude and X is longitude.
                double mLat2 = LocationManagerUtil.MAPY;
                double mLon2 = LocationManagerUtil.MAPX;

                Log.i("zuobiao","坐标="+mLat1+"  "+mLon1+"  "+mLat2+"  "+mLon2);
                // getDistance takes longitude before latitude for each point and returns the text
                // that is shown as is.
                String distance = LocationManagerUtil.getDistance(mLon1, mLat1, mLon2, mLat2);
                viewHolder.mJuli.setText(distance);
            }else{
                // Clearing the text here stops a recycled row from showing the previous item's
                // distance.
                viewHolder.mJuli.setText("");
            }

            // The listener is replaced on every bind. The final position captured in it makes a
            // click read the item bound to this row at that moment.
            viewHolder.mGotoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, GoodsDescriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle=new Bundle();
                    // The details screen receives the same tag and type as this list, plus the raw
                    // x/y strings, so it can work out the location itself.
                    bundle.putInt("tag", tag);
                    bundle.putInt("goods_id", mDatas.get(position).getGoods_id());
                    bundle.putInt("score", mDatas.get(position).getScore());
                    bundle.putString("x",mDatas.get(position).getX());
                    bundle.putString("y",mDatas.get(position).getY());
                    bundle.putString("name",mDatas.get(position).getGoods_name());
                    bundle.putString("type",type);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // In this adapter is_order 1 means not bookable and 0 means bookable, and both only
            // show a toast. Any other value sets neither the text nor the listener.
            if(mDatas.get(position).getIs_order()==1){
                viewHolder.mBook.setText("不可预约");
                viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"此商品不可预约~",Toast.LENGTH_SHORT).show();
                    }
                });
            }else if(mDatas.get(position).getIs_order()==0){
                viewHolder.mBook.setText("预约");
                viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"请先下单~",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user goes to order confirmation with goods_id and tag. Anyone
                    // else gets a toast and the Login screen, with FLAG_ACTIVITY_NEW_TASK so that
                    // a non-Activity context can start it.
                    if(GetUser.getUSerState(context)){
                        Intent intent=new Intent(context, Makesurethe_orderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle=new Bundle();
                        bundle.putInt("goods_id",mDatas.get(position).getGoods_id());
                        bundle.putInt("tag",tag);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context,"请先登录~",Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(context, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Holds child views looked up once per inflated row; it is kept in the row view's tag between
     * binds.
     */
    class ViewHolder{
        ImageView mImg;
        TextView mName,mComment,mMarketPrice,mPingLun, mYouHuiJia;
        TextView mPrice;
        TextView mBook,mText;
        RatingBar mRatingBar;
        LinearLayout mAppointment,mOrder,mGotoDetails, xiadan;
        TextView mJuli;

        ImageView mdizhi;
    }
}
