/*
 * Lists fenleiBean.DataBean names in rv_item_jiage rows, with one row highlighted by the index
 * passed to getIndex. Taps go to an OnItemClickLitener together with the row view and its
 * position. Each row's min_price and max_price watchers keep the latest text in adapter-wide
 * strings and push it to JingPinXuanDiQuActivity through saveEditDatamin and saveEditDatamax. Any
 * other Activity passed to the constructor makes the first price edit throw ClassCastException.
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

public class RvJiaGeJingAdapter extends RecyclerView.Adapter<RvJiaGeJingAdapter.ViewHolder> {

    private Context mContent;
    private List<fenleiBean.DataBean> mList1;
    /**
     * Selected row index. It starts at -1, which equals no position, so no row is highlighted
     * until getIndex is called.
     */
    private int myposition = -1;
    private Activity activity;
    private OnItemClickLitener mOnItemClickLitener;//自定义点击
    private String minText = "0";
    /**
     * Starts as "9999999999" and is replaced by the newest max_price text from any row. It is
     * never parsed here.
     */
    private String maxText = "9999999999";

    public RvJiaGeJingAdapter(Context context, List<fenleiBean.DataBean> list, Activity activity) {
        this.activity = activity;
        mContent = context;
        mList1 = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.mOnItemClickLitener = itemClickLitener;
    }

    /**
     * Only records the index. The background colors update when the rows are bound again.
     */
    public void getIndex(int index) {
        myposition = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater是用于将xml布局转换成View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_jiage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Rows bound before setOnItemClickLitener was called get no click handler until their next
        // bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(holder.itemView, i);
                }
            });
        }
        holder.leibiiao.setText(mList1.get(i).getName());
        // The selected row gets color_bg_black and every other row gets color_white. The else
        // branch resets the background that recycled holders carry over.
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
         * The holder constructor runs once per holder, so the two watchers are attached exactly
         * once even though the holder is reused.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            leibiiao = itemView.findViewById(R.id.leibiiao);
            ll_tv_bg = itemView.findViewById(R.id.ll_tv_bg);
            min_price = itemView.findViewById(R.id.min_price);
            max_price = itemView.findViewById(R.id.max_price);
            // These Integer tags are read back and compared in the watchers.
            min_price.setTag(1);
            min_price.addTextChangedListener(new TextWatcherMin(this));
            max_price.setTag(2);
            max_price.addTextChangedListener(new TextWatcherMax(this));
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

            // Called on each edit, so typing "12" delivers "1" and then "12".
            if ((Integer) mHolder.min_price.getTag() == 1) {
                // All rows share this one minText field, so the last edited row decides the value.
                // An emptied field sends an empty string.
                minText = s.toString();
                ((JingPinXuanDiQuActivity) activity).saveEditDatamin(minText);
            } else {
                ((JingPinXuanDiQuActivity) activity).saveEditDatamin(minText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class TextWatcherMax implements TextWatcher {
        private ViewHolder mHolder;

        public TextWatcherMax(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // maxText is shared by every row. Whichever max_price changes last decides it, and
            // deleting all its text passes an empty string.
            if ((Integer) mHolder.max_price.getTag() == 2) {
                maxText = s.toString();
                ((JingPinXuanDiQuActivity) activity).saveEditDatamax(maxText);
            } else {
                ((JingPinXuanDiQuActivity) activity).saveEditDatamax(maxText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
