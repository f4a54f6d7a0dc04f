/*
 * Shows a two-tab business screen whose tab buttons swap a car-service fragment and an
 * entertainment fragment in one content area. onCreateView calls init, which loads the button
 * drawables, finds the two buttons, gives them one shared click listener and then selects the car
 * tab through addFragment. Each switch runs on the shared mTransaction field: a new transaction is
 * begun, setFragment hides both tab fragments, adds or shows the chosen one, and commits. A
 * transaction must be begun before setFragment is called, because setFragment both uses and
 * commits the one in the field.
 */
package com.garbenor.rwxchina.aichediandian.Business;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.consumerEntertainment.EntertainmentFragment;
import com.garbenor.rwxchina.aichediandian.serviceClass.CarFragment;

/**
 * 营业
 */
public class BusinessFragment extends Fragment{

    //FragmentManager，Transaction.
    private FragmentManager mFragmentManager;
    /**
     * Holds the transaction that the next setFragment call fills and commits; a committed
     * transaction cannot be committed again, so a new one is begun before each switch.
     */
    private FragmentTransaction mTransaction;

    //服务的fragment
    private Fragment mCarFragment;//汽车服务
    /**
     * Both tab fragments are created on first use and added only once, with a tag, to this
     * fragment's own child manager; after a restart that manager brings them back and they are
     * found by tag. After that they are only hidden and shown, so each keeps its views and state
     * across tab switches.
     */
    private Fragment mEntertainmentFragment;//消费娱乐


    private Resources mRes;
    /**
     * Each button has a normal and a selected background; the show methods swap these together
     * with the text color, so the chosen tab is orange and the other is white.
     */
    private Drawable btnCarNormal;
    private Drawable btnCarSelected;
    private Drawable btnEnNormal;
    private Drawable btnEnSelected;
    private Button mBtnCar;
    private Button mBtnEntertainment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_business, container, false);

        init(view);
        return view;
    }

    private void init(View view) {
        mRes = getContext().getResources();
        btnCarNormal = mRes.getDrawable(R.drawable.btn_left_ture);
        btnCarSelected = mRes.getDrawable(R.drawable.btn_left_false);
        btnEnNormal = mRes.getDrawable(R.drawable.btn_right_true);
        btnEnSelected = mRes.getDrawable(R.drawable.btn_right_false);

        findView(view);
        setOnClick();
        // Selects the car tab by default; the buttons keep their layout styling until the first
        // click, because setFragment(0) here does not restyle them.
        addFragment();
    }

    /**
     * 给按钮设置onclick事件。
     */
    private void setOnClick() {
        // One listener serves both buttons and tells them apart by view id.
        MyOnClick mMyOnClick = new MyOnClick();
        mBtnCar.setOnClickListener(mMyOnClick);
        mBtnEntertainment.setOnClickListener(mMyOnClick);
    }

    private class MyOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Begins a fresh transaction on every click because the one from the previous switch
            // has already been committed.
            mTransaction = mFragmentManager.beginTransaction();
            hideFragment(mTransaction);
            // Only the two buttons are given this listener, so the id always matches one of these
            // two cases.
            switch (v.getId()) {
                case R.id.fragment_business_btncar:
                    showCarService();
                    break;
                case R.id.fragment_business_btnentertainment:
                    showEntertainmentService();
                    break;

            }
        }
    }

    /**
     * show 消费娱乐服务的信息。
     */
    private void showEntertainmentService() {
        mBtnCar.setTextColor(Color.parseColor("#FFFFFF"));
        mBtnCar.setBackgroundDrawable(btnCarNormal);
        mBtnEntertainment.setTextColor(Color.parseColor("#FF9000"));
        mBtnEntertainment.setBackgroundDrawable(btnEnSelected);
        // Index 1 selects the entertainment fragment in setFragment, and index 0 selects the car
        // fragment.
        setFragment(1);
    }

    /***
     * show 汽车服务信息
     */
    private void showCarService() {
        mBtnCar.setTextColor(Color.parseColor("#FF9000"));
        mBtnCar.setBackgroundDrawable(btnCarSelected);
        mBtnEntertainment.setTextColor(Color.parseColor("#FFFFFF"));
        mBtnEntertainment.setBackgroundDrawable(btnEnNormal);
        setFragment(0);
    }
    private void addFragment() {
        // The child manager nests the tab fragments inside this fragment, so they follow its
        // lifecycle.
        mFragmentManager = getChildFragmentManager();
        // Both lookups give null on a first start, so setFragment(0) creates and adds the car
        // fragment; after a restart they return the restored instances, which are shown rather
        // than added again.
        mCarFragment = mFragmentManager.findFragmentByTag("car");
        mEntertainmentFragment = mFragmentManager.findFragmentByTag("entertainment");
        mTransaction = mFragmentManager.beginTransaction();
        setFragment(0);
    }

    /**
     * 隐藏中间content中已添加的fragment
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // The null checks skip a tab fragment that has not been created yet, since there is
        // nothing to hide.
        if (mCarFragment!=null) {
            transaction.hide(mCarFragment);
        }
        if (mEntertainmentFragment!=null){
            transaction.hide(mEntertainmentFragment);
        }
    }

    /**
     * 设置fragment ，然后添加进去。
     */
    private void setFragment(int i) {
        //先让上面的fragment失活
        hideFragment(mTransaction);
        // Example: the first tap on the entertainment button finds mEntertainmentFragment null,
        // creates it and adds it under "entertainment", and later taps only show it. Any index
        // other than 0 or 1 just hides both fragments and commits, leaving the content area empty.
        switch (i) {
            case 0:
                //开始添加fragment
                if (mCarFragment==null) {
                    mCarFragment = new CarFragment();
                    mTransaction.add(R.id.fragment_business_content,mCarFragment,"car");
                }else{
                    mTransaction.show(mCarFragment);
                }
                break;
            case 1:
                //开始添加fragment
                if (mEntertainmentFragment==null) {
                    mEntertainmentFragment = new EntertainmentFragment();
                    mTransaction.add(R.id.fragment_business_content,mEntertainmentFragment,"entertainment");
                }else{
                    mTransaction.show(mEntertainmentFragment);
                }
                break;

            default:
                break;
        }
        // Commits the transaction begun by the caller; the fragment changes are applied after this
        // returns, not at once.
        mTransaction.commit();
    }


    /**
     * 获取控件
     * @param view
     */
    private void findView(View view) {
        // Both ids must exist in fragment_business, or the buttons are null and setOnClick fails.
        mBtnCar = (Button) view.findViewById(R.id.fragment_business_btncar);
        mBtnEntertainment = (Button) view.findViewById(R.id.fragment_business_btnentertainment);
    }

}
