/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.InitializationConfig): timeouts, cache, cookie
 * store, network executor and retry count, as NoHttp.initialize takes them.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;

import java.net.CookieManager;
import java.net.CookieStore;

public final class InitializationConfig {

    private final Context context;
    private final int connectTimeout;
    private final int readTimeout;
    private final DBCacheStore cacheStore;
    private final CookieStore cookieStore;
    private final NetworkExecutor networkExecutor;
    private final int retry;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        // When no cache store is set, responses are not cached here, unlike NoHttp, which falls
        // back to a DBCacheStore.
        cacheStore = builder.cacheStore;
        // When no cookie store is set, cookies live only in memory here, unlike NoHttp, which
        // falls back to a DBCookieStore.
        cookieStore = builder.cookieStore != null ? builder.cookieStore : new CookieManager().getCookieStore();
        // The default executor here runs on OkHttp, unlike NoHttp, which uses HttpURLConnection
        // unless an OkHttpNetworkExecutor is set.
        networkExecutor = builder.networkExecutor != null ? builder.networkExecutor : new OkHttpNetworkExecutor();
        retry = builder.retry;
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public DBCacheStore getCacheStore() {
        return cacheStore;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public NetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public int getRetry() {
        return retry;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private DBCacheStore cacheStore;
        private CookieStore cookieStore;
        private NetworkExecutor networkExecutor;
        private int retry;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder connectionTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder cacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Builder cookieStore(CookieStore store) {
            cookieStore = store;
            return this;
        }

        public Builder networkExecutor(NetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        /** How many more times a request that failed on the network is sent. */
        public Builder retry(int count) {
            retry = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
