/*
 * Process-wide crash reporter kept as one shared instance. uncaughtException shows a toast,
 * gathers app version and Build fields into the shared infos map, and has writeCrashLog write them
 * with the stack trace into FileDirs.getCrashDir; it then pauses three seconds and kills the
 * process. The caller must set context, and defaultHandler if wanted, before a crash. With a null
 * context the package lookup throws a NullPointerException, which the NameNotFoundException catch
 * does not handle.
 */
package com.altavio.advertising.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 捕获异常并且记录到sd卡中的功能
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * Shared across crashes because the instance is a singleton; a later value replaces an earlier
     * one under the same key.
     */
    private Map<String, String> infos = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    private static CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 把错误信息输出到log文件并弹出提示
     */
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // isHandle becomes true whenever e is non-null, so defaultHandler is reached only for a
        // null throwable; every other path ends by killing the process.
        boolean isHandle = false;
        if (e != null) {
            new Thread() {
                @Override
                public void run() {
                    // A Toast needs a Looper on its thread; loop() then runs until the process
                    // dies, since nothing quits it.
                    Looper.prepare();
                    ToastUtil.showToast(context, "程序异常");
                    Looper.loop();
                }
            }.start();
            Context ctx = context;
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null"
                            : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    infos.put("versionName", versionName);
                    infos.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e("CrashHandler", "an error occured when collect package info", ex);
            }
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // Build fields are static, hence get(null); a field whose value is null makes
                    // toString throw, and the catch skips just that field.
                    infos.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception ex) {
                    Log.e("CrashHandler", "an error occured when collect crash info", ex);
                }
            }
            isHandle = true;
            writeCrashLog(e);
        }
        if (!isHandle && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The pause lets the toast thread run before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                Log.e("CrashHandler", "error : ", ex);
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 保存错误信息到文件中
     *
     */
    private String writeCrashLog(Throwable ex) {
        // Output is one key=value line per collected entry in HashMap order, followed by the stack
        // trace of the exception and then of each cause in turn.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = ex;
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Yields a name like crash-<yyyy-MM-dd_HH-mm-ss>-<epoch millis>.log; the millisecond
            // part keeps two crashes in the same second in separate files.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            String path = FileDirs.getCrashDir();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
            // getBytes uses the platform default charset.
            fos.write(sb.toString().getBytes());
            fos.close();
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            // Any failure, such as a directory that mkdirs could not create, is logged and returns
            // null; the caller ignores the returned name either way.
            return null;
        }
    }
}
