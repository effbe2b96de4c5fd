/*
 * Shows category names from fenleiBean.DataBean as text rows, colours one chosen row differently
 * and passes row clicks to a listener. The host builds the adapter with a list, sets the listener
 * and marks the chosen row with getIndex. onBindViewHolder reads the list and that index each time
 * a row is drawn. getData swaps the contents of the held list in place and redraws every row.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.fenleiBean;

import java.util.List;

public class PopRvFenLeiAdapter extends RecyclerView.Adapter<PopRvFenLeiAdapter.PopRvDenLeiViewHolder> {
    private Context mContent;
    private List<fenleiBean.DataBean> mData;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is coloured until getIndex is
     * called.
     */
    private int  myposition;

    //ondItemView点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only records the index and does not notify, so rows take the new colour only when they are
     * next bound.
     */
    public void getIndex(int position){
        myposition=position;
    }
    //定义一个OnItemClickListener
    private OnItemClickListener mItemClick;

    public void setOnItemClickListener(OnItemClickListener itemClick){

        this.mItemClick = itemClick;
    }

    /**
     * Keeps the caller's list object itself, so getData and the caller work on the same list.
     */
    public PopRvFenLeiAdapter(Context context, List<fenleiBean.DataBean> data) {
        mContent = context;
        mData = data;
    }

    @Override
    public PopRvDenLeiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopRvDenLeiViewHolder(LayoutInflater.from(mContent).inflate(R.layout.layout_pop_rv_task, parent, false));
    }

    @Override
    public void onBindViewHolder(PopRvDenLeiViewHolder holder, final int position) {
        holder.tv_pop_rv.setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go straight to mItemClick with the position captured at bind time, so a
                // listener must be set before the first click.
                mItemClick.onItemClick(v,position);
            }
        });
        // Both branches set a colour because a recycled holder keeps the colour of the row it last
        // showed.
        if (position == myposition){

            holder.tv_pop_rv.setTextColor(ContextCompat.getColor(mContent, R.color.color_zhuti));

        }else {

            holder.tv_pop_rv.setTextColor(ContextCompat.getColor(mContent, R.color.color_zhi));
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    /**
     * Clears and refills the held list, then redraws all rows; the highlighted index stays as it
     * was.
     */
    public  void getData(List<fenleiBean.DataBean> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
    class PopRvDenLeiViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pop_rv;

        public PopRvDenLeiViewHolder(View itemView) {
            super(itemView);
            tv_pop_rv = itemView.findViewById(R.id.tv_pop_rv_task);
        }
    }
}
