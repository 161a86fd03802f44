package com.mi.memoryapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mi.memoryapp.bean.UserInfoBean;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.mi_http.okhttp.MiOkHttpClient;
import com.mi.milibrary.utils.MiJsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stubs/ back end on a free loopback port, the app pointed at it through
 * the api.base setting, an in-memory keystore, a fresh EventBus per test, and waiting for
 * answers that arrive on OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static HttpServer server;
    private static int users;

    @BeforeClass
    public static void backEnd() throws IOException {
        TestKeyStore.install();
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("api.base", base());
        }
    }

    /** Screens of earlier tests stay subscribed to the default bus; each test starts a new one. */
    @Before
    public void freshBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private ActivityController<MainActivity> main;

    /** The main screen, destroyed after the test so that the next one can take its tab fragments (singletons). */
    protected MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    protected ActivityController<MainActivity> main() {
        return main;
    }

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    protected static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    protected static String newPhone() {
        return String.format("139%08d", ++users);
    }

    /** A POST to the back end, as the app sends it (parameters in the query), for set-up and checks. */
    protected static JsonObject api(String path, String token, Map<String, String> params) throws IOException {
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(base() + path).newBuilder();
        params.forEach(url::addQueryParameter);
        Request request = new Request.Builder().url(url.build()).header("token", token == null ? "" : token)
                .post(new FormBody.Builder().build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a new user on the back end and returns its token. */
    protected static String register(String phone, String password) throws IOException {
        JsonObject answer = api("api/User/Register", null, Map.of("User_TrueName", "小明", "User_telphone", phone,
                "User_Pwd", password, "User_pwd2", password));
        return answer.getAsJsonObject("RetDateInfoS").get("Token").getAsString();
    }

    /** A logged-in user, kept as the app keeps it after its own login. */
    protected static String signedIn() throws IOException {
        String token = register(newPhone(), "123456");
        HttpUtil.saveToken(token);
        UserUtil.saveUser(MiJsonUtil.getClass(api("api/UserS/UserInfoByToken", token, Map.of()).toString(),
                UserInfoBean.class).getRetDateInfoS());
        return token;
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Holds the app's requests until closed: one request at a time, the first one to a port that
     * never answers, so what the app sends meanwhile waits behind it.
     */
    protected static AutoCloseable holdRequests() throws IOException {
        ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Dispatcher dispatcher = MiOkHttpClient.getOkHttpClient().dispatcher();
        dispatcher.setMaxRequests(1);
        Call held = MiOkHttpClient.getOkHttpClient().newCall(
                new Request.Builder().url("http://127.0.0.1:" + mute.getLocalPort() + "/").build());
        held.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });
        return () -> {
            held.cancel();
            dispatcher.setMaxRequests(64);
            mute.close();
        };
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
