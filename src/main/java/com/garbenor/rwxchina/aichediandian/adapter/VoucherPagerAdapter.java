/*
 * Serves a fixed three-tab voucher pager with VoucherCanUseFragment, VoucherCompleteFragment and
 * VouchersfailedFragment at positions 0, 1 and 2. Titles come from the caller's tablist, which
 * must hold at least three entries because getPageTitle indexes it directly for every page.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garbenor.rwxchina.aichediandian.userCenter.VoucherCanUseFragment;
import com.garbenor.rwxchina.aichediandian.userCenter.VoucherCompleteFragment;
import com.garbenor.rwxchina.aichediandian.userCenter.VouchersfailedFragment;

import java.util.List;

public class VoucherPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 3;

    private Context context;
    private List<String> tablist;

    public VoucherPagerAdapter(FragmentManager fm,  List<String> tablist) {
        super(fm);
        this.tablist = tablist;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tablist.get(position);

    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 yields null; PAGE_COUNT keeps the pager within that range.
        Fragment fragment = null;

        if (position == 0) {
            fragment = new VoucherCanUseFragment();
        } else if (position == 1) {
            fragment = new VoucherCompleteFragment();

        } else if (position == 2) {
            fragment = new VouchersfailedFragment();

        }
        return fragment;
    }
}
