package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray.
 */
public final class TrackSelectionArray {
}
