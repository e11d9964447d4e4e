/*
 * Resolves the SDK's folders under external storage and creates them on first use. initRootDir
 * must run first; otherwise rootDir is null and the getters build the relative path
 * "null/jskjCacheFile".
 */
package com.altavio.advertising.util;

import android.os.Environment;

import java.io.File;

public final class FileDirs {

    public static String cacheDirName = "jskjCacheFile";

    private static String crashImageDirName = "jskjCrashImage";

    private static String rootDir; // 文件根路径

    public static void initRootDir() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator;
        rootDir = path + "jskjsdk";
        File dir = new File(rootDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public static boolean fileExists(File file) {
        return file.exists() && file.isFile();
    }

    // 缓存路径
    public static String getCacheDir() {
        // mkdir creates only the last level, so this relies on the root folder already existing.
        String path = rootDir + File.separator + cacheDirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns the same directory as getCacheDir, so crash logs and cache files share one folder.
     */
    public static String getCrashDir() {
        String path = rootDir + File.separator + cacheDirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

}
