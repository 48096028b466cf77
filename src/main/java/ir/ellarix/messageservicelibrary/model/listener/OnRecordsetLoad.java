/*
 * Single callback that receives a list of messages when a load completes.
 */
package ir.ellarix.messageservicelibrary.model.listener;

import ir.ellarix.messageservicelibrary.model.entity.Message;

import java.util.ArrayList;

public interface OnRecordsetLoad {

    void onLoad(ArrayList<Message> messages);
}
