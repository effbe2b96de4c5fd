/*
 * Shows CityBean.DataBean city names in layout_pop_rv_task rows, writing them into the
 * tv_pop_rv_task view. The row whose index was stored by getIndex gets color_zhuti text and every
 * other row gets color_zhi. getData swaps the list contents in place and redraws. Every row tap is
 * passed with its position to the listener from setOnItemClickListener.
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
import com.norlenia.saplingapp.bean.CityBean;

import java.util.List;

public class PopRvAdapterTask extends RecyclerView.Adapter<PopRvAdapterTask.PopRvTViewHolder> {
    private Context mContent;
    private List<CityBean.DataBean> mData;//地址集合数据

    //选中的点
    private int myposition;

    /**
     * The index defaults to 0, so the first row is tinted before any call. A changed index shows
     * only once rows are rebound.
     */
    public void getIndex(int i) {
        myposition = i;
    }

    private OnItemClickListener mItemClick;
    public PopRvAdapterTask(Context mContent, List<CityBean.DataBean> data) {
        this.mContent = mContent;
        mData=data;
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public PopRvTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopRvTViewHolder(LayoutInflater.from(mContent).inflate(R.layout.layout_pop_rv_task,parent,false));
    }

    @Override
    public void onBindViewHolder(PopRvTViewHolder holder, final int position) {
        holder.tv_pop_rv.setText(mData.get(position).getCityname());
        // mItemClick is called without a check on each tap, so the listener has to be set before
        // the user can touch a row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClick.onItemClick(v,position);
            }
        });
        if (position==myposition){
            //改颜色
            holder.tv_pop_rv.setTextColor(ContextCompat.getColor(mContent,R.color.color_zhuti));
        }else {
            holder.tv_pop_rv.setTextColor(ContextCompat.getColor(mContent,R.color.color_zhi));
        }
    }

    /**
     * Works on the constructor's list object, so the caller sees the same cleared and refilled
     * contents. Every row is then rebound.
     */
    public void getData(List<CityBean.DataBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PopRvTViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pop_rv;
        public PopRvTViewHolder(View itemView) {
            super(itemView);
            tv_pop_rv=(TextView)itemView.findViewById(R.id.tv_pop_rv_task);
        }
    }
    // 点击事件的监听接口
    public interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }


}
