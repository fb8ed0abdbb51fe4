/*
 * Stand-in for ExoPlayer 2.5's DefaultTrackSelector (plain: no tracks are chosen, since nothing is
 * decoded).
 */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector implements TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
