package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/region: the children of one region (provinces at the top), shaped as ShengBean.
 */
public class CityBean extends ShengBean {
}
