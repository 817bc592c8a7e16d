package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ecommerce388.android.app.R;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubeFullScreenActivity extends AppCompatActivity {
    private YouTubePlayerView a;
    String b = "";
    float c_4 = 0.0f;

    private void d() {
        getLifecycle().addObserver(a);
        a.addYouTubePlayerListener(new a_2(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.youtube_fullscreen);
        a = (YouTubePlayerView)super.findViewById(R.id.youtube_player_view);
        Intent intent = super.getIntent();
        if (intent != null && intent.hasExtra("url")) {
            b = intent.getExtras().getString("url");
            if (c_4 == 0.0f && intent.hasExtra("position")) {
                c_4 = intent.getExtras().getFloat("position");
            }
        }
        d();
    }

    @Override 
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        c_4 = savedInstanceState.getFloat("position");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override 
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat("position", c_4);
        super.onSaveInstanceState(outState);
    }
}
