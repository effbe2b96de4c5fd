package com.norlenia.saplingapp.bean;

/**
 * Reply of users/company_status; its message is shown on the release form.
 * Shaped as SMSBean.
 */
public class StatusBean extends SMSBean {
}
