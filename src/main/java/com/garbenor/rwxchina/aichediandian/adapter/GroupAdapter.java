/*
 * Shows a list of plain strings, one per item_group row, through a single TextView per row.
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

/**
 * 首页“更多”弹出框的菜单项，每项一行文字。
 */
public class GroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null; position n in the list view is list.get(n), which
     * getItem returns.
     */
    private ArrayList<String> list;

    public GroupAdapter(Context context, ArrayList<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            text = (TextView) convertView.findViewById(R.id.item_group_text);
            // A row has just one TextView, so that view is cached as the tag rather than wrapped
            // in a holder.
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        // The text is reset on every call, so a recycled row never keeps the string of the item it
        // showed before.
        text.setText(list.get(position));
        return convertView;
    }
}
