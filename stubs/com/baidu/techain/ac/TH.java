// Stand-in for the Baidu push SDK entry point (no reachable registry serves it): a plain local
// push service. Needs setAgreePolicy(..., true) and init first; keeps one random push uid per
// install in a private SharedPreferences file, announces it with the PUSH_EVENT broadcast after
// init, and answers the push and notification state from NotificationManagerCompat.
package com.baidu.techain.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class TH {

    private static final String TAG = "TH";
    private static final String PREFS = "techain_push_stub";
    private static final String KEY_UID = "push_uid";
    private static final String PUSH_ACTION = "com.baidu.techain.push.action.PUSH_EVENT";

    private static final int OK = 0;
    private static final int ERR_NOT_INIT = 1;
    private static final int ERR_UNKNOWN_METHOD = 2;

    private static final Set<Integer> sInitIds = new HashSet<>();
    private static boolean sAgreed;
    private static boolean sDebug;
    private static Context sContext;

    private TH() {
    }

    public static synchronized void setAgreePolicy(Context context, boolean agree) {
        sAgreed = agree;
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        if (!agree) {
            sInitIds.clear();
        }
    }

    public static void init(Context context, String appId, String appKey, int... ids) {
        final Context app;
        synchronized (TH.class) {
            if (!sAgreed || context == null || ids == null || ids.length == 0) {
                Log.w(TAG, "init refused: privacy policy not agreed or no ids");
                return;
            }
            app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sContext = app;
            for (int id : ids) {
                sInitIds.add(id);
            }
        }
        final String uid = pushUid(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PUSH_ACTION);
                intent.setPackage(app.getPackageName());
                intent.putExtra("event_type", 1);
                intent.putExtra("push_uid", uid);
                app.sendBroadcast(intent);
            }
        });
    }

    public static synchronized boolean isInitSuc(int id) {
        return sAgreed && sContext != null && sInitIds.contains(id);
    }

    public static void tinvoke(int id, final String method, final Callback callback) {
        if (callback == null) {
            return;
        }
        final Object result;
        final String error;
        if (!isInitSuc(id)) {
            result = null;
            error = "push sdk " + id + " not initialized: call setAgreePolicy(context, true) and init first";
        } else if ("getPushUid".equals(method)) {
            result = pushUid(sContext);
            error = null;
        } else if ("isPushEnabled".equals(method) || "areNotificationsEnabled".equals(method)) {
            result = notificationsEnabled();
            error = null;
        } else {
            result = null;
            error = "unknown method: " + method;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onEnd(result);
                }
            }
        });
    }

    public static void tinvoke(int id, String method, Class[] types, Object... args) {
        if (!isInitSuc(id)) {
            Log.w(TAG, "tinvoke " + method + ": push sdk " + id + " not initialized");
            return;
        }
        if ("setDebug".equals(method) && args != null && args.length > 0 && args[0] instanceof Boolean) {
            sDebug = (Boolean) args[0];
            if (sDebug) {
                Log.d(TAG, "debug on, push uid " + pushUid(sContext));
            }
        } else {
            Log.w(TAG, "tinvoke: unknown method " + method);
        }
    }

    /** First: 0 when the call succeeded, otherwise an error code; second: the answer. */
    public static Pair<Integer, Boolean> tinvokeSync(int id, String method) {
        if (!isInitSuc(id)) {
            return new Pair<>(ERR_NOT_INIT, null);
        }
        if ("isPushEnabled".equals(method) || "areNotificationsEnabled".equals(method)) {
            return new Pair<>(OK, notificationsEnabled());
        }
        return new Pair<>(ERR_UNKNOWN_METHOD, null);
    }

    private static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(sContext).areNotificationsEnabled();
    }

    private static synchronized String pushUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
