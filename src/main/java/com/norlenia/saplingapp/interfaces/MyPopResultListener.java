package com.norlenia.saplingapp.interfaces;

/**
 * pop窗口返回数据
 *
 */

public interface MyPopResultListener {

    //实现选择的数据返回和判断选择的数据
    void setPopText( String result ,int id);

}
