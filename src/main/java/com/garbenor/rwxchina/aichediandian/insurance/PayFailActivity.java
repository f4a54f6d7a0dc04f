/*
 * Shows the payment-failure screen with no data of its own; leaving is its only action.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garbenor.rwxchina.aichediandian.R;

/**
 * 支付失败
 */
public class PayFailActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        findViewById(R.id.activity_pay_fail_back).setOnClickListener(this);
        findViewById(R.id.activity_pay_fail_btn).setOnClickListener(this);
    }

    /**
     * There is no id check: the back icon and the button both close the screen, and so would any
     * other view given this listener.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
