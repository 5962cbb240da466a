/*
 * Drives RDMainActivity under Robolectric against a real temporary folder "Holiday" holding five
 * copies of a short MP4. MediaStoreStandIn answers the app's MediaStore queries, and scanning a
 * file writes or drops its row, so tests change files and rescan the way a device would. Helpers
 * open the only album, read every adapter row as "ad" or a file name, long-press, search and press
 * dialog buttons. Each helper idles the main looper, so posted work and fragment commits finish
 * before an assertion. Tests cover listing, ad placement, offline, refresh, search, play,
 * selection actions, back and up.
 */
package com.galmevik.lite.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmevik.lite.hd.videoplayer.RDglobal.RDTimeUtils_Class;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MediaStoreStandIn;

/** Runs the app through RDMainActivity and the gallery it opens, on real files in one album. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Rows of the opened album while online: an ad row first and again after every four videos,
     * with the videos in the order setUp scans them.
     */
    private static final List<String> ALL = Arrays.asList("ad", "my-holiday_clip.mp4", "Beach Day.mp4",
            "cat_video.mp4", "dog-run.mp4", "ad", "evening.mp4");

    /**
     * A fresh folder for each test, removed afterwards, so renames and deletes do not carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File album;
    private RDMainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Registered before the activity starts, since onCreate queries authority "media" at once.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The static selection flag would otherwise carry over from an earlier test and make back
        // clear a selection instead of popping.
        RDVideoGallaryFragment.longpressed = false;
        // The scanner records the folder's name as the bucket name, hence the "Holiday" album row
        // and title.
        album = tmp.newFolder("Holiday");
        for (String name : new String[]{"my-holiday_clip", "Beach Day", "cat_video", "dog-run", "evening"}) {
            addVideo(name);
        }
        // Created last because the album list is read only in onCreate; files added later show up
        // only through the gallery's reloads.
        activity = Robolectric.setupActivity(RDMainActivity.class);
    }

    private void addVideo(String title) throws IOException {
        File file = new File(album, title + ".mp4");
        // Every video copies the same clip, so all of them share its size and duration.
        Files.copy(getClass().getResourceAsStream("/clip.mp4"), file.toPath());
        scan(file);
    }

    private void scan(File file) {
        // The scanner posts its callback to the main looper; idling runs whatever it queued.
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{file.getPath()}, null, null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openAlbum() {
        // Position 0 is the only album, and idling lets the asynchronous fragment commit attach
        // the gallery.
        shadowOf((ListView) activity.findViewById(R.id.albumList)).performItemClick(0);
        idle();
    }

    private ListView grid() {
        return activity.findViewById(R.id.PhoneImageGrid);
    }

    /** Each shown row: "ad", or the file name it shows. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, including those off screen; the ad
            // view's visibility tells ad rows from video rows.
            View row = grid().getAdapter().getView(i, null, grid());
            rows.add(row.findViewById(R.id.adViewNative).getVisibility() == View.VISIBLE ? "ad" : text(row, R.id.filename));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View video(int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted, and
        // the row must be on screen.
        return grid().getChildAt(position - grid().getFirstVisiblePosition()).findViewById(R.id.itemOfAlbum);
    }

    private View longPress(int position) {
        View row = video(position);
        row.performLongClick();
        return row;
    }

    /**
     * Typing into SearchView's text field fires onQueryTextChange, which hands the text to the
     * shown gallery.
     */
    private void search(String query) {
        ((TextView) activity.findViewById(R.id.search_src_text)).setText(query);
        idle();
    }

    /**
     * Returns the latest AlertDialog, which is an older one if this click opened none.
     */
    private AlertDialog pressAction(int button) {
        activity.findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private void offline() {
        // With no active network, CheckNet returns false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private boolean upShown() {
        // Checks the up-arrow bit among the action bar's display options.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void startListsOneRowPerAlbum() {
        ListView albums = activity.findViewById(R.id.albumList);
        // All five files share one folder, so there is a single album row.
        assertEquals(1, albums.getCount());
        assertEquals("Holiday", albums.getItemAtPosition(0));
        assertEquals("Video Gallery", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void openAlbumShowsItsVideosWithAnAdRowFirstAndAfterEveryFour() {
        openAlbum();
        // Opening the album switches the title to its name and shows the up arrow.
        assertEquals("Holiday", activity.getSupportActionBar().getTitle());
        assertTrue(upShown());
        assertEquals(activity.getString(R.string.title_fragment_gallary),
                activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertEquals(ALL, rows());
        // Child 1 is the first video, right after the leading ad row.
        View row = grid().getChildAt(1);
        assertEquals("0.0 MB", text(row, R.id.filesize));
        assertEquals("00:03", text(row, R.id.fileduration));
    }

    @Test
    public void offlineShowsNoAdRows() {
        // Offline, the gallery adds no ad rows, leaving exactly the five videos in order.
        offline();
        openAlbum();
        assertEquals(Arrays.asList("my-holiday_clip.mp4", "Beach Day.mp4", "cat_video.mp4", "dog-run.mp4",
                "evening.mp4"), rows());
    }

    @Test
    public void emptyAlbumShowsNoDataOffline() {
        offline();
        // Deleting and then rescanning drops each row, as a device's scanner would.
        for (File file : album.listFiles()) {
            file.delete();
            scan(file);
        }
        // The album list was read in setUp, so its row is still there to tap after its files are
        // gone.
        openAlbum();
        // With no rows, the no-data text replaces the list area.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    @Test
    public void pullAndRefreshReloadFromMediaStore() throws IOException {
        openAlbum();
        addVideo("pulled");
        // Robolectric runs no view animation, whose end calls the pull's listener: call it here.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The pull reloads from MediaStore, so the file scanned after opening now appears.
        assertTrue(rows().contains("pulled.mp4"));
        addVideo("refreshed");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Seven videos plus two ad rows: one first and one after the fourth video.
        assertEquals(9, rows().size());
        assertTrue(rows().contains("refreshed.mp4"));
    }

    @Test
    public void searchFiltersTheShownAlbumAndEmptyShowsAll() {
        openAlbum();
        search("hol");
        // The filter keeps only matching videos and drops the ad rows.
        assertEquals(Arrays.asList("my-holiday_clip.mp4"), rows());
        // Empty text restores the full list with its ad rows.
        search("");
        assertEquals(ALL, rows());
    }

    @Test
    public void searchMatchesPiecesInAnyCaseAndShowsNoDataForNoMatch() {
        openAlbum();
        // Matching ignores case.
        search("CLIP");
        assertEquals(Arrays.asList("my-holiday_clip.mp4"), rows());
        search("run");
        assertEquals(Arrays.asList("dog-run.mp4"), rows());
        // "day" also lies inside "my-holiday_clip", yet only "Beach Day.mp4" is kept, so a match
        // cannot sit just anywhere in the name.
        search("day");
        assertEquals(Arrays.asList("Beach Day.mp4"), rows());
        // No match shows the no-data text; no file name contains "video_".
        search("video_");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void tapPlaysTheVideo() {
        openAlbum();
        video(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RDView_For_lastVideo.class.getName(), intent.getComponent().getClassName());
        // The player is built from the captured intent to check which path its VideoView was
        // given.
        RDView_For_lastVideo player = Robolectric.buildActivity(RDView_For_lastVideo.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(new File(album, "my-holiday_clip.mp4").getPath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void longPressSelectsTheRowAndATapThenStartsNothing() {
        openAlbum();
        View row = longPress(1);
        // The pressed row turns greySelect and the selection bar "lay" appears.
        assertEquals(activity.getColor(R.color.greySelect), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        // While a selection is active, tapping another video starts no player.
        video(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void renameRenamesTheFileAndReloads() {
        openAlbum();
        longPress(1);
        AlertDialog dialog = pressAction(R.id.imgedit);
        // The dialog's view is the name field, prefilled with the title, which has no extension;
        // the new name supplies one.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("my-holiday_clip", name.getText().toString());
        name.setText("renamed.mp4");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(album, "my-holiday_clip.mp4").exists());
        assertTrue(new File(album, "renamed.mp4").exists());
        // The rows reload, so the new name replaces the old one.
        assertTrue(rows().contains("renamed.mp4"));
        assertFalse(rows().contains("my-holiday_clip.mp4"));
    }

    @Test
    public void renameThatFailsToastsAndKeepsTheFile() {
        openAlbum();
        longPress(1);
        AlertDialog dialog = pressAction(R.id.imgedit);
        ((EditText) shadowOf(dialog).getView()).setText("");
        // An empty name fails with a toast, and the file stays.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(album, "my-holiday_clip.mp4").exists());
        // A name another video holds fails too, and both files stay.
        ShadowToast.reset();
        // No new long press is needed because the selection survives a failed rename; the toast
        // was reset so the next check sees a fresh one.
        dialog = pressAction(R.id.imgedit);
        ((EditText) shadowOf(dialog).getView()).setText("Beach Day.mp4");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(album, "my-holiday_clip.mp4").exists());
        // Still five files, so neither one was overwritten.
        assertEquals(5, album.list().length);
    }

    @Test
    public void deleteRemovesTheFileAndItsRowAndCancelKeepsIt() {
        openAlbum();
        longPress(2);
        // Cancel keeps the file, and the selection stays active for the second delete.
        press(pressAction(R.id.imgdelete), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(album, "Beach Day.mp4").exists());
        press(pressAction(R.id.imgdelete), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(album, "Beach Day.mp4").exists());
        // With four videos left, only the leading ad row remains; none follows the fourth.
        assertEquals(Arrays.asList("ad", "my-holiday_clip.mp4", "cat_video.mp4", "dog-run.mp4", "evening.mp4"), rows());
    }

    @Test
    public void afterASearchDeleteActsOnThePressedVideo() {
        openAlbum();
        search("dog");
        // In the filtered list, dog-run sits at position 0, where the full list holds an ad; the
        // delete must follow the pressed row.
        longPress(0);
        press(pressAction(R.id.imgdelete), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(album, "dog-run.mp4").exists());
        // Only the pressed file is gone.
        assertEquals(4, album.list().length);
    }

    @Test
    public void shareOffersTheVideo() {
        openAlbum();
        longPress(1);
        activity.findViewById(R.id.imgshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share arrives wrapped in a chooser, with the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The read grant lets the receiving app open the stream.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A receiving app that asks the shared stream for its name and size finds the video.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor found = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("my-holiday_clip.mp4", found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(album, "my-holiday_clip.mp4").length(), found.getLong(found.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void infoShowsTheVideoAndOkCloses() throws IOException {
        File broken = new File(album, "broken.mp4");
        // A single byte is not an MP4 the scanner can read, so this file's row gets a null
        // duration.
        Files.write(broken.toPath(), new byte[]{1});
        scan(broken);
        openAlbum();
        // Position 1 is still my-holiday_clip even with broken.mp4 in the album.
        longPress(1);
        activity.findViewById(R.id.imginfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        View shown = info.getWindow().getDecorView();
        assertEquals(new File(album, "my-holiday_clip.mp4").getPath(), text(shown, R.id.location));
        assertEquals("my-holiday_clip", text(shown, R.id.title));
        assertEquals("0.0 MB", text(shown, R.id.size));
        assertEquals("00:03", text(shown, R.id.count));
        // btn_yes dismisses the info dialog.
        shown.findViewById(R.id.btn_yes).performClick();
        assertFalse(info.isShowing());
        // A file the scanner found no duration in shows none.
        activity.onBackPressed();
        // The back above only cleared the selection, so the gallery is still open for this search;
        // the null duration then shows as empty text.
        search("broken");
        longPress(0);
        activity.findViewById(R.id.imginfo).performClick();
        assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.count));
    }

    @Test
    public void backLeavesSelectionFirstThenTheGallery() {
        openAlbum();
        longPress(1);
        // With a selection active, back clears it and hides the bar, and the gallery stays on the
        // back stack.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        // The pop is asynchronous, and idling completes it.
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void upReturnsToTheAlbums() {
        openAlbum();
        // Up pops the gallery; the back stack listener then restores the title and hides the up
        // arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Video Gallery", activity.getSupportActionBar().getTitle());
        assertFalse(upShown());
    }

    @Test
    public void humanReadableByteCountInBothUnitsAndBelowOne() {
        // SI units step by 1000 and binary units by 1024, with one decimal; below one unit, bytes
        // are shown whole.
        assertEquals("1.5 MB", RDVideoGallaryFragment.humanReadableByteCount(1500000, true));
        assertEquals("2.0 KiB", RDVideoGallaryFragment.humanReadableByteCount(2048, false));
        assertEquals("999 B", RDVideoGallaryFragment.humanReadableByteCount(999, true));
    }

    @Test
    public void durationsUnderAndOverAnHour() {
        assertEquals("00:03", RDTimeUtils_Class.toFormattedTime(3000));
        // 3723000 ms is 1 h 2 min 3 s, so the hour field appears.
        assertEquals("1:02:03", RDTimeUtils_Class.toFormattedTime(3723000));
    }
}
