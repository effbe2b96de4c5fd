package com.norlenia.saplingapp.bean;

/**
 * Reply of users/cash_withdrawal. code 1 = ok, 1000 = not logged in.
 */
public class yueBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
