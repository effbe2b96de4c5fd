/*
 * Callback for item clicks, reporting the clicked view and its adapter position.
 */
package com.norlenia.saplingapp.interfaces;

import android.view.View;

/**
 * RecycleView的监听
 */

public interface IOnitemClickListener {
    void onClick(View view, int position);
}
