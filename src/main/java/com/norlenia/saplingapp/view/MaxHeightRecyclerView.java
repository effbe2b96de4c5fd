/*
 * A RecyclerView capped at 300 dp tall.
 */
package com.norlenia.saplingapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 最高 300dp 的列表（弹窗里用），超出的部分在列表里滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private final int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = (int) (300 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec from the layout is replaced by AT_MOST 300 dp, so an exact or larger
        // height is ignored, while a short list still measures to its content.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
