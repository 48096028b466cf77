/*
 * Persists, in the private "hint" preferences file, whether the help hint should be shown.
 */
package ir.ellarix.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class HintPreference {

    private SharedPreferences pref;

    public HintPreference(Context context) {
        pref = context.getSharedPreferences(
                "hint",
                Context.MODE_PRIVATE);
    }

    public void setHelpShowState(boolean needToShow) {
        pref.edit().putBoolean("show_hint", needToShow).commit();
    }

    /**
     * Defaults to true, so the hint shows until setHelpShowState(false) has been stored.
     */
    public boolean needToShowHelp() {
        return pref.getBoolean("show_hint", true);
    }

}
