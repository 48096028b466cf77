/*
 * Callback for Feedback.get: onSuccess gets the parsed list, possibly empty; onError gets the
 * network or parse failure.
 */
package ir.ellarix.feedback.listener;

import ir.ellarix.feedback.Feedback;

import java.util.ArrayList;

/**
 * Receives the list the feedback server gave, or why it could not be had.
 */
public interface ListFeedbackGotListener {

    void onSuccess(ArrayList<Feedback> data);

    void onError(Throwable e);
}
