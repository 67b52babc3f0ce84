/*
 * Singleton wrapping one OkHttpClient with 10-second connect and read timeouts, used to POST JSON
 * bodies asynchronously. post takes the request's path field, builds and enqueues the call, and
 * every outcome reaches the IHttpCallBack on the main thread through a Handler, tagged with that
 * path. Success needs HTTP 200; the body is then passed as raw text or parsed into the given class
 * by GsonUtil.
 */
package com.ralrirex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST 请求，在 OkHttp 线程执行，结果回到主线程
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtils instance;
    /**
     * One shared client, so connections and threads are pooled across requests.
     */
    private final OkHttpClient client;

    private HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * HTTP 200 → onSuccess with the body parsed into cls (the raw body when cls is null);
     * any other code or an IO error → onFailed with an error text.
     */
    public <T> void post(String url, String reqMsg, final IHttpCallBack callBack, final Class<T> cls) {
        // Read before sending so success and failure callbacks can both name the request:
        // {"path":"/login"} gives /login, and text that is not JSON gives an empty path.
        final String path = getPath(reqMsg);
        LogUtil.i("post " + url + " " + reqMsg);
        Request request;
        try {
            // An invalid URL makes the builder throw; that is reported as a failure and no network
            // call is made.
            request = new Request.Builder().url(url).post(RequestBody.create(reqMsg, JSON)).build();
        } catch (Exception e) {
            // 地址无效
            failed(callBack, path, e.toString());
            return;
        }
        // enqueue returns at once; the callbacks below run on OkHttp's threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("onFailure " + path + " " + e);
                // Uses the exception message, falling back to toString when the message is null.
                failed(callBack, path, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                int code;
                try {
                    code = response.code();
                    // A response with no body counts as an empty string.
                    body = response.body() != null ? response.body().string() : "";
                } finally {
                    // Closed in finally so the connection is released even if reading the body
                    // throws.
                    response.close();
                }
                LogUtil.i("response " + path + " " + code + " " + body);
                // Any code other than 200 is a failure, including other 2xx codes such as 204.
                if (code != 200) {
                    failed(callBack, path, "http code " + code);
                    return;
                }
                // Parsed on the background thread, so the main thread only delivers the result.
                final Object result = cls == null ? body : GsonUtil.getInstance().toModel(body, cls);
                // Posting to the main looper lets onSuccess update the UI directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(path, result);
                    }
                });
            }
        });
    }

    /**
     * Also used on the invalid-URL path, which runs on the caller's thread, so failures always
     * arrive later on the main thread.
     */
    private void failed(final IHttpCallBack callBack, final String path, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(path, msg);
            }
        });
    }

    private String getPath(String reqMsg) {
        try {
            // optString returns an empty string when the key is absent.
            return new JSONObject(reqMsg).optString("path");
        } catch (Exception e) {
            return "";
        }
    }
}
