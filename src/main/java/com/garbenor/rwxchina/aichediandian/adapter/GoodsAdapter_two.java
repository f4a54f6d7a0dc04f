/*
 * Binds GoodDatas records to listview_item_goods rows and writes prices with a "/unit" suffix.
 * Whether an item can be ordered is decided from its is_hander value. Each getView call reuses or
 * builds a ViewHolder, hides the location icon and distance, and fills the image, name, comment
 * count, prices and rating. It then attaches listeners: the details area opens
 * GoodsDescriptionActivity, the appointment area shows a toast based on is_order, and the order
 * area either shows a toast or opens the order or login flow. The constructor tag only changes the
 * original-price text; both opened screens receive tag 0.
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

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.GetUser;
import com.garbenor.rwxchina.aichediandian.bean.GoodDatas;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GoodsAdapter_two extends BaseAdapter{
    /**
     * Each constructor replaces this with the caller's list reference, so rows always read that
     * list.
     */
    private ArrayList<GoodDatas> mDatas=new ArrayList<GoodDatas>();
    private Context context;
    /**
     * Stays 0 with the two-argument constructor. At 0 the original-price text uses price; any
     * other value uses market_price and hides mText.
     */
    private int tag;

    public GoodsAdapter_two(ArrayList<GoodDatas> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }
    public GoodsAdapter_two(ArrayList<GoodDatas> mDatas, Context context,int tag) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups run only for new rows. Recycled rows reuse the holder stored in the tag, so each
        // field below is rewritten on every bind.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.listview_item_goods, null);
            viewHolder=new ViewHolder();
            viewHolder.mhander= (TextView) convertView.findViewById(R.id.listview_item_goods_ordertv);//下单
            viewHolder.mImg= (ImageView) convertView.findViewById(R.id.listview_item_goods_img);
            viewHolder.mName= (TextView) convertView.findViewById(R.id.listview_item_goods_name);
            viewHolder.mComment= (TextView) convertView.findViewById(R.id.listview_item_goods_comment);
            viewHolder.mMarketPrice= (TextView) convertView.findViewById(R.id.listview_item_goods_marketprice);
            viewHolder.mPrice= (TextView) convertView.findViewById(R.id.listview_item_goods_price);
            viewHolder.mBook= (TextView) convertView.findViewById(R.id.listview_item_goods_book);
            viewHolder.mText= (TextView) convertView.findViewById(R.id.listview_item_goods_text);
            viewHolder.mRatingBar= (RatingBar) convertView.findViewById(R.id.listview_item_goods_ratingBar);
            viewHolder.mAppointment= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_appointment);//预约
            viewHolder.mOrder= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_order);//下单
            viewHolder.mGotoDetails= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_gotodetails);
            viewHolder.mJuli=(TextView)convertView.findViewById(R.id.listview_item_goods_distance);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.icon_business_goods_locimg);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        if(mDatas.size()!=0){

            // This adapter never shows location. The icon is hidden, and the distance is hidden
            // further down after its text is set.
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.mAppointment.setClickable(false);
            viewHolder.mOrder.setClickable(false);

            // The image URL is a fixed server root plus the relative goods_img path, loaded by
            // Picasso with image_fail_f as the fallback.
            String imgPath="http://203.0.113.1:8080/"+mDatas.get(position).getGoods_img();
            Log.i("hrr", mDatas.get(0).toString());
            Picasso.with(context).load(imgPath).error(R.mipmap.image_fail_f).into(viewHolder.mImg);
            viewHolder.mName.setText(mDatas.get(position).getGoods_name());
            // Prefixing an empty string turns the comments value into a String before it reaches
            // setText.
            viewHolder.mComment.setText(""+mDatas.get(position).getComments());
            // getUnit must not return null here, because equals is called on it. The literal text
            // "null" is treated as no unit.
            String unit=mDatas.get(position).getUnit();
            Log.i("hrr", "unit=" + unit);
            if(unit.equals("null")){
                Log.i("hrr", "unit=空");
                unit="";
            }
            // With price 50, market_price 80 and unit u, tag 0 shows 原价:¥50/u and ¥50/u, while
            // another tag shows 原价:¥80/u. With no unit the slash is dropped, giving ¥50.
            if(unit.equals("")){
                Log.i("hrr","unit=''");
                if(tag==0){
                    viewHolder.mMarketPrice.setText("原价:¥"+mDatas.get(position).getPrice());
                }else{
                    viewHolder.mMarketPrice.setText("原价:¥"+mDatas.get(position).getMarket_price());
                    viewHolder.mText.setVisibility(View.GONE);
                }
                viewHolder.mPrice.setText("¥"+mDatas.get(position).getPrice());
            }
            else {
                Log.i("hrr","unit=!''");
                if(tag==0){
                    viewHolder.mMarketPrice.setText("原价:¥"+mDatas.get(position).getPrice()+"/"+unit);
                }else{
                    viewHolder.mMarketPrice.setText("原价:¥" + mDatas.get(position).getMarket_price()+"/"+unit);
                    viewHolder.mText.setVisibility(View.GONE);
                }
                viewHolder.mPrice.setText("¥"+mDatas.get(position).getPrice()+"/"+unit);
            }
            // The score is applied as raw progress, so the stars it fills depend on the RatingBar
            // max in the layout.
            viewHolder.mRatingBar.setProgress(mDatas.get(position).getScore());
            viewHolder.mJuli.setText(mDatas.get(position).getDistance());

            viewHolder.mJuli.setVisibility(View.GONE);
            // The listener is rebuilt on every bind. The captured final position makes each click
            // read the item currently bound to this row.
            viewHolder.mGotoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, GoodsDescriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle=new Bundle();
                    bundle.putInt("tag", 0);
                    bundle.putInt("goods_id", mDatas.get(position).getGoods_id());
                    bundle.putInt("score", mDatas.get(position).getScore());
                    bundle.putString("x", mDatas.get(position).getX());
                    bundle.putString("y", mDatas.get(position).getY());
                    bundle.putString("name",mDatas.get(position).getGoods_name());
                    // Tells the details screen whether ordering is allowed: is_hander 1 sends
                    // IsState no, and any other value sends yes.
                    if(mDatas.get(position).getIs_hander()==1){
                        bundle.putString("IsState", "no");
                    }else{
                        bundle.putString("IsState", "yes");
                    }

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // Here is_order 0 means not bookable and 1 means bookable, and both branches only show
            // a toast. Other values leave the text and listener untouched.
            if(mDatas.get(position).getIs_order()==0){
                viewHolder.mBook.setText("不可预约");
                viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"此商品不可预约~",Toast.LENGTH_SHORT).show();
                    }
                });
            }else if(mDatas.get(position).getIs_order()==1){
                viewHolder.mBook.setText("预约");
                viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"请先下单~",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // is_hander 1 labels the button 不可下单 and only shows a toast. With 0, ordering is
            // allowed. Any other value sets neither the label nor the listener.
            if(mDatas.get(position).getIs_hander()==1){
                viewHolder.mhander.setText("不可下单");
                viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"此商品不可下单",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else if(mDatas.get(position).getIs_hander()==0){
                viewHolder.mhander.setText("下单");
                viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users go to order confirmation with goods_id and tag 0. Others
                        // see a toast and are sent to Login, with FLAG_ACTIVITY_NEW_TASK so that a
                        // non-Activity context can start it.
                        if(GetUser.getUSerState(context)){
                            Intent intent=new Intent(context, Makesurethe_orderActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle=new Bundle();
                            bundle.putInt("goods_id",mDatas.get(position).getGoods_id());
                            bundle.putInt("tag",0);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        else{
                            Toast.makeText(context,"请先登录~",Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(context, Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches child views found once per inflated row; it is stored in the row view's tag.
     */
    class ViewHolder{
        TextView mhander;//下单
        ImageView mImg;
        TextView mName,mComment,mMarketPrice;
        TextView mPrice;
        TextView mBook,mText;
        RatingBar mRatingBar;
        LinearLayout mAppointment,mOrder,mGotoDetails;
        TextView mJuli;
        ImageView imageView;
    }
}
