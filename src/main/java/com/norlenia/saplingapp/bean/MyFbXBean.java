/*
 * Models the reply that loads one of the user's goods for editing. data carries the editable text
 * fields, the grade type and company flag, the chosen spec and species as nested id/name objects,
 * the region as numeric id strings with matching RegionBean name objects, and the image list. An
 * edit form can therefore send ids back to the server while showing names to the user.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/delgoods: one of the user's goods, to be edited. province, city
 * and county are numeric id strings; their names come in *_name.
 */
public class MyFbXBean {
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
        private String name;
        private String price;
        /**
         * number is an int, so a non-numeric value for this key makes Gson fail the whole decode
         * rather than just this field.
         */
        private int number;
        private String size;
        private String contacts;
        private String phone;
        private String content;
        private String root;
        private int type;
        private int is_company;
        private SpecBean spec;
        private SpeciesIdBean species_id;
        /**
         * province, city and county are id strings, not ints, so compare them with equals and use
         * Integer.parseInt where a numeric id is needed.
         */
        private String province;
        private String city;
        private String county;
        /**
         * The *_name fields are objects holding a single cityname, not plain strings;
         * getProvince_name().getCityname() throws NullPointerException if the reply omits the
         * object.
         */
        private RegionBean province_name;
        private RegionBean city_name;
        private RegionBean county_name;
        /**
         * Each entry is one image path; the list is null if the key is missing, so check it before
         * indexing.
         */
        private List<String> images;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }

        public String getSize() {
            return size;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPhone() {
            return phone;
        }

        public String getContent() {
            return content;
        }

        public String getRoot() {
            return root;
        }

        public int getType() {
            return type;
        }

        public int getIs_company() {
            return is_company;
        }

        public SpecBean getSpec() {
            return spec;
        }

        public SpeciesIdBean getSpecies_id() {
            return species_id;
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

        public RegionBean getProvince_name() {
            return province_name;
        }

        public RegionBean getCity_name() {
            return city_name;
        }

        public RegionBean getCounty_name() {
            return county_name;
        }

        public List<String> getImages() {
            return images;
        }

        /**
         * Pairs the spec id with its display name, so the form can show spec_name and submit id.
         */
        public static class SpecBean {
            private int id;
            private String spec_name;

            public int getId() {
                return id;
            }

            public String getSpec_name() {
                return spec_name;
            }
        }

        public static class SpeciesIdBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Uses the key cityname for province, city and district alike, the same key as
         * ShengBean.DataBean.
         */
        public static class RegionBean {
            private String cityname;

            public String getCityname() {
                return cityname;
            }
        }
    }
}
