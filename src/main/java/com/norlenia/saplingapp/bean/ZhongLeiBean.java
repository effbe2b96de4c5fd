/*
 * Models the category reply with artwork: a code plus (id, name, images) rows.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/new_species: the categories, each with one image path.
 */
public class ZhongLeiBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Unlike the goods beans, images is a single path String, not a list, so it needs no
         * indexing.
         */
        private String images;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }
    }
}
