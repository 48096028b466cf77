/*
 * Callback from ProgressDialog when the back key closes it; it is always passed true.
 */
package co.ralrarex.zelzelenegar.dialog;

public interface OnProgressDismissListener {
    void onDismiss(Boolean isSuccess);
}
