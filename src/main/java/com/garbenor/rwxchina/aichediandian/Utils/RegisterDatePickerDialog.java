package com.garbenor.rwxchina.aichediandian.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date picker dialog for the registration and policy dates. The chosen date is handed to the
 * listener when the user confirms; monthOfYear counts from 0 as in Calendar.
 */
public class RegisterDatePickerDialog extends DatePickerDialog {

    /**
     * @param theme the dialog theme (the callers pass 3, THEME_HOLO_LIGHT)
     * @param flag  every caller passes false; it changes nothing here
     */
    public RegisterDatePickerDialog(Context context, int theme, final OnDateSetListener listener,
                                    int year, int monthOfYear, int dayOfMonth, boolean flag) {
        super(context, theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onDateSet(view, y, m, d);
                }
            }
        }, year, monthOfYear, dayOfMonth);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
