/*
 * Adapter for a list of fenleiBean.DataBean names, inflated from rv_item_jiage. The caller picks
 * the highlighted row with getIndex, and taps are reported to an OnItemClickLitener with the
 * position. Every row carries min_price and max_price fields. Their watchers keep the newest text
 * in adapter-level strings and forward it to XuanDiQuActivity through saveEditDatamin and
 * saveEditDatamax, so the activity given to the constructor must be that class.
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
import com.norlenia.saplingapp.activity.XuanDiQuActivity;
import com.norlenia.saplingapp.bean.fenleiBean;

import java.util.List;

public class RvJiaGeAdapter extends RecyclerView.Adapter<RvJiaGeAdapter.ViewHolder> {

    private Context mContent;
    private List<fenleiBean.DataBean> mList1;
    /**
     * -1 means no row is selected, so all rows are drawn on color_white until getIndex is called.
     */
    private int myposition = -1;
    private Activity activity;
    private OnItemClickLitener mOnItemClickLitener;//自定义点击
    /**
     * Starts as "0" and holds the newest min_price text from any row as an unchecked string.
     */
    private String minText = "0";
    private String maxText = "9999999999";

    public RvJiaGeAdapter(Context context, List<fenleiBean.DataBean> list, Activity activity) {
        this.activity = activity;
        mContent = context;
        mList1 = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.mOnItemClickLitener = itemClickLitener;
    }

    /**
     * Changes no views itself. The highlight moves only when onBindViewHolder runs again for the
     * affected rows.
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
        // The listener is checked at bind time, so setting it after rows are bound leaves those
        // rows without a tap handler until they are rebound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position i captured when this row was bound.
                    mOnItemClickLitener.OnItemChangeLitener(holder.itemView, i);
                }
            });
        }
        holder.leibiiao.setText(mList1.get(i).getName());
        // Both branches set a background because holders are reused and would otherwise keep a
        // stale color.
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
         * Finds the views and attaches the watchers once per holder, so reuse never stacks more
         * watchers on the same field.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            leibiiao = itemView.findViewById(R.id.leibiiao);
            ll_tv_bg = itemView.findViewById(R.id.ll_tv_bg);
            min_price = itemView.findViewById(R.id.min_price);
            max_price = itemView.findViewById(R.id.max_price);
            // The watchers read these Integer tags back to pick their branch.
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

            // Fires on every keystroke, so typing "30" sends "3" and then "30" to saveEditDatamin.
            if ((Integer) mHolder.min_price.getTag() == 1) {
                // Every row writes the same adapter-level minText, so the value sent is whatever
                // row changed last, including an empty string after deletion.
                minText = s.toString();
                ((XuanDiQuActivity) activity).saveEditDatamin(minText);
            } else {
                ((XuanDiQuActivity) activity).saveEditDatamin(minText);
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

            if ((Integer) mHolder.max_price.getTag() == 2) {
                // Like minText, maxText is shared by all rows. The last max_price edited sets it,
                // and an emptied field sends an empty string.
                maxText = s.toString();
                ((XuanDiQuActivity) activity).saveEditDatamax(maxText);
            } else {
                ((XuanDiQuActivity) activity).saveEditDatamax(maxText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
