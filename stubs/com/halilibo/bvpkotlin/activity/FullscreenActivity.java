// Stand-in for BetterVideoPlayer's FullscreenActivity: shows the video view for the "url" extra full screen.
package com.halilibo.bvpkotlin.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.halilibo.bvpkotlin.BetterVideoPlayer;

public class FullscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BetterVideoPlayer player = new BetterVideoPlayer(this);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            player.setSource(Uri.parse(url));
        }
        setContentView(player);
        player.start();
    }
}
