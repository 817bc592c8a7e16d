/*
 * Player listener for the full-screen activity. It copies each playback second into the activity
 * and starts the video at that second once the player is ready. When the video ends, it starts it
 * again from 0, so playback loops. The stored second is what the activity saves when it is
 * recreated.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

class FullScreenPlayerListener extends AbstractYouTubePlayerListener {
    final YoutubeFullScreenActivity activity;

    FullScreenPlayerListener(YoutubeFullScreenActivity youtubeFullScreenActivity) {
        activity = youtubeFullScreenActivity;
    }

    @Override
    public void onCurrentSecond(YouTubePlayer player, float second) {
        activity.currentSecond = second;
        super.onCurrentSecond(player, second);
    }

    @Override
    public void onReady(YouTubePlayer player) {
        // The activity's lifecycle decides between loading and cueing; currentSecond resumes a
        // restored or intent-given position.
        YouTubePlayerUtils.loadOrCueVideo(player, activity.getLifecycle(), activity.videoId, activity.currentSecond);
    }

    @Override
    public void onVideoDuration(YouTubePlayer player, float duration) {
        super.onVideoDuration(player, duration);
    }

    @Override
    public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
        super.onStateChange(player, state);
        if (state.equals(PlayerConstants.PlayerState.ENDED)) {
            YouTubePlayerUtils.loadOrCueVideo(player, activity.getLifecycle(), activity.videoId, 0.0f);
        }
    }
}
