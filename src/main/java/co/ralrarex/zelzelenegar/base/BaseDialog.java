/*
 * Dialog base that takes a theme and creates font, resource and preference helpers from the given
 * context for its subclasses.
 */
package co.ralrarex.zelzelenegar.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

import co.ralrarex.zelzelenegar.util.Fonts;
import co.ralrarex.zelzelenegar.util.Preference;

public class BaseDialog extends Dialog {
	protected Context mContext;
	protected Fonts mFonts;
	protected Resources res;
	protected Preference pref;
	
	public BaseDialog(Context context, int theme) {
		super(context, theme);

		mContext = context;
		mFonts = new Fonts(mContext);
		res = mContext.getResources();
		pref = new Preference(mContext);
	}
	
}
