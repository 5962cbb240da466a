/*
 * Lists the videos of one MediaStore bucket, the album passed in the arguments, in a ListView,
 * with ad rows placed among them while a network is available. DisplayVideoList queries
 * MediaStore, rebuilds the static list and binds a fresh ImageAdapter; swipe-to-refresh, the
 * refresh menu item and the end of each rename or delete scan all call it again. A long press
 * selects a row and shows a bar with rename, delete, share and info buttons, each bound to that
 * row's position. The static longpressed flag blocks normal taps while a row is selected. The info
 * button copies a video's fields into this fragment before the dialog that reads them is shown.
 */
package com.galmevik.lite.hd.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galmevik.lite.hd.videoplayer.RDModel.RDAlbum;
import com.galmevik.lite.hd.videoplayer.RDModel.WTDVideo;
import com.galmevik.lite.hd.videoplayer.RDUtil.RDMediaDAO;
import com.galmevik.lite.hd.videoplayer.RDUtil.RDUtility;
import com.galmevik.lite.hd.videoplayer.RDglobal.RDGlob_Class;
import com.galmevik.lite.hd.videoplayer.RDglobal.RDGlobals_Class;
import com.galmevik.lite.hd.videoplayer.RDglobal.RDTimeUtils_Class;
import com.galmevik.lite.hd.videoplayer.RDglobal.RDUtil_Class;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosted by RDMainActivity: the action bar calls cast getActivity() to that class, so any other
 * host activity fails with a ClassCastException.
 */
