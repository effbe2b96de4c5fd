/*
 * Models the membership reply: code and msg report the outcome, and data holds the user's current
 * membership and the list of plans on offer. Gson fills the private fields by name, so each field
 * name must match its JSON key exactly, snake_case ones included. There are no setters, so the
 * object is read-only once decoded.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of users/viplist: the user's membership and the plans on offer.
 */
public class MemberBaen {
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
        private MyVipBean my_vip;
        /**
         * The field is null if the reply omits the key, so check it before iterating.
         */
        private List<ViplistBean> viplist;

        public MyVipBean getMy_vip() {
            return my_vip;
        }

        public List<ViplistBean> getViplist() {
            return viplist;
        }

        /**
         * expire_time: days left; end_time: "yyyy-MM-dd HH:mm:ss".
         */
        public static class MyVipBean {
            private int expire_time;
            private String end_time;

            public int getExpire_time() {
                return expire_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        public static class ViplistBean {
            private int id;
            /**
             * money is kept as the text the server sent, so decoding does no rounding; parse it
             * before doing arithmetic.
             */
            private String money;
            private String name;

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }
        }
    }
}
