/*
 * Lists plain strings, one item_phone row each, writing each string into tv_phone. A callback of
 * the nested IOnItemClickLisenter type can be set with setMyIOnItemClickLisenter, and it receives
 * the row view and position on a tap. The caller's list is kept by reference and read on every
 * bind and count.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenia.saplingapp.R;

import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.MyViewHolder> {
    private Context mCtx;
    private List<String> mData;
    /**
     * Stays null until setMyIOnItemClickLisenter is called. Rows bound while it is null get no
     * click handler.
     */
    private IOnItemClickLisenter mIOnItemClickLisenter;

    public PhoneAdapter(Context ctx, List<String> list) {
        mCtx = ctx;
        mData = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
       public  TextView tv_phone;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_phone=(TextView)itemView.findViewById(R.id.tv_phone);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and attachToRoot false. The RecyclerView then
        // adds the row itself, while the parent's layout params still apply.
        return new MyViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.item_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_phone.setText(mData.get(position));
        if (mIOnItemClickLisenter!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIOnItemClickLisenter.onClick(holder.itemView, position);
                }
            });
        }
    }




    @Override
    public int getItemCount() {
        return mData.size();
    }
    public void setMyIOnItemClickLisenter(IOnItemClickLisenter listener){
        mIOnItemClickLisenter = listener;
    }

    public interface IOnItemClickLisenter{
        public void onClick(View view, int position);
    }
}
