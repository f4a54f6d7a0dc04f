/*
 * Shows branded goods as ListView rows with picture, name, comment count, original and current
 * price and a rating, and opens a booking screen from each row. getView recycles rows through a
 * tag-stored ViewHolder, loads the picture with Picasso from a fixed server base joined to the
 * item's image path, and binds a click handler that carries the row's goods id to
 * BookMerchantActivity. The constructor's list replaces the empty default, so the adapter reads
 * the caller's list directly.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.BrandDatas;
import com.garbenor.rwxchina.aichediandian.serviceClass.BookMerchantActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 品牌商品 列表项适配器
 */
public class BrandAdapter extends BaseAdapter  {
    /**
     * The empty list here is overwritten by the constructor argument, so passing null leaves this
     * field null and getCount would throw.
     */
    ArrayList<BrandDatas> mBrandDatas = new ArrayList<>();
    Context context;
    public BrandAdapter(ArrayList<BrandDatas>mBrandDatas,Context context){
        this.mBrandDatas = mBrandDatas;
        this.context = context;
    }
    @Override
    public int getCount() {
        return mBrandDatas.size();
    }
    @Override
    public Object getItem(int position) {
        return mBrandDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the seven findViewById lookups happen only for new rows; recycled rows get
        // their holder back from the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_foods,null);
            viewHolder = new ViewHolder();
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.listview_item_foods_img);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.listview_item_foods_name);
            viewHolder.mComment = (TextView) convertView.findViewById(R.id.listview_item_foods_comment);
            viewHolder.mMarketPrice = (TextView) convertView.findViewById(R.id.listview_item_foods_market_price);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.listview_item_foods_price);
            viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.listview_item_foods_ratingBar);
            viewHolder.mAppointment = (LinearLayout) convertView.findViewById(R.id.listview_item_foods_appointment);
            viewHolder.mOrder = (LinearLayout) convertView.findViewById(R.id.listview_item_foods_order);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The stored image path is relative; prefixing the server base gives the full URL, and if
        // loading fails Picasso shows the launcher icon instead. Picasso also cancels an earlier
        // request aimed at the same recycled ImageView, so an old image does not land on the new
        // row.
        String imgPath = "http://203.0.113.10:8080/"+mBrandDatas.get(position).getGoods_img();
        Picasso.with(context).load(imgPath)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.mImg);
        viewHolder.mName.setText(mBrandDatas.get(position).getGood_name());
        // The empty-string prefix turns the count into text; an int passed straight to setText
        // would be looked up as a string resource id.
        viewHolder.mComment.setText(""+mBrandDatas.get(position).getComments());
        viewHolder.mMarketPrice.setText("原价:¥"+mBrandDatas.get(position).getMarket_price());
        viewHolder.mPrice.setText("¥"+mBrandDatas.get(position).getPrice());
        // The cast drops the fraction of the score, so a score of 4.7 sets the progress to 4.
        viewHolder.mRatingBar.setProgress((int) mBrandDatas.get(position).getScore());
        // Listeners are set again on every call so a recycled row does not keep its old handler.
        // The booking is for this row's goods: its id goes as order_id.
        final int goods_id = mBrandDatas.get(position).getGood_id();
        viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context.getApplicationContext(), BookMerchantActivity.class);
                i.putExtra("order_id", goods_id);
                // Starting from the application context rather than an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(i);
            }
        });
        viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView mImg;
        TextView mName;
        TextView mComment;
        TextView mMarketPrice;
        TextView mPrice;
        RatingBar mRatingBar;
        LinearLayout mOrder;
        LinearLayout mAppointment;
    }
}
