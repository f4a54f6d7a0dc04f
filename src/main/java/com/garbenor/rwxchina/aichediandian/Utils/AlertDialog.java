/*
 * Builds a centred prompt in code: a white rounded panel on a transparent window 4/5 of the screen
 * wide. builder() creates the Dialog and every view, all hidden. setTitle, setMsg and the two
 * button setters each fill one view and make it visible, so any part never set stays out of the
 * layout. Both buttons go through button(), which wraps the caller's listener. The setters use the
 * views that builder() made.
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
 * A centred prompt with a title, a message and up to two buttons (negative left, positive right).
 * Call builder() first. A button closes the dialog, then calls its listener.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private TextView negative;
    private TextView positive;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        title = text(18, Color.BLACK);
        title.setPadding(pad, pad, pad, 0);
        // A hidden view takes no space, so a prompt without a title starts directly with the
        // message.
        title.setVisibility(View.GONE);
        root.addView(title);
        msg = text(16, Color.DKGRAY);
        msg.setPadding(pad, pad, pad, pad);
        msg.setVisibility(View.GONE);
        root.addView(msg);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negative = text(16, Color.GRAY);
        // The same blue as the action sheet's item colour.
        positive = text(16, 0xFF037BFF);
        for (TextView b : new TextView[]{negative, positive}) {
            b.setPadding(0, dp(12), 0, dp(12));
            b.setVisibility(View.GONE);
            // Width 0 with weight 1 makes the visible buttons split the row equally; a lone
            // visible button fills the whole row, because a GONE sibling takes no share.
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);

        dialog = new Dialog(context);
        // This has to precede setContentView, because Android rejects window features once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The panel is 4/5 of the screen width, which is 864 px on a 1080 px wide screen.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AlertDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        button(positive, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        button(negative, text, listener);
        return this;
    }

    /**
     * With false, the back key no longer closes the prompt.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Calling a setter twice replaces the button's text and its click handler, since the view
     * holds a single handler.
     */
    private void button(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is dismissed first, then the listener gets the tapped button view; a
                // null listener just closes the prompt.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16 dp at density 1.33 is 21.28, which gives 21.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
