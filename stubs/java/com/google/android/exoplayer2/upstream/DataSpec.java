/*
 * Stand-in for ExoPlayer 2.5's DataSpec: which bytes of which Uri a DataSource is to open.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;
    /** The offset of the first byte to read. */
    public final long position;
    /** How many bytes to read, or -1 to read to the end. */
    public final long length;
    /** A key for the data in a cache, or null to use the Uri. */
    public final String key;

    public DataSpec(Uri uri, long position, long length, String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}
