/*
 * Holds a list of goods, each with an id, name, image list and a nested user object of which only
 * the logo is read. Fields mirror the JSON keys, and other keys in the reply are not kept.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of goods/special_list as the old home list reads it: goods with the publisher's logo.
 */
public class HomeRvBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private List<String> images;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getImages() {
            return images;
        }

        /**
         * Null when a goods entry has no user object, so check it before reading the logo.
         */
        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String logo;

            public String getLogo() {
                return logo;
            }
        }
    }
}
