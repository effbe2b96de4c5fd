package com.norlenia.saplingapp.bean;

/**
 * Reply of join/apply: the franchise page (phone, text, two images) or the
 * result of an application. code 1 = ok, 0 = failed.
 */
public class TiJiaoBean {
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
        private String phone;
        private String content;
        private String img1;
        private String img2;

        public String getPhone() {
            return phone;
        }

        public String getContent() {
            return content;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }
    }
}
