/*
 * Stand-in for ExoPlayer 2.5's ExoPlayer: a Player that is prepared with a MediaSource.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    /** Same as prepare(mediaSource, true, true). */
    void prepare(MediaSource mediaSource);

    /**
     * Opens the media. resetPosition true starts it from its beginning; resetState is kept for the
     * callers (the stand-in keeps no other state to reset).
     */
    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
}
