package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's request builder (not served by any registry): only the members this
 * app calls. Parameters go into the query of a GET, or the form body of a POST (multipart once
 * a file is added); OkHttp sends it, and the callback runs on the main thread afterwards, unless
 * the request was cancelled by its tag ({@link OkGo#cancelTag}).
 */
public class BaseRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private Object tag;

    public BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public BaseRequest params(String key, String value, boolean... isReplace) {
        params.add(new String[]{key, value});
        return this;
    }

    public BaseRequest params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest addFileParams(String key, List<File> fileList) {
        for (File file : fileList) {
            files.add(new Object[]{key, file});
        }
        return this;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final StringCallback callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        if ("GET".equals(method)) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (String[] p : params) {
                query.addQueryParameter(p[0], p[1]);
            }
            builder.url(query.build()).get();
        } else {
            builder.url(url).post(body());
        }
        final Call newCall = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        synchronized (OkGo.getInstance().pending) {
            OkGo.getInstance().pending.add(newCall);
        }
        newCall.enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    final String s = response.body().string();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!done(call)) {
                                callback.onSuccess(s, call, response);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(call, response, e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, null, e);
            }

            private void fail(final Call call, final Response response, final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done(call)) {
                            callback.onError(call, response, e);
                        }
                    }
                });
            }
        });
    }

    /** Ends the call's wait for its callback; true when it was cancelled, so none runs. */
    private static boolean done(Call call) {
        synchronized (OkGo.getInstance().pending) {
            OkGo.getInstance().pending.remove(call);
        }
        return call.isCanceled();
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1] == null ? "" : p[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params) {
            multipart.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            multipart.addFormDataPart((String) f[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }
}
