/*
 * Plain base class, not an Android View, that stores the activity plus its resources and a
 * SizeUtil in protected fields for subclasses.
 */
package co.ralrarex.zelzelenegar.ui.view;

import android.app.Activity;
import android.content.res.Resources;

import ir.ellarix.util.SizeUtil;

public class BaseView {

    protected Activity activity;
    protected Resources res;
    protected SizeUtil sizeUtil;

    public BaseView(Activity activity) {

        this.activity = activity;
        res = activity.getResources();
        sizeUtil = new SizeUtil(activity);
    }
}
