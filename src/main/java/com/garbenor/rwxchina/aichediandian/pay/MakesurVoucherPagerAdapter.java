/*
 * Feeds a ViewPager exactly two fragment pages, a new VoucherCanUse_Makesurethe at position 0 and
 * a new Vouchersfailed_Makesurethe at position 1, and reads each tab title from the list given to
 * the constructor.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 确认订单使用代用卷的ViewPagerAdapter
 */
public class MakesurVoucherPagerAdapter extends FragmentPagerAdapter{

    //ViewPager页面总数量
    private final static int PAGE_COUNT=2;
    private Context context;
    private List<String> tablist;
    public MakesurVoucherPagerAdapter(FragmentManager fm, List<String> Tablist) {
        super(fm);
        this.context=context;
        this.tablist=Tablist;
    }
    @Override
    public Fragment getItem(int position) {
        if(position==0){
            return new VoucherCanUse_Makesurethe();
        }else if(position==1){
            return new Vouchersfailed_Makesurethe();
        }
        return null;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    //重写getPageTitle方法，设置tab选项卡标题
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so the list needs at least two entries; a shorter list
        // throws IndexOutOfBoundsException when the tabs ask for the title of position 1.
        return tablist.get(position);
    }
}
