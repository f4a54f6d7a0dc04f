package com.garbenor.rwxchina.aichediandian.Utils;

import android.view.View;

public class ViewUtils {

    /**
     * Measures view with no height limit (before it is shown) and returns its height in pixels.
     */
    public static int getViewMeasuredHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }
}
