/*
 * Binds Goods_list items to listview_item_goods rows in the same way as Goods_listAdapter,
 * recycling rows through a ViewHolder stored as each row's tag. Unlike that adapter, it shows a
 * distance string carried by each item, always hides the coordinate icon, and strikes through the
 * original price. It also sends a shop name set through setShopName. getView loads the image with
 * Picasso, formats prices with an optional unit, and wires the details, order and booking areas.
 * Both the details and the order-confirmation screens receive tag, shopName and goods_id. Details
 * also receive the score and an IsState of "yes" or "no" that follows whether the item can be
 * ordered.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.garbenor.rwxchina.aichediandian.bean.Goods_list;
import com.garbenor.rwxchina.aichediandian.pay.Makesurethe_orderActivity;
import com.garbenor.rwxchina.aichediandian.serviceClass.GoodsDescriptionActivity;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Goods_listAdapter_two extends BaseAdapter{
    /**
     * Row data indexed by position; the listeners read it at click time, not at bind time.
     */
    private ArrayList<Goods_list> mData =new ArrayList<>();
    private Context context;
    /**
     * Stays 0 unless the three-argument constructor sets it; a non-zero value hides mText and is
     * passed on as the "tag" extra.
     */
    private int tag;
    /**
     * Null until setShopName is called. Listeners read this field when clicked, so a later
     * setShopName changes what every existing row sends.
     */
    private String shopName;//商家名称

    /**
     * Sets no context, while getView needs it to inflate rows, load images and start screens.
     */
    public Goods_listAdapter_two(){}

    public Goods_listAdapter_two(ArrayList<Goods_list> mData, Context context) {
        this.mData = mData;
        this.context=context;
    }

    public Goods_listAdapter_two(ArrayList<Goods_list> mData, Context context, int tag) {
        this.mData = mData;
        this.tag=tag;
        this.context=context;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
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
        // Only a new row inflates and looks up its views; a recycled row reuses the holder from
        // its tag, so the values below are set again on every bind.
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
            viewHolder.mOrder= (LinearLayout) convertView.findViewById(R.id.listview_item_goods_order);
            viewHolder.mBook= (TextView) convertView.findViewById(R.id.listview_item_goods_book);
            viewHolder.mJuli = (TextView) convertView.findViewById(R.id.listview_item_goods_distance);
            viewHolder.locing = (ImageView) convertView.findViewById(R.id.icon_business_details_locimg);
            viewHolder.mZuoBiao = (ImageView) convertView.findViewById(R.id.icon_business_goods_locimg);
            // Same view id that Goods_listAdapter stores as mhander; here it shows whether
            // ordering is possible.
            viewHolder.order = (TextView) convertView.findViewById(R.id.listview_item_goods_ordertv);//下单

            //绑定实例
            convertView.setTag(viewHolder);
        }else {
            //得到实例
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Set GONE on every bind, new or recycled, and never made visible in this adapter.
        viewHolder.mZuoBiao.setVisibility(View.GONE);
        /*************************图片****************************/
        String imgPath="http://203.0.113.1:8080/"+mData.get(position).getGoods_img();
        // Picasso loads asynchronously into mImg and shows image_fail_f if the load fails; the URL
        // is goods_img appended to a fixed server root.
        Picasso.with(context).load(imgPath).error(R.mipmap.image_fail_f).into(viewHolder.mImg);

        viewHolder.mName.setText(mData.get(position).getGoods_name());
        // Prefixing "" turns the comment count into a String before setText.
        viewHolder.mComment.setText(""+mData.get(position).getComments());
        // A null unit and the literal text "null" both count as no unit.
        String unit = mData.get(position).getUnit();
        if (unit!=null){
            if (unit.equals("null")) {
                unit="";
            }
        }else {
            unit = "";
        }
        // Example: market price 100 and price 80 with no unit give "原价:¥100" and "¥80"; with unit
        // "次" they become "原价:¥100/次" and "¥80/次".
        if(unit.equals("")) {
            if (tag==0){
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() );
                // setFlags replaces all paint flags with anti-aliasing plus strike-through, so the
                // original price is drawn crossed out; doing it on every bind keeps recycled rows
                // the same.
                viewHolder.mMarketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() );
                viewHolder.mMarketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
                // Only a non-zero tag hides mText; both tag branches set the same price text.
                viewHolder.mText.setVisibility(View.GONE);
            }
            viewHolder.mPrice.setText("¥" + mData.get(position).getPrice() );
        }else {
            if (tag==0){
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() + "/" + unit);
                viewHolder.mMarketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                viewHolder.mMarketPrice.setText("原价:¥" + mData.get(position).getMarket_proce() + "/" + unit);
                viewHolder.mMarketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.mText.setVisibility(View.GONE);
            }
            viewHolder.mPrice.setText("¥" + mData.get(position).getPrice() + "/" + unit);
        }
        // The score is applied as raw progress, so its scale follows the RatingBar's max in the
        // layout.
        viewHolder.mRatingBar.setProgress(mData.get(position).getScore());
        /***********************距离******************************/
        Log.i("hrr","mData="+mData.get(position).toString());
        // The distance arrives as ready text on the item; no coordinates are used here.
        viewHolder.mJuli.setText(mData.get(position).getDistance());
        /**********************下单********************************/
        Log.i("hrr",""+mData.get(position).getIs_hander());

        // is_hander 1 blocks ordering and makes the details screen open with IsState "no"; any
        // other value enables ordering and passes "yes".
        if (mData.get(position).getIs_hander()==1){
            viewHolder.order.setText("不可下单");
            viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"此商品不可下单",Toast.LENGTH_SHORT).show();
                }
            });
            // The details listener is set in both branches. Apart from IsState, it sends the same
            // extras in each.
            viewHolder.mGotoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(context, GoodsDescriptionActivity.class);
                    // NEW_TASK is needed because context need not be an Activity, and starting an
                    // activity from a non-Activity context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle=new Bundle();
                    bundle.putInt("tag",tag);
                    bundle.putString("shopName",shopName);
                    bundle.putInt("goods_id",mData.get(position).getGoods_id());
                    bundle.putInt("score",mData.get(position).getScore());
                    bundle.putString("IsState","no");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else {
            viewHolder.order.setText("下单");
            viewHolder.mOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is checked at click time, so logging in after the list appears
                    // takes effect without rebinding.
                    boolean userState = GetUser.getUSerState(context);
                    if (userState){
                        Intent intent = new Intent(context, Makesurethe_orderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("goods_id",mData.get(position).getGoods_id());
                        // The order screen gets shopName but not the score, unlike the details
                        // screen.
                        bundle.putString("shopName",shopName);
                        bundle.putInt("tag",tag);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        // Without a login the user sees a toast and goes to the Login screen
                        // instead of the order screen.
                        Intent intent = new Intent(context, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
            //点击跳到商品详情界面
            viewHolder.mGotoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(context, GoodsDescriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle=new Bundle();
                    bundle.putInt("tag",tag);
                    bundle.putString("shopName",shopName);
                    bundle.putInt("goods_id",mData.get(position).getGoods_id());
                    bundle.putInt("score",mData.get(position).getScore());
                    bundle.putString("IsState","yes");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        /*******************是否可以预约***************************/
        Log.i("hrr","is_order="+mData.get(position).getIs_order());
        // is_order 0 marks booking as unavailable; 1 shows "预约", but the click only asks the user
        // to place an order first.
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

        return convertView;
    }

    /**
     * Views of one row, looked up once per inflated layout and reused through the row's tag.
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
        LinearLayout mOrder;//下单
        TextView mBook;//预约
        TextView order;//下单

        TextView mJuli;//距离用户

        ImageView locing;//地理位置图标
        ImageView mZuoBiao;//坐标

    }
}
