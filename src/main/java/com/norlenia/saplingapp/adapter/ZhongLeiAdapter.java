/*
 * Shows a list of ZhongLeiBean.DataBean items in a RecyclerView, one comment_item row per item.
 * Each row has a rounded, circle-cropped image and the item's name. onCreateViewHolder inflates
 * the row, and ViewHolder looks up its two views once. onBindViewHolder then fills those views for
 * a position and, if a listener has been set, makes the whole row report taps through
 * OnItemClickLitener.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.ZhongLeiBean;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class ZhongLeiAdapter extends RecyclerView.Adapter<ZhongLeiAdapter.ViewHolder> {
    /**
     * Kept by reference from the constructor, so binding and getItemCount read the caller's
     * current list. Changes to that list appear only after a notify call.
     */
    private List<ZhongLeiBean.DataBean> mList1;
    private Context mContent;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Applies only to rows bound after this call, because the click handler is attached in
     * onBindViewHolder.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ZhongLeiAdapter(Context context, List<ZhongLeiBean.DataBean> mList) {
        mContent = context;
        mList1 = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        if (mOnItemClickLitener != null)//这里判断如果mOnItemClickLitener不为空
        {//实现了接口
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is the one captured when this row was bound.
                    mOnItemClickLitener.OnItemChangeLitener(viewHolder.itemView, i);
                }
            });
        }
        RequestOptions options = new RequestOptions()
                .fitCenter().centerCrop().transform(new GlideRoundTransform(mContent, 10)).circleCrop();
        // The path returned by getImages is appended to a fixed base address to form the image to
        // load.
        Glide.with(mContent).load("https://admin.nursery.example/" + mList1.get(i).getImages()).apply(options).into(viewHolder.starPhoto);
        viewHolder.starName.setText(mList1.get(i).getName());
    }

    public interface OnItemClickLitener {

        void OnItemChangeLitener(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mList1.size();
    }

    /**
     * Holds the row's image and name views so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView starPhoto;
        TextView starName;

        public ViewHolder(View itemView) {
            super(itemView);
            starPhoto = (ImageView) itemView.findViewById(R.id.star_photo);
            starName = (TextView) itemView.findViewById(R.id.star_name);
        }
    }

}
