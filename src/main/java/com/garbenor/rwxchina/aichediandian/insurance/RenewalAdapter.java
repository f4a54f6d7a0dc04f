/*
 * Feeds an AdapterView list with one row per RenewalInfo, showing its insure type and money. The
 * list is empty until setRenewalInfos swaps in a new one. That call keeps the reference it is
 * given and does not refresh the view, so the caller must call notifyDataSetChanged after it.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 续保信息里上年投保的险种和保额。数据由 setRenewalInfos 给出，之前列表为空。
 */
public class RenewalAdapter extends BaseAdapter {
    private Context context;
    private List<RenewalInfo> renewalInfos = new ArrayList<>();

    public RenewalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null makes getCount throw the next time the list asks for its size.
     */
    public void setRenewalInfos(List<RenewalInfo> renewalInfos) {
        this.renewalInfos = renewalInfos;
    }

    @Override
    public int getCount() {
        return renewalInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return renewalInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered. Its ViewHolder is
        // stored as the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_renewal, null);
            holder.type = (TextView) convertView.findViewById(R.id.item_renewal_type);
            holder.money = (TextView) convertView.findViewById(R.id.item_renewal_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.type.setText(renewalInfos.get(position).getInsureType());
        holder.money.setText(renewalInfos.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView type, money;
    }
}
