/*
 * Refreshes the locally stored feedbacks, announcements and feedback categories from the server as
 * one SyncableObject job. sync() starts the three fetches in turn with a 300 ms pause between
 * them. Each listener replaces the stored rows of its kind with the received list. Every callback
 * then bumps either successCount or errorCount and calls checkForFinish, which reports the job's
 * outcome once three answers are in.
 */
package ir.ellarix.feedback.sync;

import android.accounts.NetworkErrorException;
import android.content.Context;

import ir.ellarix.feedback.Announce;
import ir.ellarix.feedback.Feedback;
import ir.ellarix.feedback.FeedbackCategory;
import ir.ellarix.feedback.listener.ListAnnonceGotListener;
import ir.ellarix.feedback.listener.ListCategoryFeedbackGotListener;
import ir.ellarix.feedback.listener.ListFeedbackGotListener;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;
import java.util.ArrayList;

public class FeedbacksSync extends SyncableObject {
    private static final long serialVersionUID = 1;
    Context mContext;
    /**
     * Failed and successful sub-syncs both start at zero in the constructor; the job ends once
     * their sum reaches 3.
     */
    int errorCount;
    int successCount;

    public FeedbacksSync(Context mContext) {
        super(mContext);
        this.errorCount = 0;
        this.successCount = 0;
        this.mContext = mContext;
   }

    @Override
    protected void sync() {
        // The pauses only space out the starts of the three fetches; the job's result comes from
        // the listener callbacks, not from sync() returning.
        syncFeedbacks();
        sleep();
        syncAnnounces();
        sleep();
        syncFeedbackCategories();
   }

    private void sleep() {
        try {
            // An interrupt only cuts this pause short, and the next fetch starts anyway.
            Thread.sleep(300L);
       } catch (InterruptedException e) {
       }
   }

    private void syncFeedbacks() {
        Feedback.get(this.mContext, new ListFeedbackGotListener() {
            @Override
            public void onError(Throwable e) {
                FeedbacksSync.this.errorCount++;
                FeedbacksSync.this.checkForFinish();
           }

            @Override
            public void onSuccess(ArrayList<Feedback> data) {
                try {
                    // Stored feedbacks are replaced rather than merged: all rows are removed, then
                    // the fetched list is inserted. An IOException from either step counts as a
                    // failure instead of a success.
                    Feedback.removeAll(FeedbacksSync.this.mContext);
                    Feedback.insert(FeedbacksSync.this.mContext, data);
                    FeedbacksSync.this.successCount++;
               } catch (IOException e1) {
                    e1.printStackTrace();
                    FeedbacksSync.this.errorCount++;
               }
                FeedbacksSync.this.checkForFinish();
           }
       });
   }

    private void syncAnnounces() {
        Announce.get(this.mContext, new ListAnnonceGotListener() {
            @Override
            public void onError(Throwable e) {
                FeedbacksSync.this.errorCount++;
                FeedbacksSync.this.checkForFinish();
           }

            @Override
            public void onSuccess(ArrayList<Announce> data) {
                try {
                    // Same replace pattern as for feedbacks, applied to announcements.
                    Announce.removeAll(FeedbacksSync.this.mContext);
                    Announce.insert(FeedbacksSync.this.mContext, data);
                    FeedbacksSync.this.successCount++;
               } catch (IOException e) {
                    e.printStackTrace();
                    FeedbacksSync.this.errorCount++;
               }
                FeedbacksSync.this.checkForFinish();
           }
       });
   }

    private void syncFeedbackCategories() {
        FeedbackCategory.get(this.mContext, new ListCategoryFeedbackGotListener() {
            @Override
            public void onError(Throwable e) {
                FeedbacksSync.this.errorCount++;
                FeedbacksSync.this.checkForFinish();
           }

            @Override
            public void onSuccess(ArrayList<FeedbackCategory> data) {
                try {
                    // Categories are replaced the same way; this is the third answer that
                    // checkForFinish waits for.
                    FeedbackCategory.removeAll(FeedbacksSync.this.mContext);
                    FeedbackCategory.insert(FeedbacksSync.this.mContext, data);
                    FeedbacksSync.this.successCount++;
               } catch (IOException e) {
                    e.printStackTrace();
                    FeedbacksSync.this.errorCount++;
               }
                FeedbacksSync.this.checkForFinish();
           }
       });
   }

    // reports the result once all three sub-syncs have answered
    private void checkForFinish() {
        // While fewer than three answers have arrived, nothing is reported. For example, two
        // successes and one error sum to 3, but successCount is 2, so the job ends with a
        // NetworkErrorException; three successes end it with onSyncFinish.
        if (this.errorCount + this.successCount >= 3) {
            if (this.successCount == 3) {
                onSyncFinish();
           } else {
                onSyncError(new NetworkErrorException("feedback sync was not successful"));
           }
       }
   }
}
