package com.norlenia.saplingapp.bean;

/**
 * Reply of users/getlist: one page of the user's own goods, shaped as TaskRvBean.
 */
public class MyFaBuBean extends TaskRvBean {
}
