package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's ConcatenatingMediaSource: sources played one after another.
 */
public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    public MediaSource[] getMediaSources() {
        return mediaSources;
    }
}
