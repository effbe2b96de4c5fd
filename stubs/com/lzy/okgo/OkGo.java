package com.lzy.okgo;

import com.lzy.okgo.request.BaseRequest;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo 2.x HTTP library (not served by any registry): only the members this
 * app calls. The HTTP work itself is done by OkHttp; see {@link BaseRequest}.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels the requests made with this tag; a cancelled request calls back no more. */
    public void cancelTag(Object tag) {
        synchronized (pending) {
            for (Call call : pending) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /** The calls whose callback has not run yet, so that cancelTag reaches a reply on its way. */
    public final Set<Call> pending = new HashSet<>();

    public static BaseRequest post(String url) {
        return new BaseRequest("POST", url);
    }

    public static BaseRequest get(String url) {
        return new BaseRequest("GET", url);
    }
}
