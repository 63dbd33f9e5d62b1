/*
 * Supplies Media3 data sources that read through a disk cache chosen by cacheId. Misses are
 * fetched by a DefaultDataSource and written back into that cache in fragments of fragmentSize
 * bytes.
 */
package exo.cache;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;

import mediacache.CacheDirectories;

@OptIn(markerClass = UnstableApi.class)
public class CacheDataSourceFactory implements DataSource.Factory {
    public final Context context;
    public final DefaultDataSource.Factory upstreamFactory;
    /**
     * Passed to CacheDirectories.get to pick the cache that this factory's sources read and write.
     */
    public final long cacheId;
    /**
     * Maximum size in bytes of each cache file that CacheDataSink writes before starting a new
     * one.
     */
    public final long fragmentSize;

    public CacheDataSourceFactory(Context context, long cacheId, long fragmentSize) {
        this.context = context;
        this.cacheId = cacheId;
        this.fragmentSize = fragmentSize;
        this.upstreamFactory = new DefaultDataSource.Factory(context);
    }

    @Override
    public DataSource createDataSource() {
        // A new source is built on each call. Cached data is read through FileDataSource and
        // written through CacheDataSink. With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error makes
        // the source bypass the cache. With FLAG_BLOCK_ON_CACHE, it waits when another reader
        // holds the same range. No event listener is set.
        return new CacheDataSource(
                CacheDirectories.get(context, cacheId),
                upstreamFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(CacheDirectories.get(context, cacheId), fragmentSize),
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR | CacheDataSource.FLAG_BLOCK_ON_CACHE,
                null
        );
    }
}
