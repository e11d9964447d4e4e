/*
 * Stand-in for OkGo (com.lzy.okgo): a request being built, then sent with OkHttp.
 */
package com.lzy.okgo.request.base;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

/**
 * Sending: the call runs on OkHttp's threads; a call that times out is sent again up to OkGo's
 * retry count. Every callback method runs on the Android main thread, onFinish last. With
 * REQUEST_FAILED_READ_CACHE each good answer is kept (keyed by url and parameters) and, when a
 * later request fails, the kept answer goes to onCacheSuccess instead of onError.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected CacheMode cacheMode;

    // OkGo's own Request constructor also takes OkGo's common params and headers, its retry count
    // and its cache mode; this stub adds no common params or headers and has no headers at all.
    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds the given parameters (a key given again replaces the earlier values). */
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            params.urlParamsMap.putAll(httpParams.urlParamsMap);
            params.fileParamsMap.putAll(httpParams.fileParamsMap);
        }
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return (R) this;
    }

    /** The OkHttp request for this url, parameters and tag. */
    protected abstract okhttp3.Request buildRequest();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final CacheMode mode = cacheMode != null ? cacheMode : okGo.getCacheMode();
        final boolean useCache = mode == CacheMode.REQUEST_FAILED_READ_CACHE && okGo.getContext() != null;
        final ResponseCache cache = useCache ? new ResponseCache(okGo.getContext()) : null;
        final String cacheKey = url + "?" + paramsText();
        final int retryCount = okGo.getRetryCount();
        final Handler main = okGo.getDelivery();

        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            main.post(() -> {
                callback.onError(Response.<T>error(null, e));
                callback.onFinish();
            });
            return;
        }

        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retried < retryCount && !call.isCanceled()) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                failed(null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Any non-2xx status is a failure here, whereas OkGo's cache policies send only
                // 404 and 5xx answers to onError and pass other statuses on to convertResponse.
                if (!response.isSuccessful()) {
                    response.close();
                    failed(response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T body;
                try {
                    ResponseBody raw = response.body();
                    MediaType type = raw == null ? null : raw.contentType();
                    byte[] bytes = raw == null ? new byte[0] : raw.bytes();
                    body = callback.convertResponse(copyOf(response, type, bytes));
                    if (cache != null) cache.put(cacheKey, type, bytes);
                } catch (Throwable t) {
                    failed(response, t);
                    return;
                }
                main.post(() -> {
                    callback.onSuccess(Response.success(body, response));
                    callback.onFinish();
                });
            }

            private void failed(okhttp3.Response raw, Throwable error) {
                if (cache != null) {
                    ResponseCache.Entry kept = cache.get(cacheKey);
                    if (kept != null) {
                        try {
                            final T body = callback.convertResponse(copyOf(
                                    new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                                            .code(200).message("OK").build(), kept.type, kept.bytes));
                            main.post(() -> {
                                callback.onCacheSuccess(Response.success(body, raw));
                                callback.onFinish();
                            });
                            return;
                        } catch (Throwable ignored) {
                            // an unreadable kept answer counts as none
                        }
                    }
                }
                main.post(() -> {
                    callback.onError(Response.<T>error(raw, error));
                    callback.onFinish();
                });
            }
        });
    }

    private static okhttp3.Response copyOf(okhttp3.Response response, MediaType type, byte[] bytes) {
        return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
    }

    private String paramsText() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /** Last good answers, one file each under the app's cache folder. */
    static final class ResponseCache {
        static final class Entry {
            final MediaType type;
            final byte[] bytes;

            Entry(MediaType type, byte[] bytes) {
                this.type = type;
                this.bytes = bytes;
            }
        }

        private final File dir;

        ResponseCache(Context context) {
            dir = new File(context.getCacheDir(), "okgo");
        }

        /** Keeps the answer; a failure to write only loses this copy. */
        synchronized void put(String key, MediaType type, byte[] bytes) {
            File file = fileFor(key);
            File tmp = new File(dir, file.getName() + ".tmp");
            if (!dir.isDirectory() && !dir.mkdirs()) return;
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
                writeBytes(out, key.getBytes(StandardCharsets.UTF_8));
                writeBytes(out, (type == null ? "" : type.toString()).getBytes(StandardCharsets.UTF_8));
                writeBytes(out, bytes);
            } catch (IOException e) {
                tmp.delete();
                return;
            }
            if (!tmp.renameTo(file)) tmp.delete();
        }

        synchronized Entry get(String key) {
            File file = fileFor(key);
            if (!file.isFile()) return null;
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                if (!key.equals(new String(readBytes(in), StandardCharsets.UTF_8))) return null;
                String type = new String(readBytes(in), StandardCharsets.UTF_8);
                return new Entry(type.isEmpty() ? null : MediaType.parse(type), readBytes(in));
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
            out.writeInt(bytes.length);
            out.write(bytes);
        }

        private static byte[] readBytes(DataInputStream in) throws IOException {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return bytes;
        }

        private File fileFor(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
                StringBuilder name = new StringBuilder();
                for (byte b : digest) name.append(String.format("%02x", b));
                return new File(dir, name.toString());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
