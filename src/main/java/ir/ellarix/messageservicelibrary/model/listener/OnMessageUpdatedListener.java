/*
 * Callback that gets a list of updated messages on success, or the failure's throwable.
 */
package ir.ellarix.messageservicelibrary.model.listener;

import ir.ellarix.messageservicelibrary.model.entity.Message;

import java.util.ArrayList;

public interface OnMessageUpdatedListener {

    void onSuccess(ArrayList<Message> messages);

    void onError(Throwable t);
}
