/*
 * Plays one file full screen: a VideoView gets a MediaController anchored to it, then plays the
 * path from the "videofilename" extra at once.
 */
package com.galmevik.lite.hd.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the file named by the extra "videofilename". */
public class RDView_For_lastVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        // Calling start before the file is prepared is allowed; VideoView begins playback once
        // preparation ends.
        videoView.start();
    }
}
