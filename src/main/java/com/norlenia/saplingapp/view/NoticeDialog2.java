/*
 * Shows a notice dialog whose whole content comes from the dialog_notice_upvip layout. Each
 * constructor passes its arguments to RxDialog and then calls initView, so the content and confirm
 * views exist before any setter is used. Callers fill the text with setContent or through
 * getContentView, and attach the confirm action with setSureListener.
 */
package com.norlenia.saplingapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenia.saplingapp.R;

public class NoticeDialog2 extends RxDialog {

    private ImageView mClose;
    private TextView mTvTitle;
    private TextView mTvContent;


    private TextView tv_up_now;


    public NoticeDialog2(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public NoticeDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public NoticeDialog2(Context context) {
        super(context);
        initView();
    }

    public NoticeDialog2(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }


    /**
     * Only the confirm view gets this listener, and it replaces any earlier one; nothing here
     * dismisses the dialog, so the listener has to do that if needed.
     */
    public void setSureListener(View.OnClickListener listener) {
        tv_up_now.setOnClickListener(listener);
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public void setContent(String str) {
        mTvContent.setText(str);
    }


    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notice_upvip, null);
        mTvContent = (TextView) inflate.findViewById(R.id.tv_content);
        tv_up_now = (TextView) inflate.findViewById(R.id.tv_up_now);
        // Text taller than the view scrolls inside it, and it can be selected and copied.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContent.setTextIsSelectable(true);
        setContentView(inflate);
    }


}
