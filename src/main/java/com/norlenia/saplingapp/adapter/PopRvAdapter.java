/*
 * Shows CityBean.DataBean city names in layout_pop_rv rows. The row whose index was passed to
 * getIndex gets color_zhuti text and all others get color_zhi. getData replaces the list contents
 * in place and redraws every row. Each row's tap goes to the OnItemClickListener set through
 * setOnItemClickListener, with the row position.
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

public class PopRvAdapter extends RecyclerView.Adapter<PopRvAdapter.PopRvViewHolder> {
    private Context mContent;
    private List<CityBean.DataBean> mData;//地址集合数据

    //选中的点
    private int myposition;

    /**
     * myposition has no initializer and starts at 0, so row 0 is tinted until getIndex sets
     * another index. A new index is drawn only after the adapter is notified.
     */
    public void getIndex(int i) {
        myposition = i;
    }

    private OnItemClickListener mItemClick;
    public PopRvAdapter(Context mContent, List<CityBean.DataBean> data) {
        this.mContent = mContent;
        mData=data;
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public PopRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopRvViewHolder(LayoutInflater.from(mContent).inflate(R.layout.layout_pop_rv,parent,false));
    }

    @Override
    public void onBindViewHolder(PopRvViewHolder holder, final int position) {
        holder.tv_pop_rv.setText(mData.get(position).getCityname());
        // The handler is set on every bind and calls mItemClick directly. setOnItemClickListener
        // must therefore be called before the first tap.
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
     * Clears and refills the list given to the constructor, so the caller's list object changes
     * too. notifyDataSetChanged then rebinds every row.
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

    class PopRvViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pop_rv;
        public PopRvViewHolder(View itemView) {
            super(itemView);
            tv_pop_rv=(TextView)itemView.findViewById(R.id.tv_pop_rv);
        }
    }
    // 点击事件的监听接口
    public interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }


}
