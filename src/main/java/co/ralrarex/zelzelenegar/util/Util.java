/*
 * Two device checks: whether the API level is above ECLAIR_MR1, which is 7, and whether Google
 * Play services report SUCCESS.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Util {
	
	public static boolean isApiAbove7() {

		// API 8 and above pass; 7 and below fail.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * Any other result, such as missing, outdated or disabled services, returns false.
	 */
	public static boolean isPlayServicesInstall(Context mContext){
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		
		if(resultCode == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

}
