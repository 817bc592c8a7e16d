// Stand-in for ExoPlayer 2's Timeline: only passed to the listener.
package com.google.android.exoplayer2;

public class Timeline {
}
