// Stand-in for the XXPermissions library, which no reachable registry serves: asks Android's own
// runtime permissions through a small headless androidx Fragment and reports to an
// OnPermissionCallback. "android.permission.NOTIFICATION_SERVICE" is granted when notifications
// are enabled for the app, and is never asked from the system.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission names are collected without duplicates, and only those not yet granted are asked,
 * through a headless PermissionFragment. With nothing to ask, or an Activity that is not a
 * FragmentActivity, the result is reported at once. A null activity or callback, or no names at
 * all, does nothing. report splits every collected name into granted and denied lists. A denied
 * notification entry, or a permission whose rationale would not be shown, counts as never asking
 * again.
 */
public final class XXPermissions {

    private static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    private static final int SETTINGS_REQUEST_CODE = 1025;
    private static final int ASK_REQUEST_CODE = 1024;

    private static boolean sScopedStorage;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Records that the app is adapted to scoped storage. */
    public static void setScopedStorage(boolean scopedStorage) {
        // This stub only stores the flag and never reads it, whereas the library uses it when
        // handling storage permissions.
        sScopedStorage = scopedStorage;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                permission(p);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (activity == null || callback == null || permissions.isEmpty()) {
            return;
        }
        List<String> all = new ArrayList<>(permissions);
        List<String> toAsk = new ArrayList<>();
        for (String p : all) {
            if (!isGranted(activity, p) && !NOTIFICATION_SERVICE.equals(p)) {
                toAsk.add(p);
            }
        }
        if (toAsk.isEmpty() || !(activity instanceof FragmentActivity)) {
            report(activity, all, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray("ask", toAsk.toArray(new String[0]));
        fragment.setArguments(args);
        fragment.all = all;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page; the result comes back with request code 1025. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), SETTINGS_REQUEST_CODE);
        }
    }

    private static boolean isGranted(Context context, String permission) {
        if (NOTIFICATION_SERVICE.equals(permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Reports the current state of {@code all}: granted ones first, then denied ones. */
    static void report(Activity activity, List<String> all, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : all) {
            if (isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (NOTIFICATION_SERVICE.equals(p)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** Headless fragment that asks the system and reports once the answer arrives. */
    public static class PermissionFragment extends Fragment {
        List<String> all;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] ask = getArguments() == null ? null : getArguments().getStringArray("ask");
            if (callback == null || ask == null) {
                removeSelf();
                return;
            }
            requestPermissions(ask, ASK_REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != ASK_REQUEST_CODE) {
                return;
            }
            OnPermissionCallback cb = callback;
            callback = null;
            Activity activity = getActivity();
            removeSelf();
            if (cb != null && activity != null) {
                report(activity, all, cb);
            }
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
