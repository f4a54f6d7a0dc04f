/*
 * Lists Myorder entries with four fields per row: name, total fee with a yuan sign, licence and
 * times. A ViewHolder cached as the row's tag keeps the four TextViews, so a recycled row skips
 * inflation and lookups and only has its texts replaced.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.Myorder;

import java.util.List;

/**
 * 我的保单列表：保单名称、车牌、金额和下单时间。
 */
public class MyOrderAdapter extends BaseAdapter {
    private List<Myorder> list;
    private Context context;

    /**
     * The list is stored as given, not copied; changes to it show once the owning screen calls
     * notifyDataSetChanged.
     */
    public MyOrderAdapter(List<Myorder> list, Context context) {
        this.list = list;
        this.context = context;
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
        // A null convertView means the ListView has no row to reuse, so item_my_order is inflated
        // and its views are found once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_my_order_name);
            holder.fee = (TextView) convertView.findViewById(R.id.item_my_order_fee);
            holder.licence = (TextView) convertView.findViewById(R.id.item_my_order_licence);
            holder.time = (TextView) convertView.findViewById(R.id.item_my_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        // The total fee is the only field with a prefix; concatenation turns whatever getTotal_fee
        // returns into text, such as "￥" followed by the value.
        holder.fee.setText("￥" + list.get(position).getTotal_fee());
        holder.licence.setText(list.get(position).getLicence());
        // Times is shown exactly as the entry holds it, with no formatting here.
        holder.time.setText(list.get(position).getTimes());
        return convertView;
    }

    class ViewHolder {
        TextView name, fee, licence, time;
    }
}
