package com.norlenia.saplingapp.bean;

/**
 * Reply of goods/update_goods (edit screen with the photo grid).
 * Shaped as XiuGaiBean.
 */
public class XiuGaiBean2 extends XiuGaiBean {
}
