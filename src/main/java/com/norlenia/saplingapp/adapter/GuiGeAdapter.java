/*
 * Lists spec names as rows and highlights a single chosen position with a dark background. The
 * highlighted position lives in myposition, set from outside through getIndex. Row clicks report
 * the row view and its position to the listener, which must be set before the rows are bound.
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
import com.norlenia.saplingapp.bean.GuiGeBean;

import java.util.List;

public class GuiGeAdapter extends RecyclerView.Adapter<GuiGeAdapter.ViewHolder> {
    private List<GuiGeBean.DataBean> mList1;
    private Context mContent;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * -1 matches no adapter position, so no row is highlighted until getIndex is called.
     */
    private int myposition=-1;

    public void setOnItemClickLitener( OnItemClickLitener mOnItemClickLitener ) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public GuiGeAdapter(Context mContent, List<GuiGeBean.DataBean> list) {
        this.mContent = mContent;
        mList1 = list;
    }

    /**
     * 给holder传参，设置刷新状态颜色
     * @param myposition
     */
    public void getIndex(int myposition){
        // Only stores the index. Binding compares each position to it, so a notify call must
        // follow before the highlight moves.
        this.myposition = myposition;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i ) {
        View view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.rv_item_fenlei, viewGroup, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(viewHolder.itemView, i);
                }
            });
        }
        viewHolder.leibiiao.setText(mList1.get(i).getSpec_name());
        // After getIndex(2) and a redraw, row 2 gets color_bg_black and every other row gets
        // color_white. The divider gets color_xian either way. Both branches set backgrounds
        // because views are recycled.
        if(i==myposition){
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_bg_black));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_xian));
        }else{
            viewHolder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_white));
            viewHolder.xian_bg.setBackground(ContextCompat.getDrawable(mContent,R.color.color_xian));
        }
    }

    public interface OnItemClickLitener {
        void OnItemChangeLitener( View view, int position);
    }

    @Override
    public int getItemCount() {
        return mList1.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView leibiiao;
        LinearLayout ll_tv_bg;
        TextView xian_bg;
        public ViewHolder(View view) {
            super(view);
            leibiiao = view.findViewById(R.id.leibiiao);
            xian_bg = view.findViewById(R.id.xian_bg);
            ll_tv_bg = view.findViewById(R.id.ll_tv_bg);
        }
    }
}
