/*
 * Stand-in for ExoPlayer 2.5's DefaultDataSourceFactory: data sources that read http(s) Uris
 * (sending the user agent), content: Uris through the ContentResolver, and files.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    /**
     * Ignores bandwidthMeter; ExoPlayer's reports transfers to it.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new UriDataSource(context, userAgent);
    }
}
