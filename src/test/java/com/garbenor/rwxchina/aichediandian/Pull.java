package com.garbenor.rwxchina.aichediandian;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger's pull on a pull-to-refresh view: down in the middle (clear of a carousel at the top), a long move, up. */
public final class Pull {
    private Pull() {
    }

    /** Pulls from the top (refresh) when down is true, else from the bottom (next page). */
    public static void pull(View view, boolean down) {
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        float step = down ? 60 : -60;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 15; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from + 15 * step, 0));
    }
}
