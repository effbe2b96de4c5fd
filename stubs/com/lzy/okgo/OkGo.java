package com.lzy.okgo;

import com.lzy.okgo.request.BaseRequest;

/**
 * Stand-in for the OkGo 2.x HTTP library (not served by any registry): only the members this
 * app calls. The HTTP work itself is done by OkHttp; see {@link BaseRequest}.
 */
public class OkGo {

    public static BaseRequest post(String url) {
        return new BaseRequest("POST", url);
    }

    public static BaseRequest get(String url) {
        return new BaseRequest("GET", url);
    }
}
