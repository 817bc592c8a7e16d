package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

class a_2 extends AbstractYouTubePlayerListener {
    final YoutubeFullScreenActivity a;

    a_2(YoutubeFullScreenActivity youtubeFullScreenActivity) {
        a = youtubeFullScreenActivity;
    }

    @Override
    public void onCurrentSecond(YouTubePlayer player, float second) {
        a.c_4 = second;
        super.onCurrentSecond(player, second);
    }

    @Override
    public void onReady(YouTubePlayer player) {
        YouTubePlayerUtils.loadOrCueVideo(player, a.getLifecycle(), a.b, a.c_4);
    }

    @Override
    public void onVideoDuration(YouTubePlayer player, float duration) {
        super.onVideoDuration(player, duration);
    }

    @Override
    public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
        super.onStateChange(player, state);
        if (state.equals(PlayerConstants.PlayerState.ENDED)) {
            YouTubePlayerUtils.loadOrCueVideo(player, a.getLifecycle(), a.b, 0.0f);
        }
    }
}
