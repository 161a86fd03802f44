/*
 * Tests the profile tab of the main screen and each page it opens, against the test backend.
 * mine() opens the main screen and switches tabs through an EventBus message; views are then
 * looked up in the MineFragment instance. open() clicks an entry, checks which activity the tab
 * asked for, and builds that activity from the started intent, since Robolectric only records
 * started intents and does not launch them. Where possible, each edit is checked three ways: by
 * the toast, by the server's user record read by token, and by the locally saved user in UserUtil.
 */
package com.mi.memoryapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.memoryapp.ui.EditPasswordActivity;
import com.mi.memoryapp.ui.EditRemindTimeActivity;
import com.mi.memoryapp.ui.EditUserDataActivity;
import com.mi.memoryapp.ui.HelpListActivity;
import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.ui.OpinionActivity;
import com.mi.memoryapp.ui.WebActivity;
import com.mi.memoryapp.ui.fragment.MineFragment;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.milibrary.message.EventSelectIndexMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the "我的" tab of the main screen and the pages it opens. */
public class ProfileTest extends AppTest {
    /**
     * Holds the picture file handed back in the picker result, with a fresh folder for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The main screen switched to the "我的" tab, as the task page's avatar switches it. */
    private MainActivity mine() {
        MainActivity activity = openMain();
        EventSelectIndexMessage message = new EventSelectIndexMessage();
        // Index 3 selects this tab; the main looper is then idled so that the switch and any
        // posted work finish before the fragment's views are read.
        message.setIndex(3);
        EventBus.getDefault().post(message);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View view(int id) {
        // Reads from the current MineFragment instance; requireView throws if the fragment has no
        // view yet, so mine() must run first.
        return MineFragment.getInstance().requireView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks an entry of the tab and starts the page it asks for. */
    private static <T extends Activity> T open(int id, Class<T> page) {
        click(view(id));
        Intent intent = nextStarted();
        // Fails early if the entry starts a different page from the one the test goes on to drive.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String user(String token, String field) throws Exception {
        // Reads one field of the server's user record for this token, so saved changes are checked
        // at the backend and not only on screen.
        return api("api/UserS/UserInfoByToken", token, Map.of()).getAsJsonObject("RetDateInfoS").get(field).getAsString();
    }

    @Test
    public void showsSavedUserAndUploadsPickedAvatar() throws Exception {
        String token = signedIn();
        // All four permissions are granted up front, so tapping the avatar goes straight to the
        // picker with no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = mine();
        assertTrue(MineFragment.getInstance().isVisible());
        assertEquals("小明", text(view(R.id.user_nick_name_tv)));
        assertEquals(UserUtil.getUser().getUsers_telphone(), text(view(R.id.user_phone_tv)));

        click(view(R.id.mine_user_pic_ly));
        Intent picker = nextStarted();
        assertTrue(picker.getComponent().getClassName(), picker.getComponent().getClassName().contains("PictureSelector"));
        File picture = tmp.newFile("face.png");
        // The file gets some content for the upload, and its .png name matches the suffix expected
        // on the stored path below.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The result is fed to the main activity, which is expected to upload the picture and save
        // the returned path as the avatar.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        waitUntil(() -> "修改成功".equals(toast()));
        String path = user(token, "Users_Images");
        assertTrue(path, path.startsWith("upload/") && path.endsWith(".png"));
        // The local user copy must hold the same path the server stored.
        assertEquals(path, UserUtil.getUser().getUsers_Images());
    }

    @Test
    public void partlyGrantedPermissionsLeadThroughSettingsToThePicker() throws Exception {
        signedIn();
        // Only two of the four permissions are granted, so the avatar tap asks for the other two,
        // both of which are denied below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = mine();
        click(view(R.id.mine_user_pic_ly));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Denying them leads to a dialog whose OK opens the app's system settings page instead of
        // asking again.
        assertEquals("为了使用App的功能，请开始权限。", text(dialog.findViewById(R.id.lib_dialog_msg_tv)));
        click(dialog.findViewById(R.id.lib_dialog_ok_tv));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The remaining permissions are granted as if on the settings page. Returning from it,
        // even with a cancelled result, makes the tab check again and open the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(nextStarted().getComponent().getClassName().contains("PictureSelector"));
    }

    @Test
    public void editsNicknameShownOnReturn() throws Exception {
        String token = signedIn();
        mine();
        EditUserDataActivity page = open(R.id.mine_user_nick_name_ly, EditUserDataActivity.class);
        assertEquals("小明", text(page.findViewById(R.id.nick_name_ed)));
        // A nickname made only of spaces counts as empty.
        type(page, R.id.nick_name_ed, "  ");
        click(page.findViewById(R.id.submit_tv));
        assertEquals("请输入昵称", toast());
        // Surrounding spaces are trimmed before saving, so the server stores the bare name.
        type(page, R.id.nick_name_ed, " 小红 ");
        click(page.findViewById(R.id.submit_tv));
        waitUntil(page::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("小红", user(token, "Users_truename"));
        // Pausing and resuming the main screen refreshes the tab from the saved user, which shows
        // the new name.
        main().pause().resume();
        assertEquals("小红", text(view(R.id.user_nick_name_tv)));
    }

    @Test
    public void changesPasswordThenLogsInAgain() throws Exception {
        signedIn();
        String phone = UserUtil.getUser().getUsers_telphone();
        mine();
        EditPasswordActivity page = open(R.id.mine_user_password_ly, EditPasswordActivity.class);
        type(page, R.id.old_pwd_ed, "123456");
        type(page, R.id.new_pwd_ed, "654321");
        type(page, R.id.new_pwd1_ed, "654320");
        click(page.findViewById(R.id.submit_tv));
        // Mismatched new passwords are caught locally, so that toast is checked at once; a wrong
        // old password needs the server, so its toast is awaited.
        assertEquals("两次新密码不一致", toast());
        type(page, R.id.old_pwd_ed, "1234567");
        type(page, R.id.new_pwd1_ed, "654321");
        click(page.findViewById(R.id.submit_tv));
        waitUntil(() -> "旧密码错误".equals(toast()));
        // With the right old password the change succeeds, the page closes, and the app sends the
        // user to the login screen.
        type(page, R.id.old_pwd_ed, "123456");
        click(page.findViewById(R.id.submit_tv));
        waitUntil(page::isFinishing);
        assertEquals("修改成功，请重新登录！", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new password works for a direct API login.
        assertTrue(api("api/User/Login", null, Map.of("User_name", phone, "User_pwd", "654321")).get("Success").getAsBoolean());
    }

    @Test
    public void setsRemindTimeWithTimePicker() throws Exception {
        String token = signedIn();
        mine();
        EditRemindTimeActivity page = open(R.id.mine_remind_time_ly, EditRemindTimeActivity.class);
        click(page.findViewById(R.id.submit_tv));
        // Submitting before a time is picked is refused locally.
        assertEquals("请选择提醒时间", toast());
        click(page.findViewById(R.id.select_time_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.lib_time_min_picker);
        picker.setHour(7);
        picker.setMinute(5);
        click(dialog.findViewById(R.id.lib_time_ok_tv));
        // Hour and minute are zero-padded, so 7 and 5 show as 07:05, the same text the server and
        // the local user then hold.
        assertEquals("07:05", text(page.findViewById(R.id.select_time_tv)));
        click(page.findViewById(R.id.submit_tv));
        waitUntil(page::isFinishing);
        assertEquals("07:05", user(token, "TipReceiveTime"));
        assertEquals("07:05", UserUtil.getUser().getTipReceiveTime());
    }

    @Test
    public void helpListOpensArticleAndOtherPagesOpen() throws Exception {
        signedIn();
        mine();
        HelpListActivity help = open(R.id.mine_help_ly, HelpListActivity.class);
        RecyclerView list = help.findViewById(R.id.reclylist);
        // The test waits until more than four rows are laid out before it taps the second row.
        waitUntil(() -> list.getChildCount() > 4);
        click(list.getChildAt(1));
        WebActivity article = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        TextView title = article.findViewById(R.id.top_title_tv);
        waitUntil(() -> "什么是艾宾浩斯记忆曲线".equals(title.getText().toString()));

        WebActivity privacy = open(R.id.mine_privacy_ly, WebActivity.class);
        TextView privacyTitle = privacy.findViewById(R.id.top_title_tv);
        waitUntil(() -> "用户隐私政策".equals(privacyTitle.getText().toString()));
        OpinionActivity opinion = open(R.id.mine_opinion_ly, OpinionActivity.class);
        // An empty opinion is accepted: the success toast shows and the page is already closing,
        // with no wait.
        click(opinion.findViewById(R.id.submit_tv));
        assertEquals("提交成功", toast());
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void logsOutAfterConfirm() throws Exception {
        String token = signedIn();
        mine();
        click(view(R.id.log_out_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录么？", text(dialog.findViewById(R.id.lib_dialog_msg_tv)));
        click(dialog.findViewById(R.id.lib_dialog_cancel_tv));
        // Cancel only closes the dialog, and the token still works on the server.
        assertFalse(dialog.isShowing());
        assertTrue(api("api/UserS/UserInfoByToken", token, Map.of()).get("Success").getAsBoolean());
        click(view(R.id.log_out_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_ok_tv));
        // Logging out is not instant, so the test waits for the next started activity, which must
        // be the login screen.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The old token is refused afterwards, which shows the logout reached the server; the main
        // screen is finishing as well.
        assertFalse(api("api/UserS/UserInfoByToken", token, Map.of()).get("Success").getAsBoolean());
        assertTrue(main().get().isFinishing());
    }
}
