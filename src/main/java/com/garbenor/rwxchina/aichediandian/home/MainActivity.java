/*
 * Hosts the four bottom tabs and swaps their fragments in one container. The fragments live in
 * mFragments, indexed 0 to 3, and are tagged "tab" plus their index so onCreate can find them
 * again in the fragment manager after the activity is recreated. A click maps the tapped tab to
 * its index. setFragment then shows that tab's fragment and changeImgAndColor restyles the bar;
 * both take the same index and are called as a pair.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.Business.BusinessFragment;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.find.FindFragment;
import com.garbenor.rwxchina.aichediandian.userCenter.MeFragment;

/**
 * 主界面：首页、商城、发现、我的
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    /**
     * Each tab is added once, the first time it is chosen, and then only hidden and shown, so
     * MeFragment.instance and BusinessFragment's own fragments stay attached.
     */
    private Fragment[] mFragments = new Fragment[4];
    private ImageView[] mImgs = new ImageView[4];
    private TextView[] mTexts = new TextView[4];
    /**
     * Indexed like mFragments and mImgs: entry k is the normal icon for tab k, and mImgSelected
     * holds the selected one.
     */
    private int[] mImgNormal = {R.drawable.main_tab_home_normal, R.drawable.main_tab_business_normal,
            R.drawable.main_tab_find_normal, R.drawable.main_tab_me_normal};
    private int[] mImgSelected = {R.drawable.main_tab_home_selected, R.drawable.main_tab_business_selected,
            R.drawable.main_tab_find_selected, R.drawable.main_tab_me_selected};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragmentManager = getSupportFragmentManager();
        // After a restart the manager brings the tabs back itself; they are found by tag.
        for (int i = 0; i < 4; i++) {
            // A null slot means that tab was never added, so setFragment creates it on first
            // selection.
            mFragments[i] = mFragmentManager.findFragmentByTag("tab" + i);
        }
        findView();
        setFragment(0);
        changeImgAndColor(0);
    }

    private void findView() {
        // The three arrays are parallel: entry i of each belongs to tab i, which ties a tab's
        // click target, icon and label to the same index.
        int[] tabs = {R.id.activity_main_home, R.id.activity_main_business, R.id.activity_main_find, R.id.activity_main_me};
        int[] imgs = {R.id.activity_main_home_img, R.id.activity_main_business_img, R.id.activity_main_find_img, R.id.activity_main_me_img};
        int[] texts = {R.id.activity_main_home_text, R.id.activity_main_business_text, R.id.activity_main_find_text, R.id.activity_main_me_text};
        for (int i = 0; i < 4; i++) {
            findViewById(tabs[i]).setOnClickListener(this);
            mImgs[i] = (ImageView) findViewById(imgs[i]);
            mTexts[i] = (TextView) findViewById(texts[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts at 0, so both the home tab and any unmatched view id select tab 0.
        int i = 0;
        switch (v.getId()) {
            case R.id.activity_main_business:
                i = 1;
                break;
            case R.id.activity_main_find:
                i = 2;
                break;
            case R.id.activity_main_me:
                i = 3;
                break;
        }
        setFragment(i);
        changeImgAndColor(i);
    }

    /**
     * 切换到第i个tab：0首页 1商城 2发现 3我的
     */
    public void setFragment(int i) {
        // i must be 0 to 3, since mFragments[i] is read without a range check.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding every existing tab first leaves only the chosen one visible, whether it is newly
        // added or just shown.
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (mFragments[i] == null) {
            switch (i) {
                case 0:
                    mFragments[i] = new HomeFragment();
                    break;
                case 1:
                    mFragments[i] = new BusinessFragment();
                    break;
                case 2:
                    mFragments[i] = new FindFragment();
                    break;
                case 3:
                    mFragments[i] = new MeFragment();
                    break;
            }
            // The tag must match the "tab" + i lookup in onCreate. Otherwise recreated fragments
            // would not be found and a second copy would be added.
            transaction.add(R.id.activity_main_content, mFragments[i], "tab" + i);
        } else {
            transaction.show(mFragments[i]);
        }
        transaction.commit();
    }

    /**
     * 底部导航：选中的tab换图片和字体颜色
     */
    public void changeImgAndColor(int i) {
        // Every tab is reset on each call, so the previously selected tab returns to its normal
        // icon and grey text.
        for (int k = 0; k < 4; k++) {
            mImgs[k].setImageResource(k == i ? mImgSelected[k] : mImgNormal[k]);
            mTexts[k].setTextColor(Color.parseColor(k == i ? "#FF9000" : "#666666"));
        }
    }
}
