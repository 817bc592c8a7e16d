package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import java.util.Calendar;
import java.util.TimeZone;

class LiveStreamingPlayerListener implements c.b.a.b.D.b_2
{
    final LiveStreamingActivity activity;

    LiveStreamingPlayerListener(LiveStreamingActivity liveStreamingActivity)
    {
        this.activity = liveStreamingActivity;
    }

    @Override
    public void a(boolean playWhenReady, int playerState)
    {
        //Check state of the player
        switch (playerState)
        {
            case 1:
                activity.playerProgressBar.setVisibility(View.GONE);
                activity.player.z();
                break;
            case 2:
                activity.playerProgressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.playerProgressBar.setVisibility(View.GONE);
                activity.playerView.setVisibility(View.VISIBLE);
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
                activity.player.c(false);
                break;
        }
    }
    @Override
    public void a(c.b.a.b.j_2 exceptionType)
    {
        activity.player.b();
        //Prepare the Player to start play
        activity.player.a(activity.mediaSource);
        activity.player.c(true);
    }
    @Override
    public void a()
    {

    }
    @Override
    public void a(int seekProcessed)
    {
    }
    @Override
    public void a(c.b.a.b.B playbackParameters)
    {
    }
    @Override
    public void a(boolean loading)
    {
    }
    @Override
    public void a(c.b.a.b.P timeline, Object message, int seekProcessed)
    {
    }
    @Override
    public void a(c.b.a.b.i.G trackGroups, c.b.a.b.k.k_2 trackSelections)
    {
    }
    @Override
    public void b(int repeatMode)
    {
    }
    @Override
    public void b(boolean shuffleModeEnabled)
    {
    }
}
