/*
 * Shows NewFilterListBean.DataBean entries as detailed item_qiugou2 rows: name, time, spec, count,
 * grade, address, price, validity timestamp, content and contact name. VH resolves the row's
 * twelve text views once per inflated row, and onBindViewHolder writes the entry's fields into ten
 * of them. The optional IOnitemClickListener is attached only to the contact-call view, and it
 * receives that view and the row position. The list is kept by reference and read directly by
 * getItemCount.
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

public class NewFilterAdapter2 extends RecyclerView.Adapter<NewFilterAdapter2.VH> {
    private List<NewFilterListBean.DataBean> mData;
    private Context mCtx;
    private final LayoutInflater inflater;
    private IOnitemClickListener mIOnitemClickListener;

    public NewFilterAdapter2(Context ctx, List<NewFilterListBean.DataBean> data) {
        mCtx = ctx;
        mData = data;
        inflater = LayoutInflater.from(mCtx);
    }

    /**
     * Set this before rows are bound. Rows already on screen get no call handler until they are
     * bound again.
     */
    public void setIOnitemClickListener(IOnitemClickListener onitemClickListener) {
        mIOnitemClickListener = onitemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView mTvPinName;
        public TextView mTvTime;
        public TextView mTvGuiName;
        public TextView mTvCount;
        public TextView mTvLevel;
        public TextView mTvArea;
        public TextView mTvPrice;
        public TextView mTvSeeCount;
        public TextView mTvYouxiaoTime;
        public TextView mTvYaoqiu;
        public TextView mTvContactName;
        public TextView mTvContactCall;

        /**
         * Each id must exist in item_qiugou2. findViewById returns null for a missing id, the cast
         * keeps that null, and the later setText on it would throw.
         */
        public VH(View rootView) {
            super(rootView);
            mTvPinName = (TextView) rootView.findViewById(R.id.tv_pin_name);
            mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
            mTvGuiName = (TextView) rootView.findViewById(R.id.tv_gui_name);
            mTvCount = (TextView) rootView.findViewById(R.id.tv_count);
            mTvLevel = (TextView) rootView.findViewById(R.id.tv_level);
            mTvArea = (TextView) rootView.findViewById(R.id.tv_area);
            mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            mTvSeeCount = (TextView) rootView.findViewById(R.id.tv_see_count);
            mTvYouxiaoTime = (TextView) rootView.findViewById(R.id.tv_youxiao_time);
            mTvYaoqiu = (TextView) rootView.findViewById(R.id.tv_yaoqiu);
            mTvContactName = (TextView) rootView.findViewById(R.id.tv_contact_name);
            mTvContactCall = (TextView) rootView.findViewById(R.id.tv_contact_call);
        }
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VH(inflater.inflate(R.layout.item_qiugou2, parent, false));
    }

    /**
     * getNumber is joined with an empty string so setText receives text rather than an int.
     * TextView.setText(int) would read an int as a string resource id. For example, 50 becomes the
     * text "50".
     */
    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.mTvPinName.setText(mData.get(position).getName());
        holder.mTvTime.setText(mData.get(position).getCreate_time());
        holder.mTvGuiName.setText(mData.get(position).getSpec());
        holder.mTvCount.setText(mData.get(position).getNumber()+"");
        holder.mTvLevel.setText(mData.get(position).getGrade());
        holder.mTvArea.setText(mData.get(position).getAddress());
        holder.mTvPrice.setText(mData.get(position).getPrice());
        holder.mTvYouxiaoTime.setText(mData.get(position).getTimestamp());
        holder.mTvYaoqiu.setText(mData.get(position).getContent());
        holder.mTvContactName.setText(mData.get(position).getContacts());
        // The call handler is added only when a listener exists. The position it reports is the
        // one captured at this bind.
        if (mIOnitemClickListener!=null){
            holder.mTvContactCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIOnitemClickListener.onClick(holder.mTvContactCall,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
