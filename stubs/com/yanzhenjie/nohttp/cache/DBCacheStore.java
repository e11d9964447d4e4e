/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.cache.DBCacheStore): the response cache of the
 * requests. It keeps responses by the HTTP cache rules (NoHttp's default cache mode) in OkHttp's disk
 * cache in the app's cache folder.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

public class DBCacheStore {

    private static final long MAX_SIZE = 10L * 1024 * 1024;

    private final Cache cache;

    public DBCacheStore(Context context) {
        cache = new Cache(new File(context.getCacheDir(), "NoHttpCache"), MAX_SIZE);
    }

    public Cache httpCache() {
        return cache;
    }
}
