/*
 * Binds product listings to card rows: name, price, thumbnail, view count, creation time, a level
 * label chosen from the type code, a spec line, a region line and a company or individual icon.
 * Tapping a row opens DetailsActivity with that entry's id under the key goods_id. getData
 * replaces the list contents in place and redraws. A popup listener wires a membership prompt: its
 * close icon dismisses MemberPopWindow, and its go button opens MemberActivity and then dismisses
 * it.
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

public class BoutiquAdapter extends RecyclerView.Adapter<BoutiquAdapter.BoutiquRvViewHolder> {
    private List<TaskRvBean.DataBean> mData;
    private Context context;
    // 弹出会员
    private ChoicePopwindow MemberPopWindow;
    private Activity activity;
    // 弹出会员
    private ChoicePopwindow.ViewInterface MemberPopWindowListener=new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView iv_add_member_gongshi = view.findViewById(R.id.iv_add_member_gongshi);
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            iv_add_member_gongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberPopWindow.dismiss();
                }
            });
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转
                    context.startActivity(new Intent(activity, MemberActivity.class));
                    MemberPopWindow.dismiss();
                }
            });
        }
    };


    /**
     * activity is used only to build the MemberActivity intent. context inflates rows, loads
     * images and starts activities.
     */
    public BoutiquAdapter(Activity activity, Context context, List<TaskRvBean.DataBean> data) {
        this.context = context;
        this.mData = data;
        this.activity = activity;
    }

    @Override
    public BoutiquRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoutiquRvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_renwu_layout,
                parent, false));
    }

    @Override
    public void onBindViewHolder(BoutiquRvViewHolder holder, final int position) {
        // The handler reads mData when tapped, using the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("goods_id", mData.get(position).getId());
                context.startActivity(intent);

            }
        });

        // A null entry leaves the row showing whatever the recycled view last held, while the
        // click listener above is still attached.
        if (mData.get(position) == null || mData.size() == 0) {

        } else {
            holder.tv_task_title.setText("" + mData.get(position).getName());
            holder.tv_task_namber.setText("" + mData.get(position).getPrice());
            // 进行加载缩略图
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .transform(new GlideRoundTransform(context, 5));
            // Loads the entry's first image path, appended to the file host, with corners rounded
            // at radius 5 by GlideRoundTransform. getImages must hold at least one path.
            Glide.with(context).load("https://files.nursery.example/" + mData.get(position).getImages().get(0)).apply(options).into(holder.star_photo);
            holder.tv_task_liulan.setText("" + mData.get(position).getView_number());
            holder.tv_task_time.setText("" + mData.get(position).getCreate_time());
            // 等级
            if (mData.get(position).getType() == 0) {
                // Type 0, 1 and 2 map to levels three, two and one. Any other type leaves the
                // level text as the recycled view had it.
                holder.tv_dengji.setText("等级：三级");
            } else if (mData.get(position).getType() == 1) {
                holder.tv_dengji.setText("等级：二级");
            } else if (mData.get(position).getType() == 2) {
                holder.tv_dengji.setText("等级：一级");
            }
            // 规格
            holder.tv_add_guige.setText(mData.get(position).getSpec_name()+"："+mData.get(position).getSize()+mData.get(position).getUnit());
            // 区域
            if (mData.get(position).getProvince() != null && mData.get(position).getCity() != null && mData.get(position).getCounty() != null) {
                // Joins province, city and county with no separator, so 江苏, 南京 and 江宁 give 江苏南京江宁.
                // If any of the three is null, the line shows --- instead.
                holder.star_gong.setText(mData.get(position).getProvince() + mData.get(position).getCity() + mData.get(position).getCounty());
            } else {
                holder.star_gong.setText("---");
            }
            // 是否是企业
            if (mData.get(position).getIs_company() == 1) {
                // An is_company of 1 shows the qiye icon, and every other value shows geren.
                holder.gong_tu_biao.setImageResource(R.drawable.qiye);
            } else {
                holder.gong_tu_biao.setImageResource(R.drawable.geren);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Clears and refills the list given to the constructor in place, so the caller's list changes
     * too, then redraws every row. Passing that same list as Data empties it before addAll runs,
     * so nothing is added back.
     */
    public void getData(List<TaskRvBean.DataBean> Data) {
        mData.clear();
        mData.addAll(Data);
        notifyDataSetChanged();
    }

    class BoutiquRvViewHolder extends RecyclerView.ViewHolder {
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
        TextView tv_add_guige;

        /**
         * Looks up the row's views once when the holder is created, so each bind only sets their
         * content.
         */
        public BoutiquRvViewHolder(View itemView) {
            super(itemView);

            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_namber = itemView.findViewById(R.id.tv_task_namber);
            tv_task_liulan = itemView.findViewById(R.id.tv_task_liulan);
            tv_task_time = itemView.findViewById(R.id.tv_task_time);
            star_photo = itemView.findViewById(R.id.star_photo);
            gong_tu_biao = itemView.findViewById(R.id.gong_tu_biao);
            // star_gong is bound to the tv_task_gong id.
            star_gong = itemView.findViewById(R.id.tv_task_gong);
            tv_dengji = itemView.findViewById(R.id.tv_dengji);
            tv_add_guige = itemView.findViewById(R.id.tv_add_guige);
        }
    }
}
