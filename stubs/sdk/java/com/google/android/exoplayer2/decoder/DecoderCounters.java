package com.google.android.exoplayer2.decoder;

/**
 * Stand-in for ExoPlayer's DecoderCounters.
 */
public final class DecoderCounters {
}
