/*
 * Builds a drop-down popup under an anchor view where the user picks a spec entry from a list and
 * types a minimum and maximum value, then shows it at once. The constructor stores the context,
 * anchor and list, and FirstOpenCategory inflates the layout, wires the adapter and both buttons,
 * and shows the window, so creating an instance is what displays it. Tapping a row records its id
 * and name. The confirm button checks both fields and reports id, "min-max" and name to
 * IResultLisenter, while the "all" button reports a cleared choice. The listener is read at click
 * time, so it can be set after construction.
 */
package com.norlenia.saplingapp.view.paramsdia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.QueryGuiGeAdapter;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.util.ToastUtil;
import com.norlenia.saplingapp.view.MaxHeightRecyclerView;

import java.util.List;

public class ParamPopupWindow implements View.OnClickListener {
    private View mView;
    private PopupWindow popupWindow;
    private View customView;
    private Context context;
    private List<GuiGeBean.DataBean> mGuiGeList;
    private QueryGuiGeAdapter popadpater;
    private MaxHeightRecyclerView popupWindowRecycler;
    private EditText  min_price,max_price;
    private IResultLisenter mIResultLisenter;
    /**
     * Both start empty, so confirming before any row is tapped reports an empty id and name.
     */
    private String currentID = "";
    private String currentName = "";
    /**
     * Strings built from the tapped row, then copied into currentID and currentName.
     */
    private String guigeId,guigeName;

    public ParamPopupWindow(Context mContext, View v, List<GuiGeBean.DataBean> list) {
        this.context = mContext;
        this.mGuiGeList = list;
        this.mView = v;
        // mGuiGeList must be assigned before this call, since the adapter is built from it here.
        FirstOpenCategory();
    }

    private void FirstOpenCategory() {
        Log.i("PopupLog", "这里啥时候走了");
        // 一个自定义的布局，作为显示的内容
        customView = LayoutInflater.from(context)
                .inflate(R.layout.layout_paramspop, null, false);
        popupWindowRecycler = (MaxHeightRecyclerView) customView.findViewById(R.id.recycleview);
        TextView tv_all = (TextView) customView.findViewById(R.id.tv_all);
        TextView tv_sure = (TextView) customView.findViewById(R.id.sure);
        min_price = (EditText) customView.findViewById(R.id.min_price);
        max_price = (EditText) customView.findViewById(R.id.max_price);
        // Final because the anonymous row listener reads it; the panel is made visible on the
        // first row tap.
        final LinearLayout ll_right = (LinearLayout)customView.findViewById(R.id.ll_right);
        tv_all.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        popupWindowRecycler.requestFocus();
        popupWindowRecycler.setHasFixedSize(true);
        popupWindowRecycler.setLayoutManager(new LinearLayoutManager(context));
        popupWindowRecycler.setItemAnimator(new DefaultItemAnimator());
        popupWindowRecycler.setFocusable(true);
        popadpater = new QueryGuiGeAdapter(context, mGuiGeList);
        popupWindowRecycler.setAdapter(popadpater);
        popupWindowRecycler.setClickable(true);
        popadpater.setOnItemClickLitener(new QueryGuiGeAdapter.OnItemClickLitener() {
            @Override
            public void OnItemChangeLitener(View view, int postion) {
                ll_right.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the id into text, e.g. id 12 becomes "12", and a
                // null spec name becomes "null".
                guigeId = ""+mGuiGeList.get(postion).getId();
                guigeName = ""+mGuiGeList.get(postion).getSpec_name();
                Log.e("规格的id", "");
                // Passes the tapped position to the adapter, then rebinds every row so they are
                // redrawn with that position.
                popadpater.getIndex(postion);
                popadpater.notifyDataSetChanged();
                Log.e("分类的名字 ", "ssdsa");
                currentID = guigeId;
                currentName = guigeName;

            }
        });
        // The final true makes the window focusable, which the two EditTexts need for keyboard
        // input.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置允许里面的按键可以被点击
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //点击其他地方让其消失
        popupWindow.setFocusable(true);
        // Outside touches dismiss a PopupWindow only when it has a background on older platform
        // versions, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mView, -1, -1, Gravity.TOP);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Only emptiness is checked, so "5" and "20" give "5-20", and "20" and "5" pass
                // through as "20-5".
                if(TextUtils.isEmpty(getMin())){
                    ToastUtil.showToast(context, "请输入最低参数");
                    return;
                }
                if(TextUtils.isEmpty(getMax())){
                    ToastUtil.showToast(context, "请输入最高参数");
                    return;
                }

                /**
                 * 回调选择结果
                 */
                if (mIResultLisenter != null) {
                    mIResultLisenter.info(currentID,getMin()+"-"+getMax(),currentName);
                    popupWindow.dismiss();
                }

                break;
            case R.id.tv_all:
                /**
                 * 回调选择结果
                 */
                if (mIResultLisenter != null) {
                    // Clears the filter: empty id and range, with the fixed title string as the
                    // name.
                    mIResultLisenter.info("","","规格");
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
        void info(String id, String range,String title);
    }
    /**
     * Trimmed, so "  3 " is read as "3" and a field of only spaces counts as empty.
     */
    public String getMin(){
        return min_price.getText().toString().trim();
    }
    public String getMax(){
        return max_price.getText().toString().trim();
    }
}
