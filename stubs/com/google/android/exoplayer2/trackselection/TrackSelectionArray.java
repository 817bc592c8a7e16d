// Stand-in for ExoPlayer 2's TrackSelectionArray: only passed to the listener.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
