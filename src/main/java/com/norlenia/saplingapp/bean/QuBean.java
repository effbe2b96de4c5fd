package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/region: the districts of a city.
 */
public class QuBean {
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
