/*
 * Fills item_renwu_layout rows from TaskRvBean.DataBean entries: title, price, a rounded first
 * image via Glide, view count, creation time, grade, spec, address and a company-or-personal icon.
 * A row tap opens DetailsActivity with the item id as the "goods_id" extra. getData swaps the list
 * contents in place and redraws all rows. A ChoicePopwindow.ViewInterface field wires a popup's
 * two controls: one closes the popup and the other opens MemberActivity first.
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
import com.norlenia.saplingapp.bean.TaskRvBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class TaskRvAdapter extends RecyclerView.Adapter<TaskRvAdapter.TaskRvViewHolder> {
    private Context context;
    private List<TaskRvBean.DataBean> mData;
    private ChoicePopwindow MemberPopWindow;
    private Activity activity;

    /**
     * The list is kept by reference, so getData also changes the caller's list.
     */
    public TaskRvAdapter(Activity activity, Context context, List<TaskRvBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
    }

    public TaskRvAdapter(Context context, List<TaskRvBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
    }

    @NonNull
    @Override
    public TaskRvViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TaskRvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_renwu_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskRvViewHolder viewHolder, int i) {
        // A final copy lets the anonymous listener capture the position; mData is read at click
        // time, so the id comes from whatever sits at that index then.
        final int position = i;
        //点击item跳详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("goods_id", mData.get(position).getId());
                context.startActivity(intent);
            }
        });

        //填充数据
        if (mData.get(i) != null) {
            // Runs only for non-null entries; for a null one the views keep whatever they last
            // showed. Concatenation makes text, so an int is never taken by setText(int) as a
            // resource id.
            viewHolder.tv_task_title.setText("" + mData.get(i).getName());
            viewHolder.tv_task_namber.setText("" + mData.get(i).getPrice());

            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .transform(new GlideRoundTransform(context, 5));
            // Every item needs at least one image, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            Glide.with(context).load("https://admin.nursery.example/" + mData.get(i).getImages().get(0)).apply(options).into(viewHolder.star_photo);

            viewHolder.tv_task_liulan.setText("" + mData.get(i).getView_number());
            viewHolder.tv_task_time.setText("" + mData.get(i).getCreate_time());
            // Types 0, 1 and 2 select three grade labels; any other value leaves tv_dengji as last
            // bound.
            if (mData.get(i).getType() == 0) {
                viewHolder.tv_dengji.setText("等级：三级");
            } else if (mData.get(i).getType() == 1) {
                viewHolder.tv_dengji.setText("等级：二级");
            } else if (mData.get(i).getType() == 2) {
                viewHolder.tv_dengji.setText("等级：一级");

            }
            // E.g. spec name "Height", size 2, unit "m" give "Height：2m"; a null part prints
            // "null".
            viewHolder.tv_add_guige.setText(mData.get(i).getSpec_name() + "：" + mData.get(i).getSize() + mData.get(i).getUnit());

            // Joined without separators only when all three are non-null, e.g. "A", "B", "C" give
            // "ABC"; otherwise "---".
            if (mData.get(i).getProvince() != null
                    && mData.get(i).getCity() != null
                    && mData.get(i).getCounty() != null) {
                viewHolder.star_gong.setText(mData.get(i).getProvince() + mData.get(i).getCity() + mData.get(i).getCounty());
            } else {
                viewHolder.star_gong.setText("---");
            }


            // Only 1 picks qiye; 0 or any other value picks geren.
            if (mData.get(i).getIs_company() == 1) {
                viewHolder.gong_tu_biao.setImageResource(R.drawable.qiye);
            } else {
                viewHolder.gong_tu_biao.setImageResource(R.drawable.geren);
            }


        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    //刷新重置数据

    public void getData(List<TaskRvBean.DataBean> Data) {
        // Data must not be mData itself: clear() would empty both before addAll copies nothing.
        mData.clear();
        mData.addAll(Data);
        notifyDataSetChanged();

    }

    class TaskRvViewHolder extends RecyclerView.ViewHolder {
        private ImageView star_photo;//照片
        private TextView tv_task_title;//标题
        private TextView tv_task_namber;//数量
        private TextView tv_task_name;//任务发布人
        private TextView tv_task_phone;//任务发布人手机
        private TextView tv_task_liulan;//浏览量
        private TextView tv_task_time;//发布时间
        private ImageView gong_tu_biao; //工图标
        private TextView star_gong;//地址
        private TextView tv_dengji;//等级
        private TextView tv_add_guige;//规格

        public TaskRvViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_liulan = itemView.findViewById(R.id.tv_task_liulan);
            star_photo = itemView.findViewById(R.id.star_photo);
            tv_task_namber = itemView.findViewById(R.id.tv_task_namber);
            tv_task_time = itemView.findViewById(R.id.tv_task_time);
            gong_tu_biao = itemView.findViewById(R.id.gong_tu_biao);
            // Bound to tv_task_gong, not an id named star_gong.
            star_gong = itemView.findViewById(R.id.tv_task_gong);
            tv_dengji = itemView.findViewById(R.id.tv_dengji);
            tv_add_guige = itemView.findViewById(R.id.tv_add_guige);


        }
    }
    //弹出popwindow

    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {
        // Both handlers call MemberPopWindow.dismiss(), so that field must reference the shown
        // popup before either control is tapped.
        @Override
        public void getChildView(View view, int layoutResId) {
            //根据布局id设置事件
            final ImageView iv_gonshi = (ImageView) view.findViewById(R.id.iv_add_member_gongshi);
            final TextView tv_go = (TextView) view.findViewById(R.id.tv_add_member_go);
            iv_gonshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberPopWindow.dismiss();
                }
            });
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Launches through the adapter context with the stored activity as the
                    // Intent's source, then closes the popup.
                    context.startActivity(new Intent(activity,MemberActivity.class));
                    MemberPopWindow.dismiss();
                }
            });

        }
    };
}
