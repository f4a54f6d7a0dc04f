/*
 * Fills a list of sale goods from SaleGooData entries: image, name, original and current price, a
 * rating and three actions. The details action opens GoodsDescriptionActivity with goods_id, score
 * and tag. The appointment action shows one of two toasts depending on Is_order. The order action
 * depends on Is_handler and on the login state from GetUser. The tag given to the three-argument
 * constructor goes to both the details and order screens and also decides whether mText is hidden.
 * Click listeners are attached anew on each bind, so each one captures the position of the row now
 * shown.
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
import com.garbenor.rwxchina.aichediandian.bean.SaleGooData;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SaleGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SaleGooData> mData = new ArrayList<>();
    /**
     * Zero unless the three-argument constructor sets it; the other constructors leave it at zero.
     */
    private int tag;




    /**
     * Leaves context null and the list empty, so the adapter reports no rows.
     */
    public SaleGoodsAdapter(){

    }
    public SaleGoodsAdapter(ArrayList<SaleGooData> mData,int tag, Context context) {
        super();
        this.mData=mData;
        this.tag=tag;
        this.context = context;
    }
    /**
     * Same as the three-argument form with tag left at 0, so rows keep mText visible and screens
     * opened from them receive tag 0.
     */
    public SaleGoodsAdapter(ArrayList<SaleGooData> mData, Context context) {
        super();
        this.mData=mData;
        this.context = context;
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
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; its views are then found once and kept in a ViewHolder
            // tag, so recycled rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_salegood, null);
            viewHolder = new ViewHolder();
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.listview_item_salegood_img);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.listview_item_salegood_name);
            viewHolder.mMarketPrice = (TextView) convertView.findViewById(R.id.listview_item_salegood_marketprice);
            viewHolder.mText = (TextView) convertView.findViewById(R.id.listview_item_salegood_text);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.listview_item_salegood_price);
            viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.listview_item_salegood_ratingBar);
            viewHolder.mGotoDetails = (LinearLayout) convertView.findViewById(R.id.listview_item_salegood_gotodetails);
            viewHolder.mAppointment = (LinearLayout) convertView.findViewById(R.id.listview_item_salegood_appointment);
            viewHolder.mOrder = (LinearLayout) convertView.findViewById(R.id.listview_item_salegood_order);
            viewHolder.mBook = (TextView) convertView.findViewById(R.id.listview_item_salegood_book);
            viewHolder.mhander = (TextView) convertView.findViewById(R.id.listview_item_salegood_hander);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image URL is a fixed server base followed by the item's default_image path; Picasso
        // loads it into the row and shows image_fail_f if the load fails.
        String imgPath = "http://203.0.113.1:8080/" + mData.get(position).getDefault_image();

        Picasso.with(context)
                .load(imgPath)
                .error(R.mipmap.image_fail_f)
                .into(viewHolder.mImg);
        viewHolder.mName.setText(mData.get(position).getGoods_name());
        // Both branches show the market price; only a nonzero tag also hides mText.
        if (tag == 0) {
            viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_price());
        } else {
            viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_price());
            viewHolder.mText.setVisibility(View.GONE);
        }
        viewHolder.mPrice.setText("¥" + mData.get(position).getPrice());
        // The score goes in as the rating bar's progress value rather than through setRating.
        viewHolder.mRatingBar.setProgress(mData.get(position).getScore());
        viewHolder.mGotoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDescriptionActivity.class);
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("tag", tag);
                Log.e("kunlun", "tag1=" + tag);
                bundle.putInt("goods_id", mData.get(position).getGoods_id());
                bundle.putInt("score", mData.get(position).getScore());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Only these two Is_order values set the label and the tap action. "0" means not bookable,
        // and "可预约" shows 预约 but asks the user to place an order first.
        if ("0".equals(mData.get(position).getIs_order())) {
            viewHolder.mBook.setText("不可预约");
            viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "此商品不可预约", Toast.LENGTH_SHORT).show();
                }
            });
        } else if ("可预约".equals(mData.get(position).getIs_order())) {
            viewHolder.mBook.setText("预约");
            viewHolder.mAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "请先下单", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Is_handler "1" marks an item that cannot be ordered: the label says so, and the order
        // button below only shows a toast.
        if (mData.get(position).getIs_handler().equals("1")) {
            viewHolder.mhander.setText("不可下单");
        } else {
            viewHolder.mhander.setText("下单");
        }
        viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item that cannot be ordered only gets a toast. Otherwise a logged-in user goes
                // to order confirmation with goods_id and tag, and anyone else gets a prompt and the
                // login screen.
                if (mData.get(position).getIs_handler().equals("1")) {
                    Toast.makeText(context, "此商品不可下单", Toast.LENGTH_SHORT).show();
                } else if (GetUser.getUSerState(context)) {

                    Intent intent = new Intent(context, Makesurethe_orderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods_id", mData.get(position).getGoods_id());
                    bundle.putInt("tag", tag);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    // The tap ends here; nothing in this listener resumes the order after login.
                    Intent intent1 = new Intent(context, Login.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the views found once per inflated row; mText is only changed when tag is nonzero, and
     * mBook and mhander carry the two action labels.
     */
    class ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mMarketPrice;
        TextView mText;
        TextView mPrice;
        RatingBar mRatingBar;
        LinearLayout mGotoDetails;
        LinearLayout mAppointment;
        LinearLayout mOrder;
        TextView mBook;
        TextView mhander;
    }
}
