/*
 * Keeps the running Application in a static field, assigned in onCreate, so code without its own
 * Context can reach one; it stays null until then.
 */
package com.norlenia.saplingapp;

import android.app.Application;

/**
 * 应用入口，保存全局 Context
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
