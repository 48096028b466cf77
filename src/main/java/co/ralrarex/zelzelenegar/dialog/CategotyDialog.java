/*
 * Shows a title-less, themed dialog that lists feedback categories fetched through
 * FeedbackCategory.get and reports the one the user taps. onCreate inflates the layout and wires
 * the list to a CategoryItemAdapter. populateAdapter then covers the content container with a
 * progress overlay while the fetch runs. The fetch callback fills the adapter and removes the
 * overlay, or on error shows an alert toast and closes the dialog. Tapping a row passes that
 * category to the listener set through setOnDismissListener and then dismisses.
 */
package co.ralrarex.zelzelenegar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.adapter.CategoryItemAdapter;
import co.ralrarex.zelzelenegar.widget.ToastView;

import ir.ellarix.feedback.FeedbackCategory;
import ir.ellarix.feedback.listener.ListCategoryFeedbackGotListener;
import ir.ellarix.util.Logg;

import java.util.ArrayList;

public class CategotyDialog extends Dialog implements AdapterView.OnItemClickListener {

    FrameLayout mContentContainer;
    ListView mList;
    private Activity mContext;
    String city_names[];
    CategoryItemAdapter mAdapter;
    OnCategoryDismissListener mCategoryDismissListener;

    public CategotyDialog(Activity context) {
        super(context, R.style.ThemeDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_category_picker);
        // Touching outside closes the dialog without calling the category listener, so callers get
        // no selection in that case.
        setCanceledOnTouchOutside(true);
        initField();
        initViews();
    }

    private void initField() {
    }

    private void initViews() {

        mContentContainer = (FrameLayout) findViewById(R.id.dialog_category_content_container);
        mAdapter = new CategoryItemAdapter(getContext());
        mList = (ListView) findViewById(R.id.dialog_category_list);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        // Loading starts only after the adapter is attached, so rows added in the callback show up
        // in the list.
        populateAdapter();
    }


    /**
     * Builds a full-size, centered holder around the inflated progress layout, and populateAdapter
     * uses it as the loading overlay.
     */
    public View createEmptyView() {

        LinearLayout ll_conLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams ll_laLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_conLinearLayout.setLayoutParams(ll_laLayoutParams);
        ll_conLinearLayout.setGravity(Gravity.CENTER);

        // Inflated with no parent, so the layout's own root size is dropped and wrap-content
        // params are set explicitly below.
        View progress_container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progress_container.setLayoutParams(fLayoutParams);
        ll_conLinearLayout.addView(progress_container);

        return ll_conLinearLayout;
    }

    private void populateAdapter() {
        Logg.i("Data Loaded; ;) ");

        final View progress=createEmptyView();
        // The overlay goes into the same container as the list and stays on top until one of the
        // callbacks removes it.
        mContentContainer.addView(progress);


        FeedbackCategory.get(getContext(), new ListCategoryFeedbackGotListener() {
            @Override
            public void onSuccess(ArrayList<FeedbackCategory> pData) {

                // Rows are appended, not replaced; an empty result leaves the list empty but still
                // removes the overlay and keeps the dialog open.
                for (int i = 0; i < pData.size(); i++) {
                    mAdapter.add(pData.get(i));
                }
                mAdapter.notifyDataSetChanged();
                Logg.i("Data Loaded; ;) ");
                mContentContainer.removeView(progress);
            }

            @Override
            public void onError(Throwable pT) {
                // On failure the dialog closes itself, so the category listener is never called.
                ToastView.makeText(mContext, "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u0627\u062f\u0647 \u0647\u0627", ToastView.STYLE_ALERT).Show();
                mContentContainer.removeView(progress);
                dismiss();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedbackCategory fFeedbackCategory = mAdapter.getItem(position);
        if (mCategoryDismissListener != null) {
            // The listener is optional; with none set, a tap only closes the dialog.
            mCategoryDismissListener.onDismiss(fFeedbackCategory);
        }
        dismiss();
    }

    /**
     * Overloads rather than replaces Dialog.setOnDismissListener, so any platform dismiss listener
     * stays separate and still fires on every close.
     */
    public void setOnDismissListener(OnCategoryDismissListener pCategoryDismissListener) {
        this.mCategoryDismissListener = pCategoryDismissListener;
    }
}
