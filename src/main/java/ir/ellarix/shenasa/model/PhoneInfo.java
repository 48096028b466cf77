/*
 * Holds a Context only to pass it to DeviceUtil.getImei, so getImei falls back exactly as that
 * method does.
 */
package ir.ellarix.shenasa.model;

import android.content.Context;

import ir.ellarix.util.DeviceUtil;

/**
 * The phone's identity as Shenasa reports it.
 */
public class PhoneInfo {

    private Context mContext;

    public PhoneInfo(Context context) {
        mContext = context;
    }

    public String getImei() {
        return DeviceUtil.getImei(mContext);
    }
}
