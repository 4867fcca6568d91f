package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's DefaultLoadControl.
 */
public final class DefaultLoadControl implements LoadControl {
}
