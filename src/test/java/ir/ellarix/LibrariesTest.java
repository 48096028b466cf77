/*
 * Exercises the support libraries under Robolectric: the category and progress dialogs, the
 * message store with its likes and activity log, the sync objects, network helpers, the other-apps
 * list and string utilities. Network calls go to the test server from TestSupport, whose recorded
 * requests are asserted. config sets the library settings before any call that reaches that
 * server. Tests share one application, and so its database, through APP.
 * MessageActivityTest.storeMessages fills that database at the start of the tests that count
 * messages. Calls that answer on their own thread go through offMainThread, and their results are
 * then awaited with waitUntil.
 */
package ir.ellarix;

import static co.ralrarex.zelzelenegar.TestSupport.server;
import static co.ralrarex.zelzelenegar.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import co.ralrarex.zelzelenegar.activity.MessageActivityTest;
import co.ralrarex.zelzelenegar.dialog.CategotyDialog;
import co.ralrarex.zelzelenegar.dialog.ProgressDialog;

import ir.ellarix.feedback.FeedbackCategory;
import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.messageservicelibrary.model.entity.ActivityLog;
import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.model.entity.Message;
import ir.ellarix.messageservicelibrary.model.listener.MessageSendListener;
import ir.ellarix.messageservicelibrary.service.objects.ActivitySync;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.OtherAppsUtil;
import ir.ellarix.util.Setting;
import ir.ellarix.util.model.OtherAppsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    /**
     * Application used as the context for every database, settings and cache call in these tests.
     */
    static final Application APP = RuntimeEnvironment.getApplication();

    static void config(String feedbackId) {
        // Passes the feedback id to Setting.config with the fixed ids and the flags false and
        // true; the picker test passes null to make the category request fail.
        Setting.config("YOUR_SHENASA_APP_ID", "YOUR_MESSAGE_SERVICE_PACKAGE_ID", feedbackId, false, true);
    }

    /** Runs a library call on a thread without a Looper, where answers come on the request's own thread. */
    static void offMainThread(Runnable call) throws InterruptedException {
        // start followed by join blocks the test until the call itself returns; answers delivered
        // later still need a waitUntil.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    /**
     * Loads categories into the picker, checks that a click hands on the chosen one, then checks
     * the failure path with no feedback id.
     */
    @Test
    public void categoryPickerListsTheServersCategoriesAndHandsOnThePickedOne() {
        server();
        config("YOUR_FEEDBACK_ID");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategotyDialog dialog = new CategotyDialog(activity);
        AtomicReference<FeedbackCategory> picked = new AtomicReference<>();
        // The dismiss listener receives the chosen category, kept in an AtomicReference that the
        // method reference can set.
        dialog.setOnDismissListener(picked::set);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(co.ralrarex.zelzelenegar.R.id.dialog_category_list);
        // The server sends three categories, and list item 1 has id 2.
        waitUntil("the categories", () -> list.getAdapter().getCount() == 3);
        assertEquals("گزارش خطا", ((android.widget.TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Clicking an item both hands it to the listener and closes the dialog.
        shadowOf(list).performItemClick(1);
        assertEquals(2, picked.get().getId());
        assertFalse(dialog.isShowing());

        // With no feedback id the request fails: the dialog closes itself and an error toast is
        // shown.
        config(null);
        CategotyDialog failing = new CategotyDialog(activity);
        failing.show();
        waitUntil("the error", () -> !failing.isShowing());
        assertEquals("خطا در دریافت داده ها", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressDialogReportsTheBackKey() {
        ProgressDialog dialog = new ProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        AtomicReference<Boolean> dismissed = new AtomicReference<>();
        // The listener receives a Boolean, which is true after back on a cancelable dialog.
        dialog.setOnDismissListener(dismissed::set);
        dialog.show();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dismissed.get());
        assertFalse(dialog.isShowing());

        // The second constructor argument, false, makes the dialog not cancelable: back neither
        // closes it nor calls the listener, so the reference stays null.
        ProgressDialog fixed = new ProgressDialog(Robolectric.buildActivity(Activity.class).setup().get(), false);
        AtomicReference<Boolean> told = new AtomicReference<>();
        fixed.setOnDismissListener(told::set);
        fixed.show();
        fixed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("not cancelable", fixed.isShowing());
        assertNull(told.get());
    }

    /**
     * Keeps the ids in list order, so assertions check both which messages came back and their
     * order.
     */
    static List<Integer> ids(List<Message> messages) {
        List<Integer> ids = new ArrayList<>();
        for (Message message : messages) {
            ids.add(message.getId());
        }
        return ids;
    }

    @Test
    public void messagesLoadByTypeAndKeepLikesReadsSharesAndDeletes() throws Exception {
        // Stores three pages and returns the all-messages category; the checks below show 6
        // messages, two per page, newest id first.
        Category all = MessageActivityTest.storeMessages(APP, 3);
        assertEquals(List.of(6, 5), ids(Message.load(APP, all, 0, Message.MessageType.ALL, null, null)));
        // Page 2 is the last of the three and holds ids 2 and 1.
        assertEquals(List.of(2, 1), ids(Message.load(APP, all, 2, Message.MessageType.ALL, null, null)));
        // NEW and TRENDS are not cut to a page: both return all 6 messages.
        assertEquals(6, Message.load(APP, all, 0, Message.MessageType.NEW, null, null).size());
        assertEquals(6, Message.load(APP, all, 0, Message.MessageType.TRENDS, null, null).size());
        // Searching for 4 matches only message 4, and a query with an apostrophe returns nothing
        // instead of throwing.
        assertEquals(List.of(4), ids(Message.load(APP, all, 0, Message.MessageType.SEARCH, "4", null)));
        assertEquals(0, Message.load(APP, all, 0, Message.MessageType.SEARCH, "it's", null).size());
        assertEquals("a key within a page", List.of(6, 5), ids(Message.load(APP, all, 0, Message.MessageType.ALL, "پیام", null)));

        // Page 1 holds ids 4 and 3, so index 1 is message 3.
        Message third = Message.load(APP, all, 1, Message.MessageType.ALL, null, null).get(1);
        third.setLikeState(APP, Message.LikeType.LIKED);
        // Liking and then disliking moves the vote, leaving 0 likes and 1 dislike; the second like
        // leaves 1 like.
        third.setLikeState(APP, Message.LikeType.DISLIKED);
        assertEquals(0, third.getLikeCount());
        assertEquals(1, third.getDislikeCount());
        third.setLikeState(APP, Message.LikeType.LIKED);
        third.setRead(APP);
        third.share(APP, "telegram");
        // flushUpdates followed by idling the main looper pushes the queued changes; the wait then
        // polls until the liked list holds the message.
        Message.flushUpdates(APP);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the queued update", () -> {
            try {
                return Message.load(APP, all, 0, Message.MessageType.LIKED, null, null).size() == 1;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        Message liked = Message.load(APP, all, 0, Message.MessageType.LIKED, null, null).get(0);
        assertEquals(third.getId(), liked.getId());
        assertEquals(1, liked.getLikeCount());
        assertEquals(1, liked.getShareCount());
        assertFalse(liked.isNew());
        // The message just liked and shared ranks first in HOT.
        assertEquals(List.of(liked.getId()), ids(Message.load(APP, all, 0, Message.MessageType.HOT, null, null)).subList(0, 1));

        List<ActivityLog> logs = ActivityLog.loadAll(APP);
        // Two log entries are waiting to be sent.
        assertEquals(2, logs.size());
        server();
        config("YOUR_FEEDBACK_ID");
        // ActivitySync posts the logs and then empties the log table; the request must carry the
        // liked id list and the share destination.
        offMainThread(new ActivitySync(APP));
        waitUntil("the sent activity", () -> {
            try {
                return ActivityLog.loadAll(APP).isEmpty();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(1, server().requests("POST remote.backend.example/api/v2.1/activity", "liked=[" + third.getId() + "]", "telegram").size());

        ArrayList<Message> again = new ArrayList<>();
        again.add(liked);
        // Inserting a message whose id is already stored adds nothing and returns 0.
        assertEquals("a stored id is refused", 0, Message.insert(APP, again));
        Message.deleteMessages(APP, again);
        assertFalse(Message.doesExist(APP, liked));
        // After the delete, NEW counts 5 of the 6.
        assertEquals(5, Message.load(APP, all, 0, Message.MessageType.NEW, null, null).size());
    }

    @Test
    public void sentActivityRemovesOnlyTheLogsItLoaded() throws Exception {
        // Opening and closing the database first makes sure its tables exist before any log is
        // added.
        DataBaseHandler.openDataBase(APP).close();
        // Adds ACTIVITY_FETCH_LIMIT + 1 logs: the log at i == 2 and the last one are shares, the
        // rest are likes. loadAll returns only the limit.
        for (int i = 1; i <= ActivityLog.ACTIVITY_FETCH_LIMIT + 1; i++) {
            ActivityLog log = new ActivityLog();
            boolean shared = i == 2 || i > ActivityLog.ACTIVITY_FETCH_LIMIT;
            log.setMessageId(i > ActivityLog.ACTIVITY_FETCH_LIMIT ? 1 : i);
            log.setAction(shared ? ActivityLog.LogType.SHARED : ActivityLog.LogType.LIKED);
            log.setDestination(shared ? "telegram" : "like");
            log.addLog(APP);
        }
        assertEquals(ActivityLog.ACTIVITY_FETCH_LIMIT, ActivityLog.loadAll(APP).size());
        // removeAll deletes just the logs a load returns, so the one beyond the limit, a share, is
        // left.
        ActivityLog.removeAll(APP);
        List<ActivityLog> left = ActivityLog.loadAll(APP);
        assertEquals(1, left.size());
        assertEquals(ActivityLog.LogType.SHARED, left.get(0).getEnumAction());
    }

    @Test
    public void shenasaSyncHandsOnTheRegisteredIdAndDeleteCallsCarryAQuery() throws Exception {
        server();
        config("YOUR_FEEDBACK_ID");
        ir.ellarix.util.sync.ShenasaSync shenasa = new ir.ellarix.util.sync.ShenasaSync(APP);
        boolean[] done = new boolean[1];
        // The listener only marks completion; errors are ignored, so a failed registration leaves
        // done false.
        shenasa.setSyncListener(new ir.ellarix.util.sync.SyncListener() {
            @Override
            public void onFinish(ir.ellarix.util.sync.SyncableObject object) {
                done[0] = true;
            }

            @Override
            public void onError(Throwable t, ir.ellarix.util.sync.SyncableObject object) {
            }
        });
        offMainThread(shenasa);
        waitUntil("the registration", () -> done[0]);
        // After registration the device id is stored in Setting and reported the same by the sync
        // object.
        assertNotNull(Setting.getDeviceId(APP));
        assertEquals(Setting.getDeviceId(APP), shenasa.getDeviceId());

        ArrayList<org.apache.http.message.BasicNameValuePair> params = new ArrayList<>();
        params.add(new org.apache.http.message.BasicNameValuePair("id", "5"));
        // DELETE sends its parameters as a query string, so id=5 must appear in the URL the server
        // records.
        NetUtil.DELETE(APP, "http://remote.backend.example/api/v2.1/content", params, new com.loopj.android.http.AsyncHttpResponseHandler());
        waitUntil("the delete", () -> !server().requests("DELETE remote.backend.example/api/v2.1/content?id=5").isEmpty());
    }

    @Test
    public void sendingAMessageReportsTheServersAnswer() throws Exception {
        server();
        config("YOUR_FEEDBACK_ID");
        List<String> results = new ArrayList<>();
        MessageSendListener listener = new MessageSendListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(Throwable t) {
                results.add("error");
            }
        };
        // A non-empty text must succeed and an empty one must reach onError; each send is awaited
        // before the next, so the results keep their order.
        offMainThread(() -> Message.send(APP, "سلام", listener));
        waitUntil("the first answer", () -> results.size() == 1);
        offMainThread(() -> Message.send(APP, "", listener));
        waitUntil("the second answer", () -> results.size() == 2);
        assertEquals(List.of("ok", "error"), results);
    }

    @Test
    public void categorySyncKeepsTheStoredPageAndCount() throws Exception {
        // Three stored pages give the stored all category a last page of 3 and 6 messages counted.
        MessageActivityTest.storeMessages(APP, 3);
        Category all = new Category(1);
        all.setIsAllCategory(true);
        all.setTotalCountUp(10);
        Category other = new Category(9);
        other.setTotalCountUp(4);
        ArrayList<Category> fresh = new ArrayList<>();
        fresh.add(other);
        fresh.add(all);
        // The server's list comes with the all category second. The stored all category keeps last
        // page 3 and count-down 6, and its new count is 10 up minus 6 down = 4.
        Category.sync(APP, fresh);
        Category stored = Category.findAllCategory(APP);
        assertEquals(3, stored.getLastPage());
        assertEquals(6, stored.getTotalCountDown());
        assertEquals(4, stored.getNewCount());
        // A category new to the store gets last page -1, and two categories are stored in total.
        assertEquals(-1, Category.findCategory(APP, 9).getLastPage());
        assertEquals(2, Category.load(APP).size());
    }

    @Test
    public void otherAppsComeFromTheServerThenTheCacheAndTheBundledListWhenLateOrFailing() {
        server();
        List<List<String>> answers = new ArrayList<>();
        OtherAppsUtil.OtherAppsDownloadListener listener = new OtherAppsUtil.OtherAppsDownloadListener() {
            @Override
            public void onFinish(List<OtherAppsItem> list) {
                List<String> titles = new ArrayList<>();
                for (OtherAppsItem item : list) {
                    titles.add(item.getTitle());
                }
                answers.add(titles);
            }

            @Override
            public void onFailed() {
            }
        };
        // Counts earlier products requests, so the index below points at this test's first
        // request.
        int requests = server().requests("ads.service.example/api/products").size();
        OtherAppsUtil.getOtherAppsList(APP, listener);
        // Advancing the main looper 4 seconds before the server has answered makes the util fall
        // back to the bundled two-item list first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("late server: the bundled list", List.of("کدکاو", "زلزله نگار"), answers.get(0));
        // The server's three-item list then arrives as a second answer.
        waitUntil("the server's list", () -> answers.size() == 2);
        assertEquals(3, answers.get(1).size());
        String agent = server().requests("ads.service.example/api/products").get(requests);
        // The recorded request must include the agent string with the app and Android details.
        assertTrue(agent, agent.contains("[agent Ghasedak/2.0/3 Android/"));

        // A second call answers from the cache at once and makes no new request.
        OtherAppsUtil.getOtherAppsList(APP, listener);
        assertEquals("from the cache", 3, answers.get(2).size());
        assertEquals(requests + 1, server().requests("ads.service.example/api/products").size());

        // listFiles returns null when the folder is missing, hence the empty array in the loop
        // below.
        java.io.File[] cached = new java.io.File(APP.getCacheDir(), "ellarix_cache").listFiles();
        for (java.io.File file : cached == null ? new java.io.File[0] : cached) {
            file.delete();
        }
        // With the cache emptied and the host failing, only the bundled list is left; finally
        // restores the host for later tests.
        server().setFailing("ads.service.example", true);
        try {
            OtherAppsUtil.getOtherAppsList(APP, listener);
            waitUntil("the failure", () -> answers.size() == 4);
            assertEquals("failing server: the bundled list", 2, answers.get(3).size());
        } finally {
            server().setFailing("ads.service.example", false);
        }
    }

    @Test
    public void oldFavouritesMoveIntoTheDatabaseAndABrokenDatabaseIsReplaced() throws Exception {
        // Stores one page, then builds an old database in which message 2 is liked and message 1
        // is not.
        Category all = MessageActivityTest.storeMessages(APP, 1);
        java.io.File old = APP.getDatabasePath("sqlite_default_6.db");
        old.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase oldDb = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(old, null);
        oldDb.execSQL("CREATE TABLE message (id INTEGER, is_liked INTEGER)");
        oldDb.execSQL("INSERT INTO message VALUES (2, 1), (1, 0)");
        oldDb.close();
        // OldFavsSync carries over only the liked ids and deletes the old file.
        offMainThread(new ir.ellarix.messageservicelibrary.service.objects.OldFavsSync(APP));
        assertEquals(List.of(2), ids(Message.load(APP, all, 0, Message.MessageType.LIKED, null, null)));
        assertFalse(old.exists());

        DataBaseHandler.openDataBase(APP).close();
        java.io.File current = new java.io.File(APP.getExternalFilesDir(null), "db/sqlite_default_10.db");
        // Overwriting the current database file with text makes it unreadable; loading categories
        // then yields 0, from the seed's empty tables.
        java.nio.file.Files.write(current.toPath(), "not a database".getBytes());
        assertEquals("the seed's empty tables", 0, Category.load(APP).size());
    }

    @Test
    public void aFailingSyncRunsAtMostMaxRetryTimes() {
        int[] runs = new int[1];
        ir.ellarix.util.sync.SyncableObject failing = new ir.ellarix.util.sync.SyncableObject(APP) {
            @Override
            protected void sync() {
                runs[0]++;
                onSyncError(new Exception("down"));
            }
        };
        // run is called MAX_RETRY + 1 times, yet sync runs only MAX_RETRY times and the object
        // stays unsynced.
        for (int i = 0; i <= ir.ellarix.util.sync.SyncableObject.MAX_RETRY; i++) {
            failing.run();
        }
        assertEquals(ir.ellarix.util.sync.SyncableObject.MAX_RETRY, runs[0]);
        assertFalse(failing.isSynced());
    }

    @Test
    public void stringRulesOfTheUtilities() {
        // Lower-case hex digests of "abc".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ir.ellarix.util.StringUtil.SHA1("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ir.ellarix.util.StringUtil.MD5("abc"));
        // Digits become Persian digits, while other characters such as the slash stay as they are.
        assertEquals("۱۳۹۳/۰۹", ir.ellarix.util.StringUtil.convertEnNumToFa("1393/09"));
        assertTrue(ir.ellarix.util.StringUtil.isPersianCharacter('ی'));
        // Persian digits do not count as Persian characters, and a space or a digit makes a string
        // not English.
        assertFalse(ir.ellarix.util.StringUtil.isPersianCharacter('۱'));
        assertTrue(ir.ellarix.util.StringUtil.isEnglishString("Tehran"));
        assertFalse(ir.ellarix.util.StringUtil.isEnglishString("Tehran 2"));
        long now = System.currentTimeMillis();
        // Elapsed times: 5 seconds gives the few-seconds text, 4 min 59 s still gives 5 minutes,
        // 30 minutes gives the half-hour text, and 3 days less one hour gives 3 days.
        assertEquals("چند ثانیه قبل", ir.ellarix.util.StringUtil.getWellFormPassedTime(now - 5000));
        assertEquals("5 دقیقه قبل", ir.ellarix.util.StringUtil.getWellFormPassedTime(now - 5 * 60000 + 1000));
        assertEquals("حدود نیم ساعت قبل", ir.ellarix.util.StringUtil.getWellFormPassedTime(now - 30 * 60000));
        assertEquals("3 روز قبل", ir.ellarix.util.StringUtil.getWellFormPassedTime(now - 3 * 86400000L + 3600000));
    }
}
