/*
 * Stand-in for the WeChat Pay part of the tsy pay SDK (com.tsy.sdk.pay, not served by any
 * registry): only the members this app calls. A billing stand-in: it NEVER reports success.
 * doPay answers asynchronously on the main thread with onError: ERROR_PAY_PARAM (2) when the
 * payment parameters are not a JSON object, otherwise NO_OR_LOW_WX (1), as no WeChat client can
 * be reached from this build. onSuccess is never called.
 */
package com.tsy.sdk.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPay {

    /** WeChat missing or too old to pay. */
    public static final int NO_OR_LOW_WX = 1;
    /** The payment parameters could not be read. */
    public static final int ERROR_PAY_PARAM = 2;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private static WXPay instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WXPay() {
    }

    /** Sets up the payer (the app id is not needed, as no WeChat client is ever reached). */
    public static synchronized void init(Context context, String wxAppId) {
        instance = new WXPay();
    }

    public static synchronized WXPay getInstance() {
        if (instance == null) {
            instance = new WXPay();
        }
        return instance;
    }

    /** Starts a payment with the server's JSON parameters; the answer is always an error. */
    public void doPay(String payParam, final WXPayResultCallBack callback) {
        int code;
        try {
            new JSONObject(payParam == null ? "" : payParam);
            code = NO_OR_LOW_WX;
        } catch (JSONException e) {
            code = ERROR_PAY_PARAM;
        }
        final int errorCode = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }
}
