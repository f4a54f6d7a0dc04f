/*
 * Text wheel data source: an item count, a maximum length and each item as a string by index.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

public interface WheelAdapter {
    /**
     * 获取数组中Item的个数
     */
    public int getItemsCount();

    public int getMaximumLength();

    public String getItem(int index);
}
