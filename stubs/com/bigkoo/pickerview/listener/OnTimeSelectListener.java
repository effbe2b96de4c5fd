/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry): only
 * the members this app calls. Told the chosen date when the picker's confirm button is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** date: the picked day (time of day as when the picker was shown); v: the confirm button. */
    void onTimeSelect(Date date, View v);
}
