package com.norlenia.saplingapp.bean;

/**
 * Reply of users/company_status; its message is shown on the release form.
 */
public class StatusBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
