/*
 * Binds goods entries from TaskRvBean.DataBean into cards showing name, price, a rounded cover
 * image, view count, creation time, a level label, spec with size and unit, region and a company
 * or personal icon. Tapping a card opens DetailsActivity with the entry's id under the "goods_id"
 * extra. getData replaces the held list's contents and redraws all cards.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.MemberActivity;
import com.norlenia.saplingapp.bean.TaskRvBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class QueryRvAdapter extends RecyclerView.Adapter<QueryRvAdapter.QueryRvViewHolder> {
    private Context context;
    private List<TaskRvBean.DataBean> mData;
    private Activity activity;

    /**
     * Keeps the caller's list object, so getData and the caller share it; the activity is stored
     * alongside the context.
     */
    public QueryRvAdapter(Activity activity, Context context, List<TaskRvBean.DataBean> data) {
        this.context = context;
        mData = data;
        this.activity=activity;
    }

    @Override
    public QueryRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is inflated from item_renwu_layout with the constructor context.
        return new QueryRvViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_renwu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(QueryRvViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // The id is read from mData when the card is tapped, using the position captured
                // at bind time.
                intent.putExtra("goods_id",mData.get(position).getId());

                context.startActivity(intent);

            }
        });
        if (mData.get(position)==null){

        }else {
            if (mData.size()!=0){
                // Concatenating with "" turns each value into text, null becoming "null", so
                // setText never gets a bare number that it would read as a string resource id.
                holder.tv_task_title.setText( ""+mData.get(position).getName());
                holder.tv_task_namber.setText( ""+mData.get(position).getPrice());
                // Each bind builds fresh options: centre-crop, then GlideRoundTransform with
                // radius 5 for rounded corners.
                RequestOptions options = new RequestOptions().fitCenter().centerCrop()
                        .transform(new GlideRoundTransform(context, 5));
                // The cover is the first entry of getImages appended to the server base address,
                // so each entry needs at least one image path.
                Glide.with(context).load("https://admin.nursery.example/"+mData.get(position).getImages().get(0)).apply(options).into(holder.star_photo);
                holder.tv_task_liulan.setText( ""+mData.get(position).getView_number());
                holder.tv_task_time.setText( ""+mData.get(position).getCreate_time());
                // Type 0 shows level three, 1 shows level two and 2 shows level one.
                if (mData.get(position).getType()==0){
                    holder.tv_dengji .setText("等级：三级");
                }else if (mData.get(position).getType()==1){
                    holder.tv_dengji .setText("等级：二级");

                }else if (mData.get(position).getType()==2){
                    holder.tv_dengji .setText("等级：一级");

                }
                // Example: spec name "Height", size 2 and unit "m" show as Height：2m, with a
                // full-width colon between name and size.
                holder.tv_add_guige.setText(mData.get(position).getSpec_name()+"："+mData.get(position).getSize()+mData.get(position).getUnit());
                // The region is joined only when province, city and county are all non-null;
                // otherwise "---" is shown, so a reused card never keeps an old region.
                if (mData.get(position).getProvince()!=null&&mData.get(position).getCity()!=null&&mData.get(position).getCounty()!=null){
                    holder.star_gong.setText(mData.get(position).getProvince()+mData.get(position).getCity()+mData.get(position).getCounty());
                }else {
                    holder.star_gong.setText("---");

                }
                // is_company equal to 1 picks the qiye icon; any other value, 0 included, picks
                // geren.
                if (mData.get(position).getIs_company()==1){
                    holder.gong_tu_biao.setImageResource(R.drawable.qiye);
                }else {
                    holder.gong_tu_biao.setImageResource(R.drawable.geren);
                }
            }


        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Clears the held list, copies in the new entries and redraws every card.
     */
    public void getData(List<TaskRvBean.DataBean> Data) {
        mData.clear();
        mData.addAll(Data);
        notifyDataSetChanged();
    }


    class QueryRvViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_task_name;
        private TextView tv_task_phone;
        private TextView tv_task_title;
        private TextView tv_task_namber;
        private TextView tv_task_liulan;
        private TextView tv_task_time;
        private ImageView star_photo;
        private ImageView gong_tu_biao;
        private TextView star_gong;
        private TextView tv_dengji;
        private TextView tv_add_guige;

        public QueryRvViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_namber = itemView.findViewById(R.id.tv_task_namber);
            tv_task_liulan = itemView.findViewById(R.id.tv_task_liulan);
            tv_task_time = itemView.findViewById(R.id.tv_task_time);
            star_photo=itemView.findViewById(R.id.star_photo);
            gong_tu_biao=itemView.findViewById(R.id.gong_tu_biao);
            star_gong=itemView.findViewById(R.id.tv_task_gong);
            tv_dengji=itemView.findViewById(R.id.tv_dengji);
            tv_add_guige=itemView.findViewById(R.id.tv_add_guige);
        }
    }

    /*
     *会员弹窗
     */
    private ChoicePopwindow MemberPopWindow;
    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView iv_gongshi = (ImageView) view.findViewById(R.id.iv_add_member_gongshi);
            TextView tv_add_go= (TextView) view.findViewById(R.id.tv_add_member_go);
            iv_gongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberPopWindow.dismiss();
                }
            });
            tv_add_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(activity, MemberActivity.class));
                    MemberPopWindow.dismiss();
                }
            });
        }
    };
}
