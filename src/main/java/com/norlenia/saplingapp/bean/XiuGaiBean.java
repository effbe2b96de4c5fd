package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/release_goods and goods/update_goods. code 1 = ok, 1000 = not allowed.
 */
public class XiuGaiBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
