/*
 * Stand-in for ExoPlayer 2.5's DecoderCounters. It only appears as a parameter of renderer listener
 * methods, which the stand-in player never calls (nothing is decoded).
 */
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
