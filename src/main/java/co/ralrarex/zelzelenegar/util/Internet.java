/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * بررسی وضعیت اینترنت گوشی
 */
public class Internet {

    public static boolean isConnect(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // A null active network means no network is up, so the answer is false.
        if (netInfo == null)
            return false;

        return netInfo.isConnectedOrConnecting();
        
    }
    
}
