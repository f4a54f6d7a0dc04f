/*
 * Shows plate-type maps as one line of text each, taken from the map's "text" key. A map without
 * that key gives null, which setText shows as empty text.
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
 * 车牌类型列表。每项是一个 map，显示 "text"；"value" 是类型代码，由页面在点击时读取。
 */
public class CarTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; getItem hands back the whole map, so a click handler can read any key of
     * the chosen entry from it.
     */
    private ArrayList<HashMap<String, String>> list;

    public CarTypeAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
        TextView text;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type, null);
            text = (TextView) convertView.findViewById(R.id.item_car_type_text);
            // The row holds a single TextView, so that view itself is the tag instead of a holder
            // object, and recycled rows find it without another lookup.
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(list.get(position).get("text"));
        return convertView;
    }
}
