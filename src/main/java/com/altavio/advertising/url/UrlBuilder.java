/*
 * Builds the ad request URL from site id, policy and user id, and returns it fully
 * percent-encoded.
 */
package com.altavio.advertising.url;

import com.altavio.advertising.util.UrlCodec;

public final class UrlBuilder {
    /**
     * 拼接请求路径并做URL编码
     */
    public static String buildUrl(String siteId, String policy, String userId) {
        // The whole string is encoded, separators included, so "&func=" becomes "%26func%3D".
        return UrlCodec.encode(UrlConfig.adServerBase() + "/" + UrlConfig.apiPath + siteId + "&func=" + policy + "&user_id=" + userId);
    }

}
