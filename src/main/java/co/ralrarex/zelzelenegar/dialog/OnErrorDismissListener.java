/*
 * Callback that ErrorDialog runs each time it is dismissed.
 */
package co.ralrarex.zelzelenegar.dialog;

public interface OnErrorDismissListener {
    void onDismiss();
}
