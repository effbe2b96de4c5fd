/*
 * Lists the user's own goods records as rows and opens MyFbXActivity2 for the tapped record.
 * onCreateViewHolder inflates the shared row layout, the holder caches its views, and
 * onBindViewHolder fills them from the item at that position. getData replaces the list contents
 * in place, and a popup listener field routes to MemberActivity or closes the popup.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.MemberActivity;
import com.norlenia.saplingapp.activity.MyFbXActivity2;
import com.norlenia.saplingapp.bean.MyFaBuBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class MyFaBuAdapter extends RecyclerView.Adapter<MyFaBuAdapter.MyFaBuViiewHolder> {
    private Context context;
    private List<MyFaBuBean.DataBean> mData;
    /**
     * Used as the Context of the MemberActivity intent that the popup listener builds.
     */
    private Activity activity;

    public MyFaBuAdapter(Activity activity, Context context, List<MyFaBuBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
    }


    @NonNull
    @Override
    public MyFaBuViiewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching, so RecyclerView adds them with layout params from
        // the parent.
        return new MyFaBuViiewHolder(LayoutInflater.from(context).inflate(R.layout.item_renwu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyFaBuViiewHolder holder, final int position) {
        //item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id is read at tap time and passed under the goods_id extra to
                // MyFbXActivity2.
                Intent intent = new Intent(context, MyFbXActivity2.class);
                intent.putExtra("goods_id", mData.get(position).getId());
                context.startActivity(intent);
            }
        });
        // A null item skips every bind step below, leaving the reused row's old values in place.
        if (mData.get(position) != null&&mData.size()!=0) {
            holder.tv_task_title.setText("" + mData.get(position).getName());
            holder.tv_task_namber.setText("" + mData.get(position).getPrice());
            //图片的圆角
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .transform(new GlideRoundTransform(context, 5));
            //设置圆角
            if (mData.get(position).getImages().size()>0){
                // The first image path goes after the media base URL. With an empty image list an
                // empty string is loaded instead, so index 0 is never read.
                Glide.with(context).load("https://media.example/" + mData.get(position).getImages().get(0)).apply(options).into(holder.star_photo);
            }else {
                Glide.with(context).load("").apply(options).into(holder.star_photo);
            }
            holder.tv_task_liulan.setText("" + mData.get(position).getView_number());
            holder.tv_task_time.setText(""+mData.get(position).getCreate_time());
            // Type 0, 1 and 2 give level three, two and one. Any other value keeps the previous
            // label.
            if (mData.get(position).getType()==0){
                holder.tv_dengji.setText("等级：三级");
            }else if (mData.get(position).getType()==1){
                holder.tv_dengji.setText("等级：二级");

            }else if (mData.get(position).getType()==2){
                holder.tv_dengji.setText("等级：一级");

            }
            // Logs the size at error level on every bind.
            Log.e("size长长的","是"+mData.get(position).getSize());
            // Builds name, a full-width colon, size and unit with no spaces, e.g. H, 120 and cm
            // give H：120cm.
            holder.tv_add_guige.setText(mData.get(position).getSpec_name()+"："+mData.get(position).getSize()+mData.get(position).getUnit());
            // The location shows only if all three parts are non-null, joined without separators;
            // otherwise it shows three dashes.
            if (mData.get(position).getProvince()!=null&&mData.get(position).getCity()!=null&&mData.get(position).getCounty()!=null){
                holder.star_gong.setText(mData.get(position).getProvince()+mData.get(position).getCity()+mData.get(position).getCounty());

            }else {
                holder.star_gong.setText("---");
            }
            // An is_company of 1 shows the qiye icon, and anything else shows geren.
            if (mData.get(position).getIs_company()==1){
                holder.gong_tu_biao.setImageResource(R.drawable.qiye);
            }else {
                holder.gong_tu_biao.setImageResource(R.drawable.geren);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The size comes straight from the list given to the constructor, which callers can also
        // change.
        return mData.size();
    }

    /**
     * Clears the list and copies Data in, then redraws every row. Passing the adapter's own list
     * leaves it empty, and a null Data throws after the clear.
     */
    public void getData(List<MyFaBuBean.DataBean> Data) {
        mData.clear();
        mData.addAll(Data);
        notifyDataSetChanged();

    }



    class MyFaBuViiewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the views found in the constructor are bound; each one is looked up once per
         * inflated row.
         */
        private TextView tv_task_name, tv_task_phone, tv_task_title, tv_task_namber, tv_task_liulan, tv_task_time,star_gong,tv_dengji,tv_add_guige;
        private ImageView star_photo,gong_tu_biao;
        public MyFaBuViiewHolder(View itemView) {
            super(itemView);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_namber = itemView.findViewById(R.id.tv_task_namber);
            tv_task_liulan = itemView.findViewById(R.id.tv_task_liulan);
            tv_task_time=itemView.findViewById(R.id.tv_task_time);
            star_photo = itemView.findViewById(R.id.star_photo);
            gong_tu_biao=itemView.findViewById(R.id.gong_tu_biao);
            star_gong=itemView.findViewById(R.id.tv_task_gong);
            tv_dengji=itemView.findViewById(R.id.tv_dengji);
            tv_add_guige=itemView.findViewById(R.id.tv_add_guige);
        }
    }
    private ChoicePopwindow MemberPopWindow;//添加不足会员等级
    /**
     * When the popup's view is built, the close icon dismisses it, and the go text starts
     * MemberActivity and then dismisses it. MemberPopWindow has to be non-null by the time either
     * view is tapped.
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
                    context.startActivity(new Intent(activity, MemberActivity.class));
                    MemberPopWindow.dismiss();
                }
            });
        }
    };
}
