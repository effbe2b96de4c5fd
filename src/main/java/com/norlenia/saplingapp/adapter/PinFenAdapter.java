/*
 * Shows PinFenBean.DataBean names as single-select rows inflated from rv_item_fenlei. The caller
 * stores the chosen index with getIndex, and onBindViewHolder gives that row the color_bg_black
 * background while every other row gets color_white. Taps go to the optional OnItemClickLitener
 * with the row index. getIndex only stores the value, so the caller must notify the adapter for
 * the new highlight to be drawn.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.PinFenBean;

import java.util.List;

public class PinFenAdapter extends RecyclerView.Adapter<PinFenAdapter.ViewHolder> {
    //点击事件回调接口
    public interface OnItemClickLitener {
        void OnItemChangeLitener(View v, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * A value of -1 matches no row, so nothing is highlighted until getIndex receives a valid
     * index.
     */
    private int myposition = -1;

    /**
     * For example, getIndex(2) followed by notifyDataSetChanged makes row 2 dark. The previously
     * chosen row returns to white when it is rebound.
     */
    public void getIndex(int i) {
        myposition = i;
    }

    private Context mContent;
    private List<PinFenBean.DataBean> mList1;


    public PinFenAdapter(Context mContent, List<PinFenBean.DataBean> mList) {
        this.mContent = mContent;
        this.mList1 = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_fenlei, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The click handler is attached only if a listener was set before this bind. It reports
        // the index captured here.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(viewHolder.itemView, i);

                }
            });
        }
        viewHolder.leibiiao.setText(mList1.get(i).getName());
        if (i == myposition) {
            // xian_bg gets color_xian in both branches, so only ll_tv_bg depends on the selection.
            // Both branches must set ll_tv_bg because recycled rows would otherwise keep the dark
            // background.
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_bg_black));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_xian));
        } else {
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_white));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_xian));
        }

    }


    @Override
    public int getItemCount() {
        return mList1.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView leibiiao;
        TextView xian_bg;
        LinearLayout ll_tv_bg;

        public ViewHolder(View view) {
            super(view);
            leibiiao = (TextView) view.findViewById(R.id.leibiiao);
            xian_bg = (TextView) view.findViewById(R.id.xian_bg);
            ll_tv_bg = (LinearLayout) view.findViewById(R.id.ll_tv_bg);


        }
    }
}
