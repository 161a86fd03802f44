/*
 * Runs a permission check for an Activity: standard Android permissions first through
 * EasyPermissions, then a list of custom permission names handled one at a time, and reports the
 * outcome to a stored PermissionCallBack. All state is static: the activity, both permission
 * arrays, the callback, the index of the custom entry being handled and the dialog type that
 * selects which settings page to open. Each custom step either marks its entry done by overwriting
 * it with "" and re-entering checkCustomPermission, or shows a dialog whose OK button opens a
 * settings page started with PERMISSIONS_SETTING_CODE. The host Activity has to forward
 * onRequestPermissionsResult and onActivityResult here, because onActivityResult restarts
 * checkPermission with the stored arrays, and that restart skips the entries already cleared.
 */
package com.mi.permissions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.mi.dialog.ui.MiDialog;
import com.mi.milibrary.utils.RomUtils;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限管理
 */
public class MiPermission {

    /**
     * Replaced on every checkPermission call; dialog buttons and the settings round trip read this
     * field, so a second check started before the first ends takes over the first one's callback.
     */
    public static PermissionCallBack mPermissionCallBack;
    // 权限请求回调
    public static final int PERMISSIONS_REQUEST_CODE = 0x5118;
    // 权限设置回调
    public static final int PERMISSIONS_SETTING_CODE = 0x5119;
    /**
     * Held from checkPermission until the next call, because dialogs, settings pages and result
     * handlers all launch from this activity.
     */
    private static Activity mActivity;
    /**
     * After a denial this is replaced with only the denied permissions, so the recheck after the
     * settings page asks about those alone.
     */
    private static String[] mPermissions;
    /**
     * This is the caller's array itself, not a copy, so clearing entries to "" as steps finish
     * also changes the caller's array.
     */
    private static String[] mCustomPermissions;
    /**
     * Shown as the dialog text for dialog type 6 by getPermissionDetails; sinceLaunch overwrites
     * it per manufacturer.
     */
    private static String sinceLaunchDetails;
    // 自定义权限的索引
    private static int mCustomPermissionIndex = -1;
    // 设置弹窗类型
    private static int mSettingDialogType = 0;
    // 自定义权限
    private static ArrayList<String> mCustomPermissionList = new ArrayList<>();
    /**
     * Stays non-null from the WAKE_LOCK step until CpuDestroy releases it.
     */
    private static PowerManager.WakeLock mWakeLock = null;

    static {
        // 悬浮窗权限
        mCustomPermissionList.add(PermissionCustom.FLOATING_WINDOW);
        // 安装第三方应用
        mCustomPermissionList.add(PermissionCustom.INSERT_APP);
        // 应用开机自启动
        mCustomPermissionList.add(PermissionCustom.SINCE_LAUNCH);
        // 后台运行
        mCustomPermissionList.add(PermissionCustom.WHITE_LIST);
        // 修改系统设置
        mCustomPermissionList.add(PermissionCustom.WRITE_SETTINGS);
        // 保持CPU运行
        mCustomPermissionList.add(PermissionCustom.WAKE_LOCK);
        // 发送通知
        mCustomPermissionList.add(PermissionCustom.NOTIFICATIONS);
        // Starts with the same text as the Huawei branch of sinceLaunch.
        sinceLaunchDetails = "应用启动管理--关闭应用开关--打开允许自启动、允许后台活动";
    }

