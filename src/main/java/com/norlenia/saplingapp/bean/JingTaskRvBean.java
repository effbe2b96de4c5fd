package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/type_list for the boutique tab: one page of goods, shaped as TaskRvBean.
 */
public class JingTaskRvBean extends TaskRvBean {
}
