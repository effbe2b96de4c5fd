package com.norlenia.saplingapp.bean;

/**
 * Reply of users/cash_withdrawal. code 1 = ok, 1000 = not logged in.
 * Shaped as XiuGaiBean.
 */
public class yueBean extends XiuGaiBean {
}
