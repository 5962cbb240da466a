/*
 * Looks up a video's thumbnail file by the video's id in MediaStore's video thumbnails table. It
 * returns the path of the first matching row, or "" when the cursor is null or has no row.
 */
package com.galmevik.lite.hd.videoplayer.RDUtil;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class RDMediaDAO {

    /** The path of the video's thumbnail in MediaStore, or "" when it has none. */
    public static String getVideoMediaThumbnailsPathByID(Context context, int id) {
        String path = "";
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            // When several thumbnails share the id, only the first row counts.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
