package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/special_list: one page of recommended goods, shaped as TaskRvBean.
 */
public class TuiJianBean extends TaskRvBean {
}
