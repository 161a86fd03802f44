/*
 * Builds one display sentence that names a set of requested permissions. getChineseName maps each
 * permission string to a string resource label, whether it is an Android manifest permission or
 * one of the PermissionCustom keys. It appends each label once, with a 、 after it, between the
 * PERMISSION_START and PERMISSION_END resources. It returns an empty string when no permission
 * maps to a label. The class holds no state, and every label is read from the context's resources
 * on each call.
 */
package com.mi.permissions;

import android.Manifest;
import android.content.Context;

/**
 * 权限配置类
 */

public class PermissionConfig {

    /**
     * Labels appear in the order their first permission is passed, and unknown permissions add
     * nothing. Example: (CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION) gives the start
     * text + CAMERA label + 、 + ACCESS_LOCATION label + the end text, because both location
     * permissions share one label.
     */
    public static String getChineseName(Context context, String... permissions) {
        // A null context or an empty argument list returns an empty string before any resource is
        // read.
        if (context == null || permissions.length == 0)
            return "";
        // The start text is kept on its own so that its length can later show whether any label
        // was added.
        String startText = context.getResources().getString(R.string.PERMISSION_START);
        StringBuffer name = new StringBuffer(startText);
        for (String permission : permissions) {
            // Each case appends its label only if that text is not already in the buffer. The
            // check is a substring search over everything built so far, start text included, and
            // it also collapses permissions that share one label.
            switch (permission) {
                // ACCEPT_HANDOVER falls through to CALL_PHONE and is shown with the same label.
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.ACCEPT_HANDOVER:
                    if (!name.toString().contains(context.getResources().getString(R.string.CALL_PHONE))) {
                        name.append(context.getResources().getString(R.string.CALL_PHONE)).append("、");
                    }
                    break;
                case Manifest.permission.ANSWER_PHONE_CALLS:
                    if (!name.toString().contains(context.getResources().getString(R.string.ANSWER_PHONE_CALLS))) {
                        name.append(context.getResources().getString(R.string.ANSWER_PHONE_CALLS)).append("、");
                    }
                    break;
                case Manifest.permission.READ_CALL_LOG:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_CALL_LOG))) {
                        name.append(context.getResources().getString(R.string.READ_CALL_LOG)).append("、");
                    }
                    break;
                case Manifest.permission.READ_PHONE_NUMBERS:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_PHONE_NUMBERS))) {
                        name.append(context.getResources().getString(R.string.READ_PHONE_NUMBERS)).append("、");
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_PHONE_STATE))) {
                        name.append(context.getResources().getString(R.string.READ_PHONE_STATE)).append("、");
                    }
                    break;
                // The voicemail permission is matched by its literal string rather than by a
                // Manifest constant.
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    if (!name.toString().contains(context.getResources().getString(R.string.ADD_VOICEMAIL))) {
                        name.append(context.getResources().getString(R.string.ADD_VOICEMAIL)).append("、");
                    }

                    break;
                case Manifest.permission.SEND_SMS:
                    if (!name.toString().contains(context.getResources().getString(R.string.SEND_SMS))) {
                        name.append(context.getResources().getString(R.string.SEND_SMS)).append("、");
                    }
                    break;
                case Manifest.permission.READ_SMS:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_SMS))) {
                        name.append(context.getResources().getString(R.string.READ_SMS)).append("、");
                    }
                    break;
                // The three receive permissions share the RECEIVE_MMS label, so asking for all
                // three adds it once.
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                    if (!name.toString().contains(context.getResources().getString(R.string.RECEIVE_MMS))) {
                        name.append(context.getResources().getString(R.string.RECEIVE_MMS)).append("、");
                    }
                    break;
                // Coarse and fine location both map to the single ACCESS_LOCATION label.
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    if (!name.toString().contains(context.getResources().getString(R.string.ACCESS_LOCATION))) {
                        name.append(context.getResources().getString(R.string.ACCESS_LOCATION)).append("、");
                    }
                    break;
                case Manifest.permission.CAMERA:
                    if (!name.toString().contains(context.getResources().getString(R.string.CAMERA))) {
                        name.append(context.getResources().getString(R.string.CAMERA)).append("、");
                    }
                    break;
                case Manifest.permission.READ_CONTACTS:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_CONTACTS))) {
                        name.append(context.getResources().getString(R.string.READ_CONTACTS)).append("、");
                    }
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    if (!name.toString().contains(context.getResources().getString(R.string.WRITE_CONTACTS))) {
                        name.append(context.getResources().getString(R.string.WRITE_CONTACTS)).append("、");
                    }
                    break;
                case Manifest.permission.READ_CALENDAR:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_CALENDAR))) {
                        name.append(context.getResources().getString(R.string.READ_CALENDAR)).append("、");
                    }
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    if (!name.toString().contains(context.getResources().getString(R.string.WRITE_CALENDAR))) {
                        name.append(context.getResources().getString(R.string.WRITE_CALENDAR)).append("、");
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    if (!name.toString().contains(context.getResources().getString(R.string.RECORD_AUDIO))) {
                        name.append(context.getResources().getString(R.string.RECORD_AUDIO)).append("、");
                    }
                    break;
                case Manifest.permission.VIBRATE:
                    if (!name.toString().contains(context.getResources().getString(R.string.VIBRATE))) {
                        name.append(context.getResources().getString(R.string.VIBRATE)).append("、");
                    }
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (!name.toString().contains(context.getResources().getString(R.string.READ_EXTERNAL_STORAGE))) {
                        name.append(context.getResources().getString(R.string.READ_EXTERNAL_STORAGE)).append("、");
                    }
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if (!name.toString().contains(context.getResources().getString(R.string.WRITE_EXTERNAL_STORAGE))) {
                        name.append(context.getResources().getString(R.string.WRITE_EXTERNAL_STORAGE)).append("、");
                    }
                    break;
                // Java requires every case constant in a switch to differ, so no key in
                // PermissionCustom may equal any permission string matched above.
                case PermissionCustom.FLOATING_WINDOW:
                    if (!name.toString().contains(context.getResources().getString(R.string.FLOATING_WINDOW))) {
                        name.append(context.getResources().getString(R.string.FLOATING_WINDOW)).append("、");
                    }
                    break;
                case PermissionCustom.INSERT_APP:
                    if (!name.toString().contains(context.getResources().getString(R.string.INSERT_APP))) {
                        name.append(context.getResources().getString(R.string.INSERT_APP)).append("、");
                    }
                    break;
                case PermissionCustom.SINCE_LAUNCH:
                    if (!name.toString().contains(context.getResources().getString(R.string.SINCE_LAUNCH))) {
                        name.append(context.getResources().getString(R.string.SINCE_LAUNCH)).append("、");
                    }
                    break;
                // WHITE_LIST is shown with the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS1 label rather
                // than a label named after the key.
                case PermissionCustom.WHITE_LIST:
                    if (!name.toString().contains(context.getResources().getString(R.string.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS1))) {
                        name.append(context.getResources().getString(R.string.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS1)).append("、");
                    }
                    break;
                case PermissionCustom.WRITE_SETTINGS:
                    if (!name.toString().contains(context.getResources().getString(R.string.WRITE_SETTINGS))) {
                        name.append(context.getResources().getString(R.string.WRITE_SETTINGS)).append("、");
                    }
                    break;
                case PermissionCustom.WAKE_LOCK:
                    if (!name.toString().contains(context.getResources().getString(R.string.WAKE_LOCK))) {
                        name.append(context.getResources().getString(R.string.WAKE_LOCK)).append("、");
                    }
                    break;
                case PermissionCustom.NOTIFICATIONS:
                    if (!name.toString().contains(context.getResources().getString(R.string.NOTIFICATIONS))) {
                        name.append(context.getResources().getString(R.string.NOTIFICATIONS)).append("、");
                    }
                    break;
                // Any unrecognised string adds no label and is otherwise ignored.
                default:

                    break;
            }
        }
        // If no case appended anything, the buffer still holds only the start text. The caller
        // then gets an empty string instead of a sentence that names no permission.
        if (name.length() == startText.length())
            return "";
        // Every appended label ends with 、, so dropping the last character removes the trailing
        // separator before the end text is added. With labels A and B the result is START + A + 、
        // + B + END.
        return name.subSequence(0, name.length() - 1).toString() + context.getResources().getString(R.string.PERMISSION_END);
    }

}
