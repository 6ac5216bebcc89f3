/*
 * Wraps a single OkHttp client. post, get and upload turn a parameter map into a form body, a
 * query string or a multipart body, dropping entries with null values, and hand the request to
 * send. send enqueues it, parses the reply with Gson into the caller's class and again as BaseBean
 * to read rt, then posts one dispatch onto the main looper.
 */
package com.solvitor.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solvitor.sdk.util.YLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests on OkHttp and hands the Gson-parsed reply to the CallBack on the main
 * thread.
 */
public class YRequest {
    /**
     * Created on the first getInstance call, which is synchronized so two threads cannot build two
     * clients.
     */
    private static YRequest instance;
    /**
     * The limits are 10 s to connect and 20 s per read, and either timeout lands in onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every CallBack method runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized YRequest getInstance() {
        if (instance == null) {
            instance = new YRequest();
        }
        return instance;
    }

    public <T> void post(Context context, String url, Class<T> clazz, HashMap<String, String> map, CallBack<T> callBack) {
        send(new Request.Builder().url(url).post(form(map)).build(), clazz, callBack);
    }

    public <T> void get(Context context, String url, Class<T> clazz, HashMap<String, String> map, CallBack<T> callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url on the calling thread,
        // before anything is enqueued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), clazz, callBack);
    }

    /** Fire and forget: nobody hears the answer. */
    public void post(String url, HashMap<String, String> map) {
        // BaseBean only gives send a class to parse into, and with a null callBack the parsed
        // reply is dropped.
        send(new Request.Builder().url(url).post(form(map)).build(), BaseBean.class, null);
    }

    public <T> void upload(Context context, String url, Class<T> clazz, HashMap<String, String> map, List<YFile> files, CallBack<T> callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        // files must not be null. Each part goes out as application/octet-stream under its form
        // field and file name.
        for (YFile file : files) {
            body.addFormDataPart(file.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getFile()));
        }
        send(new Request.Builder().url(url).post(body.build()).build(), clazz, callBack);
    }

    private static RequestBody form(HashMap<String, String> map) {
        FormBody.Builder form = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return form.build();
    }

    private <T> void send(Request request, final Class<T> clazz, final CallBack<T> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, timeout or cancellation makes the callback hear onNetError
                // and then onNull, in one main-thread task.
                YLog.e("request failed: " + call.request().url() + " " + e);
                if (callBack != null) {
                    handler.post(() -> {
                        callBack.onNetError();
                        callBack.onNull();
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status arrives here, a 500 included, and only the body decides which
                // callback fires.
                T bean = null;
                int rt = 0;
                try {
                    // string() reads the whole body into memory and can throw, which lands in the
                    // catch below just like a Gson parse error.
                    String body = response.body() == null ? null : response.body().string();
                    bean = body == null ? null : gson.fromJson(body, clazz);
                    if (bean != null) {
                        // The same JSON is parsed a second time as BaseBean only to read rt, and a
                        // reply without rt reads as 0, which counts as success.
                        rt = gson.fromJson(body, BaseBean.class).getRt();
                    }
                } catch (Exception e) {
                    YLog.e("unreadable reply: " + call.request().url() + " " + e);
                } finally {
                    response.close();
                }
                if (callBack == null) {
                    return;
                }
                final T result = bean;
                // For example, {"rt":-1} gives onResultError, {"rt":0} or a missing rt gives
                // onResultOk, and an empty body or a parse error gives onNull.
                final boolean ok = rt >= 0;
                handler.post(() -> {
                    if (result == null) {
                        callBack.onNull();
                    } else if (ok) {
                        callBack.onResultOk(result);
                    } else {
                        callBack.onResultError(result);
                    }
                });
            }
        });
    }
}
