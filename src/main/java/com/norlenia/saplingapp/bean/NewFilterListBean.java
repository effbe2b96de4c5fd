/*
 * Models one page of the demand-list reply: count is the total number of demands and data holds
 * this page. Unlike the goods beans, a demand carries its id and member flag as Strings and its
 * price, grade and spec as free text. Comparisons therefore go through equals or explicit parsing.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/demand_list: one page of demands; count is the total.
 */
public class NewFilterListBean {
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
     * One demand (purchase request). id and isVip ("1" = member) are Strings.
     */
    public static class DataBean {
        /**
         * id is a String, so compare it with equals; == would compare references, not values.
         */
        private String id;
        private String name;
        private String contacts;
        private String address;
        private int see;
        private String create_time;
        private String spec;
        private int number;
        private String grade;
        private String price;
        private String timestamp;
        private String content;
        private String phone;
        /**
         * "1" marks a member; "1".equals(isVip) also covers a missing value without a
         * NullPointerException.
         */
        private String isVip;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContacts() {
            return contacts;
        }

        public String getAddress() {
            return address;
        }

        public int getSee() {
            return see;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSpec() {
            return spec;
        }

        public int getNumber() {
            return number;
        }

        public String getGrade() {
            return grade;
        }

        public String getPrice() {
            return price;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }

        public String getIsVip() {
            return isVip;
        }
    }
}
