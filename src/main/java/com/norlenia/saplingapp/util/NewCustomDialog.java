/*
 * Confirmation dialog built from R.layout.layout_dialog with a chained setup API. The setters only
 * store values. onCreate, which Dialog runs the first time it is shown, reads them into the title,
 * content and two button views, so the setters must be called before the first show(). A missing
 * title hides the title view. Missing button texts fall back to 确定 and 取消, and the cancel button
 * dismisses the dialog unless a cancel listener is given.
 */
package com.norlenia.saplingapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norlenia.saplingapp.R;

public class NewCustomDialog extends Dialog {
    private String title;
    private String content;
    private String buttonConfirm;
    private String buttonCancel;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    private SpannableString spanContent;
    private boolean scrollble = false;
    private int gravity = Gravity.CENTER_VERTICAL;

    public NewCustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public NewCustomDialog setTitleContent(String title, String content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public NewCustomDialog setContent(SpannableString spanContent) {
        this.spanContent = spanContent;
        return this;
    }

    public NewCustomDialog enableScroll() {
        this.scrollble = true;
        return this;
    }

    public NewCustomDialog setContentGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
    public NewCustomDialog setPositiveButton(String positiveButtonText, View.OnClickListener listener) {
        this.buttonConfirm = positiveButtonText;
        this.confirmClickListener = listener;
        return this;
    }

    public NewCustomDialog setNegativeButton(String negativeButtonText, View.OnClickListener listener) {
        this.buttonCancel = negativeButtonText;
        this.cancelClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        TextView dialogTitle = (TextView) findViewById(R.id.tv_title);
        TextView dialogContent = (TextView) findViewById(R.id.tv_content);
        TextView okBtn = (TextView) findViewById(R.id.btn_ok);
        TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        // TextUtils.isEmpty treats null and "" alike, so an unset title makes the title view GONE.
        if (!TextUtils.isEmpty(title))
            dialogTitle.setText(title);
        else
            dialogTitle.setVisibility(View.GONE);
        // Plain content takes priority; spanContent shows only when content is null or empty, and
        // with neither the layout's own text stays.
        if (!TextUtils.isEmpty(content))
            dialogContent.setText(content);
        else if (spanContent != null) {
            dialogContent.setText(spanContent);
        }
        dialogContent.setGravity(gravity);
        // Needed so that ClickableSpan links inside spanContent, such as MyUrlSpan, respond to
        // taps.
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        if (scrollble) {
            // Each call replaces the previous movement method, so LinkMovementMethod remains; it
            // extends ScrollingMovementMethod and therefore also scrolls.
            dialogContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(buttonConfirm))
            okBtn.setText(buttonConfirm);
        else
            okBtn.setText("确定");
        if (!TextUtils.isEmpty(buttonCancel))
            cancelBtn.setText(buttonCancel);
        else
            cancelBtn.setText("取消");
        // With no confirm listener the OK button gets no handler here, so tapping it leaves the
        // dialog open.
        if (confirmClickListener != null) {
            okBtn.setOnClickListener(confirmClickListener);
        }
        if (cancelClickListener != null) {
            cancelBtn.setOnClickListener(cancelClickListener);
        } else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Consuming BACK on ACTION_UP stops the dialog from handling the back press, so it stays open;
     * DOWN events still pass through, and this replaces any earlier OnKeyListener.
     */
    public void setCanotBackPress() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                        .ACTION_UP;
            }
        });
    }
}
