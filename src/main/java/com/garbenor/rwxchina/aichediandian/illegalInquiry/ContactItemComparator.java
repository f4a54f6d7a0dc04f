package com.garbenor.rwxchina.aichediandian.illegalInquiry;

import java.util.Comparator;

/**
 * 联系人排序类
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface item1, ContactItemInterface item2) {
        // Compares by index key. A null key sorts before any other, and two null keys are equal.
        if (item1.getItemForIndex() != null && item2.getItemForIndex() != null) {
            // 对两个首字母进行比较
            return item1.getItemForIndex().compareTo(item2.getItemForIndex());
        } else {
            return item1.getItemForIndex() == null ? (item2.getItemForIndex() == null ? 0 : -1) : 1;
        }
    }
}
