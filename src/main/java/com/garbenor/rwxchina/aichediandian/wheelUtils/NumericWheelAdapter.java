/*
 * Supplies wheel rows for a range of whole numbers, one TextView per row, with index 0 standing
 * for minValue. A wheel registers itself as an observer. setLabel changes the suffix and notifies
 * those observers so they re-measure and redraw. Row views are reused when the wheel passes back a
 * TextView, and are otherwise built with fixed centred styling.
 */
package com.garbenor.rwxchina.aichediandian.wheelUtils;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.adapter.WheelViewAdapter;

/**
 * Wheel items for the whole numbers minValue..maxValue: item 0 is minValue. Each item shows the
 * number (through format, such as "%02d", when given) followed by the label.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private Context context;
    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";
    private final DataSetObservable observers = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Text put after every number, such as " 年". */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        // Registered observers, such as a WheelView, are told of the change so they drop their
        // measured item height and lay out again with the new text.
        observers.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 1..12 gives 12 items. If maxValue is below minValue, the
        // count is zero or negative, and getItem then returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        TextView item = textView(convertView);
        // With minValue 1, format "%02d" and label " 月", index 4 gives value 5 and the text "05
        // 月".
        item.setText((format != null ? String.format(format, value) : Integer.toString(value)) + label);
        return item;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView item = textView(convertView);
        item.setText("");
        return item;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    private TextView textView(View convertView) {
        // A TextView passed back by the caller keeps its existing styling. The callers here only
        // reset its text.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(0xFF333333);
        // Converts 8dp of top and bottom padding into pixels. At density 2, this gives 16.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }
}
