/*
 * Lazily creates the single shared instance on the first getSingleton call; the method is
 * synchronized so concurrent first calls cannot create two.
 */
package net.velbelix.android.util;

import android.content.Context;

/**
 * One instance for the whole process.
 */
public class CacheManager {

    private static CacheManager sInstance = null;

    private CacheManager() {
    }

    public static synchronized CacheManager getSingleton(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager();
        }
        return sInstance;
    }
}
