package com.mi.memoryapp;

import android.Manifest;
import android.content.Context;

import com.mi.permissions.PermissionConfig;
import com.mi.permissions.PermissionCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The rule that names requested permissions in the prompt of the permission dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PermissionConfigTest {
    @Test
    public void namesEachKnownPermissionOnceBetweenStartAndEndText() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("应用需要获取相机、定位、接收短信、通知权限，以保证功能正常使用",
                PermissionConfig.getChineseName(context, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                        "unknown", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.RECEIVE_WAP_PUSH, PermissionCustom.NOTIFICATIONS, Manifest.permission.CAMERA));
        assertEquals("应用需要获取忽略电池优化权限，以保证功能正常使用",
                PermissionConfig.getChineseName(context, PermissionCustom.WHITE_LIST));
        assertEquals("", PermissionConfig.getChineseName(context, "unknown"));
        assertEquals("", PermissionConfig.getChineseName(context));
        assertEquals("", PermissionConfig.getChineseName(null, Manifest.permission.CAMERA));
    }
}
