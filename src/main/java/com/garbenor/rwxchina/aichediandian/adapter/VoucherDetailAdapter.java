/*
 * Shows voucher rows from a list of string maps, each read by the keys money, etime, type and
 * conditions. The amount gets a ￥ prefix, etime and type are shown as they are, and conditions
 * decides the usage-limit text. Views are found once per inflated row and kept as its tag.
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

public class VoucherDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> vouchers;

    public VoucherDetailAdapter(Context context, ArrayList<HashMap<String, String>> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
        // The size is read on each call, so the caller's list, held by reference, drives the row
        // count.
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_voucher, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.fragment_voucher_name);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.fragment_voucher_money);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.fragment_voucher_date);
            viewHolder.tvLimit = (TextView) convertView.findViewById(R.id.fragment_voucher_limit);
            viewHolder.tvUseMethod = (TextView) convertView.findViewById(R.id.fragment_voucher_function);
            viewHolder.fragment_voucher_use = (TextView) convertView.findViewById(R.id.fragment_voucher_use);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, a money value of "50" shows ￥50.
        viewHolder.tvAmount.setText("￥" + vouchers.get(position).get("money"));
        viewHolder.tvDate.setText(vouchers.get(position).get("etime"));

        viewHolder.tvUseMethod.setText(vouchers.get(position).get("type"));
        // An empty string, the text "null" or "0" means no spending threshold and shows 未限制使用; any
        // other value, such as "100", becomes 满100可使用.
        if (vouchers.get(position).get("conditions").equals("") || vouchers.get(position).get("conditions").equals("null") || vouchers.get(position).get("conditions").equals("0")) {
            viewHolder.fragment_voucher_use.setText("未限制使用");
        } else {
            viewHolder.fragment_voucher_use.setText("满" + vouchers.get(position).get("conditions") + "可使用");
        }


        return convertView;


    }

    /**
     * Holds the row's text views, found once when the row is first inflated.
     */
    class ViewHolder {
        TextView tvName, tvAmount, tvDate, tvLimit, tvUseMethod, fragment_voucher_use;
    }
}
