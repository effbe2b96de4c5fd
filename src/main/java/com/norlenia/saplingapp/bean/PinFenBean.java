package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/varieties: the varieties of one category, shaped as PinZhongBean.
 */
public class PinFenBean extends PinZhongBean {
}