    /**
     * 权限检测
     *
     * @param activity    上下文
     * @param permissions 国际权限
     * @param customPermissions 自定义权限
     * @param permissionCallBack   权限回调
     */
    public static void checkPermission(Activity activity, String[] permissions, String[] customPermissions, PermissionCallBack permissionCallBack) {
        // Stored before any branch, because later callbacks such as dialog buttons and
        // onActivityResult read these statics instead of their own arguments.
        mPermissionCallBack = permissionCallBack;
       // 自定义权限集合
        mCustomPermissions = customPermissions;
        // 国际权限集合
        mPermissions = permissions;
        mActivity = activity;
        // 权限检测
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
           //   当Android版本小于6.0
            mPermissionCallBack.onSuccess();
            // Below API 23 this returns success at once, so the custom permissions are skipped as
            // well.
            return;
        }
        // A null or empty standard list goes straight to the custom steps.
        if (permissions == null || permissions.length == 0) {
            checkCustomPermission();
            return;
        }
        // When everything is already granted, control moves to the custom list without any prompt.
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            //    获取权限
            checkCustomPermission();
            return;
        }
        // EasyPermissions reports true when any listed permission has been denied before; in that
        // case no new request is made, and the user is sent to the app details page through a type
        // 0 dialog.
        boolean settingState = EasyPermissions.somePermissionDenied(activity, permissions);
        if (settingState) {
            //    用户勾选了拒绝权限
            mSettingDialogType = 0;
            toSetting();
            return;
        }
        //    权限申请
        EasyPermissions.requestPermissions(activity, PermissionConfig.getChineseName(activity, permissions), PERMISSIONS_REQUEST_CODE, permissions);
    }

    /**
     * 权限设置提示框
     */
    private static void toSetting() {
        //   请求权限提示框
        new MiDialog(mActivity, 2)
                .builder().setTitle("提示")
                .setCanceable(false)
                .setMsg(getPermissionDetails())
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel passes null, not the denied list, and ends the flow; the statics
                        // are left as they are.
                        mPermissionCallBack.onFailure(null);
                    }
                })
                .setOkButton("去设置", new MiDialog.DialogCallBack() {
                    @Override
                    public void dialogCallBack(String result) {
                         //    设置
                        toSettingPage();
                    }
                })
                .show();
    }

    /**
     * 权限设置
     */
    public static void toSettingPage() {
        // The type was set just before toSetting by the step that needed it: 0 app details, 1
        // battery optimisation, 2 overlay, 3 or 4 unknown sources, 5 write settings, 6 autostart,
        // 7 wake lock, 8 notifications.
        if (mSettingDialogType == 0) {
            mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
        } else if (mSettingDialogType == 1) {
            //    为了保证app后台不被杀死， 白名单
            if (RomUtils.checkIsVivoRom()) {
                // On Vivo this page is started with startActivity, not for a result, so
                // onActivityResult receives nothing on this path.
                Intent vivoBgIntent = new Intent(Intent.ACTION_MAIN);
                vivoBgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vivoBgIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName component = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
                vivoBgIntent.setComponent(component);
                mActivity.startActivity(vivoBgIntent);
            } else {
                // Asks the system to exempt this package from battery optimisation; the recheck in
                // onActivityResult then calls toAddWhiteAppList again through
                // checkCustomPermission.
                mActivity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
            }
        } else if (mSettingDialogType == 2) {
            //    悬浮窗
            mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
        } else if (mSettingDialogType == 3) {
            //   允许安装第三方应用
            mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
        } else if (mSettingDialogType == 4) {
            //   允许安装第三方应用
            mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
        } else if (mSettingDialogType == 5) {
            //    允许更改系统设置
            mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
        } else if (mSettingDialogType == 6) {
            //   开机启动，白名单
            sinceLaunch();
        } else if (mSettingDialogType == 7) {
            //  cpu电池锁
            mCustomPermissions[mCustomPermissionIndex] = "";
            // The entry was cleared above, so the recursive check below moves past WAKE_LOCK. A
            // lock from an earlier check is released first; this one stays held until CpuDestroy.
            CpuDestroy();
            PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off; the tag is
            // the activity's canonical class name.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, mActivity.getClass().getCanonicalName());
            // Acquired with no timeout, so it stays held until CpuDestroy releases it.
            mWakeLock.acquire();
            // Type 7 opens no settings page, so the flow continues here right away instead of
            // waiting for onActivityResult.
            checkCustomPermission();
        } else if(mSettingDialogType == 8) {
            //    通知管理
            requestNotify();
        }
    }

    /**
     * 获取后台活动权限
     */
    public static void toAddWhiteAppList() {
        // Below API 23 there is no battery optimisation to leave, so the else branch counts the
        // step as done.
        PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !powerManager.isIgnoringBatteryOptimizations(mActivity.getPackageName())) {
            mSettingDialogType = 1;
            toSetting();
        } else {
            //    已经加入白名单
            mCustomPermissions[mCustomPermissionIndex] = "";
            // Clearing the entry before re-entering is what moves checkCustomPermission on; if the
            // entry stayed, the scan would pick the same item again and recurse without end.
            checkCustomPermission();
        }
    }

    /**
     * 悬浮窗权限申请
     */
    public static void floatingWindow() {
        // Below API 23 overlays need no grant, so settingState stays false and the step is counted
        // as done.
        boolean settingState = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingState = !Settings.canDrawOverlays(mActivity);
        }
        if (settingState) {
            mSettingDialogType = 2;
            toSetting();
        } else {
            //   已经加入白名单
            mCustomPermissions[mCustomPermissionIndex] = "";
            checkCustomPermission();
        }
    }

    /**
     * 安装第三方应用
     */
    public static void insertApp() {
        boolean settingState = false;
        // canRequestPackageInstalls exists only from API 26; on older versions the step is counted
        // as done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settingState = !mActivity.getPackageManager().canRequestPackageInstalls();
        }
        if (settingState) {
            mSettingDialogType = 3;
            toSetting();
        } else {
            //    已经加入白名单
            mCustomPermissions[mCustomPermissionIndex] = "";
            checkCustomPermission();
        }
    }

    /**
     * 修改系统设置
     */
    public static void systemSetting() {
        // Settings.System.canWrite exists from API 23; on older versions the step is counted as
        // done.
        boolean settingState = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingState = !Settings.System.canWrite(mActivity);
            //    更改系统设置
        }
        if (settingState) {
            mSettingDialogType = 5;
            toSetting();
        } else {
            //   已经加入白名单
            mCustomPermissions[mCustomPermissionIndex] = "";
            checkCustomPermission();
        }
    }

    /**
     * 应用开机自启动
     */
    public static void toSettingSinceLaunch(){
       // Autostart has no status the code can query, so checkCustomPermission clears the entry
       // before calling here, and the recheck after the settings page moves past it.
       mSettingDialogType = 6;
       toSetting();
    }

    /**
     * 使CPU保持不休眠
     */
    public static void toSettingCPU(){
        // There is nothing to test; the dialog is always shown, and its OK button takes the lock
        // in toSettingPage.
        mSettingDialogType = 7;
        toSetting();
    }

    /**
     * 发送通知
     */
    public static void toSettingNotifications() {
        // NotificationManagerCompat reports whether notifications are enabled for this app; when
        // they are off, a type 8 dialog leads to requestNotify.
        boolean isOpened = NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        if (isOpened) {
            //   已经加入白名单
            mCustomPermissions[mCustomPermissionIndex] = "";
            checkCustomPermission();
        } else {
            mSettingDialogType = 8;
            toSetting();
        }
    }

    /**
     * 开机自启动
     */
    public static void sinceLaunch() {
        // The manufacturer string is lowercased before matching, so "Xiaomi" and "XIAOMI" both
        // take the xiaomi branch; brands not listed open the app details page.
        String manufacturer = Build.MANUFACTURER;
        //  手机品牌
        switch (manufacturer.toLowerCase()) {
            case "huawei":
                sinceLaunchDetails = "应用启动管理--关闭应用开关--打开允许自启动、允许后台活动";
                // Each brand method opens that vendor's own manager through showActivity, which
                // starts it for a result so the flow can resume.
                goHuaweiSetting();
                break;
            case "xiaomi":
                sinceLaunchDetails = "授权管理--自启动管理--允许应用自启动";
                goXiaomiSetting();
                break;
            case "vivo":
                sinceLaunchDetails = "权限管理--权限管理--点击应用--单项权限设置--自启动";
                goVIVOSetting();
                break;
            case "oppo":
                sinceLaunchDetails = "权限隐私--自启动管理--选择应用--开启";
                goOPPOSetting();
                break;
            case "samsung":
                sinceLaunchDetails = "自动运行程序--选择应用--开启";
                goSamsungSetting();
                break;
            case "meizu":
                sinceLaunchDetails = "应用权限--选择应用--后台管理--允许后台运行";
                goMeizuSetting();
                break;
            case "oneplus":
                sinceLaunchDetails = "应用信息--高级--电池--电池优化--点击应用--不优化";
                // Starting for a result lets onActivityResult continue the flow, as the
                // brand-specific pages above do through showActivity.
                mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
                break;
            default:
                sinceLaunchDetails = "应用信息--高级--电池--电池优化--点击应用--不优化";
                mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName())), PERMISSIONS_SETTING_CODE);
                break;
        }
        return;
    }

    /**
     * 录取权限结果
     *
     * @param activity     上下文
     * @param requestCode  请求码
     * @param permissions  国际权限集合
     * @param grantResults 授权结果
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> noPermissions = new ArrayList<>();
        boolean isDenied = false;
        // Results for other request codes are ignored and nothing is reported to the callback.
        if (PERMISSIONS_REQUEST_CODE == requestCode) {
            // An empty result array means the request was interrupted, and it is reported as a
            // failure without a dialog.
            if (grantResults.length == 0) {
                // 请求被打断，视为取消
                mPermissionCallBack.onFailure(null);
                return;
            }
            // permissions and grantResults are parallel arrays, so index i of one matches index i
            // of the other.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //授权的结果, 不一致的话，直接提示授权失败
                    noPermissions.add(permissions[i]);
                    isDenied = true;
                }
            }
        } else {
            // 其他没有权限
            return;
        }
        if (isDenied) {
            //保存被拒绝的权限
            mPermissions = new String[noPermissions.size()];
            for (int i = 0; i < noPermissions.size(); i++) {
                //将权限集合转换成数组
                mPermissions[i] = noPermissions.get(i);
            }
            // Type 0 makes the dialog list mPermissions and makes its OK button open the app
            // details page.
            mSettingDialogType = 0;
            // 点击拒绝权限可设置
            toSetting();
        } else {
            //获取权限回调
            checkCustomPermission();
        }
    }


    /**
     * Every settings page in this class is started with PERMISSIONS_SETTING_CODE, and resultCode
     * is not checked because the grants are read again from the system; the whole check reruns
     * with the standard list first.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //判断是否是设置页面的请求码进行不同的逻辑处理
        if (requestCode == PERMISSIONS_SETTING_CODE) {
            //再次校验一遍权限
            checkPermission(activity, mPermissions, mCustomPermissions, mPermissionCallBack);
        }
    }

    /**
     * Builds the dialog text from the current type: the standard list for 0, the autostart guide
     * for 6, and for any other type the custom entry at mCustomPermissionIndex, which
     * checkCustomPermission set before dispatching.
     */
    private static String getPermissionDetails() {
        if (mSettingDialogType == 0) {
            return PermissionConfig.getChineseName(mActivity, mPermissions);
        } else if (mSettingDialogType == 6) {
            return sinceLaunchDetails;
        } else {
            return PermissionConfig.getChineseName(mActivity, mCustomPermissions[mCustomPermissionIndex]);
        }
    }


    /**
     * Scans from the start on every call and dispatches the first non-empty entry it recognises;
     * earlier entries were already cleared. Example: with ["", FLOATING_WINDOW, "x"] and overlays
     * allowed, index 1 is dispatched, floatingWindow clears it and re-enters, and the inner scan
     * skips 0 and 1, passes over "x" and reports success.
     */
    private static void checkCustomPermission() {
        if (null == mCustomPermissions || mCustomPermissions.length == 0) {
            //授权成功
            mPermissionCallBack.onSuccess();
            return;
        }
        boolean isAllSupport = true;
        for (int i = 0; i < mCustomPermissions.length; i++) {
            String permission = mCustomPermissions[i];
            // An empty string marks an entry as finished, so it is skipped.
            if (permission.length() == 0) {
                continue;
            }
            mCustomPermissionIndex = i;
            isAllSupport = false;
            boolean isEntry = true;
            switch (permission) {
                case PermissionCustom.FLOATING_WINDOW:
                    //    悬浮窗权限
                    floatingWindow();
                    break;
                case PermissionCustom.INSERT_APP:
                    //    安装第三方应用
                    insertApp();
                    break;
                case PermissionCustom.SINCE_LAUNCH:
                    //    开机自启动
                    mCustomPermissions[i] = "";
                    toSettingSinceLaunch();
                    break;
                case PermissionCustom.WRITE_SETTINGS:
                    // 修改系统设置
                    systemSetting();
                    break;
                case PermissionCustom.WHITE_LIST:
                    // 后台活动
                    toAddWhiteAppList();
                    break;
                case PermissionCustom.WAKE_LOCK:
                    //使CPU保持不休眠
                    toSettingCPU();
                    break;
                case PermissionCustom.NOTIFICATIONS:
                    //发送通知
                    toSettingNotifications();
                    break;
                default:
                    // 不支持的权限跳过
                    isEntry = false;
                    // This takes effect only if no later entry is dispatched, since a later match
                    // sets the flag back to false.
                    isAllSupport = true;
                    break;
            }
            // Stops after the first dispatch, because that step has either already re-entered this
            // method or is waiting on the user.
            if (isEntry) break;
        }
        // After recursion the outer pass sees isAllSupport false. So onSuccess fires once, from
        // the innermost call that finds every entry empty or unrecognised. Unrecognised names are
        // passed over without being cleared.
        if (isAllSupport) {
            mPermissionCallBack.onSuccess();
        }
    }

    /**
     * Chooses the intent by API level: 26 and up use the official package extra, 21 to 25 use
     * app_package and app_uid extras, 19 opens app details, and older versions fall back to app
     * details or the installed app page.
     */
    public static void requestNotify() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mActivity.getPackageName());
            intent.putExtra("app_uid", mActivity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
            }
        }
        // Started for a result, so returning from the page reruns the check through
        // onActivityResult.
        mActivity.startActivityForResult(intent, PERMISSIONS_SETTING_CODE);
    }

    /**
     * 开启指定包名活动
     * @param packageName   包名
     */
    private static void showActivity(@NonNull String packageName) {
        // Opens the package's launcher entry rather than a specific page inside it.
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        mActivity.startActivityForResult(intent, PERMISSIONS_SETTING_CODE);
    }

    /**
     * 自动跳转到相关页面
     * @param packageName   包名
     * @param activityDir   目录
     */
    private static void showActivity(@NonNull String packageName, @NonNull String activityDir) {
        Intent intent = new Intent();
        // An explicit component fails with ActivityNotFoundException when the page does not exist
        // on this device, and the brand methods catch that to try their fallbacks.
        intent.setComponent(newComponentName(packageName, activityDir));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivityForResult(intent, PERMISSIONS_SETTING_CODE);
    }


    private static ComponentName newComponentName(String packageName, String activityDir) {
        return new ComponentName(packageName, activityDir);
    }

    /**
     * 华为
     */
    private static void goHuaweiSetting() {
        // Tries the newer Huawei startup manager page first and falls back to the boot start page
        // if starting it throws.
        try {
            showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } catch (Exception e) {
            showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
        }
    }

    /**
     * 小米
     */
    private static void goXiaomiSetting() {
        showActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    /**
     * OPPO
     */
    private static void goOPPOSetting() {
        // Tries the four OPPO and ColorOS packages in order; a failure on the last one is not
        // caught and passes to the caller.
        try {
            showActivity("com.coloros.phonemanager");
        } catch (Exception e1) {
            try {
                showActivity("com.oppo.safe");
            } catch (Exception e2) {
                try {
                    showActivity("com.coloros.oppoguardelf");
                } catch (Exception e3) {
                    showActivity("com.coloros.safecenter");
                }
            }
        }
    }

    /**
     * VIVO
     */
    private static void goVIVOSetting() {
        showActivity("com.iqoo.secure");
    }

    /**
     * 魅族
     */
    private static void goMeizuSetting() {
        showActivity("com.meizu.safe");
    }

    /**
     * 三星
     */
    private static void goSamsungSetting() {
        // Tries the China build of the Samsung device manager first, then the global package.
        try {
            showActivity("com.samsung.android.sm_cn");
        } catch (Exception e) {
            showActivity("com.samsung.android.sm");
        }
    }

    /**
     * 360
     */
    private static void go360Setting() {
        showActivity("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
    }

    /**
     * 乐视
     */
    private static void goLetvSetting() {
        showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
    }
    
    /**
     * Releases the lock acquired for WAKE_LOCK, which the WAKE_LOCK step also does before taking a
     * new one; a second call finds none.
     */
    public static void CpuDestroy(){
        if(null != mWakeLock){
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
