/*
 * Result screen that shows the text WeiZhang passes in the "msg" extra and closes when the back
 * image is tapped.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;

public class WeizhangContextActivity extends Activity {
    ImageView weizhang_back;
    TextView wz_context1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhang_context);
        wz_context1 = (TextView) findViewById(R.id.wz_context1);
        weizhang_back = (ImageView) findViewById(R.id.weizhang_back);
        String msg = getIntent().getStringExtra("msg");

        // Prefixing an empty string turns a missing extra into the text "null" rather than passing
        // null to setText.
        wz_context1.setText("" +msg);
        weizhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
