package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/images: the stored path of an uploaded image. The code is read as a String ("1" = ok).
 */
public class MsgBean {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
