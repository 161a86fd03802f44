/*
 * Installs itself as the process-wide handler for uncaught exceptions. init keeps the application
 * context and remembers the handler it replaces. Each crash is formatted with the time, thread
 * name and stack trace, written to logcat and to a timestamped file under the app's files
 * directory, then passed on to the replaced handler.
 */
package com.mi.milibrary.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 全局异常捕获：记录崩溃信息(日志和files/crash目录下的文件)，然后交给原来的处理器
 */
public class MiCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "MiCrashHandler";
    private static MiCrashHandler instance;
    private Context mContext;
    /**
     * 系统原来的异常处理器
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private MiCrashHandler() {
    }

    public static synchronized MiCrashHandler newInstance() {
        if (instance == null) {
            instance = new MiCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held by the singleton.
        mContext = context.getApplicationContext();
        // 重复init时不把自己当作原来的处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        // Printing into a StringWriter captures the full trace, causes included, as text.
        ex.printStackTrace(new PrintWriter(stringWriter));
        String info = "time:" + MiDateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss")
                + "\nthread:" + thread.getName() + "\n" + stringWriter.toString();
        Log.e(TAG, info);
        saveCrashInfo(info);
        if (mDefaultHandler != null) {
            // Passed on last, since the previous handler may end the process before anything after
            // it runs.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存到 files/crash/crash_时间.txt
     */
    private void saveCrashInfo(String info) {
        // Before init there is no context, so the crash is only logged.
        if (mContext == null) {
            return;
        }
        File dir = new File(mContext.getFilesDir(), "crash");
        // The mkdirs result is ignored; if the directory is still missing, FileWriter throws and
        // the error is logged below.
        dir.mkdirs();
        // The name has one-second resolution, so two crashes in the same second write the same
        // file and the later one replaces it.
        File file = new File(dir, "crash_" + MiDateUtils.dateToString(new Date(), "yyyyMMddHHmmss") + ".txt");
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(info);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "save crash info error", e);
        }
    }
}
