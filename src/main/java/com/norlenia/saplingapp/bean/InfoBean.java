package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/demand. The code is read as a String ("1" = ok).
 */
public class InfoBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
