/*
 * Runs the app's launcher activity under Robolectric against a local back end and records the
 * first screen. Before the test, BackendServer starts on the port in the "port" system property
 * (8002 by default) and its address goes into the api.base property. The test resolves the
 * launcher activity as the system would, lets the main looper run, then draws the window and every
 * dialog still showing into one bitmap, prints the visible texts and writes a PNG under target.
 */
package com.mi.memoryapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stubs/ back end on 127.0.0.1, the app pointed at it, the
 * launcher activity started as Android starts it; then what the user sees is printed and saved as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Runs once before the test, so api.base is already set when the activity is created.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        HttpServer server = BackendServer.start(Integer.getInteger("port", 8002));
        // getAddress gives the port actually bound, which matters when "port" is 0.
        System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The same MAIN/LAUNCHER intent a home screen sends, limited to the app's package, so no
        // activity class is named here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // resolveActivity returns null when the package declares no launcher activity, which ends
        // here in a NullPointerException.
        launcher.setClassName(app, info.activityInfo.name);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, as in a real launch.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        // Runs main-looper tasks due within 500 ms of simulated time, so work posted at start-up
        // appears in the capture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so only those still showing
            // are drawn.
            if (!dialog.isShowing()) continue;
            View view = dialog.getWindow().getDecorView();
            // About 60% opaque black dims everything drawn so far, as a dialog's dim background
            // would; each further dialog dims the ones beneath it.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centers the dialog: on a 1080x1920 screen an 864x600 dialog is drawn from (108,
            // 660).
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
            System.out.println("dialog:");
            printTexts(view);
        }
        // Relative to the working directory; if target does not exist, FileOutputStream throws.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so only visible, non-empty labels print, in depth-first child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
