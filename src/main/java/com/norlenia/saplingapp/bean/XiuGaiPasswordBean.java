package com.norlenia.saplingapp.bean;

/**
 * Reply of users/update_password. code 1 = ok.
 */
public class XiuGaiPasswordBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
