/*
 * Stand-in for ExoPlayer 2.5's MediaSource: the media a player is prepared with. The stand-in
 * player only reads its bytes (nothing is decoded).
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * The library's MediaSource has no open; its player builds periods instead.
 */
public interface MediaSource {

    /** Opens the media's bytes from their start; the caller reads them and closes the source. */
    DataSource open() throws IOException;
}
