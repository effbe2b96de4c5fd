/*
 * Shows a drop-down popup under an anchor view that lists the given strings, one row each. The
 * constructor stores the list and anchor and calls FirstOpenCategory, which builds the adapter,
 * hooks the row clicks and displays the window immediately. Tapping a row passes that row's string
 * and position to MyPopResultListener, then dismisses the popup. The listener is read at tap time,
 * so setting it after construction works.
 */
package com.norlenia.saplingapp.view.shopdia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.interfaces.IOnitemClickListener;
import com.norlenia.saplingapp.interfaces.MyPopResultListener;
import com.norlenia.saplingapp.view.MaxHeightRecyclerView;
import com.norlenia.saplingapp.view.QAPopWindowListAdapter;

import java.util.List;

public class ShopPopupWindow implements View.OnClickListener{
     private View mView;
    private PopupWindow popupWindow;
    private View customView;
    private Context context;
    private List<String> mList;
    private MyPopResultListener mListener;
    private QAPopWindowListAdapter popadpater;
    private MaxHeightRecyclerView popupWindowRecycler;


    /**
     * mList is stored before FirstOpenCategory runs, because the adapter is built from it there.
     */
    public ShopPopupWindow(Context mContext, View v, List<String> list) {
        this.context = mContext;
        this.mList = list;
        this.mView = v;
        FirstOpenCategory();
    }

    public void setMyPopResultListener(MyPopResultListener listener){
        this.mListener = listener;
    }
    private void FirstOpenCategory() {
        Log.i("PopupLog", "这里啥时候走了");
        // 一个自定义的布局，作为显示的内容
        customView = LayoutInflater.from(context)
                .inflate(R.layout.layout_strlist, null, false);
        popupWindowRecycler = (MaxHeightRecyclerView) customView.findViewById(R.id.recycleview);
        popupWindowRecycler.requestFocus();
        popupWindowRecycler.setHasFixedSize(true);
        popupWindowRecycler.setLayoutManager(new LinearLayoutManager(context));
        popupWindowRecycler.setItemAnimator(new DefaultItemAnimator());
        popupWindowRecycler.setFocusable(true);
        // The adapter and mList share one list, so a tapped position maps to the same string, e.g.
        // position 2 gives mList.get(2).
        popadpater = new QAPopWindowListAdapter(context, mList);
        popupWindowRecycler.setAdapter(popadpater);
        popupWindowRecycler.setClickable(true);
        // The position comes from the adapter and is used directly on mList, so the list must not
        // shrink while the popup is open.
        popadpater.setOnitemClickListener(new IOnitemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // With no listener the row tap is ignored, but the popup still closes.
                if(mListener !=null){
                    mListener.setPopText(mList.get(position),position);
                }
                popupWindow.dismiss();
            }
        });
        // Full width, content height, and focusable so it takes touch and key events.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置允许里面的按键可以被点击
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //点击其他地方让其消失
        popupWindow.setFocusable(true);
        // A background lets outside touches dismiss the window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shows beneath the anchor, offset one pixel left and up.
        popupWindow.showAsDropDown(mView, -1, -1, Gravity.TOP);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }
}
