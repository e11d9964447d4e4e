/*
 * Reads and writes values in the private preferences file jiSuSdk, handling only Boolean values.
 * putValue skips other types but still applies the then-empty edit and returns the key. getValue
 * returns the default unchanged for a non-Boolean default, and also after any exception, which
 * first shows a toast. Writes go through EditorApplier.
 */
package com.altavio.advertising.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 对SharedPreferences的封装。
 */
public final class PrefsUtil {

    public static String putValue(Context context, String key, Object obj) {
        String sname = "jiSuSdk";
        SharedPreferences sp = context.getSharedPreferences(sname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        if (obj instanceof Boolean) {
            ed.putBoolean(key, (Boolean) obj);
        }
        EditorApplier.applyEditor(ed);
        return key;
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        try {
            String sname = "jiSuSdk";
            SharedPreferences sp = context.getSharedPreferences(sname,
                    Context.MODE_PRIVATE);
            if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            }
            return defaultObject;
        } catch (Exception e) {
            ToastUtil.showToast(context, "获取异常了");
        }
        return defaultObject;
    }

    static final class EditorApplier {
        /**
         * Looked up once when the nested class loads; null means apply() is not available.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        /**
         * apply() queues the write without blocking; if it is missing or the reflective call
         * fails, commit() writes synchronously instead.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException
                    | InvocationTargetException unused) {
            }
            editor.commit();
        }
    }

}
