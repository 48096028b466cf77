/*
 * Reads purchase flags from the private preferences file named by PREF_NAME, one boolean per SKU
 * key.
 */
package ir.ellarix.util;

import android.content.Context;

/**
 * In-app purchase state as the store's purchase flow saves it.
 */
public class IAPUtil {

    private static final String PREF_NAME = "iap_purchased_skus";

    /**
     * @return true only for a SKU saved as bought
     */
    public static boolean getPurchasedSKUsFromPref(Context context, String sku) {
        // A null SKU is turned away before it reaches SharedPreferences and counts as not bought.
        if (sku == null) {
            return false;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(sku, false);
    }
}
