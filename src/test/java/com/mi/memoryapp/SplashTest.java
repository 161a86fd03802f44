/*
 * Covers SplashActivity's consent gate. On first launch a dialog with a linked policy text
 * appears. Agreeing stores IS_AGREE_DEAL, initialises Bugly, closes the dialog and moves to
 * LoginActivity. Disagreeing exits the process with status 0 and stores nothing. Once consent is
 * stored, no dialog appears and login opens after two seconds. launch() starts the activity with
 * the package's launch intent, as a launcher would.
 */
package com.mi.memoryapp;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.ui.SplashActivity;
import com.mi.memoryapp.ui.WebActivity;
import com.mi.milibrary.utils.PreferenceUtils;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SplashTest extends AppTest {
    private static SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchAsksConsentThenOpensLogin() {
        // Clearing Bugly's context first means the later not-null check proves that agreeing
        // initialised it, not an earlier test.
        Bugly.applicationContext = null;
        SplashActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tip = dialog.findViewById(R.id.tv_tip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(dialog.findViewById(R.id.tv_agree));
        assertTrue(PreferenceUtils.getBoolean("IS_AGREE_DEAL", false));
        assertNotNull(Bugly.applicationContext);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disagreeExitsTheApp() {
        launch();
        // The old manager is restored in finally. Otherwise every later test in this JVM would run
        // with exits turned into exceptions.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exiting is refused while this manager
            // is installed.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message, so the catch block can check it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
            // Reached only if the click returned without trying to exit.
            fail("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(PreferenceUtils.getBoolean("IS_AGREE_DEAL", false));
    }

    @Test
    public void laterLaunchGoesToLoginAfterTwoSeconds() {
        PreferenceUtils.setBoolean("IS_AGREE_DEAL", true);
        SplashActivity activity = launch();
        // With consent already stored, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        // After 1900 ms nothing has started yet. The next 100 ms reaches the two-second mark, when
        // login must open.
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
