/*
 * Binds a list of Hotel records to rows of the listview_item_merchant layout, showing image, name,
 * score as bar and whole number, sales, phone, address and a distance. getView reuses recycled
 * rows through a ViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated. Images come from a fixed server address through Picasso, and the distance is worked
 * out from the hotel's map coordinates and the static MAPX and MAPY fields of LocationManagerUtil,
 * read on every bind.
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
import com.garbenor.rwxchina.aichediandian.bean.Hotel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelAdapter extends BaseAdapter {

	/**
	 * The empty list made here is replaced by the constructor, which keeps the caller's list
	 * object itself, so later changes to that list are seen by getCount and getView.
	 */
	private ArrayList<Hotel> mDatas = new ArrayList<>();
	private Context context;

	public HotelAdapter(Context context, ArrayList<Hotel> mDatas) {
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
		// The position doubles as the ID, so IDs shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and searched; a recycled row hands back its holder from the
		// tag, and the code after the branch overwrites what it showed before.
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

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mDatas.size() != 0) {
			// Every ".." in the stored path is removed, so ../upload/a.jpg becomes /upload/a.jpg
			// before it is appended to the base address; if loading fails Picasso shows
			// image_fail_f.
			String imgpath = mDatas.get(position).getGoods_img().replace("..", "");
			Log.i("hrr", "图片=" + "http://203.0.113.10:8080/" + imgpath);
			Log.i("hrr", "mDatas="+ mDatas.get(position).toString());
			Picasso.with(context).load("http://203.0.113.10:8080/" + imgpath).error(R.mipmap.image_fail_f).into(viewHolder.mImg);
			viewHolder.mName.setText(mDatas.get(position).getGoods_name());
			// The score is cut to its whole part for both the bar and the text, e.g. 4.7 gives
			// progress 4 and the text "4".
			viewHolder.mRatingBar.setProgress((int) mDatas.get(position).getScore());
			viewHolder.mScore.setText("" + (int) mDatas.get(position).getScore());
			viewHolder.mSelled.setText(mDatas.get(position).getSales() + "");
			viewHolder.mPhone.setText("电话：" + mDatas.get(position).getTelephone());
			viewHolder.mAddress.setText("地址：" + mDatas.get(position).getAddress());
			double mLat1 = mDatas.get(position).getMap_y();
			double mLon1 = mDatas.get(position).getMap_x();
			double mLat2 = LocationManagerUtil.MAPY;
			double mLon2 = LocationManagerUtil.MAPX;
			Log.i("zuobiao","坐标="+mLat1+"  "+ mLon1+"  "+ mLat2+"  "+ mLon2);
			// Arguments go x before y for each point, hotel first and then the stored location;
			// the returned string is shown as is.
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
	}
}
