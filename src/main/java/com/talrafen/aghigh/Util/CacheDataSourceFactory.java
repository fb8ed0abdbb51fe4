/*
 * Wraps ExoPlayer's default data sources so that a whole file read from its start is copied, as it
 * streams, into a .part file beside its final name. Reaching the end renames the part into place
 * and trims the folder. Stopping early, or passing maxFileSize, deletes the part. A later open
 * with the same key reads the kept file through the same upstream factory.
 */
package com.talrafen.aghigh.Util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Media sources that keep each file they read whole in the app's cache folder (up to maxFileSize
 * a file, maxCacheSize in all, the oldest going first), so replays and revisits read it from there.
 */
public class CacheDataSourceFactory implements DataSource.Factory {

    private final File directory;
    private final long maxCacheSize;
    private final long maxFileSize;
    private final DefaultDataSourceFactory upstream;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.directory = new File(context.getCacheDir(), "media");
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        this.upstream = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Aghigh"), new DefaultBandwidthMeter());
    }

    @Override
    public DataSource createDataSource() {
        return new CacheDataSource();
    }

    /**
     * Sorts oldest-modified first and deletes from the front until the total fits. Files of 3, 4
     * and 5 MB under an 8 MB limit total 12; deleting the 3 MB file leaves 9 and the 4 MB file
     * leaves 5, which stops the loop.
     */
    private void trim() {
        File[] files = directory.listFiles();
        if (files == null)
            return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File file : files)
            total += file.length();
        for (int i = 0; i < files.length && total > maxCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private class CacheDataSource implements DataSource {

        private DataSource source;
        private File file, part;
        private OutputStream out;
        private long written;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
            // The name is the key's hash code in hex plus its length, so a 30-character key
            // hashing to 255 becomes ff-30.
            file = new File(directory, Integer.toHexString(key.hashCode()) + "-" + key.length());
            source = upstream.createDataSource();
            // A kept file is opened at the caller's position and length, so seeks are served from
            // disk and nothing is written.
            if (file.exists())
                return source.open(new DataSpec(Uri.fromFile(file), dataSpec.position, dataSpec.length, null));
            // mkdirs returns false when the folder already exists, so the non-short-circuit | in
            // the test below also asks isDirectory.
            long length = source.open(dataSpec);
            // Only a whole file that may be kept is written to the cache.
            if (dataSpec.position == 0 && dataSpec.length == -1 && length <= maxFileSize && directory.mkdirs() | directory.isDirectory()) {
                part = new File(directory, file.getName() + ".part");
                out = new FileOutputStream(part);
                written = 0;
            }
            return length;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            int read = source.read(buffer, offset, readLength);
            // written grows before the write, so the chunk that crosses maxFileSize is never
            // written and drop() deletes the part. The caller still gets every read.
            if (out != null) {
                if (read == -1) {
                    out.close();
                    out = null;
                    // Only the end of stream turns the part into the cached file, so an
                    // interrupted read never leaves a partial file under the final name.
                    part.renameTo(file);
                    trim();
                } else if ((written += read) > maxFileSize) {
                    drop();
                } else {
                    out.write(buffer, offset, read);
                }
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            // Discards an unfinished part when the player closes before the end.
            drop();
            source.close();
        }

        private void drop() throws IOException {
            if (out != null) {
                out.close();
                out = null;
                part.delete();
            }
        }
    }
}
