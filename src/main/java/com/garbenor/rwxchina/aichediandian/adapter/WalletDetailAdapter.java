/*
 * Shows wallet records, each a map, reading the values by key into three TextViews from
 * item_wallet_detail. A missing key gives null, which setText shows as empty text, and the money
 * value is shown exactly as stored, with no yuan sign added.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 钱包明细。每条记录是一个 map，按 "remarks"（说明）、"time"（时间）和 "money"（金额）读取。
 */
public class WalletDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; each map in it must hold its values as strings under the keys read in
     * getView.
     */
    private ArrayList<HashMap<String, String>> list;

    public WalletDetailAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three views found once, then cached in the ViewHolder tag
        // so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, null);
            holder.remarks = (TextView) convertView.findViewById(R.id.item_wallet_detail_remarks);
            holder.time = (TextView) convertView.findViewById(R.id.item_wallet_detail_time);
            holder.money = (TextView) convertView.findViewById(R.id.item_wallet_detail_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are reset on every call, so a recycled row never keeps a value from the
        // record it showed before.
        holder.remarks.setText(list.get(position).get("remarks"));
        holder.time.setText(list.get(position).get("time"));
        holder.money.setText(list.get(position).get("money"));
        return convertView;
    }

    class ViewHolder {
        TextView remarks, time, money;
    }
}
