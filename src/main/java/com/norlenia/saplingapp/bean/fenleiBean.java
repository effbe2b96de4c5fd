package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/species; its DataBean also serves as an (id, name) row of the
 * fixed option lists the screens build themselves.
 */
public class fenleiBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
