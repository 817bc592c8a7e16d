/*
 * Opens a separate full-screen YouTube activity when the inline player asks to enter full screen.
 * It passes the video URL and the second saved in the shared PlaybackTracker.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.activity.YoutubeFullScreenActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import privaza.android.baselib.model.ImageInfo;
import lib.media.player.page.tracking.PlaybackTracker;

class YoutubeFullscreenListener implements YouTubePlayerFullScreenListener {
    final ProductDetailsActivity.ImagePagerAdapter holder;
    final ImageInfo imageInfo;
    final PlaybackTracker videoHolder;

    YoutubeFullscreenListener(ProductDetailsActivity.ImagePagerAdapter imagePagerAdapter, ImageInfo imageInfo, PlaybackTracker playbackTracker) {
        this.holder = imagePagerAdapter;
        this.imageInfo = imageInfo;
        this.videoHolder = playbackTracker;
    }

    public void onYouTubePlayerEnterFullScreen() {
        Intent intent = new Intent(this.holder.activity, YoutubeFullScreenActivity.class);
        intent.putExtra("url", this.imageInfo.getVideoUrl());
        // currentSecond is a float number of seconds, updated by
        // MediaPlayerStateListener.onCurrentSecond whenever it shares this tracker.
        intent.putExtra("position", this.videoHolder.currentSecond);
        this.holder.activity.startActivity(intent);
    }

    /**
     * Leaving full screen triggers nothing here, and the inline player is not resumed.
     */
    public void onYouTubePlayerExitFullScreen() {
    }
}
