/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry): only
 * the members this app calls. show() opens an android.app.AlertDialog whose view is an
 * android.widget.DatePicker set to today; its positive button "确定" calls
 * OnTimeSelectListener.onTimeSelect(picked date, that button) and closes the dialog, "取消" just
 * closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final DatePicker picker = new DatePicker(context);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // Set after show(), once the button exists, so a click reports at once and closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.clearFocus();
                calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(calendar.getTime(), v);
                }
            }
        });
    }
}
