/*
 * Reacts to ExoPlayer events for the live stream by changing the activity's views, playback and
 * analytics state. The player state number drives the work: idle retries, buffering shows the
 * spinner, ready shows the player and records a start time, and ended shows the ended message and
 * pauses. Two activity flags stop analytics from repeating. isStreamLive pairs each stop event
 * with an earlier ready state, and isStreamOver is set on the first ready state and blocks later
 * start events while it stays true. Errors restart playback from the activity's media source, and
 * the other callbacks are empty.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import java.util.Calendar;
import java.util.TimeZone;

class LiveStreamingPlayerListener implements com.google.android.exoplayer2.Player.EventListener
{
    final LiveStreamingActivity activity;

    LiveStreamingPlayerListener(LiveStreamingActivity liveStreamingActivity)
    {
        this.activity = liveStreamingActivity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playerState)
    {
        //Check state of the player
        switch (playerState)
        {
            // State 1 is idle, so the spinner is hidden and the player is asked to retry
            // preparing.
            case 1:
                activity.playerProgressBar.setVisibility(View.GONE);
                activity.player.retry();
                break;
            case 2:
                activity.playerProgressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.playerProgressBar.setVisibility(View.GONE);
                activity.playerView.setVisibility(View.VISIBLE);
                // Marks the stream as playing so that the ended state knows a stop event is owed.
                // The start time stored next is in whole seconds, truncated: for example, 12345 ms
                // becomes 12.
                activity.isStreamLive = true;
                //To gets the current time
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                //To holds the time in seconds
                activity.streamStartTime = calendar.getTimeInMillis() / 1000L;
                //Track the start event only once
                if (!activity.isStreamOver)
                {
                    activity.isStreamOver = true;
                    activity.trackEvent("Live Streaming Start");
                }
                activity.liveText.setVisibility(View.VISIBLE);
                activity.closeButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Only a stream that reached the ready state logs a stop, and the flag is cleared
                // so a repeated ended state logs nothing.
                if (activity.isStreamLive)
                {
                    activity.trackEvent("Live Streaming Stop");
                    activity.isStreamLive = false;
                }
                activity.playerProgressBar.setVisibility(View.GONE);
                activity.liveText.setVisibility(View.GONE);
                activity.viewersLayout.setVisibility(View.GONE);
                //Ends the stream
                activity.streamEndedText.setVisibility(View.VISIBLE);
                activity.streamEndedText.setText(activity.getString(R.string.live_streaming_ended));
                // Clears play-when-ready so playback stays paused after the end.
                activity.player.setPlayWhenReady(false);
                break;
        }
    }
    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException exceptionType)
    {
        // Stops the player, prepares it again with the same media source and resumes it, so every
        // playback error restarts the stream, as often as errors occur.
        activity.player.stop();
        //Prepare the Player to start play
        activity.player.prepare(activity.mediaSource);
        activity.player.setPlayWhenReady(true);
    }
    @Override
    public void onSeekProcessed()
    {

    }
    @Override
    public void onPositionDiscontinuity(int seekProcessed)
    {
    }
    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters)
    {
    }
    @Override
    public void onLoadingChanged(boolean loading)
    {
    }
    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object message, int seekProcessed)
    {
    }
    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections)
    {
    }
    @Override
    public void onRepeatModeChanged(int repeatMode)
    {
    }
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
    {
    }
}
