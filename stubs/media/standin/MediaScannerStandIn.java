// Stand-in for the device's media scanner, which Robolectric lacks: a shadow of
// MediaScannerConnection.scanFile (named in robolectric.properties) that does the scanner's work
// on real files, then reports each path to the listener on the main thread.
package standin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.mp4.Mp4Directory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {

    /** Drops each path's row and, where the file exists, writes a row made from the file. */
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        ContentResolver resolver = context.getContentResolver();
        for (final String path : paths) {
            File file = new File(path);
            resolver.delete(Media.EXTERNAL_CONTENT_URI, Media.DATA + " = ?", new String[]{path});
            final Uri uri = file.exists() ? resolver.insert(Media.EXTERNAL_CONTENT_URI, row(file)) : null;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
            }
        }
    }

    private static ContentValues row(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(Media.SIZE, file.length());
        values.put(Media.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(Media.DURATION, durationMs(file));
        return values;
    }

    /** The MP4's duration in ms, or null where the file holds none. */
    private static Long durationMs(File file) {
        try {
            Mp4Directory mp4 = ImageMetadataReader.readMetadata(file).getFirstDirectoryOfType(Mp4Directory.class);
            if (mp4 != null && mp4.containsTag(Mp4Directory.TAG_DURATION)) {
                return mp4.getLong(Mp4Directory.TAG_DURATION) * 1000 / mp4.getLong(Mp4Directory.TAG_TIME_SCALE);
            }
        } catch (Exception e) {
            // not a file the reader knows: no duration
        }
        return null;
    }
}
