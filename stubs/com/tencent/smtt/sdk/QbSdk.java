// Stand-in for the Tencent X5 browser SDK (no reachable registry serves it): no X5 core is ever
// loaded, so the callback always reports that Android's own system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {

    private static final Map<String, Object> sSettings = new HashMap<>();
    private static boolean sDownloadWithoutWifi;

    /** Called back once the (system) browser engine is ready. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** {@code isX5} is false here: the system WebView is used. */
        void onViewInitFinished(boolean isX5);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            sSettings.putAll(settings);
        }
    }

    public static void setDownloadWithoutWifi(boolean allow) {
        sDownloadWithoutWifi = allow;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        Runnable report = new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }
}
