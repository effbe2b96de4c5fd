/*
 * A RecyclerView adapter that shows each String of a list as a centered 40 dp text row built in
 * code, with no layout file. Taps are reported through an optional IOnitemClickListener. The list
 * is held by reference, so after it changes, a notify call on this adapter is needed before the
 * rows update.
 */
package com.norlenia.saplingapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.interfaces.IOnitemClickListener;
import com.norlenia.saplingapp.util.UiUtils;

import java.util.List;

/**
 * 弹窗里的文字列表，每行一个字符串
 */
public class QAPopWindowListAdapter extends RecyclerView.Adapter<QAPopWindowListAdapter.ViewHolder> {

    private Context context;
    private List<String> mList;
    private IOnitemClickListener mListener;

    public QAPopWindowListAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
    }

    public void setOnitemClickListener(IOnitemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are plain TextViews, and binding casts itemView back to TextView, so switching to
        // another row view breaks binding.
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 40)));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(context.getResources().getColor(R.color.color_zhi));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    // The position is read at tap time rather than taken from bind time, so a row
                    // that has moved reports its current index; during a pending layout it is
                    // NO_POSITION (-1).
                    mListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
