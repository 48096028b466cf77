/*
 * Seeds the app database with an "all" category and two messages per page, and sets an unread
 * count in MessageUpdateSharePref. The test then checks three things: the main screen's message
 * icon shows a badge, the messages screen lists every stored page with message 4 first, and
 * viewing the list resets the badge. badged reads a real pixel of the icon bitmap, so the class
 * runs with native graphics.
 */
package co.ralrarex.zelzelenegar.activity;

import static co.ralrarex.zelzelenegar.TestSupport.find;
import static co.ralrarex.zelzelenegar.TestSupport.optionsMenu;
import static co.ralrarex.zelzelenegar.TestSupport.select;
import static co.ralrarex.zelzelenegar.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import co.ralrarex.zelzelenegar.MainActivity;
import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.util.MessageUpdateSharePref;

import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.model.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * NATIVE graphics mode is needed because badged inspects pixels of the drawn icon bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageActivityTest {

    /** The "all" category with the given pages of stored messages, two messages a page. */
    public static Category storeMessages(Context context, int pages) throws Exception {
        // The database is opened and closed once before Category.insert and Message.insert write
        // to it.
        DataBaseHandler.openDataBase(context).close();
        Category all = new Category(1);
        all.setIsAllCategory(true);
        // The totals and last page agree with the loop below: pages = 2 gives 4 messages and last
        // page 2.
        all.setTotalCountUp(2 * pages);
        all.setTotalCountDown(2 * pages);
        all.setLastPage(pages);
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(all);
        Category.insert(context, categories);
        ArrayList<Message> messages = new ArrayList<>();
        for (int i = 1; i <= 2 * pages; i++) {
            Category link = new Category(1);
            // (i + 1) / 2 pairs the messages into pages: i = 1 and 2 go to page 1, and i = 3 and 4
            // go to page 2.
            link.setPage((i + 1) / 2);
            // Attach times rise with i (1001 to 1004 for two pages), so the highest id has the
            // latest time; the test expects that message in the list's first row.
            link.setAttachTime(1000 + i);
            ArrayList<Category> links = new ArrayList<>();
            links.add(link);
            Message message = new Message();
            message.setId(i);
            message.setText("پیام " + i);
            message.setCategory(links);
            messages.add(message);
        }
        Message.insert(context, messages);
        return all;
    }

    static boolean badged(MainActivity main) {
        Bitmap icon = ((BitmapDrawable) find(optionsMenu(main), main.getString(R.string.menubar_ic_message)).getIcon()).getBitmap();
        int corner = icon.getPixel(1, 1);
        // The pixel at (1, 1) stands for the badge. It counts as badged only when it is not
        // transparent, its red is above 150 and its blue is below 100.
        return Color.alpha(corner) > 0 && Color.red(corner) > 150 && Color.blue(corner) < 100;
    }

    @Test
    public void messagesScreenListsStoredMessagesAndClearsTheBadge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        storeMessages(context, 2);
        // A count of 1 makes the icon badged before the messages screen is opened.
        MessageUpdateSharePref.getInstance(context).setUpdateCount(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(badged(main));

        select(main, main.getString(R.string.menubar_ic_message));
        // Robolectric records the started intent but does not launch it, so the test builds the
        // MessageActivity from that intent.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.activity_message_list);
        // Messages load asynchronously. Four rows means both pages, two messages each, have
        // arrived.
        waitUntil("both pages", () -> list.getAdapter().getCount() == 4);
        assertEquals("پیام 4", list.getAdapter().getItem(0));
        // After viewing, the stored count is 4, the number of messages listed. badged rebuilds the
        // menu, so it sees the icon after this change.
        assertEquals(4, MessageUpdateSharePref.getInstance(context).getUpdateCount());
        assertTrue(!badged(main));
    }
}
