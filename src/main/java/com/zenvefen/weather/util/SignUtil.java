package com.zenvefen.weather.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs request parameters the way http.HttpParams does: keys in ascending order joined as
 * k1=v1&k2=v2, then "&key=" and the sign key appended, MD5 of that string put under "sign".
 */
public class SignUtil {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * @return a new map with all the given parameters plus "sign"
     */
    public static Map<String, Object> sign(Map<String, Object> params) {
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        Map<String, Object> signed = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            signed.put(key, params.get(key));
            if (i > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(params.get(key));
        }
        signed.put("sign", Md5Util.md5(builder + "&key=" + SIGN_KEY));
        return signed;
    }
}
