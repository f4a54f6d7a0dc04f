/*
 * A one-button dialog assembled in code by its Builder. The setters only store values. create()
 * builds the views from them in the order title, message, button, and places them in a white panel
 * 4/5 of the screen wide. The message sits in a ScrollView, so long text can be scrolled. The
 * constructor is private, so Builder.create() is the only way to get an instance.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog showing a title, a scrollable message and one button; made by its Builder.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        /**
         * Stored here and called later from the button's click handler, after create() has
         * returned.
         */
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The button calls listener with BUTTON_POSITIVE; the listener closes the dialog. Without
         * a listener the button just closes it.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Final so that the click handler built below can pass the dialog to the listener or
            // dismiss it.
            final CustomDialog dialog = new CustomDialog(context);
            // The cast truncates rather than rounds: density 2.75 gives 44 px, and density 1.33
            // gives 21 (from 21.28).
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);

            TextView titleView = new TextView(context);
            // A title or message that was never set is passed as null and shows as empty text.
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            ScrollView scroll = new ScrollView(context);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setPadding(0, pad, 0, pad);
            scroll.addView(messageView);
            // Weight 1 gives the ScrollView whatever height is left in the panel after the title
            // and the button.
            root.addView(scroll, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            // Without button text no button is added, and the dialog can then only be cancelled,
            // for example with the back key.
            if (positiveText != null) {
                TextView button = new TextView(context);
                button.setText(positiveText);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setTextColor(0xFF037BFF);
                button.setGravity(Gravity.CENTER);
                // Half the panel padding goes above and below the button text, for example 22 px
                // each at density 2.75.
                button.setPadding(0, pad / 2, 0, pad / 2);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                root.addView(button);
            }

            // This has to come before setContentView, because Android rejects window features once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            // The window is 4/5 of the screen wide and as tall as its content: 864 px wide on a
            // 1080 px wide screen.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
