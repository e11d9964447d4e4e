/*
 * Treats a null or zero-length character sequence as empty.
 */
package com.zenvefen.weather.util;

public class CharSequenceUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
