package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/region: the children of one region (provinces at the top).
 */
public class CityBean {
    private List<DataBean> data;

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
