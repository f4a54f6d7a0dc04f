/*
 * Binds Merchant records to rows of the listview_item_merchant layout, showing logo, name, score,
 * sales, phone, address and distance to the stored location. Recycled rows keep their views in a
 * ViewHolder tag, so lookups happen only when a row is first inflated. The logo comes from a fixed
 * server address through Picasso, and the distance combines the merchant's map coordinates with
 * the static MAPX and MAPY of LocationManagerUtil, read on each bind, so a row shows the location
 * current when it was last bound.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.Location.LocationManagerUtil;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.Merchant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {

	/**
	 * The empty list made here is dropped by the constructor, which keeps the caller's list object
	 * itself.
	 */
	private ArrayList<Merchant> mDatas = new ArrayList<>();
	private Context context;

	public MerchantAdapter(Context context, ArrayList<Merchant> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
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
		// IDs are positions, so they are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row is searched for its views; recycled rows return the cached
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_merchant, null);
			viewHolder = new ViewHolder();
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.listview_item_merchant_trademark);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.listview_item_merchant_name);
			viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.listview_item_merchant_ratingBar);
			viewHolder.mScore = (TextView) convertView.findViewById(R.id.listview_item_merchant_score);
			viewHolder.mSelled = (TextView) convertView.findViewById(R.id.listview_item_merchant_selled);
			viewHolder.mPhone = (TextView) convertView.findViewById(R.id.listview_item_merchant_phone);
			viewHolder.mAddress = (TextView) convertView.findViewById(R.id.listview_item_merchant_address);
			viewHolder.mScoreText = (TextView) convertView.findViewById(R.id.listview_item_merchant_scoretext);
			viewHolder.mDistance = (TextView) convertView.findViewById(R.id.listview_item_merchant_distance);
			viewHolder.mLocImg = (ImageView) convertView.findViewById(R.id.icon_business_details_locimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mDatas.size() != 0) {
			// All ".." sequences are stripped, e.g. ../img/logo.png becomes /img/logo.png, before
			// the base address is put in front.
			String imgpath = mDatas.get(position).getLogo().replace("..", "");
			Picasso.with(context).load("http://203.0.113.10:8080/" + imgpath).error(R.mipmap.image_fail_f).into(viewHolder.mImg);
			viewHolder.mName.setText(mDatas.get(position).getName());
			// The bar gets only the whole part of the score, e.g. 4.7 gives 4, while the text
			// below shows the value as getScore returns it.
			viewHolder.mRatingBar.setProgress((int) mDatas.get(position).getScore());
			viewHolder.mScore.setText(mDatas.get(position).getScore() + "");
			viewHolder.mSelled.setText(mDatas.get(position).getSales() + "");
			viewHolder.mPhone.setText("电话：" + mDatas.get(position).getTelephone());
			viewHolder.mAddress.setText("地址：" + mDatas.get(position).getAddress());
			double mLat1 = mDatas.get(position).getMap_y();
			double mLon1 = mDatas.get(position).getMap_x();
			double mLat2 = LocationManagerUtil.MAPY;
			double mLon2 = LocationManagerUtil.MAPX;
			Log.i("zuobiao","坐标="+mLat1+"  "+ mLon1+"  "+ mLat2+"  "+ mLon2);
			// Arguments go x then y for each point: merchant first, then the stored location.
			String distance = LocationManagerUtil.getDistance(mLon1, mLat1, mLon2, mLat2);
			viewHolder.mDistance.setText(distance);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mImg;
		TextView mName;
		RatingBar mRatingBar;
		TextView mScore;
		TextView mSelled;
		TextView mPhone;
		TextView mAddress;
		TextView mScoreText;
		TextView mDistance;
		ImageView mLocImg;
	}
}
