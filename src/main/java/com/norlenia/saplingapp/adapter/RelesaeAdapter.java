/*
 * Backs an image picker grid that holds up to nine picture paths and ends with an add tile.
 * getItemCount and getItemViewType work together: while fewer than MAX paths are held one extra
 * position is reported, and that last position becomes the add tile. At MAX or more, only pictures
 * are shown. Taps on either tile kind go to the click listener and long presses on pictures to the
 * long-click listener, both with the bound position. getData, addData and removeData change the
 * held list and redraw it.
 */
package com.norlenia.saplingapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class RelesaeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the add tile, built from item_rv_relesae_c.
     */
    private static final int TYPE_CAMERA = 0;
    /**
     * View type of a picture tile, built from item_rv_relesae.
     */
    private static final int TYPE_PICTURE = 1;
    /**
     * Path count at which the add tile is dropped from the count.
     */
    private static final int MAX = 9;

    private List<String> mData;
    private Context mContent;

    //ondItemView点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //onItemview 长按点击事接口
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    //定义一个OnItemClickListener
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClick;

    public RelesaeAdapter(Context context, List<String> data) {
        mContent = context;
        mData = data;
    }

    /**
     * @return 添加图片项返回TYPE_CAMERA，其余返回TYPE_PICTURE
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 paths, positions 0 to 2 are pictures and position 3 is the add tile.
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 获取导itemview的图片数量
     */
    @Override
    public int getItemCount() {
        // Example: 4 paths give 5 items, while 9 paths give 9, so the add tile disappears at the
        // cap.
        if (mData.size() < MAX) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    /**
     * @param position
     * @return 判断该位置是否为添加图片项
     */
    private boolean isShowAddItem(int position) {
        int size = mData.size() == 0 ? 0 : mData.size();
        // The add tile sits at the index just past the last path; at 9 paths that index is never
        // asked for, because the count stops at 9.
        return position == size;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {

        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mItemLongClick) {

        this.mItemLongClick = mItemLongClick;
    }

    /**
     * 按类型创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch also builds a picture holder, so any other type falls back to
        // item_rv_relesae.
        switch (viewType) {

            case TYPE_CAMERA:

                return new RelesaeCAMERAViewHolder(LayoutInflater.from(mContent)
                        .inflate(R.layout.item_rv_relesae_c, parent, false));
            case TYPE_PICTURE:
            default:
                return new RelesaeViewHolder(LayoutInflater.from(mContent)
                        .inflate(R.layout.item_rv_relesae, parent, false));
        }
    }

    /**
     * 加载图片并设置点击、长按事件
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // One rounded-corner option set with radius 10 is used by whichever tile is bound here.
        RequestOptions options = new RequestOptions().fitCenter().centerCrop()
                .transform(new GlideRoundTransform(mContent, 10));
        switch (holder.getItemViewType()) {
            case TYPE_CAMERA:
                RelesaeCAMERAViewHolder cameraHolder = (RelesaeCAMERAViewHolder) holder;

                // The add tile always shows the same fixed image loaded from the server, not a
                // path from mData.
                Glide.with(mContent).load("https://admin.nursery.example/upload/goods/images/add_image.png").apply(options).into(cameraHolder.imageView);
                cameraHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check lets the grid be shown before any listener is set; the
                        // position passed on is the one from this bind.
                        if (mItemClickListener != null) {
                            //这里回传自己对view的操作
                            mItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case TYPE_PICTURE:
                RelesaeViewHolder pictureHolder = (RelesaeViewHolder) holder;

                // Picture paths go to Glide as given, so each must be a string Glide can load.
                Glide.with(mContent).load(mData.get(position)).apply(options).into(pictureHolder.imageView);
                pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                pictureHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mItemLongClick != null) {
                            //这里回传自己对view的操作
                            mItemLongClick.onItemLongClick(v, position);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });


                break;
            default:

                break;
        }

    }

    /**
     * 向recyview传递数据
     */
    public void getData(List<String> paths) {
        // Each path is inserted at index 0, so a batch ends up reversed ahead of the existing
        // images: adding [a, b] to [x] gives [b, a, x].
        for (int i = 0; i < paths.size(); i++) {
            addData(0, paths.get(i));
        }

    }

    /*
     * 添加数据
     */

    public void addData(int position, String path) {
        // Inserting shifts later paths up by one, and the add tile moves along with the end of the
        // list.
        mData.add(position, path);
        notifyItemInserted(position);
        // The full refresh rebinds every row, so the positions captured by click handlers match
        // the shifted list.
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // Removing shifts later paths down; once the list drops below MAX, the add tile comes back
        // at the end.
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinding every row again refreshes the positions held by click and long-click handlers.
        notifyDataSetChanged();
    }





    class RelesaeCAMERAViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public RelesaeCAMERAViewHolder(View itemView) {
            super(itemView);
            // Both holder kinds look up the same view id, iv_rv_relesae, in their own layouts.
            imageView = itemView.findViewById(R.id.iv_rv_relesae);
        }
    }

    class RelesaeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public RelesaeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_rv_relesae);
        }
    }

}
