/*
 * Converts dp to pixels and loads images with Glide, completing relative paths with
 * Config.IMG_PATH first.
 */
package com.norlenia.saplingapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class UiUtils {

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px, not 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 用 Glide 加载图片；相对路径接在图片服务器地址后面
     */
    public static void setImageUseGild(Context context, String url, ImageView imageView) {
        if (url != null && !url.startsWith("http")) {
            url = Config.IMG_PATH + url;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
