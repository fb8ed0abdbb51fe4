/*
 * Stand-in for ExoPlayer 2.5's AdaptiveTrackSelection: only its Factory (plain: no tracks are
 * chosen, since nothing is decoded).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
