/*
 * Stand-in for ExoPlayer 2.5's ExtractorMediaSource: a media file at a Uri, read through a data
 * source from the given factory. Nothing is extracted or decoded.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /** The callers pass no event handler or listener (null, null). */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // The extractors factory, handler and listener are ignored, unlike the library.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public DataSource open() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(new DataSpec(uri, 0, -1, null));
        } catch (IOException e) {
            try {
                dataSource.close();
            } catch (IOException closing) {
                e.addSuppressed(closing);
            }
            throw e;
        }
        return dataSource;
    }

    /** The type of the listener argument, which the callers leave null. */
    public interface EventListener {
    }
}
