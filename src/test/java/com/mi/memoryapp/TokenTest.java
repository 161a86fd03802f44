/*
 * Checks what happens when the server rejects the stored token. After signing in, the token is
 * overwritten with a value the back end does not know, so the password-change request is refused
 * as unauthorised. The app must then show the expiry toast, finish every open screen, including
 * the unrelated HelpListActivity, turn off automatic login and start LoginActivity with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.mi.memoryapp;

import android.content.Intent;

import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.ui.EditPasswordActivity;
import com.mi.memoryapp.ui.HelpListActivity;
import com.mi.memoryapp.ui.LoginActivity;
import com.mi.milibrary.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TokenTest extends AppTest {
    @Test
    public void expiredTokenClearsScreensAndOpensLogin() throws Exception {
        signedIn();
        // Automatic login is switched on first, so the later false proves that the expiry handling
        // cleared it.
        PreferenceUtils.setBoolean("AUTOMATIC_LOGIN", true);
        HttpUtil.saveToken("expired");
        // An extra screen stays open behind the one making the request, to show that expiry
        // finishes all screens and not only the caller.
        HelpListActivity help = Robolectric.setupActivity(HelpListActivity.class);
        EditPasswordActivity activity = Robolectric.setupActivity(EditPasswordActivity.class);
        type(activity, R.id.old_pwd_ed, "123456");
        type(activity, R.id.new_pwd_ed, "654321");
        type(activity, R.id.new_pwd1_ed, "654321");
        click(activity.findViewById(R.id.submit_tv));
        waitUntil(() -> "登录已过期，请重新登录".equals(toast()));
        assertTrue(help.isFinishing());
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceUtils.getBoolean("AUTOMATIC_LOGIN", true));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
