/*
 * Models the password-login reply: code and msg give the outcome and data holds the logged-in
 * user's id, phone and token.
 */
package com.norlenia.saplingapp.bean;

/**
 * Reply of login/is_login (password login).
 */
public class MiMaBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, the same type that SPUtils.getID reads, where -1 stands for nothing stored.
         */
        private int id;
        private String phone;
        private String token;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }
    }
}
