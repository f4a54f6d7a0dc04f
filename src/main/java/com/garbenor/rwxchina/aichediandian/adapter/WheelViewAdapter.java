/*
 * View-based wheel data source that supplies an item count, a view for each index and an
 * empty-item view, each able to reuse a convertView, and lets observers register for data changes.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    // 获取项的个数
    public int getItemsCount();

    // 获取View
    public View getItem(int index, View convertView, ViewGroup parent);

    // 获取“空”View
    public View getEmptyItem(View convertView, ViewGroup parent);

    // 注册数据设置接口
    public void registerDataSetObserver(DataSetObserver observer);

    // 取消注册数据接口
    public void unregisterDataSetObserver(DataSetObserver observer);
}
