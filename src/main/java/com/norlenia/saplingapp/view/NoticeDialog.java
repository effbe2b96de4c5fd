package com.norlenia.saplingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norlenia.saplingapp.R;

/**
 * A short notice (one line of text) shown in a small dialog.
 */
public class NoticeDialog extends Dialog {
    private TextView tvContent;

    public NoticeDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_notice);
        tvContent = (TextView) findViewById(R.id.tv_notice_content);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
