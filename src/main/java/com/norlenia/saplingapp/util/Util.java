/*
 * Builds an Intent for this app's page in system settings, where a denied permission can be turned
 * back on.
 */
package com.norlenia.saplingapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Util {

    /**
     * 跳到本应用的详情设置页（去打开被拒绝的权限）
     */
    public static Intent getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI picks this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
