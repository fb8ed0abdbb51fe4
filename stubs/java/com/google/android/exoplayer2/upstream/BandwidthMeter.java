/*
 * Stand-in for ExoPlayer 2.5's BandwidthMeter, the type AdaptiveTrackSelection.Factory and
 * DefaultDataSourceFactory take. No one reads an estimate, so nothing is measured.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
