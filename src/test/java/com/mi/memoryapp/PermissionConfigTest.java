/*
 * Runs under Robolectric without the app's test base. It checks PermissionConfig's prompt text
 * directly, and MiPermission's flow for permissions that need a settings page. The toSettings
 * helper starts a check for one custom permission and confirms its dialog, while the callback
 * records each answer for the test to compare. The phone's brand is faked through ShadowBuild, and
 * wake locks are read back from ShadowPowerManager.
 */
package com.mi.memoryapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.mi.memoryapp.ui.TestActivity;
import com.mi.permissions.MiPermission;
import com.mi.permissions.PermissionCallBack;
import com.mi.permissions.PermissionConfig;
import com.mi.permissions.PermissionCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rule that names requested permissions in the prompt of the permission dialogs, and
 * MiPermission's custom steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionConfigTest {
    /**
     * Collects callback answers in the order they arrive; each test gets a fresh instance and so
     * an empty list.
     */
    private final List<String> answers = new ArrayList<>();

    /** Asks MiPermission for one custom permission and taps "去设置" in its dialog. */
    private TestActivity toSettings(String permission) {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        MiPermission.checkPermission(activity, null, new String[]{permission}, new PermissionCallBack() {
            @Override
            public void onSuccess() {
                answers.add("onSuccess");
            }

            @Override
            public void onFailure(String[] denied) {
                answers.add("onFailure");
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_ok_tv).performClick();
        return activity;
    }

    @Test
    public void namesEachKnownPermissionOnceBetweenStartAndEndText() {
        Context context = RuntimeEnvironment.getApplication();
        // Eight inputs give four names. The repeated camera is named once, fine and coarse
        // location share one name, the two message permissions share another, and the unknown
        // string adds nothing. Names keep the order in which they first appear, between the fixed
        // start and end text.
        assertEquals("应用需要获取相机、定位、接收短信、通知权限，以保证功能正常使用",
                PermissionConfig.getChineseName(context, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                        "unknown", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.RECEIVE_WAP_PUSH, PermissionCustom.NOTIFICATIONS, Manifest.permission.CAMERA));
        assertEquals("应用需要获取忽略电池优化权限，以保证功能正常使用",
                PermissionConfig.getChineseName(context, PermissionCustom.WHITE_LIST));
        // With no known permission, or none at all, the whole sentence is dropped and an empty
        // string comes back instead of the frame text alone; a null context also gives an empty
        // string.
        assertEquals("", PermissionConfig.getChineseName(context, "unknown"));
        assertEquals("", PermissionConfig.getChineseName(context));
        assertEquals("", PermissionConfig.getChineseName(null, Manifest.permission.CAMERA));
    }

    @Test
    public void sinceLaunchOnABrandPageGoesOnWhenThePageReturns() {
        // The manufacturer is set before the request, so the brand-specific page is the one that
        // gets started.
        ShadowBuild.setManufacturer("Xiaomi");
        TestActivity activity = toSettings(PermissionCustom.SINCE_LAUNCH);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // Even a cancelled result from that page counts as done: the callback gets onSuccess once
        // and never onFailure.
        MiPermission.onActivityResult(activity, page.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("onSuccess"), answers);
    }

    @Test
    public void wakeLockReleasedTwiceReleasesOnce() {
        // Going to the settings for WAKE_LOCK creates a wake lock, read back here as the latest
        // one.
        toSettings(PermissionCustom.WAKE_LOCK);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // A second CpuDestroy must not fail on a lock that is already released, and afterwards the
        // lock is not held.
        MiPermission.CpuDestroy();
        MiPermission.CpuDestroy();
        assertFalse(lock.isHeld());
    }
}
