/*
 * Configures a PopupWindow from a PopupParams set. apply inflates or takes the content view and
 * stores it on the controller, then sizes the window, optionally dims the host Activity and sets
 * an animation, and finally installs a transparent background and the outside-touch flag.
 * setBackGroundLevel changes the alpha of the whole Activity window, so after dimming, the level
 * must be set back to 1.0f when the popup closes.
 */
package com.norlenia.saplingapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * ChoicePopwindow 的控制器：装入视图、设置大小、背景变暗、动画和外部点击
 */
class PopupController {
    private Context context;
    private PopupWindow popupWindow;
    View mPopupView;

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    /**
     * 设置窗口背景透明度，1.0f 为不透明
     */
    void setBackGroundLevel(float level) {
        // Only an Activity has a window to dim; with any other Context the call does nothing.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = level;
            window.setAttributes(params);
        }
    }

    static class PopupParams {
        Context mContext;
        View mView;
        int layoutResId;
        int mWidth, mHeight;
        /**
         * isTouchable starts true and the other flags start false, so a bare params set closes on
         * outside taps with no dimming or animation.
         */
        boolean isShowBg, isTouchable = true, isShowAnim;
        float bg_level;
        int animationStyle;

        PopupParams(Context context) {
            mContext = context;
        }

        void apply(PopupController controller) {
            // A view given directly wins; layoutResId is inflated only when mView is null.
            controller.mPopupView = mView != null ? mView
                    : LayoutInflater.from(mContext).inflate(layoutResId, null);
            PopupWindow popup = controller.popupWindow;
            popup.setContentView(controller.mPopupView);
            popup.setWidth(mWidth);
            popup.setHeight(mHeight);
            if (isShowBg) {
                controller.setBackGroundLevel(bg_level);
            }
            if (isShowAnim) {
                popup.setAnimationStyle(animationStyle);
            }
            // A non-null background is what lets outside touches dismiss the popup on older
            // platform versions; being transparent, it adds no visible frame.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(isTouchable);
        }
    }
}
