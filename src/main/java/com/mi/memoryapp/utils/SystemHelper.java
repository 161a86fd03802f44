/*
 * Android helpers that query the package manager and activity manager. appIsExist scans installed
 * packages for an exact package name. isRunningForeground checks whether a process named like this
 * app's process has foreground importance. setTopApp calls isRunningForeground first and only
 * searches the running tasks when the app is in the background. Then it moves the first task whose
 * top activity belongs to this package to the front. The helpers share no state, and each call
 * re-queries the system.
 */
package com.mi.memoryapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SystemHelper {

    /**
     * 判断是否存在相关程序
     */
    public static boolean appIsExist(Context context,String uri) {

        boolean geted = false;
        // A blank or whitespace-only name returns false without querying the package manager.
        // Non-blank names are compared untrimmed.
        if ("".equals(uri.trim())) {
            return geted;
        }
        PackageManager pckManager = context.getPackageManager();
        // The GET_UNINSTALLED_PACKAGES flag also lists packages removed but with data kept, so
        // those also count as existing.
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pck : packageInfo) {
            if (pck.packageName.equals(uri)) {
                geted = true;
                break;
            }
        }
        return geted;
    }

    /**
     * 激活程序
     */
    public static void setTopApp(Context context) {
        //判断程序是否在前台
        if (!isRunningForeground(context)) {
            //获取ActivityManager
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task(任务)
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            // Only the first 100 running tasks are checked. If none has a top activity from this
            // package, nothing moves.
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                //找到本应用的 task，并将它切换到前台
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }

    /**
     * 判断程序是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的应用程序
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        // This matches on process name, so only the app's main process counts. It returns false
        // when no listed process qualifies.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
