package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's entry point (an outside push service that no registry serves).
 * There is no push server behind it: it registers no client id, so getClientid answers null,
 * and aliases are kept only in memory.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final java.util.Set<String> aliases = new java.util.HashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        return aliases.add(alias);
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft, String sn) {
        return aliases.remove(alias);
    }
}
