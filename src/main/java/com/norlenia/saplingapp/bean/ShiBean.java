package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/region: the cities of a province, shaped as ShengBean.
 */
public class ShiBean extends ShengBean {
}
