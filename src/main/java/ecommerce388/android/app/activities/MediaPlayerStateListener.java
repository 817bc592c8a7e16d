/*
 * Ties one YouTube player in a product image pager page to the page the user is viewing. When the
 * player becomes ready, it is stored in the shared PlaybackTracker and registered by position in
 * the activity's pageViews map, which AutoPlayMediaTask reads later. Loading starts at that point
 * only if the page is current. Progress ticks record the playback second so that later loads
 * resume there. A finished video is reloaded from zero, and playback on a page that isn't current
 * is paused.
 */
package ecommerce388.android.app.activities;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

import java.util.HashMap;

import privaza.android.baselib.model.ImageInfo;
import lib.media.player.page.tracking.PlaybackTracker;

class MediaPlayerStateListener extends AbstractYouTubePlayerListener {
    final ProductDetailsActivity.ImagePagerAdapter holder;
    final ImageInfo imageInfo;
    final PlaybackTracker videoHolder;
    final int position;

    MediaPlayerStateListener(ProductDetailsActivity.ImagePagerAdapter imagePagerAdapter, PlaybackTracker playbackTracker, int i, ImageInfo imageInfo) {
        this.holder = imagePagerAdapter;
        this.videoHolder = playbackTracker;
        this.position = i;
        this.imageInfo = imageInfo;
    }

    // Remembers the playback time so the video can resume from it
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float f) {
        super.onCurrentSecond(youTubePlayer, f);
        this.videoHolder.currentSecond = f;
    }

    public void onReady(YouTubePlayer youTubePlayer) {
        // The map is created lazily, so the first player to become ready creates it for every
        // page.
        if (this.holder.activity.pageViews == null) {
            this.holder.activity.pageViews = new HashMap<>();
        }
        this.videoHolder.youTubePlayer = youTubePlayer;
        this.holder.activity.pageViews.put(this.position, this.videoHolder);
        // Players that become ready on off-screen pages are only registered here, not loaded.
        if (this.holder.activity.currentImageIndex == this.position) {
            YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, this.holder.activity.getLifecycle(), this.imageInfo.getVideoUrl(), this.videoHolder.currentSecond);
        }
    }

    public void onVideoDuration(YouTubePlayer youTubePlayer, float f) {
        super.onVideoDuration(youTubePlayer, f);
    }

    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
        super.onStateChange(youTubePlayer, playerState);
        if (playerState.equals(PlayerConstants.PlayerState.ENDED)) {
            // Reloading from 0.0 after ENDED puts the video back at its start instead of leaving
            // it on the end screen.
            YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, this.holder.activity.getLifecycle(), this.imageInfo.getVideoUrl(), 0.0f);
        }
        // Pauses a player that begins playing while another page is current, for example one that
        // finished buffering after the user swiped away.
        if (playerState.equals(PlayerConstants.PlayerState.PLAYING) && this.holder.activity.currentImageIndex != this.position) {
            youTubePlayer.pause();
        }
    }
}
