/*
 * Supplies a ViewPager with ready-made ImageViews from a caller-held list, one page per entry.
 * Each ImageView is its own page key: instantiateItem attaches it to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem detaches that same instance.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 填充ViewPager中的广告图片
 */
public class AdPagerAdapter extends PagerAdapter {
    private List<ImageView> mAdImg = null;

    public AdPagerAdapter(List<ImageView> imgs) {
        mAdImg = imgs;
    }

    @Override
    public int getCount() {
        return mAdImg.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mAdImg.get(position));
        return mAdImg.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mAdImg.get(position));
    }
}
