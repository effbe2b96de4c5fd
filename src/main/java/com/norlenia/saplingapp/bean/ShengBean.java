/*
 * Models a region-list reply as a code plus (id, cityname) rows; ShiBean and QuBean extend it
 * unchanged, so the key cityname holds the name at every level.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/region: the provinces.
 */
public class ShengBean {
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
        private String cityname;

        public int getId() {
            return id;
        }

        public String getCityname() {
            return cityname;
        }
    }
}
