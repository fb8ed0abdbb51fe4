/*
 * Stand-in for ExoPlayer 2.5's TrackSelectionArray. It only appears as a parameter of
 * Player.EventListener.onTracksChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
