/*
 * Stand-in for ExoPlayer 2.5's ExoPlaybackException: the error a player's listeners hear when its
 * media can't be read; the cause is the source's IOException.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /**
     * No error type here; the library marks these TYPE_SOURCE.
     */
    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
