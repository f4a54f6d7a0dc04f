/*
 * Hosts three order tabs in a ViewPager linked to a TabLayout and forwards search text to the
 * fragment on the current page. The three fragments are created once as fields, and getItem
 * returns those same instances, so update() calls reach the fragments the pager holds. fragmentnum
 * follows the pager through onPageScrolled and picks which fragment receives the search. While the
 * activity is started, a "change" broadcast rebuilds the pager through setTab.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;

public class OrderManagementActivity extends AppCompatActivity {
    private ImageView mBack;
    private TabLayout mIsPaid;
    private ViewPager mOrder;
    private EditText mSearch;
    private ImageView mSearchImg;
    /**
     * Holds the text read by the most recent search(); other code can read it through
     * getmSearchStr.
     */
    private String mSearchStr;
    private MyBroadcastReceiver myBroadcastReceiver;

    public String getmSearchStr() {
        return mSearchStr;
    }

    /**
     * getItem returns these exact objects, and the search click calls update() on them directly.
     */
    private PayingFragment payingFragment = new PayingFragment();
    private PayingFragment2 payingFragment2 = new PayingFragment2();
    private PaidFragment paidFragment = new PaidFragment();
    /**
     * Page index, from 0 to 2, in the same order as getItem; it starts at 0, which matches the
     * first tab.
     */
    private int fragmentnum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered in onStart and unregistered in onStop, so "change" broadcasts
        // arrive only while the activity is started. A new receiver each time keeps every register
        // paired with one unregister.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change");

        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myBroadcastReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        findView();
        setTab();
        setOnClick();
    }

    private void setOnClick() {
        MyOnClick myOnClick = new MyOnClick();
        mBack.setOnClickListener(myOnClick);
        mSearchImg.setOnClickListener(myOnClick);
    }


    private void search() {
        mSearchStr = mSearch.getText().toString();


    }

    private void setTab() {
        PaidPagerAdapter mAdapter=new PaidPagerAdapter(getSupportFragmentManager(),getApplicationContext());
        mOrder.setAdapter(mAdapter);
        // With three pages, a limit of two keeps the fragments of every page attached whichever
        // page is showing, so update() on any index finds its list view.
        mOrder.setOffscreenPageLimit(2);
        mIsPaid.setupWithViewPager(mOrder);
        mIsPaid.setTabMode(TabLayout.MODE_FIXED);
        mOrder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page. While the user drags from page
                // 0 toward page 1, it reports 0 until page 1 fills the screen, and only then 1.
                fragmentnum=position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_order_management_back:
                    finish();
                    break;
                case R.id.activity_order_management_search:
                    search();
                    // TextUtils.isEmpty refuses only null or zero-length text; a string of spaces
                    // is passed on as a search.
                    if (TextUtils.isEmpty(mSearchStr)) {
                        Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only indices 0 to 2 have a case; any other value leaves the search
                        // unsent.
                        switch (fragmentnum){
                            case 0:
                                payingFragment.update(mSearchStr);

                                break;

                            case 1:
                                payingFragment2.update(mSearchStr);
                                break;

                            case 2:
                                paidFragment.update(mSearchStr);
                                break;


                        }
                    }
                    break;

            }
        }
    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_order_management_back);
        mIsPaid = (TabLayout) findViewById(R.id.activity_order_management_tab);
        mSearch = (EditText) findViewById(R.id.activity_order_management_edit);
        mSearchImg = (ImageView) findViewById(R.id.activity_order_management_search);
        mOrder = (ViewPager) findViewById(R.id.activity_order_management_viewPager);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("change")) {
                // setTab builds a new adapter, links the tabs again and replaces the page
                // listener.
                setTab();

            }

        }
    }

    public class PaidPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private static final int PAY_COUNT = 3;
        private String[] tabTitles = new String[]{"未支付", "已支付","已完成"};

        public PaidPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to the three fields; getCount returns 3, which keeps the
            // pager from asking for any other position.
            if (position == 0){
                return payingFragment;
            }else if(position ==1){

                return payingFragment2;
            } else if (position == 2){
                return paidFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAY_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // tabTitles has three entries, matching PAY_COUNT, so every position the pager asks
            // for has a title.
            return tabTitles[position];
        }
    }

}
