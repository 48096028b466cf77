/*
 * Callback pair reporting whether a message send succeeded or failed, with the throwable on
 * failure.
 */
package ir.ellarix.messageservicelibrary.model.listener;

public interface MessageSendListener {

    void onSuccess();

    void onError(Throwable t);
}
