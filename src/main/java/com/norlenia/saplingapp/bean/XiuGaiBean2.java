package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/update_goods (edit screen with the photo grid).
 */
public class XiuGaiBean2 {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
