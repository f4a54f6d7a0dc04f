package com.garbenor.rwxchina.aichediandian.Utils;

import com.garbenor.rwxchina.aichediandian.wheelUtils.WheelView;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
	/**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
