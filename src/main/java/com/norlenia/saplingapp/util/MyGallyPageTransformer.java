/*
 * Gallery effect for a ViewPager: pages shrink evenly as they move away from the centre, never
 * below 0.85 of full size.
 */
package com.norlenia.saplingapp.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyGallyPageTransformer implements ViewPager.PageTransformer{
    private static final float min_scale=0.85f;
    @Override
    public void transformPage(View page, float position) {
        // Scale is 1 minus the distance from centre, floored at min_scale: position 0 gives 1.0,
        // 0.1 gives 0.9, and 0.5 or beyond gives 0.85.
        float scaleFactor = Math.max(min_scale,1-Math.abs(position));
        if(position < -1){
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }else if(position< 0){
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }else if(position >= 0 && position < 1){
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }else if(position >= 1){
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }

    }
}
