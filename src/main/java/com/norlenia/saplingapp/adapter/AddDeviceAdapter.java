/*
 * Shows membership plans as selectable rows in a RecyclerView and keeps one Boolean flag per plan,
 * so that only the tapped row is drawn in the highlighted style. The constructor and setDatas set
 * every flag to false for the list they receive. onBindViewHolder reads each position's flag to
 * pick the colors. A tap clears all flags, marks its own position, redraws the list and then hands
 * the row view, its name TextView and the position to the registered listener.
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
import com.norlenia.saplingapp.bean.MemberBaen;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceAdapter extends RecyclerView.Adapter<AddDeviceAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<MemberBaen.DataBean.ViplistBean> mDatas;
    private Context context;
    private MemberBaen.DataBean.ViplistBean item;
    private OnItemClickListener mOnItemClickListener = null;   // 设置RecyclerView的item点击事件
    /**
     * Parallel to mDatas: index i says whether plan i is selected. Both lists must keep the same
     * size, since binding indexes this list by adapter position.
     */
    private List<Boolean> isClicks;   // 每个item是否被选中

    public AddDeviceAdapter(Context context, List<MemberBaen.DataBean.ViplistBean> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            isClicks.add(false);
        }
    }

    /**
     * Swaps in a new plan list and clears every selection, but sends no notify call itself, so the
     * rows change only after the caller refreshes the adapter.
     */
    public void setDatas(List<MemberBaen.DataBean.ViplistBean> list) {
        mDatas = list;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            isClicks.add(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_member, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_member_money = view.findViewById(R.id.tv_member_money);
        viewHolder.tv_member_name = view.findViewById(R.id.tv_member_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // item only holds the plan being bound and is overwritten on every bind.
        item = mDatas.get(position);
        // With money 30 and name 月, the price line reads ￥30/月 and the name line reads 月会员.
        viewHolder.tv_member_money.setText("￥" + item.getMoney() + "/" + item.getName());
        viewHolder.tv_member_name.setText(item.getName() + "会员");
        // Stores the name TextView as the row's tag, so it can be reached from the row view alone.
        viewHolder.itemView.setTag(viewHolder.tv_member_name);
        // Selected rows get white text on rv_member_1 and all others get theme-colored text on
        // rv_member. Both branches set the colors because a recycled view keeps the colors from
        // its last bind.
        if (isClicks.get(position)) {
            //设置背景颜色
            viewHolder.tv_member_name.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            viewHolder.tv_member_name.setBackground(ContextCompat.getDrawable(context, R.drawable.rv_member_1));
        } else {
            viewHolder.tv_member_name.setTextColor(ContextCompat.getColor(context, R.color.color_zhuti));
            viewHolder.tv_member_name.setBackground(ContextCompat.getDrawable(context, R.drawable.rv_member));
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear every flag before setting this one, so exactly one row stays selected.
                    // position is the one captured when this row was bound.
                    for (int j = 0; j < isClicks.size(); j++)
                        isClicks.set(j, false);
                    isClicks.set(position, true);
                    // Redraws every row so the previously highlighted row loses its style, then
                    // reports the tap.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, viewHolder.tv_member_name, position);
                }
            });
        }
    }

    /**
     * 添加监听
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TextView nameView, int position);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_member_money;
        private TextView tv_member_name;

        public ViewHolder(View itemView){
            super(itemView);
        }
    }

}
