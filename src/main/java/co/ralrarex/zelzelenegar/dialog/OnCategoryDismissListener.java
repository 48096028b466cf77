/*
 * Callback that receives the FeedbackCategory tapped in CategotyDialog before it closes.
 */
package co.ralrarex.zelzelenegar.dialog;

import ir.ellarix.feedback.FeedbackCategory;

public interface OnCategoryDismissListener
{
    void onDismiss(FeedbackCategory city);
}
