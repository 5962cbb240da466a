/*
 * Copies a MediaStore video row's title, path, duration and size into a WTDVideo, together with a
 * thumbnail path the caller already found.
 */
package com.galmevik.lite.hd.videoplayer.RDUtil;

import android.database.Cursor;
import android.provider.MediaStore;

import com.galmevik.lite.hd.videoplayer.RDModel.WTDVideo;

public class RDUtility {

    /** The video of the cursor's current MediaStore row. */
    public static WTDVideo getVideoDetailsModel(Cursor cursor, String thumbnailPath) {
        WTDVideo video = new WTDVideo();
        // The cursor must sit on a row whose projection has these four columns; numbers come back
        // as strings, and a NULL duration stays null.
        video.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        video.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        video.duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        video.size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        video.thumbnailPath = thumbnailPath;
        return video;
    }
}
