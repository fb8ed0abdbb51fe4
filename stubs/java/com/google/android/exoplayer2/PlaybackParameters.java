/*
 * Stand-in for ExoPlayer 2.5's PlaybackParameters. It only appears as a parameter of
 * Player.EventListener.onPlaybackParametersChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
