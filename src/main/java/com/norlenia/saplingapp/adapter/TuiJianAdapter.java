/*
 * Binds TuiJianBean.DataBean entries to comment_tuijian_item rows. Each row shows a rounded first
 * image loaded by Glide, name, price, view count, creation time, a grade label, a spec line, an
 * address and a company-or-personal icon. Taps go to an optional OnItemClickLitener with the item
 * view and the position captured at bind time. The adapter itself starts no screens.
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
import com.norlenia.saplingapp.bean.TuiJianBean;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.ViewHolder>{

    private Context mContent;
    private List<TuiJianBean.DataBean> mList1;
    /**
     * Optional; when null, onBindViewHolder attaches no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;



    /**
     * The list is stored by reference and must be non-null; entries are not checked for null
     * before their getters are called.
     */
    public TuiJianAdapter( Context mContent, List<TuiJianBean.DataBean> mList) {
        this.mContent = mContent;
        this.mList1 = mList;
    }

    public interface OnItemClickLitener {
        void OnItemChangeLitener(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }


    @Override
    public TuiJianAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_tuijian_item, viewGroup, false);
        return new TuiJianAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final TuiJianAdapter.ViewHolder viewHolder, final int i) {
        if (mOnItemClickLitener != null) {//不为空说明外界绑定过监听器
            // The callback receives the bind-time position i, so a listener set after rows are
            // bound reaches them only when they rebind.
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
        // get(0) requires a non-empty image list for every item; the first path is appended to a
        // fixed base address.
        Glide.with(mContent).load("https://admin.nursery.example/"+mList1.get(i).getImages().get(0)).apply(options).into(viewHolder.starPhoto);

        viewHolder.starName.setText(mList1.get(i).getName());
        // The price is a String; wrapping it with "" shows a null price as "null".
        viewHolder.shuliang.setText(""+mList1.get(i).getPrice()+"");
        // Concatenation with a string turns the view count into text before setText sees it.
        viewHolder.star_see.setText(""+mList1.get(i).getView_number());
        viewHolder.star_date.setText(mList1.get(i).getCreate_time());
        // Types 0, 1 and 2 map to three grade labels; other values skip every branch and leave
        // tv_dengji unchanged from its previous binding.
        if (  mList1.get(i).getType()==0){
            viewHolder.tv_dengji.setText("等级：三级");
        } else if (mList1.get(i).getType()==1){
            viewHolder.tv_dengji.setText("等级：二级");
        } else if(mList1.get(i).getType()==2){
            viewHolder.tv_dengji.setText("等级：一级");

        }
        // Example: spec name "Diameter", size 8 and unit "cm" show as "Diameter：8cm".
        viewHolder.tv_add_guige.setText(mList1.get(i).getSpec_name()+"："+mList1.get(i).getSize()+mList1.get(i).getUnit());

        // The address is shown only when province, city and county are all present, joined with no
        // separator; otherwise "---".
        if (mList1.get(i).getProvince()!=null&&mList1.get(i).getCity()!=null&&mList1.get(i).getCounty()!=null){
            viewHolder.star_gong.setText(mList1.get(i).getProvince()+mList1.get(i).getCity()+mList1.get(i).getCounty());
        }else {
            viewHolder.star_gong.setText("---");
        }



        // Any value other than 1 falls to the geren icon.
        if (mList1.get(i).getIs_company()==1){
            viewHolder.gong_tu_biao.setImageResource(R.drawable.qiye);
        }else {
            viewHolder.gong_tu_biao.setImageResource(R.drawable.geren);
        }





    }
    @Override
    public int getItemCount() {
        return mList1.size();
    }
    /**
     * Holds the row's views, found once per inflated row so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView starPhoto;
        TextView starName;
        TextView shuliang;
        ImageView gong_tu_biao;
        TextView star_gong;
        TextView star_see;
        TextView star_date;
        TextView star_address;
        TextView tv_dengji;//等级
        TextView tv_add_guige;//规格

        public ViewHolder(View view) {
            super(view);
            starPhoto = view.findViewById(R.id.star_photo);
            gong_tu_biao =view.findViewById(R.id.gong_tu_biao);
            star_gong =view.findViewById(R.id.star_gong);
            starName = view.findViewById(R.id.star_name);
            star_see =view.findViewById(R.id.star_see);
            shuliang = view.findViewById(R.id.shuliang);
            star_date = view.findViewById(R.id.star_date);
            tv_dengji = view.findViewById(R.id.tv_dengji);
            tv_add_guige = view.findViewById(R.id.tv_add_guige);
        }
    }
}
