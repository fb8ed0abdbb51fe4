/*
 * Stand-in for ExoPlayer 2.5's DataSource: a source of a media's bytes, opened at a DataSpec, read
 * to its end and closed; and its Factory, which the app's own CacheDataSourceFactory implements.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Lacks ExoPlayer's getUri().
 */
public interface DataSource {

    /** Opens the source at the spec; returns the length that can be read, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes into buffer; returns how many, or -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
