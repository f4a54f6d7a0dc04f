/*
 * Shows CompanyDetailItem entries as rows from item_company_detail, each with a title view filled
 * from getItem and a content view filled from getContent. Views are found once per new row and
 * kept in a ViewHolder tag for reuse.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.insurance.CompanyDetailItem;

import java.util.List;

/**
 * 保险公司详情的条目：标题和内容。
 */
public class InsuranceCompanyDetailItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null, since getCount reads its size.
     */
    private List<CompanyDetailItem> list;

    public InsuranceCompanyDetailItemAdapter(Context context, List<CompanyDetailItem> list) {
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
        // The holder is either built for a freshly inflated row or read back from the tag of a
        // recycled one.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_detail, null);
            holder.item = (TextView) convertView.findViewById(R.id.item_company_detail_item);
            holder.content = (TextView) convertView.findViewById(R.id.item_company_detail_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, recycled rows included, so no text from an earlier
        // entry stays on screen.
        holder.item.setText(list.get(position).getItem());
        holder.content.setText(list.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView item, content;
    }
}
