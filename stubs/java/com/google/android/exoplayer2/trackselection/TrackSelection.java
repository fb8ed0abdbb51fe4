/*
 * Stand-in for ExoPlayer 2.5's TrackSelection: only its Factory type, which the callers hand to
 * DefaultTrackSelector. Choosing tracks is the device decoder's part, so nothing is chosen.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
