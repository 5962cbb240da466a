/*
 * Reads the device's video buckets from MediaStore once, in onCreate, and shows their names in a
 * list. The albums field and the list adapter are filled in the same order, so a tapped position
 * picks its RDAlbum directly. That album is then passed to an RDVideoGallaryFragment stacked over
 * the list in R.id.container. Search text and the back key reach the gallery only while it is the
 * fragment in the container. When the back stack empties, the title and up arrow go back to the
 * album screen's.
 */
package com.galmevik.lite.hd.videoplayer;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmevik.lite.hd.videoplayer.RDModel.RDAlbum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Lists the video albums (MediaStore buckets); a tapped album opens in RDVideoGallaryFragment. */
public class RDMainActivity extends AppCompatActivity {
    /**
     * Index i holds the bucket shown at list position i; only loadAlbumNames fills it.
     */
    final List<RDAlbum> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView albumList = findViewById(R.id.albumList);
        albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadAlbumNames()));
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The RDAlbum travels to the fragment serialized in its arguments under the key
                // "album".
                bundle.putSerializable("album", albums.get(position));
                Fragment gallery = new RDVideoGallaryFragment();
                gallery.setArguments(bundle);
                String name = getString(R.string.title_fragment_gallary);
                // add rather than replace keeps the album list under the gallery, and the back
                // stack entry carries the title string as its name.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, gallery, name).addToBackStack(name).commit();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // This runs after every push and pop, but only at zero entries (album list on top
                // again) does it restore the title and hide up.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(R.string.app_name);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        });
    }

    private List<String> loadAlbumNames() {
        // Keyed by bucket id, so the many rows of one bucket collapse to one album; insertion
        // order follows the query's sort by display name, and two buckets sharing a name stay
        // separate.
        Map<String, String> buckets = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // A null cursor leaves both albums and the shown list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A later row of a bucket already seen only rewrites its name; its place stays
                // where it was first seen.
                buckets.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        for (Map.Entry<String, String> bucket : buckets.entrySet()) {
            RDAlbum album = new RDAlbum();
            album.bucketid = bucket.getKey();
            album.bucketname = bucket.getValue();
            albums.add(album);
        }
        return new ArrayList<>(buckets.values());
    }

    private RDVideoGallaryFragment gallery() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // Null when the container holds nothing or another fragment, so search and back reach the
        // gallery only while it is on top.
        return shown instanceof RDVideoGallaryFragment ? (RDVideoGallaryFragment) shown : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false leaves submit to SearchView; filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                RDVideoGallaryFragment gallery = gallery();
                if (gallery != null) {
                    gallery.SetSearchFilter(newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        RDVideoGallaryFragment gallery = gallery();
        // longpressed is the gallery's static selection flag: while it is set, back only clears
        // the selection and the gallery stays; otherwise the default back pops the gallery or
        // leaves.
        if (RDVideoGallaryFragment.longpressed && gallery != null) {
            gallery.removeSelect();
        } else {
            super.onBackPressed();
        }
    }
}
