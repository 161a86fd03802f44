/*
 * Checks two things the app sets up: the crash handler installed at start-up, and images loaded
 * through the shared OkHttp client. The first test puts a recording default handler in place,
 * reruns Application.onCreate, and checks that a crash on a worker thread is written under
 * files/crash and still reaches the earlier handler. The second uploads a small PNG to the back
 * end, loads the returned path with MiLoadImageUtil and waits until the shared client is idle and
 * the view has a drawable.
 */
package com.mi.memoryapp;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mi.loadimg.MiLoadImageUtil;
import com.mi.mi_http.okhttp.MiOkHttpClient;
import com.mi.milibrary.utils.MiCrashHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 16: the crash handler the application installs, and pictures loaded through the shared OkHttp client. */
public class CrashAndImageTest extends AppTest {
    @Test
    public void uncaughtExceptionIsRecordedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The handler the application installed when Robolectric created it.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof MiCrashHandler);
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler becomes the current default before onCreate runs again below.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            app.onCreate();
            // onCreate must put back the very same handler object rather than a new one.
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException boom = new RuntimeException("boom");
            Thread worker = new Thread(() -> {
                // Thrown uncaught on a thread named "worker", so the default handler receives it;
                // join waits until handling is done.
                throw boom;
            }, "worker");
            worker.start();
            worker.join();
            // The exact exception object must reach the recording handler, and only once.
            assertEquals(List.of(boom), handedOn);
            File[] saved = new File(app.getFilesDir(), "crash").listFiles();
            // Exactly one file must be in files/crash for this single crash.
            assertEquals(1, saved.length);
            String info = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
            // The file text is the assertion message, so a failure prints what was saved; the
            // thread line must be directly followed by the exception's first line.
            assertTrue(info, info.contains("thread:worker\njava.lang.RuntimeException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Resetting to null and rerunning onCreate leaves the app's handler installed for
            // later tests without the recorder behind it.
            app.onCreate();
        }
    }

    @Test
    public void backEndPictureLoadsThroughSharedClient() throws Exception {
        // signedIn registers a user and returns the token the upload needs.
        String token = signedIn();
        // A 4x4 ARGB bitmap encoded as PNG is the uploaded picture.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Sent as multipart field "file" with the token header; the answer's RetDateInfoS holds
        // the stored picture's path.
        Request upload = new Request.Builder().url(base() + "api/PublicAttr/UpLoadPhoto").header("token", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "p.png",
                        RequestBody.create(png.toByteArray(), MediaType.parse("image/png"))).build()).build();
        String path;
        try (Response response = new OkHttpClient().newCall(upload).execute()) {
            path = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("RetDateInfoS").getAsString();
        }
        AtomicBoolean idle = new AtomicBoolean();
        // Runs each time the shared client's running calls drop to zero, so the flag turns true
        // only after a request on that client ends.
        MiOkHttpClient.getOkHttpClient().dispatcher().setIdleCallback(() -> idle.set(true));
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // Given a 40x40 px size directly, because the view is never attached to a window.
            view.layout(0, 0, 40, 40);
            MiLoadImageUtil.loadImage(RuntimeEnvironment.getApplication(), path, view);
            // Both the idle flag and a drawable on the view are required; waitUntil fails after 10
            // seconds.
            waitUntil(() -> idle.get() && view.getDrawable() != null);
        } finally {
            // Cleared so the callback does not stay on the shared client for later tests.
            MiOkHttpClient.getOkHttpClient().dispatcher().setIdleCallback(null);
        }
    }
}
