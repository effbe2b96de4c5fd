package com.norlenia.saplingapp.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of wechat_pay/pay_order: the order the WeChat SDK is asked to pay.
 */
public class WeChatBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * toString() gives these fields as the JSON object that WXPay.doPay takes.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
