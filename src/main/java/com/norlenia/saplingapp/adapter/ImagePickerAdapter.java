/*
 * Adapter for a grid of picked images. It keeps its own copy of the image list and shows one cell
 * per image, plus one trailing add cell while the count is below the limit. Row clicks go to the
 * single registered listener, which tells images from the add cell by the position it receives.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.norlenia.saplingapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格：已选图片（网址或本地路径）之后跟一个“添加”格，选满 maxImgCount 张时不再显示。
 * 点击图片回调其位置，点击“添加”格回调 -1。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    public static final int IMAGE_ITEM_ADD = -1;

    private Activity mContext;
    private int maxImgCount;
    /**
     * The adapter's own list; setImages always swaps in a fresh copy.
     */
    private List<ImageItem> mImageInfoList = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Because of the copy, later changes to the caller's list do not reach the grid; call
        // setImages again to show them.
        mImageInfoList = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made through it show only after a notify call.
     */
    public List<ImageItem> getImages() {
        return mImageInfoList;
    }

    @Override
    public int getItemCount() {
        // With a limit of 9, three images give 4 cells, the last being the add cell, while nine
        // images give 9 cells and no add cell.
        return mImageInfoList.size() < maxImgCount ? mImageInfoList.size() + 1 : mImageInfoList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the single extra cell at index size can meet this.
        final boolean add = position >= mImageInfoList.size();
        holder.tv_add_img.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Cells are recycled, so the add cell clears any image that a previous binding left in
            // the view.
            holder.iv_img.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(mImageInfoList.get(position).path).into(holder.iv_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Image clicks report getAdapterPosition at click time rather than the bound
                    // position, so the index stays current if items shift after binding.
                    listener.onItemClick(v, add ? IMAGE_ITEM_ADD : holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_add_img;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_add_img = (TextView) itemView.findViewById(R.id.tv_add_img);
        }
    }
}
