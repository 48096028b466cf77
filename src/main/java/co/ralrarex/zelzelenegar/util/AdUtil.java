/*
 * Three public constant strings, one each for the main, message and detail ad keys, readable
 * without an instance.
 */
package co.ralrarex.zelzelenegar.util;

/**
 * Advertise Utility
 */
public class AdUtil {

    public static final String KEY_STRING_MAIN = "YOUR_AD_KEY_MAIN";
    public static final String KEY_STRING_MESSAGE = "YOUR_AD_KEY_MESSAGE";
    public static final String KEY_STRING_DETAIL = "YOUR_AD_KEY_DETAIL";
}
