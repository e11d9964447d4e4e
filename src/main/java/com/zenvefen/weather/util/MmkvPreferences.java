/*
 * Stores booleans and strings in MMKV's default instance, held by a lazily created singleton; the
 * Context parameters are not used. A missing string reads as empty rather than null.
 */
package com.zenvefen.weather.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

// android-mmkv直接替换sharePreference
public class MmkvPreferences {
  MMKV store;

  private MmkvPreferences() {
    //读取默认
    store = MMKV.defaultMMKV();
  }

  static volatile MmkvPreferences instance;

  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    return getInstance().store.decodeBool(key, defaultValue);
  }

  /**
   * Synchronized so that concurrent first calls create only one wrapper around MMKV.defaultMMKV().
   */
  public static synchronized MmkvPreferences getInstance() {
    if (instance == null) {
      instance = new MmkvPreferences();
    }
    return instance;
  }

  public static String getString(Context context, String key) {
    return getInstance().store.decodeString(key, "");
  }

  /**
   * Returns the result of MMKV's encode.
   */
  public static boolean putBoolean(Context context, String key, boolean value) {
    return getInstance().store.encode(key, value);
  }

  public static boolean putString(Context context, String key, String value) {
    return getInstance().store.encode(key, value);
  }
}
