package com.galmevik.lite.hd.videoplayer;

import android.media.MediaScannerConnection;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.MediaStoreStandIn;

/**
 * The start (the device's part): registers the media provider stand-in, scans the files of the
 * folder -Dvideos=DIR, starts RDMainActivity and prints what its screen shows.
 * mvn test -Dtest=AppStart -Dvideos=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File[] files = new File(System.getProperty("videos", ".")).listFiles(File::isFile);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), paths, null, null);
        RDMainActivity activity = Robolectric.setupActivity(RDMainActivity.class);
        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        ListView albums = activity.findViewById(R.id.albumList);
        for (int i = 0; i < albums.getCount(); i++) {
            System.out.println(albums.getItemAtPosition(i));
        }
    }
}
