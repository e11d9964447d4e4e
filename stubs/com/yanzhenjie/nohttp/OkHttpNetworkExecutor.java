/*
 * Stand-in for NoHttp's OkHttp network executor (com.yanzhenjie.nohttp.OkHttpNetworkExecutor): one
 * OkHttp 3 client with the configured timeouts, the HTTP cache of the DBCacheStore and the cookies
 * of the configured CookieStore.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkExecutor implements NetworkExecutor {

    private OkHttpClient client;

    public OkHttpNetworkExecutor() {
    }

    @Override
    public Response execute(InitializationConfig config, Request request) throws IOException {
        return client(config).newCall(request).execute();
    }

    /**
     * Builds the client on the first call and keeps it, so the timeouts, cookie store and cache
     * store of any later config are ignored, unlike NoHttp, which applies each request's own
     * connect and read timeouts.
     */
    private synchronized OkHttpClient client(final InitializationConfig config) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            URI uri = url.uri();
                            for (Cookie cookie : cookies) {
                                try {
                                    for (HttpCookie httpCookie : HttpCookie.parse("Set-Cookie: " + cookie)) {
                                        config.getCookieStore().add(uri, httpCookie);
                                    }
                                } catch (IllegalArgumentException ignored) {
                                    // a cookie java.net cannot read is not kept
                                }
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = new ArrayList<>();
                            for (HttpCookie httpCookie : config.getCookieStore().get(url.uri())) {
                                Cookie cookie = Cookie.parse(url, httpCookie.getName() + "=" + httpCookie.getValue());
                                if (cookie != null) {
                                    cookies.add(cookie);
                                }
                            }
                            return cookies;
                        }
                    });
            if (config.getCacheStore() != null) {
                // Caching here is OkHttp's disk cache following the HTTP cache headers, whereas
                // NoHttp keeps its cache in its own CacheStore and chooses the behaviour by each
                // request's cache mode.
                builder.cache(config.getCacheStore().httpCache());
            }
            client = builder.build();
        }
        return client;
    }
}
