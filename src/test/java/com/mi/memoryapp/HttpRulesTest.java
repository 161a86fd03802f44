/*
 * Checks how the app's request callback turns replies into success or error text. A loopback
 * server built in the test answers with whatever status and body the request path asks for, and
 * the base API address is pointed at it. The address then moves to a closed port, and finally the
 * active network is removed. outcome sends one POST and waits for either callback, and answer
 * encodes the wanted reply into the path.
 */
package com.mi.memoryapp;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mi.memoryapp.bean.BaseBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.mi_http.HttpInIt;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

public class HttpRulesTest extends AppTest {
    /** Sends a request through the app's HTTP layer; returns "ok:Message" or the error shown. */
    private static String outcome(String path) {
        // Holds whichever callback text arrives; the wait ends once either callback has set it.
        AtomicReference<String> got = new AtomicReference<>();
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), path, 0,
                new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                        got.set("ok:" + bean.getMessage());
                    }

                    @Override
                    protected void onError(String message) {
                        got.set(message);
                    }
                });
        waitUntil(() -> got.get() != null);
        return got.get();
    }

    /** A request to the tiny server below, which answers with the given status and body. */
    private static String answer(int status, String body) {
        // A 500 reply with body {} becomes x?s=500&b=%7B%7D, which the server below reads back.
        return outcome("x?s=" + status + "&b=" + URLEncoder.encode(body, StandardCharsets.UTF_8));
    }

    @Test
    public void callBackOutcomes() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer tiny = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tiny.createContext("/", ex -> {
            // Splitting at "&b=" leaves "s=500" in q[0], so substring(2) gives the status 500.
            String[] q = ex.getRequestURI().getRawQuery().split("&b=");
            byte[] body = URLDecoder.decode(q[1], StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            // The length sent is the decoded byte count, so the body is written in full.
            ex.sendResponseHeaders(Integer.parseInt(q[0].substring(2)), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        tiny.start();
        try {
            HttpInIt.getConfig().setHTTP_BASE_API("http://127.0.0.1:" + tiny.getAddress().getPort() + "/");
            assertEquals("登录已过期，请重新登录", answer(401, "{}"));
            assertEquals("ok:好", answer(200, "{\"Success\":true,\"Message\":\"好\"}"));
            assertEquals("不行", answer(200, "{\"Success\":false,\"Message\":\"不行\"}"));
            // A body that is not JSON and JSON without Success both count as parse errors.
            assertEquals("数据解析出错，请稍后重试", answer(200, "<html>"));
            assertEquals("数据解析出错，请稍后重试", answer(200, "{\"Message\":\"Server Error\"}"));
            assertEquals("服务器出错，请稍后重试", answer(500, "{}"));
            AtomicReference<String> error = new AtomicReference<>();  // a throwing onSuccess is no parse error
            MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), "x?s=200&b=%7B%22Success%22%3Atrue%7D", 0,
                    new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
                        @Override
                        protected void onSuccess(BaseBean bean) {
                            throw new IllegalStateException("boom");
                        }

                        @Override
                        protected void onError(String message) {
                            error.set(message);
                        }
                    });
            // The exception comes out of the wait instead of being turned into onError, which
            // stays unset.
            assertEquals("boom", assertThrows(IllegalStateException.class, () -> waitUntil(() -> error.get() != null)).getMessage());
            assertNull(error.get());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            tiny.stop(0);
        }
        int closed;
        // Binding and then closing a socket gives a port nothing listens on, so the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        HttpInIt.getConfig().setHTTP_BASE_API("http://127.0.0.1:" + closed + "/");
        assertEquals("请求失败，请稍后重试", outcome("x"));
        // With no active network the reply is the network message instead of the request failure
        // one.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络未连接，请检查网络设置", outcome("x"));
    }

    @Test
    public void urlParamsEncodesValuesAndKeepsBareUrl() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // An empty or null map returns the path unchanged.
        assertEquals("api/a", HttpUtil.UrlParams("api/a", params));
        assertEquals("api/a", HttpUtil.UrlParams("api/a", null));
        params.put("k", "x y&z=1");
        // Values are form-encoded: a space becomes +, & becomes %26 and = becomes %3D.
        assertEquals("api/a?k=x+y%26z%3D1", HttpUtil.UrlParams("api/a", params));
        params.clear();
        params.put("n", 5);
        // A path that already ends in ? gets no second one.
        assertEquals("api/a?n=5", HttpUtil.UrlParams("api/a?", params));
    }
}
