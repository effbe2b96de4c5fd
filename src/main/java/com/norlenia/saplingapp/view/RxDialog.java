package com.norlenia.saplingapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.norlenia.saplingapp.R;

/**
 * Base of NoticeDialog2: a plain Dialog without a title (style Dialog).
 */
public class RxDialog extends Dialog {

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RxDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** alpha: the window's alpha; gravity: where the window sits on the screen. */
    public RxDialog(Context context, float alpha, int gravity) {
        super(context, R.style.Dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }
}
