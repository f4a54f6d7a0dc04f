/*
 * Shows an agreement text fetched from the agreement endpoint, with a back button that closes the
 * screen. onCreate binds the views and starts a request with an empty form on a worker thread.
 * handlerFocusDetail receives the raw response on the main thread, parses it into a map and puts
 * its "content" value into the text view, or shows a toast when the response is null.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class XieYiActivity extends Activity {

    ImageView xieyi_back;
    TextView texte_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        xieyi_back= (ImageView) findViewById(R.id.xieyi_back);
        texte_xieyi= (TextView) findViewById(R.id.texte_xieyi);
        // The back button only closes this screen; no result is returned to the caller.
        xieyi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getAgreement();
    }

    public void getAgreement() {
        // If this check fails, no request is sent and the text view keeps its layout default.
        if (Network.HttpTest(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The endpoint is called with no form fields, so the same text is requested
                    // for every user.
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    final String result = HttpInvoker.HttpPostMethod("http://203.0.113.1:8080/clientapi/agreement.php", params);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Declared as a field so it is created on the main thread and its callback can set the text
     * view.
     */
    Handler handlerFocusDetail = new Handler(){
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("wh",result+"");
            if(result!=null){
                HashMap<String, String> map=AnalyticalJSON.getHashMap(result);
                // Concatenating with "" means a missing "content" key is shown as the literal text
                // "null".
                texte_xieyi.setText(""+map.get("content"));
            }else {
                Toast.makeText(XieYiActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

}
