/*
 * Serves a two-tab pager for one store, a product tab and a comment tab, titled from tabTitles.
 * getItem builds a fresh fragment and gives it the store_id; the product tab also gets the shop
 * name and tag. FragmentPagerAdapter asks for an item only when it holds no fragment for that
 * position, so these values reach only newly made fragments.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.garbenor.rwxchina.aichediandian.serviceClass.CommentFragment;
import com.garbenor.rwxchina.aichediandian.serviceClass.ProductFragment;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must not exceed the length of tabTitles, which getPageTitle indexes directly.
     */
    private static final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"产品", "评论"};
    private Context context;
    private int tag;
    private int store_id;
    private String shopName;

    public SimpleFragmentPagerAdapter(FragmentManager fm,  Context context,  int tag,int store_id,String shopName) {
        super(fm);
        this.context = context;
        this.tag = tag;
        this.store_id = store_id;
        this.shopName = shopName;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];

    }

    @Override
    public Fragment getItem(int position) {
        Log.e("kunlun", "tag4=" + tag);
        Fragment fragment = null;

        // Positions other than 0 and 1 return null; getCount keeps the pager from asking for them.
        if (position == 0) {
                fragment = new ProductFragment();
                ((ProductFragment) fragment).setShopName(shopName);
                ((ProductFragment) fragment).setmTag(tag);
                ((ProductFragment) fragment).setStore_id(store_id);

        } else if (position == 1) {

            fragment = new CommentFragment();
            ((CommentFragment) fragment).setStore_id(store_id);
        }

        return fragment;


    }
}
