package app.imagepipeline.source;

import app.cache.key.CacheKey;

public interface CacheKeySource {
    /**
     * Supplies the key under which this item is stored and looked up.
     */
    CacheKey getCacheKey();
}
