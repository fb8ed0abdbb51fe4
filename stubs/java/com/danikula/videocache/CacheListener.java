/*
 * Stand-in for AndroidVideoCache's CacheListener: hears how much of a URL's bytes are cached.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
