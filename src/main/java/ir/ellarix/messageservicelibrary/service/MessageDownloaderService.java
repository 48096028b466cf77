/*
 * Started service that pages through one category's messages from the network, stores each page,
 * adjusts category counters and last-page markers, and posts progress on EventBus. onStartCommand
 * reads the category id from the intent extras. If no device id is stored, it starts
 * SyncDatabaseService and stops itself instead; SyncManager starts this service again after
 * CategorySync finishes. Otherwise the inner MessageDownloader's run() is called directly, not on
 * a new thread. It fetches page after page by calling getMessages again from the fetch callback,
 * retries a failed page, and stops when past the last page, when offline, or when cancelAll has
 * set the shared static flag.
 */
package ir.ellarix.messageservicelibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.model.entity.Message;
import ir.ellarix.messageservicelibrary.model.listener.TopMessageGetListener;
import ir.ellarix.messageservicelibrary.objects.MessageDownloaderEvent;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.Setting;

import java.io.IOException;
import java.util.ArrayList;

public class MessageDownloaderService extends Service {

    private Context mContext;
    private boolean mFromBackGround = false;

    /**
     * Retries allowed per page after a failure; the count is restored after every successful page.
     */
    private static int TOTAL_RETRY = 3;
    /**
     * Static, so it is shared by every downloader: cancelAll sets it, and each new
     * MessageDownloader clears it in its constructor.
     */
    private static boolean isCancelFromOutSide = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.mContext = this;

        // Defaults to 0 when the intent has no extras.
        int categoryId = 0;
        Bundle b = intent.getExtras();
        if (b != null) {
            categoryId = b.getInt("category_id", 0);
            mFromBackGround = b.getBoolean("from_background", false);
        }

        // Without a device id, the page fetch is not attempted; the sync service runs first and
        // stops this instance.
        if (Setting.getDeviceId(this) == null) {
            Intent syncIntent = new Intent(this, SyncDatabaseService.class);
            startService(syncIntent);
            this.stopSelf();
        } else {
            MessageDownloader messageDownloader = new MessageDownloader(categoryId);
            messageDownloader.run();
        }

        // If the process is killed, the system restarts the service and delivers the same intent
        // again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Holds the paging state for one download run. Every network callback re-enters getMessages,
     * so the fields below carry over from one page to the next.
     */
    class MessageDownloader implements Runnable {

        /**
         * Retries left for the page currently being fetched.
         */
        private int mRetryCount = TOTAL_RETRY;
        int mCategoryId;
        Category mCategory;
        MessageDownloaderEvent mEvent = null;
        ArrayList<Category> categories = new ArrayList<>();

        /**
         * mStartPage is the page this run began on and makes event page numbers relative;
         * mTotalPage stays -1 until the first response arrives.
         */
        int mStartPage;
        int mTotalPage;
        int mCurrentPage;

        public MessageDownloader(int categoryId) {
            isCancelFromOutSide = false;

            this.mCategoryId = categoryId;

            mCategory = Category.findCategory(mContext, categoryId);
            // Resumes from the stored last page. -1 means nothing has been fetched yet, so it
            // starts at 1. Otherwise that page is fetched again rather than the next one: lastPage
            // 4 gives mCurrentPage 4 and mStartPage 4.
            if (mCategory.getLastPage() == -1)
                mCurrentPage = 1;
            else
                mCurrentPage = mCategory.getLastPage();

            mTotalPage = -1;
            mStartPage = mCurrentPage;

            mEvent = new MessageDownloaderEvent();
            // Starts as the category's own id; sendStatus later replaces it with the requested
            // mCategoryId.
            mEvent.categoryId = mCategory.getId();

            Logg.i("TESTEVENT  Lib EventBus.getDefault()");

            categories = Category.load(mContext);

        }

        @Override
        public void run() {
            getMessages();
        }

        private void getMessages() {

            // Offline: post an error event, then stop the service.
            if (!NetUtil.isConnected(mContext)) {
                sendError();
                finishService();
            } else if (NetUtil.isConnected(mContext) && !isCancelFromOutSide) {

                // Stops once the page index passes the known total. With total 5, page 5 advances
                // mCurrentPage to 6, and 6 >= 5 + 1 ends the run. While mTotalPage is -1, a fetch
                // always happens.
                if (mTotalPage != -1 && mCurrentPage >= mTotalPage + 1) {
                    finishService();
                } else {

                    // Fetches one page for this category. onSuccess advances and recurses; onError
                    // retries the same page.
                    Message.getFromNet(mContext, mCategory.getId(), Message.MessageType.ALL, mCurrentPage, new TopMessageGetListener() {

                        @Override
                        public void onSuccess(ArrayList<Message> messages, int totalPage) {

                            // Stays 0 if insert throws, so the all-category counter in
                            // updateCategories is then not advanced.
                            int realAddedToDb=0;
                            try {
                                realAddedToDb = Message.insert(mContext, messages);
                                Logg.i("successfull_row_add " + realAddedToDb);
                            } catch (IOException e) {

                            }

                            // The total is refreshed from every response, so the stop check uses
                            // the latest server count.
                            mTotalPage = totalPage;

                            boolean isLast = false;
                            // True only when exactly on the total page; updateCategories then
                            // resets counters for the requested category.
                            if (mCurrentPage == mTotalPage)
                                isLast = true;

                            updateCategories(messages, isLast,realAddedToDb);

                            // Posted before the increment: with start 1 and total 5, the first
                            // page reports currentPage 0 of totalPages 4.
                            sendStatus();

                            Logg.i("totalPage " + totalPage + "   mCurrentPage " + mCurrentPage + "   messages.size() " + messages.size());
                            mCurrentPage++;

                            mRetryCount = TOTAL_RETRY;

                            getMessages();

                        }

                        @Override
                        public void onError(Throwable t) {

                            Logg.printStackTrace(t);

                            // Waits one second, blocking the current thread, then refetches the
                            // same page. With TOTAL_RETRY 3 that makes up to four attempts per
                            // page.
                            if (mRetryCount > 0) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                --mRetryCount;
                                getMessages();
                            } else {
                                // Retries are used up: stop the service and post an error event.
                                finishService();
                                sendError();
                            }


                        }
                    });
                }

            } else {
                // Reached only when connected but the cancel flag is set.
                finishService();
            }
        }


