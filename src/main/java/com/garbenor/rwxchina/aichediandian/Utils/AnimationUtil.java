package com.garbenor.rwxchina.aichediandian.Utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the drop-down filter popups.
 */
public class AnimationUtil {

    private static final long DURATION = 400;

    /**
     * Slides in from fromYDelta pixels (negative: from above) to the view's own place.
     */
    public static Animation createInAnimation(Context context, int fromYDelta) {
        Animation animation = new TranslateAnimation(0, 0, fromYDelta, 0);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Slides from the view's place back to toYDelta pixels and stays there, so the view is out of
     * sight until its window is dismissed.
     */
    public static Animation createOutAnimation(Context context, int toYDelta) {
        Animation animation = new TranslateAnimation(0, 0, 0, toYDelta);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
