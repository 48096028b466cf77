/*
 * Keeps the last registration answer in the private "shenasa" preferences file. setRegistration
 * writes the device id, the server-log flag and the current time in one commit. The getters read
 * those values back, and isShenasaCacheNew compares the stored time with the one-day lifetime.
 */
package ir.ellarix.shenasa;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What Shenasa's server answered at the last registration.
 */
public class ShenasaPreference {

    /** A registration younger than this is reused instead of registering again. */
    private static final long CACHE_LIFE_MILLIS = 24 * 60 * 60 * 1000L;

    private SharedPreferences pref;

    public ShenasaPreference(Context context) {
        pref = context.getSharedPreferences("shenasa", Context.MODE_PRIVATE);
    }

    /**
     * @return the id the server gave this device, or null before the first registration
     */
    public String getDeviceId() {
        return pref.getString("device_id", null);
    }

    public boolean isServerLogModeOn() {
        return pref.getBoolean("server_log", false);
    }

    public boolean isShenasaCacheNew() {
        // Before any registration the stored time defaults to 0, so the difference is the whole
        // epoch and this returns false.
        return System.currentTimeMillis() - pref.getLong("register_time", 0) < CACHE_LIFE_MILLIS;
    }

    void setRegistration(String deviceId, boolean serverLogModeOn) {
        // commit writes synchronously, so a read right after this call sees all three new values
        // together.
        pref.edit().putString("device_id", deviceId).putBoolean("server_log", serverLogModeOn)
                .putLong("register_time", System.currentTimeMillis()).commit();
    }
}
