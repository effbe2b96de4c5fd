/*
 * Callback for adapter item taps, reporting the position, the clicked view and a type code.
 */
package com.norlenia.saplingapp.interfaces;

import android.view.View;

/**
 * RecycleView的监听
 */

public interface AdapterClickListener {
    void onAdapterClick(int position, View v, int type);
}
