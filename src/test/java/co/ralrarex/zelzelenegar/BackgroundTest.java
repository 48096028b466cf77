/*
 * Robolectric tests of the app's background work: the full database sync, the periodic new-quake
 * check, and push messages that become notifications. Tests drive services and broadcasts
 * directly. They then poll with waitUntil, because downloads finish asynchronously.
 * MessageDownloaderEvent posts are captured through EventBus into the events list, and downloader
 * carries the intent that the sync starts across the lambdas. nextService drains the application's
 * started-service queue, so the order of its calls matters.
 */
package co.ralrarex.zelzelenegar;

import static co.ralrarex.zelzelenegar.TestSupport.server;
import static co.ralrarex.zelzelenegar.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.ralrarex.zelzelenegar.checkneweqservice.CheckNewEqService;
import co.ralrarex.zelzelenegar.util.Preference;

import de.greenrobot.event.EventBus;

import ir.ellarix.feedback.Feedback;
import ir.ellarix.messageservicelibrary.exception.RecentlySyncDoneException;
import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.model.entity.Message;
import ir.ellarix.messageservicelibrary.objects.MessageDownloaderEvent;
import ir.ellarix.messageservicelibrary.service.MessageDownloaderService;
import ir.ellarix.messageservicelibrary.service.SyncDatabaseService;
import ir.ellarix.messageservicelibrary.service.SyncManager;
import ir.ellarix.messageservicelibrary.service.objects.ChangeSync;
import ir.ellarix.util.DeviceUtil;
import ir.ellarix.util.preference.UpdatePrefrecene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** The downloader posts one event object again and again: its page offsets as posted. */
    private final List<int[]> events = new ArrayList<>();
    /**
     * A one-element holder that the waitUntil lambda fills with the downloader intent once the
     * sync starts that service.
     */
    private final Intent[] downloader = new Intent[1];

    /**
     * EventBus finds this public onEvent after register(this). The third slot is 1 for an error
     * event and 0 otherwise.
     */
    public void onEvent(MessageDownloaderEvent event) {
        events.add(new int[] {event.currentPage, event.totalPages, event.statusError ? 1 : 0});
    }

    /**
     * Pops started-service intents until one names className. Intents that do not match are
     * consumed, so a later call cannot see them. Returns null when the queue runs dry.
     */
    static Intent nextService(String className) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(className)) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void syncRegistersTheDeviceStoresCategoriesFeedbackAndPushThenDownloadsMessages() throws Exception {
        // server() runs before any activity or service starts; the assertions below count the
        // requests it records.
        server();
        Application app = RuntimeEnvironment.getApplication();
        DataBaseHandler.openDataBase(app).close();
        // The registration count taken before the activity starts is a baseline, so the later
        // check demands exactly one new registration during this sync.
        int registrations = server().requests("shenasa.service.example/api/v1/register", "app_id=YOUR_SHENASA_APP_ID").size();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent sync = nextService(SyncDatabaseService.class.getName());
        assertNotNull(sync);
        // startCommand(0, 1) passes flags 0 and start id 1, as the platform would for a first
        // start.
        SyncDatabaseService service = Robolectric.buildService(SyncDatabaseService.class, sync).create().startCommand(0, 1).get();

        // The downloader intent appears only after asynchronous work, so the queue is polled until
        // it shows up.
        waitUntil("the category sync to start the downloader", () -> {
            Intent i = nextService(MessageDownloaderService.class.getName());
            if (i != null) {
                downloader[0] = i;
            }
            return downloader[0] != null;
        });
        assertTrue("the service stops itself", shadowOf(service).isStoppedBySelf());
        // Exactly one registration request happened between the baseline and now.
        assertEquals(registrations + 1, server().requests("shenasa.service.example/api/v1/register", "app_id=YOUR_SHENASA_APP_ID").size());
        // The sync stored an update notice with version code 4, and the next MainActivity start
        // shows it as a ManagerNotifyDialog.
        assertEquals(4, new UpdatePrefrecene(app).getVersionCode());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("the stored notice shows at the next start", org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ManagerNotifyDialog);
        // The downloader was started for category 1, three categories were stored, and the
        // category request text contains "; device d".
        assertEquals(1, downloader[0].getIntExtra("category_id", 0));
        assertEquals(3, Category.load(app).size());
        assertTrue(server().requests("api/v2.1/category").get(0).contains("; device d"));

        // Waits for one unread feedback item and a push registration keyed by the app id and the
        // id DeviceUtil gives.
        waitUntil("feedback lists and the push registration", () -> Feedback.getUnreadFeedbackCount(app) == 1
                && server().pushRegistration("YOUR_SHENASA_APP_ID", DeviceUtil.getImei(app)) != null);

        // The test registers before starting the service so no event is missed. It unregisters in
        // finally, so a failed wait does not leave this object on the default bus shared by later
        // tests.
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildService(MessageDownloaderService.class, downloader[0]).create().startCommand(0, 1);
            waitUntil("three pages", () -> events.size() == 3);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Three events cover pages 0, 1 and 2. The last one reports page 2 of 2 with no error.
        assertEquals(0, events.get(0)[0]);
        assertEquals(2, events.get(2)[0]);
        assertEquals(2, events.get(2)[1]);
        assertEquals(0, events.get(2)[2]);
        Category all = Category.findAllCategory(app);
        // After the run, the all-category counts 12 messages with last page 3, and category 2
        // counts 6.
        assertEquals(12, all.getTotalCountDown());
        assertEquals(3, all.getLastPage());
        assertEquals(6, Category.findCategory(app, 2).getTotalCountDown());

        // a later run fetches the last stored page again and counts nothing twice
        EventBus.getDefault().register(this);
        try {
            // The same intent runs again and exactly one more event is awaited. The total staying
            // at 12 shows the refetched page was not counted twice.
            Robolectric.buildService(MessageDownloaderService.class, downloader[0]).create().startCommand(0, 1);
            waitUntil("the last page again", () -> events.size() == 4);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(12, Category.findAllCategory(app).getTotalCountDown());

        // A Message with only id 505 set is enough for doesExist to find the stored row.
        Message deleted = new Message();
        deleted.setId(505);
        assertTrue(Message.doesExist(app, deleted));
        // ChangeSync runs on its own thread and is joined. The checks still poll, because the
        // deletion and the edit can land later.
        Thread changes = new Thread(new ChangeSync(app));
        changes.start();
        changes.join();
        waitUntil("the deleted and changed messages", () -> {
            try {
                // Message 505 must be gone, and the first message of category 2 must end with the
                // edited marker text.
                return !Message.doesExist(app, deleted)
                        && Message.load(app, all, 2, Message.MessageType.ALL, null, null).get(0).getText().endsWith("(ویرایش شده)");
            } catch (java.io.IOException e) {
                // A lambda cannot throw the checked IOException, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });

        try {
            // A sync right after the previous one must throw RecentlySyncDoneException; reaching
            // fail means the minimum gap was not enforced.
            new SyncManager(app, false, false).run(new ArrayList<ir.ellarix.util.sync.SyncableObject>());
            fail("a second sync within the minimum gap");
        } catch (RecentlySyncDoneException expected) {
        }
    }

    @Test
    public void newQuakeCheckNotifiesQuakesNewerThanTheStoredTimeAtOrAboveTheMinimum() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // startLoaded brings MainActivity to its first 60 rows. By then the check service has been
        // started and an alarm scheduled.
        MainActivityTest.startLoaded();
        assertNotNull(nextService(CheckNewEqService.class.getName()));
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        Preference pref = new Preference(app);
        // The stored time 1418670000 goes into the request as first_eq_time, and 4 is the lowest
        // magnitude that is notified.
        pref.setLastTimeStamp("1418670000");
        pref.setSelectedMinEq(4);
        org.robolectric.android.controller.ServiceController<CheckNewEqService> check = Robolectric.buildService(CheckNewEqService.class).create();
        check.startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the request carrying the stored time was sent and the stored time has moved
        // on.
        waitUntil("the newer quakes", () -> server().requests("first_eq_time=1418670000").size() == 1 && !"1418670000".equals(pref.getLastTimeStamp()));
        // six quakes are newer; two of them reach 4
        assertEquals(2, shadowOf(nm).size());
        // The stored time becomes 1418695848, the newest quake date in the answer.
        assertEquals("1418695848", pref.getLastTimeStamp());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A tap on a check notification opens MainActivity with push false, unlike push-message
        // notifications.
        assertFalse(tap.getBooleanExtra("push", true));

        // the next alarm start of the same service notifies only the quakes of its own answer
        nm.cancelAll();
        pref.setLastTimeStamp("1418680000");
        check.startCommand(0, 2);
        waitUntil("the next check", () -> server().requests("first_eq_time=1418680000").size() == 1 && shadowOf(nm).size() > 0);
        // Exactly one quake in the second answer meets the minimum.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // A GCM receive broadcast limited to the app's own package delivers the payload under
        // "message".
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setPackage(app.getPackageName());
        push.putExtra("message", "{\"id\":\"777\",\"reg1_fa\":\"بم، کرمان\",\"mag\":\"5.1\",\"date\":\"1418700000\"}");
        app.sendBroadcast(push);
        // The main looper is idled so the receiver has run before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the payload's id, 777.
        Notification notification = shadowOf(nm).getNotification(777);
        // The ticker text is built from the magnitude and the first region, and the notification
        // body repeats it exactly.
        assertEquals("زلزله ای به بزرگی  5.1  بم، کرمان را لرزاند", notification.tickerText.toString());
        assertEquals(notification.tickerText.toString(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // push true in the tap intent makes MainActivity forward straight to
        // EarthquakeInfoActivity.
        assertTrue(tap.getBooleanExtra("push", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).create().get();
        assertEquals(EarthquakeInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        push.putExtra("message", "{\"id\":\"778\",\"reg1_fa\":\"بم، کرمان\",\"mag\":\"2.1\",\"date\":\"1418700001\"}");
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Magnitude 2.1 is below the stored minimum, so no second notification appears.
        assertEquals("below the minimum", 1, shadowOf(nm).size());

        push.putExtra("message", "{\"id\":\"779\"}");
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A payload missing the quake keys is dropped without a notification and without crashing
        // the receiver.
        assertEquals("a message without the quake's keys", 1, shadowOf(nm).size());
    }
}
