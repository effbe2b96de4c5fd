/*
 * Models one page of the browse-history reply. Each DataBean pairs a goods id and grade type with
 * a nested GoodsBean. GoodsBean has the same fields as TaskRvBean.DataBean except id and type,
 * which sit on the wrapper instead. count is the total across all pages, so comparing it with the
 * number of items loaded so far shows whether more pages remain.
 */
package com.norlenia.saplingapp.bean;

import java.util.List;

/**
 * Reply of users/my_browse: one page of browse history; count is the total.
 */
public class MyLiuLanBean {
    private int code;
    private String msg;
    /**
     * count is the total while data holds only this page; for example, count 23 at 10 items per
     * page means three pages, the last with 3.
     */
    private int count;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One viewed goods: its id, its grade type and the goods itself.
     */
    public static class DataBean {
        /**
         * goods_id is the only id for this goods in the reply, since GoodsBean itself has no id
         * field.
         */
        private int goods_id;
        private int type;
        /**
         * Null if the reply leaves out the goods object, so check it before reading its fields.
         */
        private GoodsBean goods;

        public int getGoods_id() {
            return goods_id;
        }

        public int getType() {
            return type;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String name;
            private String price;
            private List<String> images;
            private int view_number;
            private String create_time;
            private String spec_name;
            private String size;
            private String unit;
            private String province;
            private String city;
            private String county;
            private int is_company;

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
}
