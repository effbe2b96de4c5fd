/*
 * Popup window whose reported width and height come from the view held by its PopupController,
 * assembled through the nested Builer. Builer records every option in a
 * PopupController.PopupParams. create() makes a fresh window, which makes its own controller, and
 * applies the params to that controller. It then passes the controller's mPopupView and layout id
 * to the optional ViewInterface so the caller can find and wire child views. Dismissing restores
 * the background level to 1.0f.
 */
package com.norlenia.saplingapp.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class ChoicePopwindow extends PopupWindow {
    PopupController pController;

    public ChoicePopwindow(Context context){
        pController = new PopupController(context,this);
    }

    public interface ViewInterface{
        void getChildView(View view, int layoutResId);
    }

    @Override
    public int getHeight(){
        // Reports mPopupView's current height rather than the value PopupWindow keeps itself;
        // getWidth does the same for width.
        return pController.mPopupView.getHeight();
    }

    @Override
    public int getWidth(){
        return pController.mPopupView.getWidth();
    }

    @Override
    public void dismiss(){
        super.dismiss();
        //将透明度改为1.0f
        pController.setBackGroundLevel(1.0f);
    }

    public static class Builer{
        private PopupController.PopupParams params;
        private ChoicePopwindow.ViewInterface listener;

        public Builer(Context context){
            params = new PopupController.PopupParams(context);
        }

        public Builer setView(int layoutResId){
            // The two setView overloads each clear the other's field (mView to null, layoutResId
            // to 0), so whichever is called last decides the content.
            params.mView = null;
            params.layoutResId = layoutResId;
            return this;
        }

        public Builer setView(View view){
            params.mView = view;
            params.layoutResId = 0;
            return this;
        }

        public Builer setViewOnclickListener(ViewInterface listener){
            this.listener = listener;
            return this;
        }

        public Builer setWidthAndHeight(int width, int height){
            params.mWidth = width;
            params.mHeight = height;
            return this;
        }

        public Builer setBackGroundLevel (float level){
            // Calling this is what sets isShowBg, so a level is only recorded together with that
            // flag; dismiss later puts the level back to 1.0f.
            params.isShowBg = true;
            params.bg_level = level;
            return this;
        }

        public Builer setOutsideTouchable(boolean touchable){
            params.isTouchable = touchable;
            return this;
        }
        public Builer setAnimationStyle(int animationStyle){
            params.isShowAnim = true;
            params.animationStyle = animationStyle;
            return this;
        }

        public ChoicePopwindow create(){
            ChoicePopwindow popwindow = new ChoicePopwindow(params.mContext);
            params.apply(popwindow.pController);
            // The listener runs after apply and receives the controller's mPopupView and
            // layoutResId, which is 0 when the content came from setView(View).
            if (listener!=null){
                listener.getChildView(popwindow.pController.mPopupView,params.layoutResId);
            }
            return popwindow;

        }



    }
}
