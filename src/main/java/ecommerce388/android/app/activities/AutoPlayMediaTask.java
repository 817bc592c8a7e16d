/*
 * Starts playback on one page of a product image pager and is run as a Runnable. A "video" entry
 * starts the BetterVideoPlayer found in that page's view. A "youtube" entry looks up the page's
 * PlaybackTracker in the activity's pageViews map and loads or cues the video from the tracker's
 * saved second. Other types, and any exception, are silently ignored.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ImageInfo;
import lib.media.player.page.tracking.PlaybackTracker;

class AutoPlayMediaTask implements Runnable {
    final ProductDetailsPageListener adapter;
    final ArrayList images;
    final int position;

    AutoPlayMediaTask(ProductDetailsPageListener pageListener, ArrayList list, int i) {
        this.adapter = pageListener;
        this.images = list;
        this.position = i;
    }

    public void run() {
        try {
            ImageInfo imageInfo = (ImageInfo) this.images.get(position);
            if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video")) {
                ((BetterVideoPlayer) adapter.activity.findViewByTag(position).findViewById(R.id.video_player)).start();
            } else if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube")) {
                // MediaPlayerStateListener.onReady puts the tracker into this map, so until an
                // entry exists for this position this branch does nothing.
                if (this.adapter.activity.pageViews != null && this.adapter.activity.pageViews.containsKey(position)) {
                    PlaybackTracker playbackTracker = this.adapter.activity.pageViews.get(position);
                    YouTubePlayer youTubePlayer = playbackTracker.youTubePlayer;
                    if (youTubePlayer != null) {
                        // Resuming from currentSecond continues from the position that the player
                        // listener last recorded.
                        YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, this.adapter.activity.getLifecycle(), imageInfo.getVideoUrl(), playbackTracker.currentSecond);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
