package net.velbelix.android.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtil {

    /**
     * Returns null for a null uri, when the query yields no row or when its rows have no file path
     * column.
     */
    public static String getFilePath(final Context context, final Uri uri) {
        String filePath = null;

        if (uri == null) {
            return filePath;
        }

        if (uri.toString().startsWith("file://")) {
            filePath = Uri.decode(uri.toString().substring("file://".length()));
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Queries all columns. The projection array is only used to name the column looked
                // up below, and only the first row is read.
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    filePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
                }
            } finally {
                // Closing in finally releases the cursor even when getColumnIndex or getString
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return filePath;
    }

}
