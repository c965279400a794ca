/*
 * Contract for objects that can supply a CacheKey through getCacheKey.
 */
package app.imagepipeline.source;

import com.facebook.cache.common.CacheKey;

public interface CacheKeySource {
    CacheKey getCacheKey();
}
