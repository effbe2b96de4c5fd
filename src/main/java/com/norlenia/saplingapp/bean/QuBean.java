package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/region: the districts of a city, shaped as ShengBean.
 */
public class QuBean extends ShengBean {
}
