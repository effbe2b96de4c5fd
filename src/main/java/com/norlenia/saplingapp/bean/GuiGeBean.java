/*
 * Holds the list of specs, each with id, name and unit, read from the spec reply; only the data
 * array is mapped, so any other top-level keys are dropped.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/spec: the specs (height, diameter ...) with their units.
 */
public class GuiGeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String spec_name;
        private String unit;

        public int getId() {
            return id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public String getUnit() {
            return unit;
        }
    }
}
