/*
 * Binds a list of Goods_list items to ListView rows, inflating listview_item_goods once per new
 * row and caching its views in a ViewHolder kept as the row's tag. For each position, getView
 * loads the image with Picasso, formats the original and current prices with an optional unit, and
 * sets the rating. It computes a distance from the item's coordinates and the user position held
 * statically in LocationManagerUtil. It then wires three click areas: details, booking and
 * ordering. The tag given at construction is forwarded to the details and order-confirmation
 * screens and, when non-zero, hides mText.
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
import com.garbenor.rwxchina.aichediandian.bean.Goods_list;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Goods_listAdapter extends BaseAdapter {
    /**
     * Row data indexed by list position; getCount, getItem and every click listener read from it,
     * and the listeners read it when clicked rather than when bound.
     */
    private ArrayList<Goods_list> mData =new ArrayList<>();
    private Context context;
    /**
     * Mode flag: it stays 0 unless the three-argument constructor sets it. 0 leaves mText as it
     * is, any other value hides it, and it is passed on as the "tag" extra.
     */
    private int tag;

    /**
     * Sets no context, while getView uses context to inflate rows, load images and start screens.
     */
    public Goods_listAdapter(){}

    /**
     * tag keeps its default of 0 with this constructor.
     */
    public Goods_listAdapter(ArrayList<Goods_list> mData, Context context) {
        this.mData = mData;
        this.context=context;
    }

    public Goods_listAdapter(ArrayList<Goods_list> mData, Context context, int tag) {
        this.mData = mData;
        this.tag=tag;
        this.context=context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the goods item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder from its tag, so each value below is set again on every bind.
        if (convertView==null){
            //绑定布局
            convertView= LayoutInflater.from(context).inflate(R.layout.listview_item_goods,null);
            //得到实例
            viewHolder=new ViewHolder();
            //得到控件
            viewHolder.mImg= (ImageView) convertView.findViewById(R.id.listview_item_goods_img);
            viewHolder.mName= (TextView) convertView.findViewById(R.id.listview_item_goods_name);
            viewHolder.mComment= (TextView) convertView.findViewById(R.id.listview_item_goods_comment);
            viewHolder.mMarketPrice= (TextView) convertView.findViewById(R.id.listview_item_goods_marketprice);
            viewHolder.mText = (TextView) convertView.findViewById(R.id.listview_item_goods_text);
            viewHolder.mPrice= (TextView) convertView.findViewById(R.id.listview_item_goods_price);
            viewHolder.mRatingBar= (RatingBar) convertView.findViewById(R.id.listview_item_goods_ratingBar);
            viewHolder.mGotoDetails= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_gotodetails);
            viewHolder.mAppointment= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_appointment);
            viewHolder.mhander = (TextView) convertView.findViewById(R.id.listview_item_goods_ordertv);
            viewHolder.mOrder= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_order);
            viewHolder.mBook= (TextView) convertView.findViewById(R.id.listview_item_goods_book);
            viewHolder.mJuli = (TextView) convertView.findViewById(R.id.listview_item_goods_distance);
            viewHolder.locing = (ImageView) convertView.findViewById(R.id.icon_business_details_locimg);
            viewHolder.mZuoBiao = (ImageView) convertView.findViewById(R.id.icon_business_goods_locimg);

            //绑定实例
            convertView.setTag(viewHolder);
        }else {
            //得到实例
            viewHolder= (ViewHolder) convertView.getTag();
        }
        /*************************图片****************************/
        String imgPath="http://203.0.113.1:8080/"+mData.get(position).getGoods_img();
        // Picasso loads asynchronously into mImg and shows image_fail_f if the load fails; the URL
        // is the item's goods_img appended to a fixed server root.
        Picasso.with(context).load(imgPath).error(R.mipmap.image_fail_f).into(viewHolder.mImg);

        Log.i("hrr","name="+mData.get(position).getGoods_name());
        viewHolder.mName.setText(mData.get(position).getGoods_name());
        // Appending "" turns the comment count into a String before setText.
        viewHolder.mComment.setText(mData.get(position).getComments()+"");

        // A null unit and the literal text "null" both count as no unit, so neither is printed
        // after a slash.
        String unit = mData.get(position).getUnit();
        if (unit!=null){
            if (unit.equals("null")) {
                unit="";
            }
        }else {
            unit = "";
        }

        // Example: market price 100, price 80 and unit "次" give "原价:¥100/次" and "¥80/次"; with no
        // unit both lose the "/unit" part.
        if(!unit.equals("")) {
            // Both branches set the same market-price text; they differ only in hiding mText when
            // tag is non-zero.
            if (tag==0){
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() + "/" + unit);
            }else {
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() + "/" + unit);
                viewHolder.mText.setVisibility(View.GONE);
            }
            viewHolder.mPrice.setText("¥" + mData.get(position).getPrice() + "/" + unit);
        }else {
            if (tag==0){
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() );
            }else {
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() );
                viewHolder.mText.setVisibility(View.GONE);
            }
            viewHolder.mPrice.setText("¥" + mData.get(position).getPrice() );
        }
        // The score is applied as raw progress, so its scale follows the RatingBar's max in the
        // layout.
        viewHolder.mRatingBar.setProgress(mData.get(position).getScore());
        /***********************距离******************************/
        Log.i("hrr","mData="+mData.get(position).toString());
        // map_y is read as latitude and map_x as longitude, both for the item and for the user
        // position in LocationManagerUtil; getDistance takes each point's longitude before its
        // latitude.
        double mLat1 = mData.get(position).getMap_y();
        double mLon1 = mData.get(position).getMap_x();
        double mLat2 = LocationManagerUtil.MAPY;
        double mLon2 = LocationManagerUtil.MAPX;
        Log.i("zuobiao","坐标="+mLat1+"  "+mLon1+"  "+mLat2+"  "+mLon2);
        String distance = LocationManagerUtil.getDistance(mLon1,mLat1,mLon2,mLat2);
        // The distance string is shown exactly as getDistance formats it.
        viewHolder.mJuli.setText(distance);
        /*******************************************************/
        viewHolder.mGotoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("hrr","品牌点击");
                Intent intent =new Intent(context, GoodsDescriptionActivity.class);
                // NEW_TASK is needed because context need not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle=new Bundle();
                bundle.putInt("tag", tag);
                Log.e("adapter","tag1="+tag);
                bundle.putInt("goods_id",mData.get(position).getGoods_id());
                bundle.putInt("score",mData.get(position).getScore());

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        /***********************是否可以预约************************/
        if (mData.get(position).getIs_order()==0){
            viewHolder.mBook.setText("不可预约");
            viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "此商品不可预约", Toast.LENGTH_SHORT).show();
                }
            });
        }else if (mData.get(position).getIs_order()==1){
            viewHolder.mBook.setText("预约");
            viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "请先下单", Toast.LENGTH_SHORT).show();
                }
            });
        }
        /********************是否可以下单****************************/
        if (mData.get(position).getIs_hander() == 1){
            viewHolder.mhander.setText("不可下单");
            viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"此商品不可下单",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            viewHolder.mhander.setText("下单");
            viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is checked when the click happens, not at bind time, so logging
                    // in after the list is shown takes effect without rebinding.
                    boolean userState = GetUser.getUSerState(context);
                    if (userState){
                        Intent intent = new Intent(context, Makesurethe_orderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("goods_id",mData.get(position).getGoods_id());
                        bundle.putInt("tag",tag);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        // Without a login the user sees a toast and is sent to the Login screen
                        // instead of the order screen.
                        Intent intent = new Intent(context, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }
    /**
     * Views of one row, looked up once when the layout is inflated and then reused through the
     * row's tag.
     */
    class ViewHolder{
        ImageView mImg;//商品图片
        TextView mName;//商品名字
        TextView mComment;//商品评论
        TextView mMarketPrice;//商品原价
        /**
         * Hidden when tag is non-zero.
         */
        TextView mText;

        TextView mPrice;//商品现价
        RatingBar mRatingBar;//商品星级评价
        LinearLayout mGotoDetails;//跳到商品详情
        LinearLayout mAppointment;//预约
        TextView mhander;//是否可下单
        LinearLayout mOrder;//下单
        TextView mBook;//预约
        TextView mJuli;//距离用户

        ImageView locing;//地理位置图标
        ImageView mZuoBiao;//坐标

    }

}
