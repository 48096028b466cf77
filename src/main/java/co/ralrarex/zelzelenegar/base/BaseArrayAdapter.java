/*
 * ArrayAdapter base that builds a layout inflater, a font helper, resources and a preference
 * helper once from the given context, for subclasses to use when building rows; the row resource
 * and list go straight to ArrayAdapter.
 */
package co.ralrarex.zelzelenegar.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import co.ralrarex.zelzelenegar.util.Fonts;
import co.ralrarex.zelzelenegar.util.Preference;

import java.util.List;

public class BaseArrayAdapter<T> extends ArrayAdapter<T> {

	protected LayoutInflater inflater;
	protected Context mContext;
	protected Fonts mFonts;
	protected Resources res;
	protected Preference pref;

	public BaseArrayAdapter(Context context, int textViewResourceId,
			List<T> objects) {
		super(context, textViewResourceId, objects);

		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mFonts = new Fonts(mContext);
		res = mContext.getResources();
		pref = new Preference(mContext);
	}
}
