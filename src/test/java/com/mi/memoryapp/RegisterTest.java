/*
 * Drives the 注册 tab of LoginActivity against the test back end. A valid sign-up must finish the
 * screen, open MainActivity, keep the user and the auto-login phone in preferences, and leave an
 * account the login API accepts. Bad input must be refused with toasts, checked one rule at a time
 * in the order the screen applies them. typed() builds the activity, switches tabs and lets the
 * fragment attach. fill() retypes the same three fields for each retry. api(), newPhone(),
 * register(), toast(), click(), type() and nextStarted() are inherited from AppTest.
 */
package com.mi.memoryapp;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.ui.fragment.RegisteredFragment;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.milibrary.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {
    private LoginActivity activity;
    private View page;

    /** The login screen switched to its 注册 tab, with the given fields typed in. */
    private void typed(String phone, String nick, String pwd) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) activity.findViewById(R.id.fragment_tab_layout)).getTabAt(1).select();
        // Selecting the tab only queues the fragment change. Idling the main looper runs it;
        // otherwise getFragments() may not yet hold RegisteredFragment and get() throws.
        shadowOf(Looper.getMainLooper()).idle();
        page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegisteredFragment).findFirst().get().getView();
        fill(phone, nick, pwd);
    }

    private void fill(String phone, String nick, String pwd) {
        type(activity, R.id.registered_phone_ed, phone);
        type(activity, R.id.registered_nick_name_ed, nick);
        type(activity, R.id.registered_pwd_ed, pwd);
    }

    /**
     * Used only for refusals that are decided on the device, so the toast is expected right after
     * the click, without waiting.
     */
    private void submit(String expectedToast) {
        click(page.findViewById(R.id.registered_tv));
        assertEquals(expectedToast, toast());
    }

    @Test
    public void registersAndOpensMainScreen() throws Exception {
        String phone = newPhone();
        typed(phone, "小红", "abc123");
        click(page.findViewById(R.id.login_agree_img));
        click(page.findViewById(R.id.registered_tv));
        // Registration goes through the back end, so the test waits for the screen to close before
        // checking what it started.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("小红", UserUtil.getUser().getUsers_truename());
        assertEquals(phone, PreferenceUtils.getString("AUTOMATIC_LOGIN_USER", ""));
        // The auto-login password must not be kept as plain text, only in some other form.
        assertFalse(PreferenceUtils.getString("AUTOMATIC_LOGIN_PWD", "").contains("abc123"));
        // Logging in with the typed credentials proves the account really exists on the back end.
        assertTrue(api("api/User/Login", null, Map.of("User_name", phone, "User_pwd", "abc123",
                "registrationMatchID", "")).get("Success").getAsBoolean());
    }

    @Test
    public void refusalsReachTheUserAsToasts() throws Exception {
        String taken = newPhone();
        register(taken, "123456");
        String phone = newPhone();
        typed(phone, "小红", "abc123");
        // All fields are valid here, so this refusal shows that the privacy-policy tick is checked
        // first.
        submit("请先同意固忆宝用户隐私政策");
        click(page.findViewById(R.id.login_agree_img));
        // Dropping the first character leaves a number one digit short, which must be refused as a
        // phone number.
        fill(phone.substring(1), "小红", "abc123");
        submit("请输入手机号");
        // A nickname of a single space counts as empty.
        fill(phone, " ", "abc123");
        submit("请输入昵称");
        // "abc12" has five characters, one under the six-character minimum.
        fill(phone, "小红", "abc12");
        submit("请输入6～20位新密码");
        // A taken number passes every check on the device. The refusal comes from the server's
        // answer, so the test waits for the toast instead of using submit().
        fill(taken, "小红", "abc123");
        click(page.findViewById(R.id.registered_tv));
        waitUntil(() -> "该手机号已注册".equals(toast()));
        // A refused registration must leave the login screen open.
        assertFalse(activity.isFinishing());
        // None of the refused attempts may have created an account for the new phone.
        assertEquals("该手机号未注册", api("api/User/Login", null, Map.of("User_name", phone, "User_pwd",
                "abc123", "registrationMatchID", "")).get("Message").getAsString());
    }
}
