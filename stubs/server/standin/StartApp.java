package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.MainActivity;
import co.ralrarex.zelzelenegar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's start of the app: with the stand-in server up, Robolectric launches MainActivity as
 * Android would, the list loads, and the rows the screen shows are printed and the screen is
 * written to target/main-activity.png. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.activity_main_list_view))
                .getRefreshableView();
        long deadline = System.currentTimeMillis() + 60000;
        // Loops while the adapter holds only header and footer entries, idling the main looper so
        // posted work runs; after 60 s it continues, so an empty list still reaches the output.
        while (list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();

        System.out.println("Rows on the screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView city = (TextView) row.findViewById(R.id.layout_earthquake_row_tv_city_name);
            if (city != null) {
                TextView date = (TextView) row.findViewById(R.id.layout_earthquake_row_tv_date);
                System.out.println((date.getVisibility() == View.VISIBLE ? "[" + date.getText() + "]\n" : "") + "  "
                        + ((TextView) row.findViewById(R.id.layout_earthquake_row_tv_magnitude)).getText() + "  " + city.getText() + "، "
                        + ((TextView) row.findViewById(R.id.layout_earthquake_row_tv_state_name)).getText() + "  "
                        + ((TextView) row.findViewById(R.id.layout_earthquake_row_tv_time)).getText());
            }
        }
        System.out.println("Quakes in the list: " + (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "main-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }
}
