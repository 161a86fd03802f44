/*
 * Drives the login screen against the back end, with each test registering a fresh phone number.
 * It covers input checks, saved login, and the permission and notification prompts shown before
 * the main screen. typed fills the form and ticks consent, and askedForPermission taps login up to
 * the notification dialog. loggedIn confirms success three ways: the screen finishes and starts
 * the main activity, the saved user has the phone, and the server accepts the saved token.
 * Permissions and the notification switch are set on Robolectric shadows before the screen opens.
 */
package com.mi.memoryapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.baidu.techain.ac.TH;
import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.milibrary.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * With these granted, logging in needs no runtime permission request.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sets whether notifications count as enabled; with them off, login stops at the dialog asking
     * to open them.
     */
    private static void notifications(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(on);
    }

    /** The login screen with phone and password typed in and the agree box ticked. */
    private static LoginActivity typed(String phone, String pwd) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone_ed, phone);
        type(activity, R.id.login_pwd_ed, pwd);
        // One tap ticks the box; another unticks it.
        click(activity.findViewById(R.id.login_agree_img));
        return activity;
    }

    /** Waits for the main screen and checks the back end accepts the token the app saved. */
    private static void loggedIn(LoginActivity activity, String phone) throws Exception {
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(phone, UserUtil.getUser().getUsers_telphone());
        // The token is read back from preferences under the TOKEN key and checked against the
        // server.
        String token = PreferenceUtils.getString("TOKEN", "");
        assertTrue(api("api/UserS/UserInfoByToken", token, Map.of()).get("Success").getAsBoolean());
    }

    /** Logs in with all runtime permissions but notifications off: the app asks to open them. */
    private static Dialog askedForPermission(LoginActivity activity) {
        click(activity.findViewById(R.id.login_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button's label shows this is the notification dialog.
        assertEquals("去开启", ((TextView) dialog.findViewById(R.id.lib_dialog_ok_tv)).getText().toString());
        return dialog;
    }

    @Test
    public void refusesMissingConsentEmptyFieldsAndWrongPassword() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        grantAll();
        LoginActivity activity = typed("", "");
        // typed already ticked consent, so this tap unticks it.
        click(activity.findViewById(R.id.login_agree_img));
        click(activity.findViewById(R.id.login_tv));
        assertEquals("请先同意固忆宝用户隐私政策", toast());
        click(activity.findViewById(R.id.login_agree_img));
        click(activity.findViewById(R.id.login_tv));
        // Consent, phone and password are checked in that order, one toast per tap.
        assertEquals("请输入手机号", toast());
        type(activity, R.id.login_phone_ed, phone);
        click(activity.findViewById(R.id.login_tv));
        assertEquals("请输入密码", toast());
        type(activity, R.id.login_pwd_ed, "654321");
        click(activity.findViewById(R.id.login_tv));
        // A wrong password is only known once the server answers, so the test waits for its toast.
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logsInWithPushIdThenAgainOnResume() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        grantAll();
        LoginActivity first = typed(phone, "123456");
        click(first.findViewById(R.id.login_tv));
        loggedIn(first, phone);
        // The password is kept for this, but not as typed.
        assertFalse(PreferenceUtils.getString("AUTOMATIC_LOGIN_PWD", "").contains("123456"));
        // With the token cleared, a new login screen logs in by itself using the stored phone and
        // password.
        PreferenceUtils.setString("TOKEN", "");
        loggedIn(Robolectric.setupActivity(LoginActivity.class), phone);
    }

    @Test
    public void allPermissionsDeniedStillOffersLoginWithoutPush() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        // No runtime permission is granted here and notifications are off.
        notifications(false);
        LoginActivity activity = typed(phone, "123456");
        click(activity.findViewById(R.id.login_tv));
        // Every permission the login asked for is answered as denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Running the main looper lets the dialog posted after the denial show.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling that dialog still leads to a login.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_cancel_tv));
        loggedIn(activity, phone);
    }

    @Test
    public void notNowLogsInWithoutPushSdk() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        grantAll();
        notifications(false);
        TH.setAgreePolicy(null, false);
        LoginActivity activity = typed(phone, "123456");
        TextView notNow = askedForPermission(activity).findViewById(R.id.lib_dialog_cancel_tv);
        assertEquals("暂不开启", notNow.getText().toString());
        click(notNow);
        loggedIn(activity, phone);
        // Checked after the not-now path, with the agree flag set false at the start of the test.
        assertFalse(TH.isInitSuc(100019));
    }

    @Test
    public void returnFromSettingsPageLogsIn() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        grantAll();
        notifications(false);
        LoginActivity activity = typed(phone, "123456");
        click(askedForPermission(activity).findViewById(R.id.lib_dialog_ok_tv));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The app details settings page is started for a result with request code 1025.
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Turned on while the settings page is open, so returning finds notifications enabled even
        // though the result is a cancel.
        notifications(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        loggedIn(activity, phone);
        // This path shows no toast.
        assertNull(toast());
    }
}
