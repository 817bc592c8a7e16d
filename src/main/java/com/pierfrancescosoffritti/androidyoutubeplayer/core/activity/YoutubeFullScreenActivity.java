/*
 * Activity that shows one YouTube video in a full-screen player view. It takes the video id and
 * start second from the launching intent. It registers the view as a lifecycle observer and
 * attaches FullScreenPlayerListener. It saves the current second under "position" so a recreated
 * activity resumes there.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ecommerce388.android.app.R;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubeFullScreenActivity extends AppCompatActivity {
    private YouTubePlayerView playerView;
    /**
     * Filled from the "url" extra and read by the listener when the player is ready.
     */
    String videoId = "";
    float currentSecond = 0.0f;

    private void initPlayer() {
        getLifecycle().addObserver(playerView);
        playerView.addYouTubePlayerListener(new FullScreenPlayerListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.youtube_fullscreen);
        playerView = super.findViewById(R.id.youtube_player_view);
        Intent intent = super.getIntent();
        if (intent != null && intent.hasExtra("url")) {
            videoId = intent.getExtras().getString("url");
            // In a fresh instance currentSecond is still 0, so the intent's position applies; on
            // recreation, onRestoreInstanceState runs later, after onStart, and replaces it with
            // the saved value.
            if (currentSecond == 0.0f && intent.hasExtra("position")) {
                currentSecond = intent.getExtras().getFloat("position");
            }
        }
        // Must follow findViewById, since initPlayer uses playerView.
        initPlayer();
    }

    @Override 
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentSecond = savedInstanceState.getFloat("position");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override 
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat("position", currentSecond);
        super.onSaveInstanceState(outState);
    }
}
