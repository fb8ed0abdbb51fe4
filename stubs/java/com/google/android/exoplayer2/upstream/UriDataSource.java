/*
 * Part of the stand-in for ExoPlayer 2.5's data sources (no such class in ExoPlayer): reads a
 * Uri's bytes, http(s) through HttpURLConnection and, when a Context is given, content: Uris
 * through its ContentResolver and file: Uris or plain paths from the file system.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a Uri's bytes: http(s) through HttpURLConnection, and with a Context also content: and
 * android.resource: Uris and files; open skips to the spec's position, and read stops after its
 * length.
 */
final class UriDataSource implements DataSource {

    private final Context context;
    private final String userAgent;
    private InputStream input;
    private long remaining;

    /** context null: http(s) only. */
    UriDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        long available = -1;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (userAgent != null)
                connection.setRequestProperty("User-Agent", userAgent);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                // A plain IOException here, where ExoPlayer's HTTP source throws its
                // InvalidResponseCodeException.
                throw new IOException("HTTP " + code + " for " + uri);
            }
            available = connection.getContentLengthLong();
            input = connection.getInputStream();
        } else if (context == null) {
            throw new IOException("not an http(s) Uri: " + uri);
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            input = context.getContentResolver().openInputStream(uri);
            if (input == null)
                throw new FileNotFoundException(uri.toString());
        } else {
            String path = scheme == null || "file".equals(scheme) ? uri.getPath() : null;
            if (path == null)
                throw new IOException("unsupported Uri: " + uri);
            FileInputStream file = new FileInputStream(path);
            available = file.getChannel().size();
            input = file;
        }
        long skipped = 0;
        while (skipped < dataSpec.position) {
            long n = input.skip(dataSpec.position - skipped);
            if (n <= 0) {
                if (input.read() < 0)
                    throw new IOException("position " + dataSpec.position + " is past the end of " + uri);
                n = 1;
            }
            skipped += n;
        }
        if (available >= 0)
            available = Math.max(0, available - dataSpec.position);
        remaining = dataSpec.length >= 0 ? dataSpec.length : available;
        return remaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0)
            return 0;
        if (remaining == 0)
            return -1;
        if (remaining > 0)
            readLength = (int) Math.min(readLength, remaining);
        int n = input.read(buffer, offset, readLength);
        if (n > 0 && remaining > 0)
            remaining -= n;
        return n;
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            InputStream in = input;
            input = null;
            in.close();
        }
    }
}
