/*
 * Feeds the quote's coverage rows to a ListView, one row per BackOfferXian with seven text fields.
 * The row count and items come straight from the list passed to the constructor, which is stored
 * by reference. getView inflates a row only when no recycled view is given, and caches its
 * TextViews in a ViewHolder stored as the view's tag. Recycled rows then only have their texts
 * reset.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

import java.util.List;

public class BackOfferAdapter extends BaseAdapter {
    Context context;
    /**
     * The same list object the caller passed in, so any later change the caller makes to it shows
     * up on the next redraw.
     */
    List<BackOfferXian> list;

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
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    public BackOfferAdapter(Context context, List<BackOfferXian> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView==null){
            // Inflated without a parent, so the ListView supplies the layout parameters.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_baojiafanhui,null);
            vh=new ViewHolder();
            vh.zheBao = (TextView) convertView.findViewById(R.id.backoffer_zhekouqianbaofei);
            vh.cheXianZhong = (TextView) convertView.findViewById(R.id.backoffer_chesunxian);
            vh.baoFei = (TextView) convertView.findViewById(R.id.backoffer_baofei);
            vh.baoE = (TextView) convertView.findViewById(R.id.backoffer_baoe);
            vh.zheKou = (TextView) convertView.findViewById(R.id.backoffer_zhekou);
            vh.yongDian = (TextView) convertView.findViewById(R.id.backoffer_yongjindian);
            vh.yongQian = (TextView) convertView.findViewById(R.id.backoffer_yongjinqian);
            // Storing the holder lets the else branch find the seven TextViews again without
            // another findViewById lookup.
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        // Every field is reset on every call, so a recycled row never keeps text from the item it
        // showed before.
        vh.zheBao.setText(list.get(position).getZheBao());
        vh.cheXianZhong.setText(list.get(position).getCheXianZhong());
        vh.baoFei.setText(list.get(position).getBaoFei());
        vh.baoE.setText(list.get(position).getBaoE());
        vh.zheKou.setText(list.get(position).getZheKou());
        vh.yongDian.setText(list.get(position).getYongDian());
        vh.yongQian.setText(list.get(position).getYongQian());
        return convertView;
    }

    class ViewHolder{
        TextView zheBao;
        TextView cheXianZhong;
        TextView baoFei;
        TextView baoE;
        TextView zheKou;
        TextView yongDian;
        TextView yongQian;
    }
}
