/*
 * Lists fenleiBean.DataBean names in rv_item_pinzhong2 rows, with the row chosen through getIndex
 * drawn on color_bg_black and taps forwarded to an OnItemClickLitener. Each row's min_price field
 * has a watcher, and max_price has none. The watcher keeps the newest min_price text in an
 * adapter-wide string and hands it to JingPinXuanDiQuActivity through savePinzhong. Any other
 * Activity passed to the constructor throws ClassCastException on the first edit.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.JingPinXuanDiQuActivity;
import com.norlenia.saplingapp.bean.fenleiBean;

import java.util.List;

public class RvPinZhongAdapter2 extends RecyclerView.Adapter<RvPinZhongAdapter2.ViewHolder> {

    private Context mContent;
    private List<fenleiBean.DataBean> mList1;
    /**
     * Highlighted row index. At -1 no row matches, so all rows start white.
     */
    private int myposition = -1;
    private Activity activity;
    private OnItemClickLitener mOnItemClickLitener;//自定义点击
    private String minText = "0";
    private String maxText = "9999999999";

    public RvPinZhongAdapter2(Context context, List<fenleiBean.DataBean> list, Activity activity) {
        this.activity = activity;
        mContent = context;
        mList1 = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.mOnItemClickLitener = itemClickLitener;
    }

    /**
     * Records the index without touching any views. Backgrounds change when onBindViewHolder runs
     * again.
     */
    public void getIndex(int index) {
        myposition = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater是用于将xml布局转换成View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_pinzhong2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Only rows bound after setOnItemClickLitener get a tap handler. Earlier rows get one on
        // their next bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(holder.itemView, i);
                }
            });
        }
        holder.leibiiao.setText(mList1.get(i).getName());
        // Both branches set the background so a reused holder never keeps the previous row's
        // color.
        if (i == myposition) {
            holder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_bg_black));
        } else {
            holder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_white));
        }
    }

    @Override
    public int getItemCount() {
        return mList1.size();
    }

    public interface OnItemClickLitener {
        void OnItemChangeLitener(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView leibiiao;
        LinearLayout ll_tv_bg;
        EditText min_price;
        EditText max_price;

        /**
         * Holders are created once and then reused, so the min_price watcher is attached only
         * once.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            leibiiao = itemView.findViewById(R.id.leibiiao);
            ll_tv_bg = itemView.findViewById(R.id.ll_tv_bg);
            min_price = itemView.findViewById(R.id.min_price);
            max_price = itemView.findViewById(R.id.max_price);
            // The watcher checks this tag for the value 1.
            min_price.setTag(1);
            min_price.addTextChangedListener(new TextWatcherMin(this));
            max_price.setTag(2);
        }
    }

    class TextWatcherMin implements TextWatcher {
        private ViewHolder mHolder;

        public TextWatcherMin(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Fires per keystroke, so entering "xy" passes "x" and then "xy" to savePinzhong.
            if ((Integer) mHolder.min_price.getTag() == 1) {
                // minText is one adapter-wide field, so the last row edited wins. The text goes to
                // savePinzhong, even as an empty string.
                minText = s.toString();
                ((JingPinXuanDiQuActivity) activity).savePinzhong(minText);
            } else {
                ((JingPinXuanDiQuActivity) activity).saveEditDatamin(minText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
