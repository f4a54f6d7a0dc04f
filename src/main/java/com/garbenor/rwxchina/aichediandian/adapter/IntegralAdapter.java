/*
 * Lists points records held as string maps, showing each record's remark, points value and time in
 * a recycled row layout.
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

public class IntegralAdapter extends BaseAdapter {
    /**
     * Each map is read with the keys remarks, integral_value and time; a missing key yields null,
     * which TextView shows as empty text.
     */
    ArrayList<HashMap<String, String>> list;
    Context context;

    public IntegralAdapter(ArrayList<HashMap<String, String>> list, Context context) {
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
        // The position serves as the item ID, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewholdor v;
        // A new row is inflated and its three TextViews are found once and cached in the tag;
        // recycled rows reuse them.
        if (convertView == null) {
            v = new viewholdor();
            convertView = LayoutInflater.from(context).inflate(R.layout.mypoints_context, null);
            v.remark = (TextView) convertView.findViewById(R.id.remark);
            v.integral_num = (TextView) convertView.findViewById(R.id.integral_num);
            v.integral_time = (TextView) convertView.findViewById(R.id.integral_time);
            convertView.setTag(v);
        } else {
            v = (viewholdor) convertView.getTag();
        }
        v.remark.setText(list.get(position).get("remarks"));
        v.integral_num.setText(list.get(position).get("integral_value"));
        v.integral_time.setText(list.get(position).get("time"));
        return convertView;
    }

    /**
     * Holds the row's views so that rebinding skips findViewById.
     */
    public class viewholdor {
        TextView remark, integral_num, integral_time;
    }

}
