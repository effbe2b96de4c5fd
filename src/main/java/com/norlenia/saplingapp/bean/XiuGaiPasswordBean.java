package com.norlenia.saplingapp.bean;

/**
 * Reply of users/update_password. code 1 = ok.
 * Shaped as XiuGaiBean.
 */
public class XiuGaiPasswordBean extends XiuGaiBean {
}
