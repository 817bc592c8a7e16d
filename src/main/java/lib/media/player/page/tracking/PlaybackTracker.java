package lib.media.player.page.tracking;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * The YouTube player of a product media page and the second its video has reached.
 */
public class PlaybackTracker {
    public YouTubePlayer youTubePlayer;
    public float currentSecond;
}
