/*
 * Holds the banner reply: a status code plus rows that each pair a marquee text with an image
 * path.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/rotation_chart: marquee text and banner image (relative path).
 */
public class LunBoBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        /**
         * The path is relative, so it needs a server prefix before loading, such as the one
         * UiUtils.setImageUseGild adds.
         */
        private String image;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
