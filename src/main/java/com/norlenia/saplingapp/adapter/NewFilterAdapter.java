/*
 * Shows a list of NewFilterListBean.DataBean entries in a RecyclerView, with one item_qiugou row
 * per entry. The constructor keeps the caller's list and builds the inflater once.
 * onCreateViewHolder inflates a row, VH looks up its five text views, and onBindViewHolder fills
 * them from the entry at the given position. An optional IOnitemClickListener, set through
 * setIOnitemClickListener, receives taps on the whole row. getItemCount reads the same list, so
 * the list must be non-null before the RecyclerView asks for a count.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.NewFilterListBean;
import com.norlenia.saplingapp.interfaces.IOnitemClickListener;

import java.util.List;

public class NewFilterAdapter extends RecyclerView.Adapter<NewFilterAdapter.VH> {
    /**
     * The adapter keeps the caller's list by reference. Entries the caller adds or removes show up
     * only after the adapter is notified.
     */
    private List<NewFilterListBean.DataBean> mData;
    private Context mCtx;
    private final LayoutInflater inflater;
    private IOnitemClickListener mIOnitemClickListener;

    public NewFilterAdapter(Context ctx, List<NewFilterListBean.DataBean> data) {
        mCtx = ctx;
        mData = data;
        inflater = LayoutInflater.from(mCtx);
    }

    /**
     * Only rows bound after this call get a click handler. Set it before the list is first shown,
     * or refresh the adapter afterwards.
     */
    public void setIOnitemClickListener(IOnitemClickListener onitemClickListener) {
        mIOnitemClickListener = onitemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvContact;
        public TextView tvAddress;
        public TextView tvSee;
        public VH(View itemView) {
            super(itemView);
            tvTitle=(TextView)itemView.findViewById(R.id.tv_title);
            tvTime=(TextView)itemView.findViewById(R.id.tv_time);
            tvContact=(TextView)itemView.findViewById(R.id.tv_contact);
            tvAddress=(TextView)itemView.findViewById(R.id.tv_address);
            tvSee=(TextView)itemView.findViewById(R.id.tv_see);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflater.inflate(R.layout.item_qiugou, parent, false));
    }

    /**
     * The view count has a fixed text suffix appended, so a see value of 12 shows as 12 followed
     * by that label. The click handler captures position at bind time, so it reports the row's
     * index as of its last bind.
     */
    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.tvTitle.setText(mData.get(position).getName());
        holder.tvContact.setText(mData.get(position).getContacts());
        holder.tvAddress.setText(mData.get(position).getAddress());
        holder.tvSee.setText(mData.get(position).getSee()+"浏览");
        holder.tvTime.setText(mData.get(position).getCreate_time());
        if (mIOnitemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIOnitemClickListener.onClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return  mData.size();
    }
}
