/*
 * Callback for Announce.get: onSuccess gets the parsed list, possibly empty; onError gets the
 * network or parse failure.
 */
package ir.ellarix.feedback.listener;

import ir.ellarix.feedback.Announce;

import java.util.ArrayList;

/**
 * Receives the list the feedback server gave, or why it could not be had.
 */
public interface ListAnnonceGotListener {

    void onSuccess(ArrayList<Announce> data);

    void onError(Throwable e);
}
