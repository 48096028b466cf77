/*
 * Converts dp and sp to pixels and reports screen size, using the display metrics of a stored
 * context.
 */
package ir.ellarix.util;

import android.content.Context;
import android.util.TypedValue;

public class SizeUtil {

    public static SizeUtil sizeUtil;
    Context mContext;

    public SizeUtil(Context pContext) {
        mContext = pContext;
    }

    /**
     * Lazily creates one shared instance. The first context passed is kept and later ones are
     * ignored.
     */
    public static SizeUtil getInstance(Context pContext) {
        if (sizeUtil == null) {
            sizeUtil = new SizeUtil(pContext);
        }
        return sizeUtil;
    }

    /**
     * @return Screen width in pixels
     */
    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * @return Screen height in pixels
     */
    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * At density 2.0, 10 dp gives 20.0 px.
     */
    public float getPxFromDp(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Uses the font-scaled density, so the user's text size setting changes the result.
     */
    public float getPxFromSp(int sp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Truncates toward zero: at density 1.5, 3 dp is 4.5 px and returns 4.
     */
    public int getRootPxFromDp(float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }



}
