package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Timeline.
 */
public final class Timeline {
}
