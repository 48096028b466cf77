/*
 * Gets a GCM registration id for SENDER_ID and passes it to
 * ZelzeleNegarRestClient.registerOnEllarixGCMServer on the main thread, whatever thread the
 * registration ran on.
 */
package ir.ellarix.gcmlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.ralrarex.zelzelenegar.json.ZelzeleNegarRestClient;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ir.ellarix.util.Logg;

import java.io.IOException;

/**
 * Registers the app with Google Cloud Messaging and hands the registration id to the app's push
 * server.
 */
public class GCMUtil {

    /**
     * The GCM project number the push server sends with.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Kept so that the call posted later can still reach the push server client.
     */
    private Context mContext;

    public GCMUtil(Context context) {
        mContext = context;
    }

    /**
     * Blocks while GCM registers, so it runs off the main thread; the id is handed on from the
     * main thread, where the push server's answer arrives.
     */
    public void registerOnGCM() throws IOException {
        // register throws IOException on failure; the exception propagates to the caller and
        // nothing is posted.
        final String regId = GoogleCloudMessaging.getInstance(mContext).register(SENDER_ID);
        Logg.i("GCM registration id " + regId);
        // A Handler on the main looper posts to the main thread whichever thread calls this
        // method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZelzeleNegarRestClient.registerOnEllarixGCMServer(mContext, regId);
            }
        });
    }
}
