/*
 * Shows an order's verification code and its image, using the extras it was started with. It then
 * starts MyService with the order and goods ids and waits for a "changepay" broadcast. When that
 * broadcast arrives, it opens EvaluationMerchantActivity with the same ids converted to ints. The
 * receiver is registered in onCreate and removed in onDestroy, together with stopping the service,
 * so it keeps listening for the activity's whole lifetime, including while the activity is in the
 * background.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.serviceClass.EvaluationMerchantActivity;
import com.squareup.picasso.Picasso;

public class OrderVerificationActivity extends AppCompatActivity {
    private int change=0;
    private ImageView mBack;
    private TextView mCodeName;
    private ImageView mCodeimg;
    private MyBroadcastReceiver myBroadcastReceiver;
    private String order_id;
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_verification);
        init();
        myBroadcastReceiver = new MyBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changepay");

        registerReceiver(myBroadcastReceiver, intentFilter);
    }
    private void init() {
        findView();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // setDatas must run before the service intent is built, because it fills order_id and
        // goods_id; if it ran later, the service would get null extras.
        setDatas();
        Intent intent = new Intent(OrderVerificationActivity.this, MyService.class);
        intent.putExtra("order_id",order_id);
        intent.putExtra("goods_id",goods_id);
        startService(intent);



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setDatas() {
        Intent intent = getIntent();
        if (intent!=null){
            // Callers must supply extras containing codename, codeimg, order_id and goods_id; the
            // bundle is read without a null check.
            Bundle bundle = intent.getExtras();
            String codename = bundle.getString("codename");
            String codeimg = bundle.getString("codeimg");
            order_id = bundle.getString("order_id");
            goods_id = bundle.getString("goods_id");
            mCodeName.setText("订单校验码:"+codename);
            // codeimg is a path relative to the server root; if loading fails, the image_fail_f
            // placeholder is shown.
            Picasso.with(getApplicationContext()).load("http://203.0.113.10:8080/" + codeimg).error(R.mipmap.image_fail_f).into(mCodeimg);
        }

    }

    private void findView() {
        mBack = (ImageView) findViewById(R.id.activity_order_verification_back);
        mCodeName = (TextView) findViewById(R.id.activity_order_verification_code);
        mCodeimg = (ImageView) findViewById(R.id.activity_order_verification_qrcode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(OrderVerificationActivity.this, MyService.class);

        // Stopping the service and unregistering here pair with startService and registerReceiver
        // in onCreate.
        stopService(intent);
        unregisterReceiver(myBroadcastReceiver);
    }
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("changepay")) {
                Log.i("hrr","广播接收到");
                Intent i1 = new Intent(OrderVerificationActivity.this,EvaluationMerchantActivity.class);
                Bundle bundle = new Bundle();
                Log.i("hrr","order_id="+order_id+"  goods_id="+goods_id);
                // parseInt needs decimal strings: "42" becomes 42, while null or non-numeric text
                // throws NumberFormatException inside onReceive.
                bundle.putInt("order_id",Integer.parseInt(order_id));
                bundle.putInt("goods_id",Integer.parseInt(goods_id));
                i1.putExtras(bundle);
                startActivity(i1);
            }

        }
    }
}
