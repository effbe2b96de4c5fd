/*
 * Binds goods records to rows of a RecyclerView. onCreateViewHolder inflates a row, the holder
 * caches its views, and onBindViewHolder fills in title, price, level, spec, cover image, view
 * count, time, location and seller icon from the item at that position. Tapping a row opens
 * DetailsActivity with that item's id. getData swaps the contents of the shared list and redraws
 * it, and a popup listener field either closes its popup or sends the user to MemberActivity.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.norlenia.saplingapp.bean.JingTaskRvBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

/**
 * Adapter for the boutique tab's goods list. Each row inflates item_renwu_layout. It keeps the
 * caller's list itself rather than a copy, so getData() also changes the list the caller holds.
 */
public class JingTaskRvAdapter extends RecyclerView.Adapter<JingTaskRvAdapter.TaskRvViewHolder> {


    private Context context;
    private List<JingTaskRvBean.DataBean> mData;
    /**
     * Set by the three-argument constructor, and used as the Context of the MemberActivity intent
     * in the popup listener.
     */
    private Activity activity;
    public JingTaskRvAdapter(Activity activity, Context context, List<JingTaskRvBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
    }

    public JingTaskRvAdapter(Context context, List<JingTaskRvBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
    }

    /**
     * attachToRoot is false, so the row takes its layout params from the parent while RecyclerView
     * adds the view itself.
     */
    @NonNull
    @Override
    public TaskRvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskRvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_renwu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskRvViewHolder holder, final int position) {

        //item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time from the position captured at bind, and
                // DetailsActivity receives it under the goods_id extra.
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("goods_id",mData.get(position).getId());
                context.startActivity(intent);
            }
        });

        // A null item leaves the row's views as they were, but the tap listener above is still
        // attached.
        if (mData.get(position)!=null){
            // The empty-string prefix turns each value into a String, so a null field shows as the
            // text null.
            holder.tv_task_title.setText(""+mData.get(position).getName());
            holder.tv_task_namber.setText(""+mData.get(position).getPrice());
            // Type maps inversely to the level label: 0 shows level three, 1 level two and 2 level
            // one. Any other value leaves the label as it was.
            if (mData.get(position).getType()==0){
                holder.tv_dengji.setText("等级：三级");
            }else if (mData.get(position).getType()==1){
                holder.tv_dengji.setText("等级：二级");

            }else if (mData.get(position).getType()==2){
                holder.tv_dengji.setText("等级：一级");

            }
            // Joins spec name, a full-width colon, size and unit with no spaces: name H, size 120
            // and unit cm give H：120cm.
            holder.tv_add_guige.setText(mData.get(position).getSpec_name()+"："+mData.get(position).getSize()+mData.get(position).getUnit());
            //图片的圆角
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .transform(new GlideRoundTransform(context, 5));
            //设置圆角
            Glide.with(context).load("https://media.example/" + mData.get(position).getImages().get(0)).apply(options).into(holder.star_photo);
            // The cover loaded just above is the media base URL plus the first image path, with 5
            // passed to GlideRoundTransform. The item needs at least one image.
            holder.tv_task_liulan.setText(""+mData.get(position).getView_number());
            holder.tv_task_time.setText(""+mData.get(position).getCreate_time());
            // The location shows only when province, city and county are all non-null, and they
            // are joined without separators, so A, B and C give ABC. Otherwise the row shows three
            // dashes.
            if (mData.get(position).getProvince()!=null&&mData.get(position).getCity()!=null&&mData.get(position).getCounty()!=null){
                holder.star_gong.setText(mData.get(position).getProvince()+mData.get(position).getCity()+mData.get(position).getCounty());

            }else {
                holder.star_gong.setText("---");
            }
            // An is_company of 1 picks the qiye icon; every other value picks geren.
            if (mData.get(position).getIs_company()==1){
                holder.gong_tu_biao.setImageResource(R.drawable.qiye);
            }else {
                holder.gong_tu_biao.setImageResource(R.drawable.geren);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so any change to that list needs a notify call
        // to keep RecyclerView in step.
        return mData.size();
    }


    /**
     * Replaces the contents in place and redraws all rows. Data must not be the adapter's own
     * list, because clear() would empty it before addAll copies anything. A null Data throws after
     * the list has already been cleared.
     */
    public void getData(List<JingTaskRvBean.DataBean> Data) {
        mData.clear();
        mData.addAll(Data);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout, so binding does no lookups; star_gong holds
     * the location text.
     */
    class TaskRvViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_task_name,tv_task_phone,tv_task_title,tv_task_liulan,tv_task_namber,tv_task_time,star_gong,tv_dengji,tv_add_guige;
        private ImageView star_photo,gong_tu_biao;

        public TaskRvViewHolder(View itemView) {
            super(itemView);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_liulan = itemView.findViewById(R.id.tv_task_liulan);
            star_photo=itemView.findViewById(R.id.star_photo);
            tv_task_namber=itemView.findViewById(R.id.tv_task_namber);
            tv_task_time=itemView.findViewById(R.id.tv_task_time);
            gong_tu_biao=itemView.findViewById(R.id.gong_tu_biao);
            star_gong=itemView.findViewById(R.id.tv_task_gong);
            tv_dengji=itemView.findViewById(R.id.tv_dengji);
            tv_add_guige=itemView.findViewById(R.id.tv_add_guige);
        }
    }

    private ChoicePopwindow MemberPopWindow;//添加不足会员等级
    /**
     * Wires the popup's layout once it is built: the close icon dismisses the popup, and the go
     * text opens MemberActivity and then dismisses it. MemberPopWindow must be assigned before
     * either tap, since both handlers dereference it.
     */
    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView iv_add_member_gongshi = (ImageView) view.findViewById(R.id.iv_add_member_gongshi);
            TextView tv_add_member_go = (TextView) view.findViewById(R.id.tv_add_member_go);
            iv_add_member_gongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberPopWindow.dismiss();
                }
            });
                tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity( new Intent(activity, MemberActivity.class));
                        MemberPopWindow.dismiss();
                    }
                });
        }
    };

}
