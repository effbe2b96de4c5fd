/*
 * Shows a drop-down popup under an anchor view with a minimum and a maximum price field and two
 * buttons. The constructor calls FirstOpenCategory, which inflates the layout, wires the buttons
 * and displays the window, so creating an instance shows it. Confirm requires both trimmed fields
 * to be non-empty, then sends "min-max" to IResultLisenter and dismisses. The "all" button sends
 * an empty range. The listener is read only at click time, so it is set after construction.
 */
package com.norlenia.saplingapp.view.pricedia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.interfaces.MyPopResultListener;
import com.norlenia.saplingapp.util.ToastUtil;

public class PricePopupWindow implements View.OnClickListener {
    private View mView;
    private PopupWindow popupWindow;
    private View customView;
    private Context context;
    private IResultLisenter mIResultLisenter;
    private TextView tv_all, tv_sure;
    private EditText min_price, max_price;
    private MyPopResultListener mListener;

    public PricePopupWindow(Context mContext, View v) {
        this.context = mContext;
        this.mView = v;
        // Displays the popup right away; there is no separate show call.
        FirstOpenCategory();
    }

    public void setMyPopResultListener(MyPopResultListener listener) {
        this.mListener = listener;
    }

    private void FirstOpenCategory() {
        Log.i("PopupLog", "这里啥时候走了");
        // 一个自定义的布局，作为显示的内容
        customView = LayoutInflater.from(context)
                .inflate(R.layout.layout_pricepop, null, false);
        tv_all = (TextView) customView.findViewById(R.id.tv_all);
        tv_sure = (TextView) customView.findViewById(R.id.sure);
        min_price = (EditText) customView.findViewById(R.id.min_price);
        max_price = (EditText) customView.findViewById(R.id.max_price);
        tv_all.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        // Focusable, so the price fields can take keyboard input; INPUT_METHOD_NEEDED below keeps
        // the soft keyboard usable over the popup.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置允许里面的按键可以被点击
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //点击其他地方让其消失
        popupWindow.setFocusable(true);
        // A background is needed for outside-touch dismissal on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Offsets of -1 shift the window one pixel left and up from the anchor's lower-left
        // corner.
        popupWindow.showAsDropDown(mView, -1, -1, Gravity.TOP);

    }

    public String getMin() {
        return min_price.getText().toString().trim();
    }

    public String getMax() {
        return max_price.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:

                // Only emptiness is checked: "100" and "50" are sent unchanged as "100-50".
                if (TextUtils.isEmpty(getMin())) {
                    ToastUtil.showToast(context, "请输入最低价格");
                    return;
                }
                if (TextUtils.isEmpty(getMax())) {
                    ToastUtil.showToast(context, "请输入最高价格");
                    return;
                }

                /**
                 * 回调选择结果
                 */
                if (mIResultLisenter != null) {
                    mIResultLisenter.info(getMin() + "-" + getMax());
                    popupWindow.dismiss();
                }

                break;
            case R.id.tv_all:
                /**
                 * 回调选择结果
                 */
                if (mIResultLisenter != null) {
                    // An empty range tells the caller that no price limit is chosen.
                    mIResultLisenter.info("");
                    popupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * 设置要返回的监听事件
     */
    public void setResultLisenter(IResultLisenter resultLisenter) {
        mIResultLisenter = resultLisenter;
    }

    /**
     * 用来回调结果的接口
     */
    public interface IResultLisenter {
        void info(String range);
    }
}
