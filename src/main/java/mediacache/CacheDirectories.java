package mediacache;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The media caches of the players, one per cache id, each in its own folder under the app's cache
 * folder. A folder may be opened by one cache only, so each is made once and kept.
 */
@OptIn(markerClass = UnstableApi.class)
public final class CacheDirectories {
    /** Size the least recently used media is evicted above, per cache. */
    public static final long MAX_BYTES = 512L * 1024 * 1024;

    private static final Map<Long, SimpleCache> CACHES = new HashMap<>();

    private CacheDirectories() {
    }

    public static synchronized SimpleCache get(Context context, long cacheId) {
        SimpleCache cache = CACHES.get(cacheId);
        if (cache == null) {
            Context app = context.getApplicationContext();
            File dir = new File(app.getCacheDir(), "media-cache-" + cacheId);
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_BYTES),
                    new StandaloneDatabaseProvider(app));
            CACHES.put(cacheId, cache);
        }
        return cache;
    }
}
