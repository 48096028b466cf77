/*
 * Stores and reads byte arrays as files named by the caller under the app's cache directory. SHA1
 * turns any text into a name fit for a file, and claerCache deletes everything in the directory,
 * sub-folders included.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;

import ir.ellarix.util.CacheUtil;
import ir.ellarix.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps downloaded responses as files in the app's cache folder, one file per name.
 */
public class CacheManager {

    public static void cacheData(Context context, byte[] data, String name) throws IOException {
        // FileOutputStream truncates an existing file, so caching under a name that is already
        // used replaces the old bytes.
        FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), name));
        try {
            out.write(data);
        } finally {
            // Closing in finally releases the file even when the write throws.
            out.close();
        }
    }

    /**
     * @return the stored bytes, or null when nothing is stored under the name
     */
    public static byte[] retrieveData(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        // A missing file returns null, while a failed read of an existing one throws IOException.
        if (!file.exists()) {
            return null;
        }
        return CacheUtil.read(file);
    }

    /**
     * Lowercase hex SHA-1 of the text, usable as a file name.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException {
        return StringUtil.SHA1(text);
    }

    public static void claerCache(Context context) {
        // listFiles gives null when the directory cannot be listed, and delete then does nothing.
        delete(context.getCacheDir().listFiles());
    }

    /**
     * Depth-first: a folder's contents go before the folder, since File.delete fails on a
     * non-empty directory; listFiles returns null for plain files, which ends the recursion.
     */
    private static void delete(File[] files) {
        if (files != null) {
            for (File file : files) {
                delete(file.listFiles());
                file.delete();
            }
        }
    }
}
