/*
 * Reads and writes settings in the private zelzelenegar preferences file: the min_eq float
 * defaulting to 3, a date string defaulting to null, and two booleans, service_state and
 * notif_enable, both defaulting to true. Every setter uses commit, so each write finishes before
 * it returns.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

	private SharedPreferences pref;
	private static final String MIN_EQ = "min_eq";

	public Preference(Context context) {

		pref = context.getSharedPreferences("zelzelenegar", Context.MODE_PRIVATE);
	}
	
	public float getSelectedMinEq() {

        final float DefaultMinEq = 3;
		return pref.getFloat(MIN_EQ, DefaultMinEq);
	}

	public void setSelectedMinEq(float minEq) {

		pref.edit().putFloat(MIN_EQ, minEq).commit();
	}

    public void setLastTimeStamp(String date){
        pref.edit().putString("date", date).commit();
    }

    public String getLastTimeStamp(){
        return pref.getString("date", null);
    }

    /**
     * Overloaded: the form with a boolean argument stores service_state, and the form without one
     * reads it.
     */
    public void needToRunCheckService(boolean state){
        pref.edit().putBoolean("service_state", state).commit();
    }

    public boolean needToRunCheckService(){
        return pref.getBoolean("service_state", true);
    }

    public boolean getNotifyNewEqState(){

        final boolean DefaultNewEqState = true;
        return pref.getBoolean("notif_enable", DefaultNewEqState);
    }

    public void setNotifyNewEqState(boolean state){
        pref.edit().putBoolean("notif_enable", state).commit();
    }
}
