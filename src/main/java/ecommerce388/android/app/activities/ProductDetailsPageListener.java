/*
 * On each page change in the product media pager, pauses the video or YouTube player of the page
 * being left, then schedules autoplay for the new page after one second. This is done only when
 * the activity reports media tags. The activity's currentImageIndex carries the previous page
 * between calls and is updated last.
 */
package ecommerce388.android.app.activities;

import android.os.Handler;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ImageInfo;
import lib.media.player.page.tracking.PlaybackTracker;

/**
 * Represents the Page scroll listener of the viewpager
 */
class ProductDetailsPageListener implements ViewPager.OnPageChangeListener {

    final ProductDetailsActivity activity;

    ProductDetailsPageListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Without media tags nothing is paused or scheduled, but the index below is still
            // updated.
            if (activity.hasMediaTags) {
                ArrayList<ImageInfo> imageInfos = activity.product.getImageInfoList();
                if (imageInfos != null && imageInfos.size() > 0) {
                    // currentImageIndex still holds the page being left here, because it is
                    // overwritten only at the end of this method.
                    ImageInfo imageInfo = imageInfos.get(activity.currentImageIndex);
                    if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video")) {
                        // Native videos are found through the page view tagged with the old index,
                        // and YouTube pages through the pageViews map of playback trackers.
                        BetterVideoPlayer videoPlayer = activity.findViewByTag(activity.currentImageIndex).findViewById(R.id.video_player);
                        videoPlayer.pause();
                    } else if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube")) {
                        if (activity.pageViews != null && activity.pageViews.containsKey(activity.currentImageIndex)) {
                            PlaybackTracker playbackTracker = activity.pageViews.get(activity.currentImageIndex);
                            YouTubePlayer player = playbackTracker.youTubePlayer;
                            // The YouTube player is set only once it has initialised, so a page
                            // left before that has nothing to pause.
                            if (player != null) {
                                player.pause();
                            }
                        }
                    }
                    Handler handler = new Handler();
                    // The one-second delay gives the pager time to settle on the new page before
                    // AutoPlayMediaTask acts on that position with the same media list.
                    handler.postDelayed(new AutoPlayMediaTask(this, imageInfos, position), 1000);
                }
            }
        } catch (Exception ignored) {
        }
        // This runs even after an exception, so the next call always treats this position as the
        // one being left.
        activity.currentImageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
