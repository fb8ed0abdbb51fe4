/*
 * Stand-in for ExoPlayer 2.5's DefaultBandwidthMeter (plain: nothing is measured).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
