/*
 * Lists Hebao entries in three columns: insurance name, amount, and premium with a yuan sign in
 * front. Each new row inflates item_hebao and caches its three TextViews in a ViewHolder tag; a
 * recycled row reuses that holder and only has its texts reset.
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
 * 核保结果里的商业险险种：名称、保额、保费。
 */
public class HebaoAdapter extends BaseAdapter {
    private List<Hebao> list;
    private Context context;

    /**
     * The list comes first and the context second here, the reverse of BujiAdapter, which shows
     * the same Hebao type.
     */
    public HebaoAdapter(List<Hebao> list, Context context) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hebao, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_hebao_name);
            holder.amount = (TextView) convertView.findViewById(R.id.item_hebao_amount);
            holder.premium = (TextView) convertView.findViewById(R.id.item_hebao_premium);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getInsuranceName());
        // The amount is shown as returned, with no prefix; only the premium is turned into text by
        // concatenation with the yuan sign.
        holder.amount.setText(list.get(position).getAmount());
        holder.premium.setText("￥" + list.get(position).getPremium());
        return convertView;
    }

    class ViewHolder {
        TextView name, amount, premium;
    }
}
