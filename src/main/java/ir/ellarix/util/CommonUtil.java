/*
 * Small helpers for the current Unix time in seconds and for the app's own version name and code,
 * read from PackageManager.
 */
package ir.ellarix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtil {

    /**
     * Now in seconds, as PHP's time() gives it.
     */
    public static long getPhpTimeStamp() {
        // Integer division truncates. For example, 1418695848999 ms becomes 1418695848.
        return System.currentTimeMillis() / 1000;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the name is empty here and the code below is 0, so
            // callers never get an exception.
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
