/*
 * Stand-in for ExoPlayer 2.5's PlaybackControlView: only its VisibilityListener, which the callers
 * set on a SimpleExoPlayerView (whose stand-in plays the controller's part itself).
 */
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {

    private PlaybackControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
