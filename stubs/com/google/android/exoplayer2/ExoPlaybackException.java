// Stand-in for ExoPlayer 2's ExoPlaybackException: a playback error.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
