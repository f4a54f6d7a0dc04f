/*
 * Builds a bottom sheet in code: a white rounded card of choices above a separate rounded 取消 card,
 * on a transparent full-width window pinned to the bottom of the screen. builder() creates the
 * views and the Dialog that the setters, addSheetItem and show all use. Items are appended to the
 * upper card and numbered by their position in it. Sizes are given in dp and converted with the
 * screen density.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen, with a 取消 (cancel) entry under them. Call
 * builder() first, then add the items, then show(). Choosing an item closes the sheet and calls
 * its listener.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    /**
     * The upper card; only added items live here, so its child count numbers them.
     */
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // 8 dp of padding around both cards and between them; at density 2.0 that is 16 px.
        int gap = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(gap, gap, gap, gap);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(card());
        root.addView(itemsLayout);

        TextView cancel = item("取消", Color.BLACK);
        cancel.setBackground(card());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet; no item listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = gap;
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        // This has to run before setContentView, because Android rejects window features once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets only the two rounded cards show, with the screen
        // visible through the gaps.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds an item below the earlier ones. Its listener gets which = the item's place, counting
     * from 1 in the order added.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // The cancel entry sits outside itemsLayout and never counts, so the third item added gets
        // 3.
        final int which = itemsLayout.getChildCount() + 1;
        TextView item = item(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, so a listener that opens another
                // dialog does so over a closed sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemsLayout.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView item(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(12), 0, dp(12));
        return tv;
    }

    private GradientDrawable card() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        return bg;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12 dp at density 1.33 is
        // 15.96, which becomes 16 rather than being cut to 15.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public enum SheetItemColor {
        /**
         * The only constant; its ARGB value is the same blue that AlertDialog uses for its
         * positive button.
         */
        Blue(0xFF037BFF);

        /**
         * addSheetItem reads this directly, which the enclosing class can do even though the field
         * is private.
         */
        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    /**
     * Supplied by the caller for each item; since which tells the items apart, one listener can
     * serve several of them.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
