/*
 * Shows a list of InsuraceCompany entries, each row with a photo loaded by Picasso from a fixed
 * server address, a name and an introduction text. getView recycles rows through a ViewHolder kept
 * in the view's tag and rebinds all three views on every call.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.insurance.InsuraceCompany;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 保险公司adapter
 *
 */
public class InsuranceCompanyAdapter extends BaseAdapter {

	private Context context;
	private List<InsuraceCompany> companies;

	public InsuranceCompanyAdapter(Context context,
			List<InsuraceCompany> companies) {
		this.context = context;
		this.companies = companies;
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched; a recycled one returns its holder from the
		// tag, and the lines after the branch overwrite whatever the previous company showed.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_insurance_commpany, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.listview_item_company_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.listview_item_company_name);
			holder.tvIntroduce = (TextView) convertView
					.findViewById(R.id.listview_item_company_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The photo path is appended as stored, with no ".." removal; if loading fails Picasso
		// shows image_fail_f.
		String imgPath = "http://203.0.113.10:8080/"+ companies.get(position).getPhoto();
		Picasso.with(context).load(imgPath).error(R.mipmap.image_fail_f)
				.into(holder.ivPhoto);
		holder.tvName.setText(companies.get(position).getName());
		holder.tvIntroduce.setText(companies.get(position).getText());
		return convertView;
	}

	class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvIntroduce;
	}
}
