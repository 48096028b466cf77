/*
 * Page-fetch callback: on success it receives that page's messages and the total page count,
 * otherwise a throwable.
 */
package ir.ellarix.messageservicelibrary.model.listener;

import ir.ellarix.messageservicelibrary.model.entity.Message;

import java.util.ArrayList;

public interface TopMessageGetListener {

    void onSuccess(ArrayList<Message> results, int totalPage);

    void onError(Throwable error);
}
