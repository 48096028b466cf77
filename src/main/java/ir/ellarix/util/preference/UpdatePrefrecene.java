/*
 * Stores the details of an available update in the private "update" preferences file, one key per
 * field: version code and name, change log, download link and system-message flag. The getters
 * read them back with defaults.
 */
package ir.ellarix.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefrecene {

    private SharedPreferences pref;

    public UpdatePrefrecene(Context context) {
        pref = context.getSharedPreferences(
                "update",
                Context.MODE_PRIVATE);
    }

    /**
     * After clearing, the getters return their defaults: 0, empty strings and false.
     */
    public void clear() {
        pref.edit().clear().commit();
    }

    /**
     * Each setter commits its own edit synchronously, so storing all five fields costs five
     * separate disk writes.
     */
    public void setVersionCode(int versionCode) {
        pref.edit().putInt("ver_code", versionCode).commit();
    }

    public void setVersionName(String versionName) {
        pref.edit().putString("ver_name", versionName).commit();
    }

    public void setChangeLog(String changeLog) {
        pref.edit().putString("change_log", changeLog).commit();
    }

    public void setDownloadLink(String link) {
        pref.edit().putString("link", link).commit();
    }

    public void setSystemMessage(boolean isSystemMessage) {
        pref.edit().putBoolean("isSystemMessage", isSystemMessage).commit();
    }

    public int getVersionCode() {
        return pref.getInt("ver_code", 0);
    }

    public String getVersionName() {
        return pref.getString("ver_name", "");
    }

    public String getChangeLog() {
        return pref.getString("change_log", "");
    }

    public String getDownloadLink() {
        return pref.getString("link", "");
    }
    public boolean isSystemMessage() {
        return pref.getBoolean("isSystemMessage", false);
    }
}
