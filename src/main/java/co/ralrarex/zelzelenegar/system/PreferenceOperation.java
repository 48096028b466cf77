/*
 * Reads and writes app settings in the default SharedPreferences under fixed keys, returning a
 * built-in default for any key not stored yet. Getters cover vibration, the alarm switch, the
 * check interval and the minimum power. Setters record a last-close date-time and whether
 * statistics were sent, and each one commits at once.
 */
package co.ralrarex.zelzelenegar.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.ralrarex.helper.DateConvertor;

public class PreferenceOperation
{
    //=====================================================================
    // Fields
    //=====================================================================
    private Context mContext;
    /**
     * Looked up once in the constructor and reused by every method.
     */
    private SharedPreferences pref;

    //=====================================================================
    // Constructors
    //=====================================================================
    public PreferenceOperation(Context passedContext)
    {
        mContext = passedContext;
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    //=====================================================================
    // Class Methods
    //=====================================================================

    //-------------------------------------------------------------------------------
    // is Vibrate Activated
    //-------------------------------------------------------------------------------
    public boolean getVibrateActivation()
    {
        // Vibration is off until the setting is stored, while the alarm below defaults to on.
        return pref.getBoolean("setting_vib_activition", false);
    }


    //-------------------------------------------------------------------------------
    // is Application Alarm Activated
    //-------------------------------------------------------------------------------
    public boolean getAlarmActivation()
    {
        return pref.getBoolean("setting_chk_activition", true);
    }

    //-------------------------------------------------------------------------------
    // get Interval for check to server
    //-------------------------------------------------------------------------------
    public int getAlarmInterval()
    {
        // The interval is kept as a string and parsed here, and the default gives 15. A stored
        // value that is not a number makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(pref.getString("setting_delay", "15"));
    }

    //-------------------------------------------------------------------------------
    // get Min Earthquake Power
    //-------------------------------------------------------------------------------
    public String getMinEarthquakePower()
    {
        // Returned as stored text, default "2", without parsing.
        return pref.getString("setting_power", "2");
    }

    //-------------------------------------------------------------------------------
    // set Date Time That user Last Active the Application
    //-------------------------------------------------------------------------------
    public void setApplicationCloseDateTime(String DateTime)
    {
        // commit writes synchronously, and its boolean result is ignored here.
        pref.edit().putString("appclosedate", DateTime).commit();
    }

    //-------------------------------------------------------------------------------
    // get Date Time That user Last Active the Application
    //-------------------------------------------------------------------------------
    public String getApplicationCloseDateTime()
    {
        // Until a value is saved, each call returns the current date-time from DateConvertor, so
        // the result differs from call to call.
        return pref.getString("appclosedate", DateConvertor.getCurrentDateTime());
    }

    //-------------------------------------------------------------------------------
    // get if this phone send its states or not
    //-------------------------------------------------------------------------------
    public boolean getSendStatisticState()
    {
        // Stays false until setSendStatisticState stores true.
        return pref.getBoolean("statisticalreadysend", false);
    }

    //-------------------------------------------------------------------------------
    // set that this phone send its state
    //-------------------------------------------------------------------------------
    public void setSendStatisticState(boolean x)
    {
        pref.edit().putBoolean("statisticalreadysend", x).commit();
    }
}
