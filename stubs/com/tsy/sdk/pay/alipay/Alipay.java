/*
 * Stand-in for the Alipay part of the tsy pay SDK (com.tsy.sdk.pay, not served by any registry):
 * only the members this app calls. A billing stand-in: it NEVER reports success. doPay answers
 * asynchronously on the main thread with onError: ERROR_RESULT (1) when the order string is empty,
 * otherwise ERROR_PAY (2), as no Alipay service can be reached from this build. onSuccess and
 * onDealing are never called.
 */
package com.tsy.sdk.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Alipay {

    /** The payment result could not be read. */
    public static final int ERROR_RESULT = 1;
    /** The payment failed. */
    public static final int ERROR_PAY = 2;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String params;
    private final AlipayResultCallBack callback;

    public Alipay(Activity activity, String params, AlipayResultCallBack callback) {
        this.params = params;
        this.callback = callback;
    }

    /** Starts the payment of the order string; the answer is always an error. */
    public void doPay() {
        final int errorCode = params == null || params.trim().isEmpty() ? ERROR_RESULT : ERROR_PAY;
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
