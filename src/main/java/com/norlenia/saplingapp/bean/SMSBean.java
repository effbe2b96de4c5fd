package com.norlenia.saplingapp.bean;

/**
 * Reply of login/sendSMS; only the message is shown.
 */
public class SMSBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
