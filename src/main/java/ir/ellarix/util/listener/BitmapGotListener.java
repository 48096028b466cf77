/*
 * Callback that delivers a loaded bitmap together with the key it was requested under.
 */
package ir.ellarix.util.listener;

import android.graphics.Bitmap;

public interface BitmapGotListener {

    void onSuccess(Bitmap bitmap, String key);
}
