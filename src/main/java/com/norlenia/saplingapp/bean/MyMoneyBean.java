package com.norlenia.saplingapp.bean;

/**
 * Reply of users/my_money: the balance, compared against the withdrawal minimum.
 */
public class MyMoneyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double balance;

        public double getBalance() {
            return balance;
        }
    }
}
