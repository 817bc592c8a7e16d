// Stand-in for ExoPlayer 2's PlaybackParameters: only passed to the listener.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
