/*
 * Shows category names from fenleiBean.DataBean in rows built from layout_pop_rv, colours one
 * chosen row and passes row clicks to a listener. The host sets the listener and the chosen index,
 * and both are read each time a row is bound. The held list is the caller's list, so changes to it
 * appear once the caller notifies.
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

public class PopTypeAdapter extends RecyclerView.Adapter<PopTypeAdapter.PopTypeViewHolder> {
    private Context mContent;
    private List<fenleiBean.DataBean> mData;
    /**
     * Chosen row index; at 0 the first row is coloured before any getIndex call.
     */
    private  int  myposition;


    //ondItemView点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does not redraw; rows pick up the new index on their next bind.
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
     * Stores the caller's list itself, with no copy.
     */
    public PopTypeAdapter(Context context, List<fenleiBean.DataBean> data) {
        mContent = context;
        mData = data;

    }

    @Override
    public PopTypeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new PopTypeViewHolder(LayoutInflater.from(mContent).inflate(R.layout.layout_pop_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(PopTypeViewHolder holder, final int position) {
        holder.tv_pop_rv.setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls the listener unchecked with the bind-time position, so
                // setOnItemClickListener must come before any tap.
                mItemClick.onItemClick(v,position);

            }
        });
        // Both colours are set on every bind so reused holders lose a stale highlight.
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

    class PopTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pop_rv;

        public PopTypeViewHolder(View itemView) {
            super(itemView);
            // The row text view is found once per holder and reused across binds.
            tv_pop_rv = itemView.findViewById(R.id.tv_pop_rv);
        }
    }
}
