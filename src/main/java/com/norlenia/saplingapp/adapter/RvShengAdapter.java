/*
 * Presents ShengBean.DataBean entries as rv_item_sheng rows labelled with getCityname(), with one
 * row highlighted by index. Selection and clicks are wired through two fields: getIndex sets the
 * highlighted position and setOnItemClickLitener sets the callback. Both are applied only when a
 * row is bound.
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
import com.norlenia.saplingapp.bean.ShengBean;

import java.util.List;

public class RvShengAdapter extends RecyclerView.Adapter<RvShengAdapter.ViewHolder>{
    private Context mContent;
    private List<ShengBean.DataBean> mList;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Highlighted position; the initial -1 never equals a bound position, leaving every row white.
     */
    private int myposition = -1;
    public RvShengAdapter( Context mContent, List<ShengBean.DataBean> mList) {
        this.mContent = mContent;
        this.mList = mList;
    }
    public interface OnItemClickLitener {
        void OnItemChangeLitener(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener OnItemClickLitener) {
        this.mOnItemClickLitener = OnItemClickLitener;
    }
    /**
     * Sets state only; follow it with notifyDataSetChanged() or a per-item notify so the affected
     * rows rebind and change colour.
     */
    public void getIndex(int mposition){
        this.myposition = mposition;
    }
    @Override
    public RvShengAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_sheng, viewGroup, false);
        return new RvShengAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RvShengAdapter.ViewHolder viewHolder, final int i) {
        if (mOnItemClickLitener != null) {//不为空说明外界绑定过监听器
            // A listener registered after rows were bound reaches those rows only once they
            // rebind; the click passes the item view and the captured position i.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(viewHolder.itemView, i);
                }

            });
        }
        viewHolder.leibiiao.setText(mList.get(i).getCityname());
        // For myposition 3, only the row bound at i == 3 takes color_bg_black; ll_tv_bg is set in
        // both branches since holders are reused, and xian_bg is color_xian regardless.
        if(i == myposition){
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_bg_black));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_xian));
        }else {
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_white));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_xian));
        }
    }
    @Override
    public int getItemCount() {
        // Reads the live size of the caller's list, which must not be null.
        return mList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView leibiiao;
        TextView xian_bg;
        LinearLayout ll_tv_bg;
        public ViewHolder(View view) {
            super(view);
            leibiiao = view.findViewById(R.id.leibiiao);
            xian_bg = view.findViewById(R.id.xian_bg);
            ll_tv_bg = view.findViewById(R.id.ll_tv_bg);
        }
    }
}
