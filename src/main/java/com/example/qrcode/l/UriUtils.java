/*
 * Turns a picked image's Uri into a file path. A file Uri gives its own path, and a content Uri is
 * queried for the MediaStore data column. Any other scheme, a null Uri, a null cursor or an empty
 * result gives null.
 */
package com.example.qrcode.l;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a picked image's Uri. */
public final class UriUtils {

    private UriUtils() {
    }

    /** The path of a file Uri, the data column of a content Uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                // Only the first row is read. getColumnIndexOrThrow throws
                // IllegalArgumentException when the provider lacks the column.
                return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
            } finally {
                // The finally block closes the cursor on the return and when an exception is
                // thrown.
                cursor.close();
            }
        }
        return null;
    }
}
