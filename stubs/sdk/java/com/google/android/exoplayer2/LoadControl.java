package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's LoadControl.
 */
public interface LoadControl {
}
