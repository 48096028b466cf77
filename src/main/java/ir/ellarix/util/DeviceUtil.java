/*
 * Gives one device identifier string, trying the telephony id first.
 */
package ir.ellarix.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /**
     * The phone's IMEI. Where the platform keeps it from apps (newer Android, no telephony), the
     * device's ANDROID_ID stands for it, and "" when neither is there.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Logg.printStackTrace(e);
        }
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The result is never null, so callers can concatenate or compare it directly.
        return imei == null ? "" : imei;
    }
}
