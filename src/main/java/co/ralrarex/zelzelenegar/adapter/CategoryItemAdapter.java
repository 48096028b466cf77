/*
 * Shows each feedback category as a single TextView row, writing the category's name in the app's
 * Arabic-script font.
 */
package co.ralrarex.zelzelenegar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.util.Fonts;

import ir.ellarix.feedback.FeedbackCategory;

/**
 * Rows of feedback categories, each showing the category's name.
 */
public class CategoryItemAdapter extends ArrayAdapter<FeedbackCategory> {

    private Fonts mFonts;

    public CategoryItemAdapter(Context context) {
        super(context, R.layout.layout_settings_eq_item_row);
        // One Fonts object serves every row of this adapter.
        mFonts = new Fonts(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row, which must be a bare TextView for this cast;
        // the name then replaces the default toString text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        // The font is set on every bind, so recycled rows always carry it.
        row.setTypeface(mFonts.adobeArabic);
        return row;
    }
}
