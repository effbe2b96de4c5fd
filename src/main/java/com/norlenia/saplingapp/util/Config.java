/*
 * App-wide constants: an image server prefix and a local save root built from the external storage
 * directory plus a trailing slash.
 */
package com.norlenia.saplingapp.util;

import android.os.Environment;

public class Config {

    public static final String PROJECT_NAME = "";
    public static final String IMG_PATH ="https://server.example/";
    public static final String SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/";


    public final static String BASE_URL = "";

}
