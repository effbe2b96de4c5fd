/*
 * Models the category reply as a code plus (id, name) rows; PinFenBean extends it unchanged for
 * the varieties of one category.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/species: the categories.
 */
public class PinZhongBean {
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

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
