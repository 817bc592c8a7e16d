// Stand-in for ExoPlayer 2's TrackGroupArray: only passed to the listener.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
