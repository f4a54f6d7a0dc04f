/*
 * Lists shipping addresses and wires each row to ManageAddressActivity: ticking the checkbox asks
 * it to make the address the default, and the edit and delete buttons ask it to edit or remove
 * that address. Rows are recycled through a ViewHolder kept in the tag, and every bind sets fresh
 * listeners that capture that row's AddressDatas. The context passed in must be a
 * ManageAddressActivity, since each callback casts it and a different type fails with
 * ClassCastException at click time.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.AddressDatas;
import com.garbenor.rwxchina.aichediandian.userCenter.ManageAddressActivity;

import java.util.ArrayList;

public class ManageAddressAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AddressDatas> mDatas;

	public ManageAddressAdapter(Context context, ArrayList<AddressDatas> mDatas) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shipping_address_context, null);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.shipping_address_context_name);
			viewHolder.mMobile = (TextView) convertView.findViewById(R.id.shipping_address_context_mobile);
			viewHolder.mAddress = (TextView) convertView.findViewById(R.id.shipping_address_context_address);
			viewHolder.mCheckbox = (CheckBox) convertView.findViewById(R.id.shipping_address_context_checkbox);
			viewHolder.mDefault = (TextView) convertView.findViewById(R.id.shipping_address_context_default);
			viewHolder.mEdit = (Button) convertView.findViewById(R.id.shipping_address_context_edit);
			viewHolder.mDelete = (Button) convertView.findViewById(R.id.shipping_address_context_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the listeners below act on the address bound now, not on whatever
		// sits at this position when clicked.
		final AddressDatas mdata = mDatas.get(position);
		viewHolder.mName.setText(mdata.getConsignee());
		viewHolder.mMobile.setText(mdata.getMobile());
		viewHolder.mAddress.setText(mdata.getAddress());
		// Status 1 marks the default address: the box is ticked and the label reads as default;
		// any other value unticks it and offers to set it.
		if (mdata.getStatus() == 1) {
			viewHolder.mCheckbox.setChecked(true);
			viewHolder.mDefault.setText("默认地址");
		} else {
			viewHolder.mCheckbox.setChecked(false);
			viewHolder.mDefault.setText("设置为默认地址");
		}
		// setChecked above runs while the listener from this view's previous bind is still
		// attached, so the listener acts only on a press, not when the view is rebound to another
		// address.
		viewHolder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isPressed()) ((ManageAddressActivity) context).setDefault(mdata);
			}
		});
		// Each bind replaces the previous click listener, so a recycled row never keeps a handler
		// for its old address.
		viewHolder.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ManageAddressActivity) context).showAddressDialog(mdata);
			}
		});
		viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ManageAddressActivity) context).deleteAddress(mdata);
			}
		});

		return convertView;
	}

	/**
	 * The views are found once per inflated row and reused for every later bind.
	 */
	class ViewHolder {
		TextView mName;
		TextView mMobile;
		TextView mAddress;
		CheckBox mCheckbox;
		TextView mDefault;
		Button mEdit;
		Button mDelete;
	}
}
