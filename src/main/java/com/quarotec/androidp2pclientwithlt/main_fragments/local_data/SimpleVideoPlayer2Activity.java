/*
 * Plays the video at the path given in ARG_VIDEO_PATH, with the system media controls, and closes
 * itself when playback ends.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

/** Plays one recorded video file (extra ARG_VIDEO_PATH) with the system player controls. */
public class SimpleVideoPlayer2Activity extends BaseActivity {
    public static final String ARG_VIDEO_PATH = "ARG_VIDEO_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player2);
        VideoView video = findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        // The extra is parsed as a URI, so a caller should pass a string that Uri.parse accepts as
        // a location.
        String path = getIntent().getStringExtra(ARG_VIDEO_PATH);
        // With no extra, nothing plays and the screen stays open until the user leaves it.
        if (path != null) {
            video.setVideoURI(Uri.parse(path));
            video.start();
        }
        // The end of playback closes the screen, so each video plays only once per launch.
        video.setOnCompletionListener(mp -> finish());
    }
}
