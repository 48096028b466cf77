/*
 * Caches HTTP answers and images as files under the app's cache dir, one file per request named by
 * the SHA1 of its key. GET builds the key from the url and the encoded params and serves a fresh
 * file synchronously. Otherwise it wraps the caller's handler in one that writes the body to disk
 * before passing it on. GET_BITMAP works the same way for images but has no age limit. IN_FLIGHT
 * holds each wrapping handler strongly until its onFinish, and getInstance hands out one shared
 * instance bound to the application context.
 */
package ir.ellarix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import ir.ellarix.util.listener.BitmapGotListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * A file cache in front of NetUtil: an answer is kept per request address and served again while
 * it is younger than the caller's deadline.
 */
public class CacheUtil {

    private static CacheUtil sInstance;
    /** android-async-http 1.4.4 reaches a response handler only through a weak reference. */
    private static final Set<AsyncHttpResponseHandler> IN_FLIGHT = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());
    private Context mContext;

    public CacheUtil(Context context) {
        // Keeping the application context lets the shared instance outlive any activity that was
        // passed in.
        mContext = context.getApplicationContext();
    }

    public static synchronized CacheUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheUtil(context);
        }
        return sInstance;
    }

    private File cacheFile(String key) {
        File folder = new File(mContext.getCacheDir(), "ellarix_cache");
        // mkdirs runs on every call so the folder exists again even after the cache dir was
        // cleared; its result is ignored.
        folder.mkdirs();
        // Hashing the key gives a fixed-length file name whatever characters the url and params
        // contain.
        return new File(folder, StringUtil.SHA1(key));
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks; the stream is closed in finally even
     * when a read throws.
     */
    public static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Write failures are only logged, so the caller still gets its answer and the entry is simply
     * missing next time.
     */
    private static void write(File file, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logg.printStackTrace(e);
        }
    }

    /**
     * The handler gets its answer on the thread that called, straight from the cache when a stored
     * one is good.
     *
     * @param deadline how long, in milliseconds, a stored answer stays good
     */
    public void GET(Context context, String url, ArrayList<BasicNameValuePair> params, long deadline, final AsyncHttpResponseHandler handler) {
        // The key is the url alone when params is null or empty. For example, url "a/b" with the
        // single param x=1 gives "a/b?x=1".
        String key = url;
        if (params != null && params.size() > 0) {
            key = url + "?" + URLEncodedUtils.format(params, "utf-8");
        }
        final File file = cacheFile(key);
        // Age is taken from the file's modification time, and a deadline of 0 or less never serves
        // from cache. Example: a file written 10 minutes ago is served with a deadline of 3600000
        // (one hour) but not with 300000.
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < deadline) {
            try {
                byte[] data = read(file);
                // The callbacks run in start, success, finish order on the calling thread, with
                // status 200 and null headers because no headers are stored.
                handler.onStart();
                handler.onSuccess(200, null, data);
                handler.onFinish();
                return;
            } catch (IOException e) {
                // A failed read falls through to the network request as if no file existed.
                Logg.printStackTrace(e);
            }
        }
        AsyncHttpResponseHandler storing = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Every successful body is stored before the caller sees it, whatever the status
                // code.
                write(file, responseBody);
                handler.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                handler.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                // The caller's onFinish runs first, then the wrapper leaves the set so nothing
                // holds it any more.
                handler.onFinish();
                IN_FLIGHT.remove(this);
            }
        };
        // The handler is added before the request starts, so it is held for the whole time the
        // request is in flight.
        IN_FLIGHT.add(storing);
        NetUtil.GET(context, url, params, storing);
    }

    /**
     * Gives the listener the image at url, from the cache when it was fetched before; the bitmap is
     * null when it can be had neither way.
     */
    public void GET_BITMAP(final String url, final BitmapGotListener listener) {
        final File file = cacheFile(url);
        // No age check here: a cached image is served for as long as its file exists.
        if (file.exists()) {
            try {
                byte[] data = read(file);
                // decodeByteArray returns null for bytes that are not an image, so a damaged file
                // reaches the listener as a null bitmap.
                listener.onSuccess(BitmapFactory.decodeByteArray(data, 0, data.length), url);
                return;
            } catch (IOException e) {
                Logg.printStackTrace(e);
            }
        }
        // Only responses whose content type matches image/.* reach onSuccess; other types go to
        // onFailure.
        BinaryHttpResponseHandler storing = new BinaryHttpResponseHandler(new String[] {"image/.*"}) {
            @Override
            public void onSuccess(byte[] data) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Only bytes that decode are written, so an answer that is not an image never
                // becomes a cache entry.
                if (bitmap != null) {
                    write(file, data);
                }
                listener.onSuccess(bitmap, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure reaches the listener through onSuccess with a null bitmap; the
                // listener has no separate error path.
                listener.onSuccess(null, url);
            }

            @Override
            public void onFinish() {
                IN_FLIGHT.remove(this);
            }
        };
        IN_FLIGHT.add(storing);
        // A new client is created for each image request instead of going through NetUtil.
        new AsyncHttpClient().get(url, storing);
    }
}
