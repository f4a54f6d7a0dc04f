/*
 * Feeds a ListView with one row per Hebao entry, showing its insurance name and its premium with a
 * yuan sign in front. A row is inflated from item_buji only when the ListView has no view to
 * reuse, and its two TextViews are cached in a ViewHolder kept as the row's tag.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.Hebao;

import java.util.List;

/**
 * 核保结果里的不计免赔险种：名称和保费。
 */
public class BujiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; it must not be null, because getCount reads its size.
     */
    private List<Hebao> list;

    public BujiAdapter(Context context, List<Hebao> list) {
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
        // Ids are plain positions, so an id does not stay with its entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so only a new row pays for
        // inflation and the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buji, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_buji_name);
            holder.premium = (TextView) convertView.findViewById(R.id.item_buji_premium);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getInsuranceName());
        holder.premium.setText("￥" + list.get(position).getPremium());
        return convertView;
    }

    class ViewHolder {
        TextView name, premium;
    }
}
