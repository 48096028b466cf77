/*
 * Base LinearLayout that, on construction, keeps the context and fetches its resources, a SizeUtil
 * and a LayoutInflater into protected fields, so subclasses can use them without looking them up
 * again.
 */
package co.ralrarex.zelzelenegar.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import ir.ellarix.util.SizeUtil;

public class BaseLayout extends LinearLayout {

    protected Context mContext;
    protected Resources res;
    protected SizeUtil sizeUtil;
    protected LayoutInflater inflater;

    public BaseLayout(Context context) {
        super(context);

        mContext = context;
        res = mContext.getResources();
        sizeUtil = new SizeUtil(mContext);
        inflater = LayoutInflater.from(mContext);
    }

}
