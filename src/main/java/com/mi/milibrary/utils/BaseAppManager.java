/*
 * Lazily created singleton that keeps every registered Activity in a list so all of them can be
 * finished at once, with each method synchronized on the instance.
 */
package com.mi.milibrary.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * activity管理，BaseActivity创建时添加、销毁时移除
 */
public class BaseAppManager {

    private static BaseAppManager instance;
    private ArrayList<Activity> mActivityList = new ArrayList<>();

    private BaseAppManager() {
    }

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    /**
     * 添加activity
     */
    public synchronized void addActivity(Activity activity) {
        // Duplicates are not checked, so an activity added twice needs two removals.
        mActivityList.add(activity);
    }

    /**
     * 移除activity
     */
    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭所有打开的activity
     */
    public synchronized void clear() {
        // 遍历副本，finish过程中可能会回调removeActivity
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        // Clearing after the loop drops any entry that finish() did not remove on its own.
        mActivityList.clear();
    }
}
