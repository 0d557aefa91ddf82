/*
 * Installs a process-wide handler for uncaught exceptions and, on a crash, writes a text log
 * before ending the process. init() stores the context and directory, and registers the singleton
 * as the default handler only when the directory is non-empty and external storage is mounted. On
 * a crash it first sends a local broadcast. It then calls collectErrorInfo() to fill mInfo with
 * version and Build fields, and saveErrorInfo() to empty the crash directory and write one
 * timestamped file. Finally it finishes all activities, kills the process and exits.
 */
package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.framework.common_lib.crash.ThrowableUtils;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.activity_util.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    private static final CrashHandler crashHandler = new CrashHandler();
    /**
     * Read once when the class is initialized, before init() can install this handler, so it holds
     * whatever default handler existed then. It is called only when the throwable is null.
     */
    private static final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Context context;
    /**
     * Single-thread executor whose only task, submitted during a crash, keeps its thread inside a
     * Looper loop.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * Filled by collectErrorInfo() and written by saveErrorInfo() as key=value lines ahead of the
     * stack trace. It is never cleared, so entries persist on this singleton.
     */
    private Map<String, String> mInfo = new HashMap<>();
    /**
     * Used for both the log header and the file name. It uses underscores and a hyphen instead of
     * colons or spaces, so the output is valid in a file name such as crash-<timestamp>.txt.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");
    private String crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return crashHandler;
    }

    public void init(Context context, String crashDir) {
        LogUtils.eTag(TAG, "-----------CrashHandler init---------crashDir:" + crashDir);

        this.context = context;
        this.crashDir = crashDir;
        // If the directory is empty or storage is not mounted, setDefaultUncaughtExceptionHandler
        // is never called, and crashes keep going to the previous default handler.
        if (!TextUtils.isEmpty(crashDir)) {
            //默认保存在sdcard中的crash文件目录下
            String state = Environment.getExternalStorageState();
            //判断sdcard是否存在
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(crashDir);
                if (!file.exists()) {//判断目录是否存在
                    file.mkdirs();
                }
                Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            }
        }


    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.eTag(TAG, "-----------uncaughtException---------" + t.getName());
        if (e == null) {
            if (defaultUncaughtExceptionHandler != null)
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            return;
        } else {
            //通知应用发生了崩溃
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcastSync(new Intent("app_crash_receive_action"));
        }

        // Looper.prepare() binds a looper to the executor's thread, and Looper.loop() blocks until
        // that looper quits, so this task holds the single executor thread.
        executors.execute(() -> {
            //一个消息循环，负责把Handler消息分发到消息处理的回调函数中去
            Looper.prepare();
            Looper.loop();
        });
        // Must run before saveErrorInfo(), because that method writes whatever mInfo holds at the
        // time of the call.
        collectErrorInfo();

        saveErrorInfo(e);
        ActivityUtils.finishAllActivities(); // 关闭所有的Activity
        // 杀死应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs after killProcess as a second way to end the process with status 1.
        System.exit(1);
    }

    private void saveErrorInfo(Throwable e) {
        StringBuffer buffer = new StringBuffer();
        for (String key : mInfo.keySet()) {
            buffer.append(key + "=" + mInfo.get(key) + "\n");
        }
        String format = dateFormat.format(new Date());
        buffer.append("\n------------Crash Log Begin[版本号：5.5.2" + format + "]--------------\n")
                .append(ThrowableUtils.getFullStackTrace(e))
                .append("\n------------Crash Log End--------------\n");

        // Every existing file in the crash directory is deleted before the new one is written, so
        // only the newest crash log is kept there.
        File file = new File(crashDir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();//删除以前的日志
            }
        }
        String crashName = "crash-" + format + ".txt";

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(crashDir, crashName));
            fos.write(buffer.toString().getBytes());
            fos.flush();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void collectErrorInfo() {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String versionName = TextUtils.isEmpty(info.versionName) ? "未设置版本名称" : info.versionName;
                String versionCode = info.versionCode + "";
                mInfo.put("versionName", versionName);
                mInfo.put("versionCode", versionCode);

            }
            // Copies every public field of Build by name; get(null) reads them as static fields.
            // The first exception, such as one from a null field value, ends the loop, and entries
            // already added stay in mInfo.
            Field[] fields = Build.class.getFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    mInfo.put(field.getName(), field.get(null).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static File getCrashFile() {
        return null;
    }
}
