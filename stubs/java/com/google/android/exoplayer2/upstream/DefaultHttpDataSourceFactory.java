/*
 * Stand-in for ExoPlayer 2.5's DefaultHttpDataSourceFactory: data sources that read http(s) Uris
 * (through HttpURLConnection), sending the given user agent.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new UriDataSource(null, userAgent);
    }
}
