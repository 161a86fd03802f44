/*
 * Runs library calls under Robolectric and prints what they report instead of asserting, so the
 * output is read by hand. Each step finds through the dialog shadow what the call before it
 * showed, so the steps depend on the order they are written in.
 */
package com.mi.memoryapp;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.mi.dialog.ui.MiPermissionDialog;
import com.mi.dialog.ui.MiViewDialog;
import com.mi.memoryapp.ui.TestActivity;
import com.mi.memoryapp.utils.SystemHelper;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example (not a test) of the library calls the app itself never makes, run with
 * {@code mvn -B test -Dtest=LibraryExample}: MiPermission.checkPermission with a granted runtime
 * permission plus a custom one, and with a denied one (settings dialogs), MiViewDialog and
 * SystemHelper.appIsExist, on the app's TestActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    /**
     * Labels the output with the check's name, and on failure lists the permissions the library
     * reports denied.
     */
    private static PermissionCallBack print(String check) {
        return new PermissionCallBack() {
            @Override
            public void onSuccess() {
                System.out.println(check + ": onSuccess");
            }

            @Override
            public void onFailure(String[] denied) {
                System.out.println(check + ": onFailure " + Arrays.toString(denied));
            }
        };
    }

    /**
     * Expects the newest dialog to carry the library's title and message views.
     */
    private static Dialog printDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println(name + ": " + ((TextView) dialog.findViewById(R.id.lib_dialog_title_tv)).getText()
                + " | " + ((TextView) dialog.findViewById(R.id.lib_dialog_msg_tv)).getText());
        return dialog;
    }

    @Test
    public void example() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);

        // CAMERA is granted first, so only the custom notifications entry is left for the library
        // to decide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MiPermission.checkPermission(activity, new String[]{Manifest.permission.CAMERA},
                new String[]{PermissionCustom.NOTIFICATIONS}, print("CAMERA + NOTIFICATIONS"));

        // Denied, so the library has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MiPermission.checkPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, null,
                print("READ_PHONE_STATE"));
        // The system asks; the answer, denied, is handed on as an activity hands it on.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The denial goes back with the request code the library used, and the settings dialog
        // printed next is the result.
        MiPermission.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = printDialog("MiPermission settings dialog");
        // Cancelling closes it before the same kind of dialog is shown directly.
        settings.findViewById(R.id.lib_dialog_cancel_tv).performClick();
        // Shown with the permission's display name from PermissionConfig and the library's
        // settings request code.
        MiPermissionDialog.showPermissionDialog(activity,
                PermissionConfig.getChineseName(activity, Manifest.permission.READ_PHONE_STATE), MiPermission.PERMISSIONS_SETTING_CODE);
        printDialog("MiPermissionDialog");

        // Builds a dialog from a plain layout and reads its text view back.
        new MiViewDialog(activity, R.layout.lib_empty_view).builder().show();
        Dialog view = ShadowDialog.getLatestDialog();
        System.out.println("MiViewDialog: showing " + view.isShowing() + " | "
                + ((TextView) view.findViewById(R.id.lib_empty_tv)).getText());

        System.out.println("SystemHelper.appIsExist(" + activity.getPackageName() + "): "
                + SystemHelper.appIsExist(activity, activity.getPackageName()));
        // Runs whatever the calls posted to the main thread before the example ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
