package ir.ellarix.messageservicelibrary.service.objects;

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
import ir.ellarix.messageservicelibrary.service.SyncDatabaseService;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.Setting;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Service that downloads all messages of a category page by page. It receives a
 * category id, downloads its messages and saves them to the Database.
 * All sync status is sent to the event bus. When a download fails it retries 3
 * times before canceling the download process
 *
 */
public class MessageDownloaderService extends Service {

    /**
     * Retries after the first failure, so a page gets up to 4 attempts. The counter is reset after
     * each successful page.
     */
    private static int TOTAL_RETRY = 3;
    /**
     * Static, so cancelAll reaches any running download. Each new MessageDownloader clears it, so
     * a cancel issued before a start does not carry over.
     */
    private static boolean isCancelFromOutSide = false;

    private boolean mFromBackGround = false;

    private Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        Bundle b = intent.getExtras();
        // Without extras the category id is 0.
        int categoryId = 0;
        if (b != null) {
            categoryId = b.getInt("category_id", 0);
            mFromBackGround = b.getBoolean("from_background", false);
        }
        MessageDownloader messageDownloader;
        // Without a device id, SyncDatabaseService is started instead and no download runs.
        if (Setting.getDeviceId(this) != null) {
            messageDownloader = new MessageDownloader(categoryId);
            // run() is called directly on this thread; no new thread is created.
            messageDownloader.run();
        } else {
            Intent syncIntent = new Intent(this, SyncDatabaseService.class);
            startService(syncIntent);
            stopSelf();
        }
        // If the process is killed, the intent is redelivered. The download then resumes from the
        // category's stored last page.
        return START_REDELIVER_INTENT;
    }

    class MessageDownloader implements Runnable {
        private int mRetryCount = TOTAL_RETRY;
        EventBus mEventBus = null;
        MessageDownloaderEvent mEvent = null;

        int mCategoryId;
        Category mCategory;

        int mCurrentPage;
        int mTotalPage;

        int mStartPage;

        ArrayList<Category> categories = new ArrayList<>();

        /**
         * The task constructor. It saves all arguments in the local fields and
         * starts from the last fetched page of the category, or from page 1 if
         * none was fetched yet
         *
         * @param categoryId
         */
        public MessageDownloader(int categoryId) {
            isCancelFromOutSide = false;

            mCategoryId = categoryId;
            // A category with this id must exist in the database.
            mCategory = Category.findCategory(mContext, categoryId);

            // -1 means nothing has been fetched yet. Otherwise the stored last page itself is
            // fetched again: lastPage 4 starts at page 4.
            if (mCategory.getLastPage() == -1)
                mCurrentPage = 1;
            else
                mCurrentPage = mCategory.getLastPage();

            // Total is unknown until the first response.
            mTotalPage = -1;
            mStartPage = mCurrentPage;

            mEvent = new MessageDownloaderEvent();
            mEvent.categoryId = mCategory.getId();
            mEventBus = EventBus.getDefault();


            categories = Category.load(mContext);
        }

        /**
         * method which is called when task is run
         */
        @Override
        public void run() {
            getMessages();

        }

        /**
         * method which manages the downloading task. It requests the current
         * page, saves the result and calls itself for the next page until the
         * total page count is reached. On error it retries, and it sends events
         * over the event bus
         */
        private void getMessages() {

            if (!NetUtil.isConnected(mContext)) {
                sendError();
                finishService();
                return;
            }
            // Cancellation stops the service without an error event.
            if (!NetUtil.isConnected(mContext) || isCancelFromOutSide == true) {
                finishService();

                return;
            }
            // Example: with totalPage 5, pages up to 5 are fetched and the request for page 6 is
            // never made.
            if (mTotalPage != -1 && mCurrentPage >= mTotalPage + 1) {
                finishService();

                return;
            }
            Message.getFromNet(mContext, mCategory.getId(), Message.MessageType.ALL, mCurrentPage, new TopMessageGetListener() {

                @Override
                public void onSuccess(ArrayList<Message> messages, int totalPage) {
                    int realAddedToDb = 0;
                    try {
                        // On IOException the page is handled as a failed request, so it is
                        // fetched again and the category's last page stays.
                        realAddedToDb = Message.insert(mContext, messages);
                        Logg.i("successfull_row_add " + realAddedToDb);
                    } catch (IOException e) {
                        onError(e);
                        return;
                    }


                    mTotalPage = totalPage;
                    boolean isLastPage = mCurrentPage == mTotalPage ? true : false;
                    updateCategories(messages, isLastPage, realAddedToDb);
                    sendStatus();

                    Logg.i("totalPage " + totalPage + "   mCurrentPage " + mCurrentPage + "   messages.size() " + messages.size());
                    // The next page is requested from inside this callback, so the pages form a
                    // chain of callbacks.
                    mCurrentPage++;
                    mRetryCount = TOTAL_RETRY;
                    getMessages();

                }

                @Override
                public void onError(Throwable e) {
                    Logg.printStackTrace(e);
                    if (mRetryCount > 0) {
                        try {
                            // Blocks the thread delivering this callback for one second before
                            // retrying.
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        mRetryCount--;
                        getMessages();
                    } else {
                        finishService();
                        sendError();
                    }
                }
            });
        }

        /**
         * Updates the last page and the message counters of the categories
         * according to the newly downloaded messages, then stores them again
         *
         * @param messages
         * @param isLastPage
         * @param realAddedToDb
         */


        private void updateCategories(ArrayList<Message> messages, boolean isLastPage, int realAddedToDb) {
            Logg.i("ghshsh after category sync");
            try {
                ArrayList<Category> category_tmp = new ArrayList<>();
                category_tmp = Category.load(mContext);
                Category all_category = null;
                for (Category i : category_tmp) {
                    if (i.isAllCategory() == true) {
                        all_category = i;
                        break;
                    }
                }
                // Without an "all" category nothing is updated or saved.
                if (all_category == null) return;
                for (Message message : messages)
                    for (Category msgCategory : message.getCategory())
                        for (Category current : category_tmp)
                            if (msgCategory.getId() == current.getId()) {
                                // The last page advances only for the category being downloaded,
                                // or for every category when the "all" category is downloaded.
                                if (msgCategory.getPage() > current.getLastPage()) {
                                    if (current.getId() == mCategoryId || mCategoryId == all_category.getId()) {
                                        current.setLastPage(msgCategory.getPage());
                                    }

                                }

                                // Other categories count one per message that belongs to them.
                                // newCount is clamped at 0: countUp 10 and countDown 12 give 0,
                                // not -2.
                                if (current.getId() != all_category.getId()) {
                                    current.setTotalCountDown(current.getTotalCountDown() + 1);
                                    current.setNewCount(current.getTotalCountUp() - current.getTotalCountDown());
                                    if (current.getNewCount() < 0)
                                        current.setNewCount(0);
                                }
                            }
                // The "all" category counts only rows actually inserted, and only while
                // downloading a free category.
                if (mCategory.getPrices() == 0) {
                    Logg.i("setTotalCountDown successfull_row_add before " + all_category.getTotalCountUp() + "   " + all_category.getTotalCountDown());
                    all_category.setTotalCountDown(all_category.getTotalCountDown() + realAddedToDb);
                    all_category.setNewCount(all_category.getTotalCountUp() - all_category.getTotalCountDown());
                    Logg.i("setTotalCountDown successfull_row_add " + realAddedToDb);
                    Logg.i("setTotalCountDown successfull_row_add after " + all_category.getTotalCountUp() + "   " + all_category.getTotalCountDown());



                }
                // On the last page the downloaded category, or every category when downloading
                // "all", is marked fully read. Any countDown above countUp is clamped down to it.
                if (isLastPage) {
                    for (Category current : category_tmp) {
                        if (current.getId() == mCategoryId || all_category.getId() == mCategoryId) {
                            current.setTotalCountDown(current.getTotalCountUp());
                            current.setNewCount(0);
                        }
                        if (current.getTotalCountDown() > current.getTotalCountUp()) {
                            current.setTotalCountDown(current.getTotalCountUp());
                            current.setNewCount(0);
                        }
                    }
                }
                // The whole category table is replaced by this modified list.
                Category.removeAll(mContext);
                Category.insert(mContext, category_tmp);
            } catch (IOException e) {
                Logg.printStackTrace(e);
            }
        }


        /**
         * To send the sync status to the event bus
         */
        private void sendStatus() {
            mEvent.categoryId = mCategoryId;
            // Sent before mCurrentPage is incremented, so progress is relative to the start page.
            // Example: start 1, total 5, after page 1 this sends 0 of 4.
            mEvent.currentPage = mCurrentPage - mStartPage;
            mEvent.statusError = false;
            mEvent.totalPages = mTotalPage - mStartPage;
            mEventBus.post(mEvent);
            Logg.i("sendStatus   " + mCurrentPage);
        }

        /**
         * To send error to the event bus
         */
        private void sendError() {
            // Reuses mEvent, so the last progress fields are sent along with the error flag.
            mEvent.statusError = true;
            mEventBus.post(mEvent);
        }

        /**
         * To finish the task
         */
        private void finishService() {
            stopSelf();
        }
    }

    /**
     * Checked only before each page request; a request already under way still completes and is
     * stored.
     */
    public static void cancelAll() {
        isCancelFromOutSide = true;
    }

}
