/*
 * Wraps SharedPreferences: each getInstance call opens the named file through the application
 * context, and the put methods use apply, so writes finish in the background. The static getters
 * read the login id, phone and token from their own files and the privacy flag from the default
 * file. All of them go through App.instance, which must be set before any of them run.
 */
package com.norlenia.saplingapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlenia.saplingapp.App;

/**
 * SharedPreferences 工具类：按文件名取实例，登录信息存在 "用户Id"、"用户Phone"、"用户Token" 三个文件里
 */
public class SPUtils {

    private static final String DEFAULT_NAME = "sp_default";
    private static final String KEY_PRIVACY = "key_privacy";

    private final SharedPreferences sp;

    private SPUtils(String spName, Context context) {
        // Going through the application context means a passed Activity is not kept by this
        // object.
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName, Context context) {
        return new SPUtils(spName, context);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(DEFAULT_NAME, context);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没存过的值读作 -1，新装的应用因此算未登录
     */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public String getString(String key) {
        // A missing string reads as "", not null, so test it with isEmpty rather than a null
        // check.
        return sp.getString(key, "");
    }

    /**
     * 登录用户的 Id
     */
    public static int getID() {
        // Reads key "putInt" in file "用户Id"; with nothing stored it returns -1.
        return getInstance("用户Id", App.instance).getInt("putInt");
    }

    public static String getPhone() {
        return getInstance("用户Phone", App.instance).getString("putPhone");
    }

    public static String getToken() {
        return getInstance("用户Token", App.instance).getString("putToken");
    }

    /**
     * 是否同意了用户协议和隐私政策
     */
    public static boolean getPrivacy() {
        return getInstance(App.instance).sp.getBoolean(KEY_PRIVACY, false);
    }

    public static void setPrivacy(boolean agree) {
        // apply returns before the write reaches disk, but a getPrivacy call made right after
        // already sees the new value.
        getInstance(App.instance).sp.edit().putBoolean(KEY_PRIVACY, agree).apply();
    }
}
