/*
 * Shows the voucher screen: a ViewPager filled by VoucherPagerAdapter with three titled pages, a
 * TabLayout bound to that pager, and a back icon that closes the activity.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.adapter.VoucherPagerAdapter;

import java.util.Arrays;

/**
 * 我的代金券：可使用、已使用、已过期三个标签
 */
public class VoucherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voucher);
        ImageView ivBack = (ImageView) findViewById(R.id.activity_my_voucher_back);
        TabLayout tab = (TabLayout) findViewById(R.id.activity_my_voucher_tab);
        ViewPager pager = (ViewPager) findViewById(R.id.activity_my_voucher_viewpager);
        pager.setAdapter(new VoucherPagerAdapter(getSupportFragmentManager(), Arrays.asList("可使用", "已使用", "已过期")));
        // With three pages, keeping two pages off screen on each side keeps all of them alive
        // whichever tab is shown, so switching tabs does not rebuild a page.
        pager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(pager);
        tab.setTabMode(TabLayout.MODE_FIXED);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
