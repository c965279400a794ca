package cn.org.bjca.signet.coss.component.core.cache;

import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;

import java.util.Map;

/**
 * The result map under the name the offline signing uses: the same map as GlobalCache.cache, so
 * the result builders read what the task writes.
 */
public class ResultCache {
    /**
     * This is the same reference, not a copy, so writes through either name show in both.
     */
    public static final Map<String, Object> RESULT_MAP = GlobalCache.cache;
}
