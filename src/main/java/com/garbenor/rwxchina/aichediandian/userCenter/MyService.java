/*
 * Polls the server about every three seconds for the status of the order named by the start
 * intent. The loop ends when the reply's order_status is "12", at which point it broadcasts action
 * "changepay", or when onDestroy sets change. The order_id and change fields are shared between
 * the worker thread running onHandleIntent and the main thread running onDestroy.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends IntentService {

    /**
     * Comes from the start intent; if the extra is absent it is null, and the query then carries
     * the text "null".
     */
    private String order_id;
    private String goods_id;
    /**
     * 0 keeps polling and 1 stops it. It is volatile because the worker thread reads it while
     * onDestroy writes it from the main thread.
     */
    private volatile int change = 0;

    /**
     * The system instantiates services through a no-argument constructor; the name labels the
     * IntentService worker thread.
     */
    public MyService() {
        super("MyService");
    }
    public MyService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("hrr","intent="+intent);
        if(intent!=null){
            order_id = intent.getStringExtra("order_id");
            goods_id = intent.getStringExtra("goods_id");
        }

        // Each pass sleeps 3 s and then sends one request. The loop occupies the single worker
        // thread, so later intents wait until it ends.
        while(change!=1){
            ifChange();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker notices this at its next loop check, after the current sleep and request
        // finish.
        change = 1;
    }

    private void ifChange(){
         try {
             // An interrupt is only logged, and polling continues.
             Thread.sleep(3000);
         } catch (InterruptedException e) {
             e.printStackTrace();
         }

        Log.i("hrr","order_id="+order_id);

       String str =  DownUtils.doGet("http://203.0.113.10:8080/userapi/order.php" +
                "?method=order_change" +
                "&order_id="+order_id);
        Log.i("hrr","dizhi="+"http://203.0.113.10:8080/userapi/order.php" +
                "?method=order_change" +
                "&order_id="+order_id);
        Log.i("hrr","str="+str);
        // A null reply means the request failed; the loop simply tries again.
        if(str!=null) {
            try {


                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject != null) {
                    Log.i("hrr", "jsonObject=" + jsonObject);
                    // getString throws when the key is missing; the catch logs it and the next
                    // pass retries.
                    String type = jsonObject.getString("order_status");
                    Log.i("hrr", "type=" + type);
                    if (type != null) {
                        // Only "12" ends polling; any other status keeps the loop going.
                        if (type.equals("12")) {
                            change = 1;
                            Log.i("hrr", "change=" + change);
                            Intent intent = new Intent();
                            // Only the action is sent, with no extras, so receivers must look up
                            // the order themselves.
                            intent.setAction("changepay");
                            sendBroadcast(intent);
                        }
                    }
                }

            } catch (JSONException e) {
                Log.i("hrr","e="+e.toString());
                e.printStackTrace();
            }
        }
    }

}