        /**
         * @param messages  in this page
         * @param isLast    if we are on last page or no
         * @param realAddedToDb number of messages actually inserted into the database
         */
        private void updateCategories(ArrayList<Message> messages, boolean isLast,int realAddedToDb) {
            Logg.i("ghshsh after category sync");
            try {
                // Reloads categories from storage; all edits go to this local list, which replaces
                // the stored rows at the end.
                ArrayList<Category> categories = new ArrayList<>();
                categories = Category.load(mContext);
                Category allCategories = null;
                for (Category category : categories) {
                    if (category.isAllCategory()) {
                        allCategories = category;
                        break;
                    }
                }

                // With no all-category entry, nothing is changed or saved.
                if (allCategories == null)
                    return;


                for (Message message : messages) {
                    for (Category messageCategory : message.getCategory()) {
                        for (Category category : categories) {
                            if (messageCategory.getId() == category.getId()) {
                                // lastPage only moves up, and only for the requested category, or
                                // for every category when the all-category was requested.
                                if (messageCategory.getPage() > category.getLastPage() && (category.getId() == mCategoryId || mCategoryId == allCategories.getId())) {
                                    category.setLastPage(messageCategory.getPage());
                                }

                                if (category.getId() != allCategories.getId()) {
                                    // Each matching message adds one to the downloaded count, and
                                    // the new count is up minus down, floored at 0. For example,
                                    // up 10 and down 7 become down 8 and new 2.
                                    category.setTotalCountDown(category.getTotalCountDown() + 1);
                                    category.setNewCount(category.getTotalCountUp() - category.getTotalCountDown());
                                    if (category.getNewCount() < 0)
                                        category.setNewCount(0);
                                }

                            }
                        }
                    }
                }

                // The all-category advances by rows actually inserted, not by page size. Up 100,
                // down 40 and 20 inserted give down 60 and new 40; there is no floor at 0 here.
                if (mCategory.getPrices() == 0) {
                    Logg.i("setTotalCountDown successfull_row_add before " + allCategories.getTotalCountUp() + "   " + allCategories.getTotalCountDown());
                    allCategories.setTotalCountDown(allCategories.getTotalCountDown() + realAddedToDb);
                    allCategories.setNewCount(allCategories.getTotalCountUp() - allCategories.getTotalCountDown());
                    Logg.i("setTotalCountDown successfull_row_add " + realAddedToDb);
                    Logg.i("setTotalCountDown successfull_row_add after " + allCategories.getTotalCountUp() + "   " + allCategories.getTotalCountDown());

                }


                if (isLast) {
                    for (Category category : categories) {
                        // On the last page the requested category, or every category if the
                        // request was for the all-category, is marked fully downloaded.
                        if (category.getId() == mCategoryId || allCategories.getId() == mCategoryId) {
                            category.setTotalCountDown(category.getTotalCountUp());
                            category.setNewCount(0);
                        }

                        // Clamps any category whose downloaded count overshot its total.
                        if (category.getTotalCountDown() > category.getTotalCountUp()) {
                            category.setTotalCountDown(category.getTotalCountUp());
                            category.setNewCount(0);
                        }
                    }

                }

                // Stored categories are replaced wholesale: every row is removed, then the edited
                // list is inserted.
                Category.removeAll(mContext);
                Category.insert(mContext, categories);

            } catch (IOException e) {
                Logg.printStackTrace(e);
            }

        }


        /**
         * Page numbers are relative to mStartPage. Start 3, current 5 and total 10 report
         * currentPage 2 and totalPages 7.
         */
        private void sendStatus() {
            mEvent.categoryId = mCategoryId;
            mEvent.currentPage = mCurrentPage - mStartPage;
            mEvent.statusError = false;
            mEvent.totalPages = mTotalPage - mStartPage;
            Logg.i("TESTEVENT   post");

            EventBus.getDefault().post(mEvent);
        }

        /**
         * Reuses the same event object and only sets statusError, so the page fields keep their
         * last posted values, or -1 if none were posted.
         */
        private void sendError() {
            mEvent.statusError = true;
            Logg.i("TESTEVENT   post error");
            EventBus.getDefault().post(mEvent);
        }

        private void finishService() {
            ((Service) mContext).stopSelf();
        }

    }

    /**
     * The flag is checked at each getMessages call, so a running download stops before its next
     * page fetch.
     */
    public static void cancelAll() {
        isCancelFromOutSide = true;
    }
}
