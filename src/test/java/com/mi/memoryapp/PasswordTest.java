/*
 * Covers the two password screens: resetting a forgotten password with an SMS code, and changing
 * it while signed in. Each test registers or signs in a fresh phone, fills the screen's fields,
 * taps a button and compares the toast with the expected message. A successful reset is then
 * proved by logging in through the API with the new password and failing with the old one. The
 * refusal tests walk the checks in the order the screens apply them, so each step fixes the field
 * that failed before and breaks the next one.
 */
package com.mi.memoryapp;

import android.widget.TextView;

import com.mi.memoryapp.ui.EditPasswordActivity;
import com.mi.memoryapp.ui.ForGetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTest {
    /**
     * Returns the Success flag of a direct API login, so a test can tell which password the server
     * now accepts without going through the login screen.
     */
    private static boolean logsIn(String phone, String pwd) throws Exception {
        return api("api/User/Login", null, Map.of("User_name", phone, "User_pwd", pwd, "registrationMatchID", ""))
                .get("Success").getAsBoolean();
    }

    /**
     * Starts a fresh forgot-password screen with all four fields already filled.
     */
    private static ForGetPwdActivity forgot(String phone, String code, String pwd, String again) {
        ForGetPwdActivity activity = Robolectric.setupActivity(ForGetPwdActivity.class);
        fill(activity, phone, code, pwd, again);
        return activity;
    }

    /**
     * Overwrites all four fields every time, so each refusal step starts from a fully known form.
     */
    private static void fill(ForGetPwdActivity activity, String phone, String code, String pwd, String again) {
        type(activity, R.id.phone_ed, phone);
        type(activity, R.id.phone_code_ed, code);
        type(activity, R.id.pwd_ed, pwd);
        type(activity, R.id.pwd_again_ed, again);
    }

    /**
     * Only for checks that answer at once: the toast is read right after the click with no wait.
     * Checks that need a server reply wait for their toast instead.
     */
    private static void clickFor(android.app.Activity activity, int id, String expectedToast) {
        click(activity.findViewById(id));
        assertEquals(expectedToast, toast());
    }

    @Test
    public void resetsForgottenPasswordWithSmsCode() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        // Only the phone is filled here, which is all the send-code button needs.
        ForGetPwdActivity activity = forgot(phone, "", "", "");
        click(activity.findViewById(R.id.send_phone_code_tv));
        waitUntil(() -> "发送成功".equals(toast()));
        TextView send = activity.findViewById(R.id.send_phone_code_tv);
        // After a successful send, the button becomes a countdown and stops taking clicks; at this
        // point the test expects the text for 59 seconds.
        assertEquals("59秒后重新发送", send.getText().toString());
        assertFalse(send.isClickable());
        // The test server reports the code it last sent to this phone, so the form can be
        // completed with the real code.
        fill(activity, phone, BackendServer.lastSmsCode(phone), "654321", "654321");
        click(activity.findViewById(R.id.submit_tv));
        waitUntil(activity::isFinishing);
        assertEquals("新密码设置成功", toast());
        assertTrue(logsIn(phone, "654321"));
        // The old password must stop working, which proves the reset replaced it.
        assertFalse(logsIn(phone, "123456"));
    }

    @Test
    public void smsCodeAnsweredAfterLeavingThePageShowsNoError() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        ActivityController<ForGetPwdActivity> page = Robolectric.buildActivity(ForGetPwdActivity.class).setup();
        type(page.get(), R.id.phone_ed, phone);
        // Both the send-code click and the destruction of the page happen while requests are held.
        // The reply can therefore arrive only after the block closes, when the screen is already
        // gone.
        try (AutoCloseable hold = holdRequests()) {
            click(page.get().findViewById(R.id.send_phone_code_tv));
            page.pause().stop().destroy();
        }
        waitUntil(() -> toast() != null);
        // The success toast must still appear, and no error may take its place even though the
        // page that asked is destroyed.
        assertEquals("发送成功", toast());
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        ForGetPwdActivity activity = forgot("", "", "", "");
        clickFor(activity, R.id.send_phone_code_tv, "请输入手机号");
        // Replacing the first two digits with 12 keeps the length the same but makes the number
        // fail the format check.
        type(activity, R.id.phone_ed, "12" + phone.substring(2));
        clickFor(activity, R.id.send_phone_code_tv, "手机号格式有误,请重新输入");
        // Dropping the first digit leaves a shorter number, which the submit check refuses with
        // the missing-phone message rather than the format message.
        fill(activity, phone.substring(1), "1", "654321", "654321");
        clickFor(activity, R.id.submit_tv, "请输入手机号");
        fill(activity, phone, "", "654321", "654321");
        clickFor(activity, R.id.submit_tv, "请输入验证码");
        // A five-character new password gets the same message as an empty one, so the length rule
        // belongs to that check.
        fill(activity, phone, "1", "65432", "654321");
        clickFor(activity, R.id.submit_tv, "请输入新密码");
        // A confirmation that differs from the new password is refused with the confirm prompt,
        // not with a separate mismatch message.
        fill(activity, phone, "1", "654321", "65432");
        clickFor(activity, R.id.submit_tv, "请确认新密码");
        type(activity, R.id.pwd_again_ed, "654321");
        click(activity.findViewById(R.id.submit_tv));
        // Every local check now passes, so only the server can reject the made-up code 1. After
        // that rejection the screen stays open and the old password still works.
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        assertTrue(logsIn(phone, "123456"));
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        signedIn();
        EditPasswordActivity activity = Robolectric.setupActivity(EditPasswordActivity.class);
        // Five characters is below the 6 to 20 range in the message, so the old password is
        // refused first even though the two new passwords match.
        type(activity, R.id.old_pwd_ed, "12345");
        type(activity, R.id.new_pwd_ed, "654321");
        type(activity, R.id.new_pwd1_ed, "654321");
        clickFor(activity, R.id.submit_tv, "请输入6～20位旧密码");
        type(activity, R.id.old_pwd_ed, "123456");
        type(activity, R.id.new_pwd_ed, "65432");
        clickFor(activity, R.id.submit_tv, "请输入6～20位新密码");
        // Both new fields are six characters but differ in the last digit, so only the match check
        // is left to fail.
        type(activity, R.id.new_pwd_ed, "654320");
        clickFor(activity, R.id.submit_tv, "两次新密码不一致");
        // A seven-character wrong old password passes every local check, so only the server can
        // refuse it.
        type(activity, R.id.old_pwd_ed, "1234567");
        type(activity, R.id.new_pwd_ed, "654321");
        click(activity.findViewById(R.id.submit_tv));
        waitUntil(() -> "旧密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
    }
}
