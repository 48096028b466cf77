package co.ralrarex.zelzelenegar.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Test
    public void aboutAppShowsTheVersionFromTheManifest() {
        ActivityAboutApp activity = Robolectric.buildActivity(ActivityAboutApp.class).setup().get();
        TextView version = (TextView) activity.findViewById(R.id.activity_zelzelenegar_version);
        assertEquals(activity.getString(R.string.about_app_zelzelenegar_version) + " 2.0", version.getText().toString());
    }
}
