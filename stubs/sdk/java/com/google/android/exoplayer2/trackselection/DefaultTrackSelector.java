package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector.
 */
public final class DefaultTrackSelector implements TrackSelector {

    /**
     * Ignores the factory.
     */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
