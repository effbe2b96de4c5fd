/*
 * Binds category listings to card rows with a thumbnail, name, price, view count, creation time,
 * level label, spec line, region line and a company or individual icon. Row clicks go, with their
 * position, to the listener set through setOnItemClickLitener, but only for rows bound after that
 * listener is set. The list given to the constructor is kept by reference, so each bind shows
 * whatever that list holds at that moment.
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
import com.norlenia.saplingapp.bean.FenLeiBean2;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class FenLeiAdapter extends RecyclerView.Adapter<FenLeiAdapter.ViewHolder> {
    private List<FenLeiBean2.DataBean> mList1;
    private Context mContent;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before rows are bound, because click handlers are attached only inside
     * onBindViewHolder.
     */
    public void setOnItemClickLitener( OnItemClickLitener mOnItemClickLitener )
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public FenLeiAdapter(Context mContent, List<FenLeiBean2.DataBean> list) {
        this.mContent = mContent;
        mList1 = list;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i )
    {
        // Rows inflate from the parent's context, while images load with the constructor's
        // context.
        View view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.comment_fenlei_item, viewGroup, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // With no listener set, no handler is attached during this bind, and a recycled view keeps
        // any handler set earlier.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(viewHolder.itemView, i);
                }
            });
        }

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .transform(new GlideRoundTransform(mContent, 5));
        // The image path is the entry's first images value appended to the file host, with corners
        // rounded at radius 5. getImages must hold at least one entry.
        Glide.with(mContent).load("https://files.nursery.example/"+mList1.get(i).getImages().get(0)).apply(options).into(viewHolder.starPhoto);
        viewHolder.starName.setText(mList1.get(i).getName());
        // Price and view count become text by concatenation with an empty string, while creation
        // time is passed to setText as returned.
        viewHolder.shuliang.setText("" + mList1.get(i).getPrice());
        viewHolder.star_see.setText("" + mList1.get(i).getView_number());
        viewHolder.star_date.setText(mList1.get(i).getCreate_time());
        // 等级：0.三级，1.二级，2.一级
        if ("0".equals(mList1.get(i).getType())) {
            // Type is compared as a string: "0", "1" and "2" map to levels three, two and one. Any
            // other value, null included, leaves the text as the recycled view had it.
            viewHolder.tv_dengji.setText("等级：三级");
        } else if ("1".equals(mList1.get(i).getType())) {
            viewHolder.tv_dengji.setText("等级：二级");
        } else if ("2".equals(mList1.get(i).getType())) {
            viewHolder.tv_dengji.setText("等级：一级");
        }
        // 规格
        viewHolder.tv_add_guige.setText(mList1.get(i).getSpec_name()+"："+mList1.get(i).getSize()+mList1.get(i).getUnit());
        // 区域
        if (mList1.get(i).getProvince() != null && mList1.get(i).getCity() != null && mList1.get(i).getCounty() != null) {
            // Region joins province, city and county with no separator. Any null part shows ---
            // instead.
            viewHolder.star_gong.setText(mList1.get(i).getProvince() + mList1.get(i).getCity() + mList1.get(i).getCounty());
        } else {
            viewHolder.star_gong.setText("---");
        }
        // 是否是企业
        if (mList1.get(i).getIs_company() == 1) {
            // An is_company of 1 picks the qiye icon, and any other value picks geren.
            viewHolder.gong_tu_biao.setImageResource(R.drawable.qiye);
        } else {
            viewHolder.gong_tu_biao.setImageResource(R.drawable.geren);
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
        ImageView starPhoto;
        TextView starName;
        TextView star_see;
        TextView shuliang;
        TextView star_date;
        TextView star_address;
        ImageView gong_tu_biao;
        TextView star_gong;
        TextView tv_dengji;
        TextView tv_add_guige;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            starPhoto = view.findViewById(R.id.star_photo);
            starName = view.findViewById(R.id.star_name);
            star_see = view.findViewById(R.id.star_see);
            shuliang = view.findViewById(R.id.shuliang);
            star_date = view.findViewById(R.id.star_date);
            gong_tu_biao = view.findViewById(R.id.gong_tu_biao);
            star_gong = view.findViewById(R.id.star_gong);
            tv_dengji = view.findViewById(R.id.tv_dengji);
            tv_add_guige = view.findViewById(R.id.tv_add_guige);
        }
    }
}
