/*
 * Lists spec names from GuiGeBean.DataBean and marks one selected row with a darker background,
 * reporting row taps to an OnItemClickLitener. The host sets the listener and the selected index,
 * and onBindViewHolder reads both as each row is drawn. With the start value of -1 no row matches,
 * so every row begins with a white background.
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
import com.norlenia.saplingapp.bean.GuiGeBean;

import java.util.List;

public class QueryGuiGeAdapter extends RecyclerView.Adapter<QueryGuiGeAdapter.ViewHolder> {
    private Context mContent;
    private List<GuiGeBean.DataBean> mList1;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * -1 matches no adapter position, so nothing is selected until getIndex is called.
     */
    private  int myposition=-1;
    public QueryGuiGeAdapter(Context context,List<GuiGeBean.DataBean> list ){
        this.mContent=context;

        this.mList1=list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Stores the selection without notifying; the caller must refresh for rows already on screen
     * to change.
     */
    public  void getIndex(int position){
        myposition=position;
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the colours below come from the constructor
        // context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_fenlei, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A handler is set only if a listener exists at bind time, so a listener added later
        // reaches a row only after that row is bound again.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's itemView and the position captured at bind time.
                    mOnItemClickLitener.OnItemChangeLitener(viewHolder.itemView, position);

                }
            });
        }
        // Reads the list by position, so the list must not shrink without a refresh.
        viewHolder.leibiiao.setText(mList1.get(position).getSpec_name());
        // ContextCompat.getDrawable on a colour resource gives a plain colour fill; the selected
        // row gets color_bg_black and others color_white.
        if (position== myposition ){
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_bg_black));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_xian));

        }else {
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_white));
            // The divider xian_bg gets color_xian in both branches, so only the row background
            // marks the selection.
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_xian));
        }

    }

    @Override
    public int getItemCount() {
        return mList1.size();
    }

    /**
     * 此接口用于回调View的点击事件。
     */
    public interface OnItemClickLitener {
        void OnItemChangeLitener(View view, int position);
    }
}
