/*
 * Shows a permission-reminder dialog whose OK button opens the system app-details settings screen
 * for this app's package, while the cancel button is given no callback. The Activity and Fragment
 * overloads build the same dialog and differ only in who starts the settings screen, and so in who
 * receives settingCode in onActivityResult when the user returns.
 */
package com.mi.dialog.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

public class MiPermissionDialog {

    public static void showPermissionDialog(Activity activity, String dialogContent, int settingCode) {
        new MiDialog(activity, 2)
                .builder()
                .setTitle("权限提醒")
                .setMsg(dialogContent)
                .setOkButton("去设置", new MiDialog.DialogCallBack() {
                    @Override
                    public void dialogCallBack(String content) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package-scheme URI built from this app's package name picks which
                        // app's details page the settings screen opens.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, settingCode);
                    }
                })
                .setCancelButton("取消", null)
                .show();
    }

    public static void showPermissionDialog(Fragment fragment, String dialogContent, int settingCode) {
        new MiDialog(fragment.getActivity(), 2)
                .builder()
                .setTitle("权限提醒")
                .setMsg(dialogContent)
                .setOkButton("去设置", new MiDialog.DialogCallBack() {
                    @Override
                    public void dialogCallBack(String content) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", fragment.getContext().getPackageName(), null));
                        // Started from the fragment rather than its activity, so the result
                        // carrying settingCode comes back to this fragment's onActivityResult.
                        fragment.startActivityForResult(intent, settingCode);
                    }
                })
                .setCancelButton("取消", null)
                .show();
    }
}
