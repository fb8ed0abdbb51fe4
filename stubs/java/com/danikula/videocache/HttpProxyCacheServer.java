/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer, without a local proxy server: the first
 * getProxyUrl for a URL starts copying its bytes into the app's cache folder (video-cache) on a
 * background thread and hands back the URL itself; once the copy is complete, getProxyUrl hands
 * back the copy's file: Uri. Registered listeners hear the progress on the main thread, until
 * they are unregistered.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> caching = new HashSet<>();

    /**
     * Unlike the library, whose default trims the cache to 512 MB, nothing is ever evicted here.
     */
    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.isFile())
            return Uri.fromFile(cached).toString();
        synchronized (caching) {
            if (caching.add(url))
                new Thread(() -> cache(url, cached), "video cache").start();
        }
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (listeners) {
            List<CacheListener> forUrl = listeners.get(url);
            if (forUrl == null) {
                forUrl = new CopyOnWriteArrayList<>();
                listeners.put(url, forUrl);
            }
            forUrl.add(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> forUrl : listeners.values())
                forUrl.remove(cacheListener);
        }
    }

    /** The file of a URL's complete copy: the MD5 of the URL, in hex. */
    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // The library's default name also keeps the URL's file extension; this one has none.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On a background thread: copies the URL's bytes into a partial file, then renames it to cached. */
    private void cache(String url, File cached) {
        File partial = new File(cached.getPath() + ".download");
        try {
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs())
                throw new IOException("can't make " + cacheDir);
            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code > 299)
                    throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                long copied = 0;
                int percents = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    if (length > 0 && copied * 100 / length != percents && copied < length) {
                        percents = (int) (copied * 100 / length);
                        notifyListeners(partial, url, percents);
                    }
                }
            }
            if (!partial.renameTo(cached))
                throw new IOException("can't rename " + partial + " to " + cached);
            notifyListeners(cached, url, 100);
        } catch (IOException e) {
            // The next getProxyUrl for this URL tries again.
            Log.w("HttpProxyCacheServer", "caching " + url + " failed", e);
            partial.delete();
        } finally {
            synchronized (caching) {
                caching.remove(url);
            }
        }
    }

    private void notifyListeners(File file, String url, int percents) {
        List<CacheListener> forUrl;
        synchronized (listeners) {
            forUrl = listeners.get(url);
        }
        if (forUrl == null)
            return;
        mainHandler.post(() -> {
            for (CacheListener listener : forUrl)
                listener.onCacheAvailable(file, url, percents);
        });
    }
}
