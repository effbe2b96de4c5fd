/*
 * Shows PinZhongBean.DataBean names as single-select rows from rv_item_fenlei. The index passed to
 * getIndex picks the row drawn with the color_bg_black background, and all other rows get
 * color_white. onBindViewHolder forwards taps with the row index to the optional
 * OnItemClickLitener. The stored index takes effect only when rows are rebound, so the caller must
 * notify the adapter after changing it.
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
import com.norlenia.saplingapp.bean.PinZhongBean;

import java.util.List;

public class PinZhongAdapter extends RecyclerView.Adapter<PinZhongAdapter.ViewHolder> {
    //点击事件回调接口
    public interface OnItemClickLitener {
        void OnItemChangeLitener(View v, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Starting at -1 means no row matches, so no row is highlighted before the first getIndex
     * call.
     */
    private int myposition = -1;

    /**
     * For example, getIndex(0) and then a notify marks the first row. Any index outside the list
     * simply highlights nothing.
     */
    public void getIndex(int i) {
        myposition = i;
    }

    private Context mContent;
    private List<PinZhongBean.DataBean> mList1;


    public PinZhongAdapter(Context mContent, List<PinZhongBean.DataBean> mList) {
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
        // Rows bound before a listener is set receive no click handler. Each handler reports the
        // index captured at its own bind.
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
            // The background is written in both branches so a recycled row drops an earlier
            // highlight. The xian_bg divider is color_xian either way.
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
