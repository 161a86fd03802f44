/*
 * Sends asynchronous POST requests on the shared OkHttpClient, either with a Gson-serialized JSON
 * body or as a multipart form of files. Each public method builds the full address by appending
 * the relative path to the configured base, adds optional headers and hands the request to send().
 * send() enqueues it, reads the response body on OkHttp's worker thread, then posts onSuccess or
 * onFailure to the main Looper so callbacks can touch views.
 */
package com.mi.mi_http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mi.mi_http.HttpInIt;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发送请求，地址为HttpConfig的HTTP_BASE_API加上相对地址，回调切换到主线程
 */
public class MiSendRequestOkHttp {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * post请求，body转为json发送
     *
     * @param headers 请求头，可以为null
     * @param object  请求体对象
     * @param url     相对地址
     * @param tag     请求标识，设置为Request的tag
     */
    public static void sendPost(Map<String, String> headers, Object object, String url, int tag,
                                BaseOkHttpCallBack callBack) {
        // Gson serializes the whole object, so the JSON field names follow the object's fields.
        RequestBody body = RequestBody.create(new Gson().toJson(object), JSON);
        Request.Builder builder = new Request.Builder()
                .url(HttpInIt.getConfig().getHTTP_BASE_API() + url)
                .tag(tag)
                .post(body);
        addHeaders(builder, headers);
        send(builder.build(), callBack);
    }

    /**
     * 文件上传，每个文件一个part，part名为key，文件名为文件本身的名字
     *
     * @param headers 请求头，可以为null
     * @param files   上传的文件
     * @param url     相对地址
     */
    public static void sendPost1(Map<String, String> headers, Map<String, File> files, String url,
                                 BaseOkHttpCallBack callBack) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With an empty map no part is added, and MultipartBody.Builder.build() throws
        // IllegalStateException before anything is sent.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Every file goes as application/octet-stream, and the file name sent is only the last
            // path segment from File.getName().
            bodyBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, FILE));
        }
        Request.Builder builder = new Request.Builder()
                .url(HttpInIt.getConfig().getHTTP_BASE_API() + url)
                .post(bodyBuilder.build());
        addHeaders(builder, headers);
        send(builder.build(), callBack);
    }

    private static void postFailure(BaseOkHttpCallBack callBack, Throwable ex) {
        // A Handler on the main Looper is created per call, so failures arrive on the UI thread
        // whichever thread reported them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(ex);
            }
        });
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends rather than replaces, so every map entry is sent as its own
                // header line.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 异步执行，结果在主线程回调
     */
    private static void send(Request request, BaseOkHttpCallBack callBack) {
        MiOkHttpClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every status code, 401 and 500 included, goes to onSuccess; only network errors
                // and body read failures reach onFailure.
                int code = response.code();
                String url = call.request().url().toString();
                String json;
                try {
                    // The body is read here on the OkHttp thread because string() blocks until the
                    // whole response has arrived; the main thread gets only the finished string.
                    json = response.body().string();
                } catch (IOException e) {
                    // 读取返回内容失败按请求失败处理
                    postFailure(callBack, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // code, url and json are locals captured by the Runnable, so it sees the
                        // values read on the worker thread.
                        callBack.onSuccess(code, url, json);
                    }
                });
            }
        });
    }
}
