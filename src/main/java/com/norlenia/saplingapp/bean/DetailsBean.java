/*
 * Read-only holder for the goods details reply. The outer object carries code, msg and one data
 * object, which in turn nests the publisher and spec objects. Fields are filled from JSON keys
 * with the same names, so renaming a field breaks its mapping, and only getters exist. Keys absent
 * from the reply leave objects and Strings null, numbers 0 and booleans false.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/goods_details: one goods with its publisher and spec (spec may be null).
 */
public class DetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One entry per image, in the order sent; this is null if the key is missing.
         */
        private List<String> images;
        private PublisherBean publisher;
        /**
         * Kept as text, so it is shown exactly as sent and needs parsing before any arithmetic.
         */
        private String price;
        private String name;
        private String content;
        private int number;
        /**
         * Read through isShow, the getter name the bean convention uses for a boolean.
         */
        private boolean show;
        private String size;
        private SpecBean spec;
        private String root;
        private String phone;
        private String contacts;
        private int type;
        private String province;
        private String city;
        private String county;

        public List<String> getImages() {
            return images;
        }

        public PublisherBean getPublisher() {
            return publisher;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getNumber() {
            return number;
        }

        public boolean isShow() {
            return show;
        }

        public String getSize() {
            return size;
        }

        public SpecBean getSpec() {
            return spec;
        }

        public String getRoot() {
            return root;
        }

        public String getPhone() {
            return phone;
        }

        public String getContacts() {
            return contacts;
        }

        public int getType() {
            return type;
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

        /**
         * Only the publisher's logo and name are mapped; any other keys under it are ignored.
         */
        public static class PublisherBean {
            private String logo;
            private String name;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }
        }

        public static class SpecBean {
            private String spec_name;
            private String unit;

            public String getSpec_name() {
                return spec_name;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
