package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Format.
 */
public final class Format {
}
