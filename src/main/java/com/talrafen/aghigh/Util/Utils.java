package com.talrafen.aghigh.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * Indexed by c - '0', so each Latin digit maps to the Persian digit of the same value.
     */
    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    public static boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The text with its Latin digits written as Persian digits. */
    public static String localeNumber(String text) {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray())
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        return builder.toString();
    }

    /** The file path behind a file or media content Uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // A file Uri already carries its path, so no query is made.
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst())
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /** The extension after the last dot of a path, or "" when there is none. */
    public static String getFileExt(String path) {
        // A dot in a folder name counts too: "a.b/c" gives "b/c".
        if (path == null || path.lastIndexOf('.') < 0)
            return "";
        // "photo.jpg" gives "jpg"; a path ending in a dot gives "".
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static int getSizeWidthScreen1(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
