/*
 * Shows membership tiers as rows: each row displays the tier price with its name, plus a tier
 * label, and carries the tier id as its view tag.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.MemberBaen;

import java.util.List;

public class MemberRvAdapter extends RecyclerView.Adapter<MemberRvAdapter.MemberRvViewHolder> {

    private Context context;
    private List<MemberBaen.DataBean.ViplistBean> mData;

    public MemberRvAdapter(Context context, List<MemberBaen.DataBean.ViplistBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MemberRvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberRvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MemberRvViewHolder holder, final int position) {
        // Price and name are joined after a yen sign: money 99 and name X give ￥99/X.
        holder.tv_member_money.setText("￥"+mData.get(position).getMoney()+"/"+mData.get(position).getName());
        holder.tv_member_name.setText(mData.get(position).getName()+"会员");
        // The tag lets code that holds only the row view read the tier id with getTag().
        holder.itemView.setTag(mData.get(position).getId());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MemberRvViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_member_money;
        private TextView tv_member_name;

        public MemberRvViewHolder(View itemView) {
            super(itemView);
            tv_member_money = itemView.findViewById(R.id.tv_member_money);
            tv_member_name = itemView.findViewById(R.id.tv_member_name);
            // Color and background are set once per inflated holder rather than per bind, so every
            // row, reused or not, gets the same styling.
            tv_member_name.setTextColor(ContextCompat.getColor(context, R.color.color_zhuti));
            tv_member_name.setBackground(ContextCompat.getDrawable(context, R.drawable.rv_member));
        }
    }

    /**
     * Callback shape for row taps and long presses. It receives the row view, whose tag holds the
     * tier id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