public class RDVideoGallaryFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    ListView ListOfAlbum;
    TextView txtNoData;

    /**
     * Set to a new empty list each time the adapter inflates a row view.
     */
    public List<String> selection;
    /**
     * Static, so the flag is shared by every instance of this fragment. It is true from a long
     * press until delete or removeSelect clears it.
     */
    public static boolean longpressed = false;
    /**
     * Together with name, durationtt and sizett, this holds the info button's video for
     * CustomDialogClass.onCreate, which reads these fields when the dialog is first shown.
     */
    private String fullpathtt;

    private String name, durationtt, sizett;
    Menu mMenu;
    boolean isFilter = false;
    /**
     * Shared by every getView call, which overwrites it before reading it.
     */
    ViewHolder holder;
    ImageView imgshare;
    ImageView imgedit;
    ImageView imgdelete, imginfo;
    RelativeLayout adViewContainer;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout lay;
    private InterstitialAd mInterstitialAd;


    /**
     * Supplies the bucket id for the query and the action bar title.
     */
    private RDAlbum album;
    File f;
    /**
     * Sized to the cursor's row count on each load, rows later skipped included.
     */
    private Bitmap[] thumbnails;
    private boolean[] thumbnailsselection;
    private int count;

    private ImageAdapter imageAdapter;
    /**
     * Static and replaced by a new ArrayList on each load, so an adapter built earlier keeps the
     * older list.
     */
    public static ArrayList<WTDVideo> list = new ArrayList<>();
    /**
     * Holds only video rows, since Filter drops ad rows.
     */
    ArrayList<WTDVideo> videoSearchlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_video_gallary, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The album is stored as a Serializable under the key "album".
            album = (RDAlbum) bundle.getSerializable("album");

            ((RDMainActivity) getActivity()).getSupportActionBar().setTitle(album.bucketname);
            ((RDMainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {

            ((RDMainActivity) getActivity()).getSupportActionBar().setTitle("Videos");
            ((RDMainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adViewContainer = view.findViewById(R.id.adView);
        txtNoData = view.findViewById(R.id.txtNoData);
        imgedit = view.findViewById(R.id.imgedit);
        imgdelete = view.findViewById(R.id.imgdelete);
        imgshare = view.findViewById(R.id.imgshare);
        imginfo = view.findViewById(R.id.imginfo);
        ListOfAlbum = view.findViewById(R.id.PhoneImageGrid);
        lay = view.findViewById(R.id.lay);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        ListOfAlbum.setOnItemLongClickListener(this);
        // Runs on the UI thread, so the MediaStore query finishes before the view is returned.
        DisplayVideoList();
        // DisplayVideoList also stops the refresh spinner once the list is rebuilt.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DisplayVideoList();
            }
        });
        // Without this, the fragment's menu callbacks below are not called.
        setHasOptionsMenu(true);

        return view;
    }


    /**
     * Adapter positions count ad rows, so position indexes the rows of the adapter shown, ad rows
     * included: the search result after a search. Every button handler below reads list, those
     * rows, with list.get(position) at click time.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Taken from the adapter, not the static field, so after a search the buttons act on the
        // search result rows.
        final ArrayList<WTDVideo> list = ((ImageAdapter) parent.getAdapter()).videoList;
        // Detached so a second long press cannot rebind the buttons to another row.
        // restoreLongClickListener() reattaches it after delete or removeSelect.
        ListOfAlbum.setOnItemLongClickListener(null);
        // Blocks the row tap listeners in getView until the selection ends.
        longpressed = true;

        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        // Shows the bar that holds the four action buttons.
        lay.setVisibility(View.VISIBLE);

        // Each long press replaces all four click listeners, so the buttons always act on the
        // latest selected position.
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText edittext = new EditText(getActivity());
                builder.setMessage("Rename to");
                // Prefills the current title with all of it selected, so typing replaces it.
                edittext.setText(list.get(position).title);
                edittext.setSelectAllOnFocus(true);
                builder.setView(edittext);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The text is used as the whole file name, extension included. For
                        // example, "/sdcard/DCIM/a.mp4" renamed to "b.mp4" becomes
                        // "/sdcard/DCIM/b.mp4".
                        String newname = edittext.getText().toString();
                        String filepath = list.get(position).path;
                        File from = new File(filepath);
                        // Keeps everything before the last slash, so the file stays in its folder.
                        String folderpath = filepath.substring(0, filepath.lastIndexOf('/'));
                        File to = new File(folderpath + "/" + newname);
                        Log.i("xxxxx", "onClick: " + filepath);
                        Log.i("xxxxx", "onClick: " + folderpath + "/" + newname);

                        // Uses the application context, which outlives this dialog.
                        boolean success = renameVideoFile(getActivity().getApplicationContext(), from, to);

                        // Scan requests for both paths, one to drop the old entry and one to add
                        // the new one.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                        if (success) {
                            String[] path = {folderpath + "/" + newname};
                            // The list is reloaded only after the scan of the new path completes,
                            // so MediaStore already holds the renamed row. The scanner calls back
                            // on its own thread, so the reload runs on the UI thread.
                            MediaScannerConnection.scanFile(getActivity(), path, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DisplayVideoList();
                                        }
                                    });
                                }
                            });

                        } else {
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        //------------delete------------
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
                deleteDialog.setMessage("This video will be deleted..");
                deleteDialog.setTitle("DELETE");
                deleteDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                String path = list.get(position).path;
                                Log.i("vx", "onClick: " + path);

                                // For a video file this only deletes the file itself.
                                deleteDirectory(new File(path));

                                // This list still holds the deleted row, because nothing removes
                                // it. The reload after the scan below replaces it with a fresh
                                // query.
                                if (list != null && list.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    txtNoData.setVisibility(View.GONE);
                                    imageAdapter = new ImageAdapter(list);
                                    ListOfAlbum.setAdapter(imageAdapter);
                                    imageAdapter.notifyDataSetChanged();
                                } else {
                                    DisplayVideoList();
                                }

                                // Ends selection mode: taps open videos again, the bar hides and
                                // the long-press listener returns.
                                longpressed = false;
                                lay.setVisibility(View.GONE);
                                restoreLongClickListener();
                                if (list != null && list.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    txtNoData.setVisibility(View.GONE);
                                    imageAdapter = new ImageAdapter(list);
                                    ListOfAlbum.setAdapter(imageAdapter);
                                    imageAdapter.notifyDataSetChanged();
                                } else {
                                    DisplayVideoList();
                                }
                                // Once the scanner has seen the missing file, DisplayVideoList
                                // runs on the UI thread to query MediaStore again.
                                MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("xxxxx", "deleted ");
                                        Log.i("xxxxx", "onScanCompleted:before " + list.size());

                                        Log.i("xxxxx", "onScanCompleted:after " + list.size());

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DisplayVideoList();
                                            }
                                        });
                                    }
                                });


                            }
                        });
                deleteDialog.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                dialog.dismiss();

                            }

                        });
                deleteDialog.show();

            }
        });

        // Shares the file through a content URI, not a file URI, with read access granted to the
        // receiving app.
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = list.get(position).path;
                Log.i("lll", "onClick: "+path);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // getUriForFile throws IllegalArgumentException unless a provider registered under
                // this authority has paths that cover the file.
                Uri videoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(path));
                shareIntent.setType("video/*");
                // Lets the app chosen in the chooser read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
            }
        });


        // Copies the row's path, title, duration and size into fragment fields before show(),
        // because the dialog's onCreate reads them on first show.
        imginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullpathtt = list.get(position).path;
                name = list.get(position).title;
                durationtt = list.get(position).duration;
                sizett = list.get(position).size;

                Log.i("xxxxx", "onClick: " + fullpathtt + "/ " + durationtt + "/" + sizett);

                // The dialog gets the activity as its context.
                CustomDialogClass cdd = new CustomDialogClass(getActivity());
                cdd.show();

            }
        });

        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu so it can be reached after it is prepared.
        mMenu = menu;
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Reads the name of the top back stack entry.
            String tagName = getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            // Pops only when the top entry carries the gallery title. POP_BACK_STACK_INCLUSIVE
            // removes that named entry too, not just the ones above it.
            if (tagName != null && tagName.equals(getResources().getString(R.string.title_fragment_gallary))) {
                getActivity().getSupportFragmentManager().popBackStack(getResources().getString(R.string.title_fragment_gallary), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (item.getItemId() == R.id.refresh) {
            Log.e("refresh", " ");
            DisplayVideoList();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On success, the MediaStore row keyed by the old path is deleted and a scan of the new path
     * is requested. On failure, or when a file already has the new name, MediaStore is left
     * untouched and false is returned.
     */
    public boolean renameVideoFile(Context context, File from, File to) {

        // The exists check runs first, so renameTo is never tried over an existing file.
        if (!to.exists() && from.renameTo(to)) {

            // The old row is deleted before the new path is scanned, so MediaStore is not left
            // with two rows for one video.
            removeMedia(context, from);
            addMedia(context, to);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the media scanner, by broadcast, to index the file at this path.
     */
    public void addMedia(Context context, File to) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(to));
        context.sendBroadcast(intent);
    }

    /**
     * Works depth first: children go before their folder, because File.delete fails on a folder
     * that is not empty.
     */
    public void deleteDirectory(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteDirectory(child);

        file.delete();
    }

    /**
     * Rebinds the adapter to the full static list, not to any search result, then ends selection
     * mode the same way delete does.
     */
    public void removeSelect() {
        restoreLongClickListener();
        if (list != null && list.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            imageAdapter = new ImageAdapter(list);
            ListOfAlbum.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
        } else {
            DisplayVideoList();
        }

        longpressed = false;
        lay.setVisibility(View.GONE);

    }

    /**
     * Caches a row's views in the row view's tag so recycled rows skip findViewById. Each row
     * holds both a video layout and an ad view, and getView shows only one of them.
     */
    class ViewHolder {
        ImageView imageview;
        private LinearLayout itemOfAlbum;
        TextView filename, fileduration, filesize;
        int id;
        public AdView adView;


    }

    /**
     * Rebuilds list from a MediaStore query on the album's bucket id and binds a new adapter, or
     * shows the empty text when nothing is found.
     */
    private void DisplayVideoList() {

        // A new list object, so an adapter still bound to the old one is unaffected until it is
        // replaced below.
        list = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();

        // A null projection in the query returns all columns.
        String[] selectionArgs = {album.bucketid};
        // A bound "?" argument, so the bucket id never becomes part of the SQL text.
        String where = MediaStore.Video.Media.BUCKET_ID + " = ?";

        Cursor cursorq = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, where, selectionArgs, null);

        int IdColumn = cursorq.getColumnIndex(MediaStore.Video.Media._ID);
        int displayname = cursorq.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        Log.i("gallary", "doInBackground: " + String.valueOf(displayname));

        // Counts every cursor row, including rows later skipped by the size check.
        count = cursorq.getCount();
        thumbnails = new Bitmap[count];
        thumbnailsselection = new boolean[count];

        // an ad row goes first and then after every four videos when online
        int mod = 0;
        // Online with 9 videos, the rows are ad, v1 to v4, ad, v5 to v8, ad, v9. Offline, no ad
        // rows are added.
        if (RDGlobals_Class.CheckNet(getActivity())) {
            WTDVideo video = new WTDVideo();
            video.isAd = true;
            list.add(video);
        }
        while (cursorq.moveToNext()) {
            // The check runs before a video is added, so an ad goes ahead of the fifth video and
            // none follows the last. Skipped videos don't advance mod.
            if (mod == 4) {
                if (RDGlobals_Class.CheckNet(getActivity())) {
                    WTDVideo video = new WTDVideo();
                    video.isAd = true;
                    list.add(video);
                }
                mod = 0;
            }
            int id = cursorq.getInt(IdColumn);
            int colindex = cursorq.getColumnIndex(MediaStore.MediaColumns.DATA);
            Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(cr,
                    id, MediaStore.Video.Thumbnails.MINI_KIND, null);

            String path = cursorq.getString(colindex);
            WTDVideo videoDetailsmodel = RDUtility.getVideoDetailsModel(cursorq, RDMediaDAO.getVideoMediaThumbnailsPathByID(getActivity(), id));
            // Rows whose size reads "0.0 MB" are left out and don't count toward the next ad.
            if (!"0.0 MB".equals(videoDetailsmodel.size)) {
                list.add(videoDetailsmodel);
                mod++;
            }

        }

        // Closed here, after the loop, since every read from it is done.
        cursorq.close();

        // Stops the spinner when a swipe started this load.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);


        // After an online load this also holds true when only ad rows were added.
        if (list != null && list.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            ListOfAlbum.setVerticalScrollBarEnabled(false);
            ListOfAlbum.setHorizontalScrollBarEnabled(false);
            imageAdapter = new ImageAdapter(list);

            ListOfAlbum.setAdapter(imageAdapter);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }

    }






    /**
     * Adapts a list of WTDVideo rows, ads or videos. The list is kept by reference and never
     * changed here.
     */
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Positions index this list directly, ad rows included.
         */
        private ArrayList<WTDVideo> videoList;

        public ImageAdapter(ArrayList<WTDVideo> videoList) {

            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.videoList=videoList;
        }

        @Override
        public int getCount() {
            return videoList.size();

        }

        /**
         * Returns the position itself, not the video; callers read videoList instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Builds a holder only for a new row view; a recycled view brings its holder in its
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wtd_galleryitem, null);
                holder.imageview = convertView.findViewById(R.id.thumbImage);
                holder.itemOfAlbum = convertView.findViewById(R.id.itemOfAlbum);
                holder.filename = convertView.findViewById(R.id.filename);
                holder.filesize = convertView.findViewById(R.id.filesize);
                holder.fileduration = convertView.findViewById(R.id.fileduration);
                holder.adView = convertView.findViewById(R.id.adViewNative);

                selection = new ArrayList<>();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.e("position", " " + position);
            // A recycled view can switch between ad and video, so both branches set the visibility
            // of both parts.
            if (videoList.get(position).isAd) {
                holder.adView.setVisibility(View.VISIBLE);
                holder.itemOfAlbum.setVisibility(View.GONE);
                // A new ad request is made on every bind of an ad row while online.
                if (RDGlobals_Class.CheckNet(getActivity())) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    holder.adView.loadAd(adRequest);
                }
            } else {
                holder.adView.setVisibility(View.GONE);
                holder.itemOfAlbum.setVisibility(View.VISIBLE);
                //----------------------------------------------------------------------------------
                WTDVideo vid = videoList.get(position);
                Log.e("tag", vid.path);
                f = new File(vid.path);
                // Shows the size of the file on disk, not the size field of the MediaStore row.
                String filesize = converToMB(f);
                String filesizee = humanReadableByteCount(Long.parseLong(vid.size), true);
                Log.e("tag", "getView: " + vid.duration);
                String timeDuration = "";
                // A row without a duration shows an empty duration text.
                if (vid.duration != null) {
                    timeDuration = RDTimeUtils_Class.toFormattedTime(Integer.parseInt(vid.duration));
                }

                // Shows the file name from the path, not the MediaStore title.
                holder.filename.setText(f.getName());
                holder.filesize.setText(filesize);
                // BitmapFactory.decodeFile returns null when the file can't be decoded, and a null
                // bitmap clears the image.
                File file = new File(vid.thumbnailPath);
                holder.imageview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                Log.i("gallary1", "getView: " + file);
                holder.fileduration.setText(timeDuration);
                holder.id = position;
                // A new listener each bind, so a recycled row opens the video at its current
                // position.
                holder.itemOfAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps do nothing while a row is selected by long press.
                        if (!longpressed) {
                            try {


                                Log.i("vv", "onItemClick:innnnnn ");
                                Intent in = new Intent(getActivity(), RDView_For_lastVideo.class);
                                // This position counts ad rows too, so online it is larger than
                                // the video's index among videos alone.
                                in.putExtra("songpostion", position);
                                RDGlob_Class.current = 0;
                                RDGlob_Class.check = false;
                                RDUtil_Class.songpostion = position;
                                in.putExtra("videofilename", videoList.get(position).path);
                                startActivity(in);
                            } catch (Exception e) {
                                Log.i("vv", "onItemClick:errorr " + e);
                            }
                        }
                    }
                });

                holder.itemOfAlbum.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {


                        return false;
                    }
                });
            }

            return convertView;
        }

    }


    /**
     * Formats a byte count with one decimal, using powers of 1000 and k, M, G when si is true, or
     * powers of 1024 and Ki, Mi, Gi when it is false.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent is the floor of the logarithm in the chosen base. For 1,500,000 bytes with
        // si, log gives 2.05, so exp is 2, the prefix is "M", and the result is "1.5 MB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp - 1 indexes the prefix string, so exp is 1 or more here, because counts below one
        // unit have already returned.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Rebinds the list to the full static list when the query is empty, or else to the rows whose
     * title words start with the query.
     */
    public void SetSearchFilter(String s) {
        // An empty query never reaches Filter, whose prefix check would match every title.
        if (s == null || s.equals("")) {

            if (list != null && list.size() > 0) {

                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                imageAdapter = new ImageAdapter(list);
                ListOfAlbum.setAdapter(imageAdapter);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }

        } else {
            // The result holds no ad rows, so a search result's positions index videos only.
            videoSearchlist = Filter(list, s);
            if (videoSearchlist != null && videoSearchlist.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                imageAdapter = new ImageAdapter(videoSearchlist);
                ListOfAlbum.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes every MediaStore video row whose DATA column equals the file's absolute path; when
     * none match, nothing changes.
     */
    private void removeMedia(Context context, File file) {
        context.getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()});
    }

    /**
     * Rounds to two decimals. A 5,242,880 byte file gives "5.0 MB", and a missing file, with
     * length 0, gives "0.0 MB".
     */
    private String converToMB(File file) {
        double size1 = Math.round((file.length() / 1024.0 / 1024.0) * 100.0) / 100.0;
        return size1 + " MB";
    }

    /**
     * A dialog that shows the path, title, size on disk and duration of the video chosen with the
     * info button, and closes on its button.
     */
    public class CustomDialogClass extends Dialog implements
            View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        TextView title, size, count, location;
        public TextView yes;

        public CustomDialogClass(Activity a) {
            super(a);
            this.activity = a;
        }

        /**
         * Runs on the first show(), so the fragment fields must already be set.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog_new);
            location = findViewById(R.id.location);
            title = findViewById(R.id.title);
            size = findViewById(R.id.size);
            count = findViewById(R.id.count);
            yes = findViewById(R.id.btn_yes);
            Log.i("xxxxxt", "onClick: " + fullpathtt + durationtt + sizett);

            yes.setOnClickListener(this);

            // The size is read from the file on disk, not from sizett.
            String filesize = converToMB(new File(fullpathtt));
            String timeDuration = "";
            // Without a duration, the duration text stays empty.
            if (durationtt != null) {
                String filesizee = humanReadableByteCount(Long.parseLong(durationtt), true);
                Log.e("tag", "getView: " + filesizee);
                timeDuration = RDTimeUtils_Class.toFormattedTime(Integer.parseInt(durationtt));
            }
            location.setText(fullpathtt);
            title.setText(name);
            size.setText(filesize);
            count.setText(timeDuration);

        }

        @Override
        public void onClick(View v) {
            // Both paths dismiss, so any click that reaches here closes the dialog.
            if (v.getId() == R.id.btn_yes) {
                dismiss();
            }
            dismiss();
        }
    }

    /**
     * Matches each video whose full title, or any piece of it split at spaces, hyphens or
     * underscores, starts with the query, ignoring case.
     */
    private ArrayList<WTDVideo> Filter(ArrayList<WTDVideo> videoList, String query) {
        query = query.toLowerCase();
        ArrayList<WTDVideo> filterList = new ArrayList<>();
        ArrayList<String> nameList1 = new ArrayList<>();
        for (WTDVideo video : videoList) {
            // Ad rows have no title to match and are never returned.
            if (video.isAd) continue;
            isFilter = false;
            // Each split is taken from the whole title. "my-cool_video clip" yields
            // "my-cool_video" and "clip" at the space, "my" and "cool_video clip" at the hyphen,
            // and "my-cool" and "video clip" at the underscore.
            nameList1 = new ArrayList<>(Arrays.asList(video.title.toLowerCase().split(" ")));
            nameList1.addAll(Arrays.asList(video.title.toLowerCase().split("-")));
            nameList1.addAll(Arrays.asList(video.title.toLowerCase().split("_")));
            // The whole title goes first, so a query that starts the title matches there.
            nameList1.add(0, video.title.toLowerCase());
            for (String name : nameList1) {
                // A piece shorter than the query can't match, and this check also keeps substring
                // inside its bounds.
                if (name.length() >= query.length()) {
                    String namefilter = name.substring(0, query.length()).toLowerCase();
                    // The prefix has the query's length, so contains works as equality here.
                    // isFilter adds a title at most once even when several pieces match, as "co"
                    // matches "cool_video clip".
                    if (!isFilter && namefilter.contains(query)) {
                        filterList.add(video);
                        isFilter = true;
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * Reattaches this fragment as the long-press listener that onItemLongClick removed.
     */
    private void restoreLongClickListener() {
        ListOfAlbum.setOnItemLongClickListener(this);

    }


}
