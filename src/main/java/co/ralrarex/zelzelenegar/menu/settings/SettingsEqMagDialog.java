/*
 * Dialog listing the minimum earthquake magnitudes a user can choose from, with the current choice
 * highlighted. Row labels come from a string array resource, while listMinMag holds the matching
 * numeric values by position. A click stores the value at that position in preferences, redraws
 * the rows, logs the value to analytics and closes the dialog. The adapter finds the highlighted
 * row by looking up the index of the stored value in listMinMag.
 */
package co.ralrarex.zelzelenegar.menu.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseDialog;

import ir.ellarix.util.AnalyticsUtil;

import java.util.ArrayList;

public class SettingsEqMagDialog extends BaseDialog implements
		AdapterView.OnItemClickListener {

	private ListView mListViewMags;
	private Adapter adapter;
	/**
	 * Index i holds the value for row i of the string array, so the array and this list must give
	 * the magnitudes in the same order.
	 */
	private ArrayList<Float> listMinMag = new ArrayList<Float>();

	public SettingsEqMagDialog(Context context) {
		super(context, R.style.dialog_manager_notify);

		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_settings_eq_mag);
		mListViewMags = (ListView) super
				.findViewById(R.id.dialog_settings_eq_mag_listview);

		String[] arrMinEq = res.getStringArray(R.array.array_settings_eq_mag_value);
		adapter = new Adapter(mContext, R.layout.layout_settings_eq_item_row, arrMinEq);
		
		setCanceledOnTouchOutside(true);
		mListViewMags.setAdapter(adapter);
		mListViewMags.setOnItemClickListener(this);
		
		// There are four values: row 0 maps to 3, row 1 to 4, row 2 to 5 and row 3 to 6.
		listMinMag.add(3F);
		listMinMag.add(4F);
		listMinMag.add(5F);
		listMinMag.add(6F);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, clicking row 2 stores 5.0 as the selected minimum.
		pref.setSelectedMinEq(listMinMag.get(position));
		// The redraw runs getView again, which moves the highlight to the new choice before the
		// dialog closes.
		adapter.notifyDataSetChanged();
		
		// The label is the Float turned into text, so clicking row 2 logs "5.0".
		AnalyticsUtil.sendEvent(mContext, "SettingsEqMagDialog",
				"MinEqMagValue", listMinMag.get(position) + "", 0);

		dismiss();
	}
	
	private class Adapter extends ArrayAdapter<String> {

        private LayoutInflater inflater;

        private String[] arrMinEq;

        public Adapter(Context context, int textViewResourceId, String[] values) {
            super(context, textViewResourceId, values);

            inflater = LayoutInflater.from(context);
            arrMinEq = values;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;

            // The font is set only when a row is inflated, because a recycled row keeps it. Text
            // and background are reset on every call, since a recycled row may have shown another
            // value or the old selection.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.layout_settings_eq_item_row, null);

                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.layout_settings_eq_item_row_tv_title);

                holder.tvTitle.setTypeface(mFonts.adobeArabic);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tvTitle.setText(arrMinEq[position]);
            
            // indexOf compares the stored value against the list with equals. A value not in the
            // list gives -1, which matches no position, so no row is highlighted.
            if (position == listMinMag.indexOf(pref.getSelectedMinEq())) {
            	holder.tvTitle.setBackgroundResource(R.drawable.background_setting_selected_min_eq);
            } else {
            	holder.tvTitle.setBackgroundResource(R.drawable.selector_setting_item);
            }
            
            return convertView;
        }

        private class Holder {

            TextView tvTitle;
        }

    }
}
