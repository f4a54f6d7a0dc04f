/*
 * Hosts two order tabs in a ViewPager. OrderPagerAdapter supplies a new fragment for each page and
 * the titles from tabTitles, and TabLayout.setupWithViewPager builds the tabs from those titles.
 * The back icon finishes the activity.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.rwxchina.aichediandian.R;

/**
 * 我的保单：未支付（MySecondOrderFragment）与已支付（MyThirdOrderFragment）
 */
public class MyOrder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ImageView ivBack = (ImageView) findViewById(R.id.activity_my_order_back);
        TabLayout tab = (TabLayout) findViewById(R.id.activity_my_order_tab);
        ViewPager pager = (ViewPager) findViewById(R.id.activity_my_order_viewpager);
        pager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tab.setupWithViewPager(pager);
        // MODE_FIXED shows both tabs at once rather than in a scrolling strip.
        tab.setTabMode(TabLayout.MODE_FIXED);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * getCount follows tabTitles, so adding a title adds a page. getItem returns
     * MySecondOrderFragment for position 0 and MyThirdOrderFragment for every other position.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"未支付", "已支付"};

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new MySecondOrderFragment() : new MyThirdOrderFragment();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
