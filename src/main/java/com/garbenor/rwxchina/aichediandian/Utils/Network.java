/*
 * Checks connectivity through the system ConnectivityManager. HttpTest reports whether a network
 * is active and available and shows a short toast when none is. is3g2g reports whether a usable
 * network exists that is not Wi-Fi.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Network {

    public static boolean HttpTest(Context context) {
        boolean http = true;
        // With a null context no check runs and the result stays true.
        if (context != null) {
            ConnectivityManager con = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = con.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isAvailable()) {

                Toast.makeText(context.getApplicationContext(), "请检查网络",
                        Toast.LENGTH_SHORT).show();
                http = false;

            }
            boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnectedOrConnecting();
        }
        return http;
    }

    public static boolean is3g2g(Context context){
        boolean http = false;
        ConnectivityManager con = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = con.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable()) {
            boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnectedOrConnecting();
            // The result is true only when a network is available and Wi-Fi is neither connected
            // nor connecting, for example mobile data with Wi-Fi off.
            if(!wifi){
                http = true;
            }
        }
        return http;
    }


}
