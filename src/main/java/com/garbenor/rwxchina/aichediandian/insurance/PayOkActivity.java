/*
 * Shows a payment receipt from four string extras, "name", "id", "time" and "money", each placed
 * behind a fixed label. The back icon closes the screen.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

/**
 * 支付成功：显示保险公司、单号、时间和金额
 */
public class PayOkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read right after the layout is set. A missing extra comes back null and
        // appears as the text "null" after its label, because string concatenation prints null
        // that way. money is shown exactly as passed, with no number formatting.
        setContentView(R.layout.activity_pay_ok);
        ((TextView) findViewById(R.id.activity_pay_ok_name)).setText("保险公司：" + getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.activity_pay_ok_id)).setText("单号：" + getIntent().getStringExtra("id"));
        ((TextView) findViewById(R.id.activity_pay_ok_time)).setText("时间：" + getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.activity_pay_ok_money)).setText("金额：￥" + getIntent().getStringExtra("money"));
        ((ImageView) findViewById(R.id.activity_pay_ok_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
