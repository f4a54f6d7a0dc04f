/*
 * Lists paid orders, each row showing order number, product image, goods name, project, paid
 * amount, verification code and time. Tapping the code area opens OrderVerificationActivity with
 * the order's code, code image, order id and goods id in a Bundle. Rows are recycled through a
 * ViewHolder kept in the tag, and each bind replaces the text, the image and all three click
 * listeners.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.OrderDatas;
import com.garbenor.rwxchina.aichediandian.userCenter.OrderVerificationActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderPaidAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OrderDatas> mDatas;

	public OrderPaidAdapter(Context context, ArrayList<OrderDatas> mDatas) {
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
		return position;
	}

	/**
	 * position is declared final so the anonymous click listener below can use it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; later binds take the holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_paid, null);
			viewHolder = new ViewHolder();
			viewHolder.order_sn = (TextView) convertView.findViewById(R.id.listview_item_paid_orderid);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.listview_item_paid_img);
			viewHolder.good_name = (TextView) convertView.findViewById(R.id.listview_item_paid_name);
			viewHolder.name = (TextView) convertView.findViewById(R.id.listview_item_paid_project);
			viewHolder.pay_fee = (TextView) convertView.findViewById(R.id.listview_item_paid_money);
			viewHolder.codename = (TextView) convertView.findViewById(R.id.listview_item_paid_codename);
			viewHolder.codeLayout = (RelativeLayout) convertView.findViewById(R.id.listView_item_paid_code);
			viewHolder.xtime = (TextView) convertView.findViewById(R.id.listview_item_paid_time);
			viewHolder.btnDelete = (Button) convertView.findViewById(R.id.listview_item_paid_delete);
			viewHolder.btnComment = (Button) convertView.findViewById(R.id.listview_item_paid_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.order_sn.setText("订单编号:"+ mDatas.get(position).getOrder_sn());
		// The image path is appended to the base address as stored; on failure Picasso shows
		// ic_launcher instead.
		String imgPath = "http://203.0.113.10:8080/"+mDatas.get(position).getDefault_image();
		Picasso.with(context).load(imgPath).error(R.mipmap.ic_launcher).into(viewHolder.img);
		viewHolder.good_name.setText(mDatas.get(position).getGoods_name());
		viewHolder.name.setText("项目: "+mDatas.get(position).getName());
		// Each value is shown after a fixed label, e.g. a pay fee of 25.5 appears after the yen
		// sign as ￥25.5.
		viewHolder.pay_fee.setText("消费金额: ￥"+mDatas.get(position).getPay_fee());
		viewHolder.codename.setText("验证码: "+mDatas.get(position).getCodename());
		viewHolder.xtime.setText(mDatas.get(position).getXtime());
		// A new listener per bind keeps a recycled row from opening the previous order's
		// verification page.
		viewHolder.codeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrderVerificationActivity.class);
				Bundle bundle = new Bundle();
				// The keys must match what OrderVerificationActivity reads. Values are taken
				// from mDatas at click time.
				bundle.putString("codename",mDatas.get(position).getCodename());
				bundle.putString("codeimg",mDatas.get(position).getCodeimg());
				// The ids are turned into text by concatenation, e.g. 42 becomes "42", so both go
				// into the Bundle as strings.
				bundle.putString("order_id",mDatas.get(position).getOrder_id()+"");
				bundle.putString("goods_id",mDatas.get(position).getGoods_id()+"");
				intent.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		viewHolder.btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	/**
	 * Cached views for one row, filled once when the row is inflated and reused on rebinds.
	 */
	class ViewHolder {
		private TextView order_sn;
		private ImageView img;
		private TextView good_name;
		private TextView name;
		private TextView pay_fee;
		private TextView codename;
		private RelativeLayout codeLayout;
		private TextView xtime;
		private Button btnDelete;
		private Button btnComment;
	}
}
