/*
 * Stand-in for OkGo (com.lzy.okgo): the cache modes this app uses.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Only the network; nothing is read from or written to the cache. */
    NO_CACHE,
    /** The network first; each good answer is kept, and the kept one is returned when the network fails. */
    REQUEST_FAILED_READ_CACHE
}
