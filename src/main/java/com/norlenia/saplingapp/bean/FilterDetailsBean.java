/*
 * Read-only holder for a demand's details reply, made of a code and one data object whose fields
 * mirror the JSON keys. Missing keys leave the Strings null and see at 0.
 */
package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/demand_details: one demand.
 */
public class FilterDetailsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * isVip is "1" when the viewer may call the contact.
     */
    public static class DataBean {
        private String name;
        private String contacts;
        private int see;
        private String phone;
        private String address;
        private String content;
        /**
         * Both times arrive as text, and no conversion happens here.
         */
        private String create_time;
        private String timestamp;
        /**
         * Test it as "1".equals(getIsVip()), which returns false for a missing value rather than
         * throwing.
         */
        private String isVip;

        public String getName() {
            return name;
        }

        public String getContacts() {
            return contacts;
        }

        public int getSee() {
            return see;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getIsVip() {
            return isVip;
        }
    }
}
