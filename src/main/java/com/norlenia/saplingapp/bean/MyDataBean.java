/*
 * Models the profile reply: code says whether the user can be served, msg gives the reason when
 * not, and data holds the profile text and integer flags.
 */
package com.norlenia.saplingapp.bean;

/**
 * Reply of users/index (and userdel/index): the user's profile and flags. code 1 = ok,
 * 1000 = frozen or invalid user, msg then holds the reason.
 */
public class MyDataBean {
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
         * frozen, is_members and is_company are integer flags; a key missing from the JSON leaves
         * its field at 0.
         */
        private int frozen;
        private int is_members;
        private int is_company;
        private String name;
        private String phone;
        private String logo;
        /**
         * balance is a String here, while MyMoneyBean decodes a balance as a double, so the two
         * replies need different parsing.
         */
        private String balance;

        public int getFrozen() {
            return frozen;
        }

        public int getIs_members() {
            return is_members;
        }

        public int getIs_company() {
            return is_company;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogo() {
            return logo;
        }

        public String getBalance() {
            return balance;
        }
    }
}
