/*
 * Stand-in for ExoPlayer 2.5's TrackSelector, the type ExoPlayerFactory takes. Choosing tracks is the
 * device decoder's part, so the stand-in player ignores it.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelector {
}
