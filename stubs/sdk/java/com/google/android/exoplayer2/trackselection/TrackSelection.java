package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelection.
 */
public interface TrackSelection {

    interface Factory {
    }
}
