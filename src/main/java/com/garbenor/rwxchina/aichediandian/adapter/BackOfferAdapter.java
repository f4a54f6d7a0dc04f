/*
 * Turns a list of BackOfferXian entries into ListView rows, each showing seven fields of one
 * entry. getView inflates item_baojiafanhui only when no row can be recycled, caches the seven
 * TextViews in a ViewHolder stored as the row's tag, and on recycled rows reuses that holder
 * before writing the current entry's values.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.insurance.BackOfferXian;

import java.util.List;

public class BackOfferAdapter extends BaseAdapter {
    Context context;
    List<BackOfferXian> list;

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The list is kept by reference, so entries the caller adds or removes show up after
     * notifyDataSetChanged.
     */
    public BackOfferAdapter(Context context, List<BackOfferXian> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to an entry only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle; the tag set below is what lets the
        // else branch skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baojiafanhui, null);
            viewHolder = new ViewHolder();
            viewHolder.zheBao = (TextView) convertView.findViewById(R.id.backoffer_zhekouqianbaofei);
            viewHolder.cheXianZhong = (TextView) convertView.findViewById(R.id.backoffer_chesunxian);
            viewHolder.baoFei = (TextView) convertView.findViewById(R.id.backoffer_baofei);
            viewHolder.baoE = (TextView) convertView.findViewById(R.id.backoffer_baoe);
            viewHolder.zheKou = (TextView) convertView.findViewById(R.id.backoffer_zhekou);
            viewHolder.yongDian = (TextView) convertView.findViewById(R.id.backoffer_yongjindian);
            viewHolder.yongQian = (TextView) convertView.findViewById(R.id.backoffer_yongjinqian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the previous
        // entry's text.
        viewHolder.zheBao.setText(list.get(position).getZheBao());
        viewHolder.cheXianZhong.setText(list.get(position).getCheXianZhong());
        viewHolder.baoFei.setText(list.get(position).getBaoFei());
        viewHolder.baoE.setText(list.get(position).getBaoE());
        viewHolder.zheKou.setText(list.get(position).getZheKou());
        viewHolder.yongDian.setText(list.get(position).getYongDian());
        viewHolder.yongQian.setText(list.get(position).getYongQian());
        return convertView;
    }

    class ViewHolder {
        TextView zheBao,cheXianZhong,baoFei,baoE,zheKou,yongDian,yongQian;//在item布局里面的控件
    }
}
