/*
 * Maps one page of goods from a keyword-in-category reply into a list of cards, alongside a code
 * and a count. The cards are read-only holders whose fields mirror the JSON keys, and Strings and
 * lists stay null when a key is absent.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/keyword for one category. Unlike the other goods lists,
 * the grade type is read as a String ("0", "1", "2").
 */
public class FenLeiBean2 {
    private int code;
    private int count;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One goods card: relative image paths, grade type (0 third, 1 second, 2 first grade),
     * region names and is_company (1 = company).
     */
    public static class DataBean {
        private int id;
        private String name;
        private String price;
        private List<String> images;
        private int view_number;
        /**
         * Kept as the text the server sends; no date parsing happens here.
         */
        private String create_time;
        /**
         * Compare it with equals against "0", "1" or "2"; comparing with == tests identity and
         * does not match the values read in.
         */
        private String type;
        private String spec_name;
        private String size;
        private String unit;
        private String province;
        private String city;
        private String county;
        /**
         * An int, so compare it with 1 directly; a missing key reads as 0, which means not a
         * company.
         */
        private int is_company;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getImages() {
            return images;
        }

        public int getView_number() {
            return view_number;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public String getSize() {
            return size;
        }

        public String getUnit() {
            return unit;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public int getIs_company() {
            return is_company;
        }
    }
}
