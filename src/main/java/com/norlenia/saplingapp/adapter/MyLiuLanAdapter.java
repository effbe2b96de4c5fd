/*
 * Shows browsing-history records, each wrapping a goods object, as rows, and taps open
 * DetailsActivity for the wrapped goods. onCreateViewHolder inflates the shared row layout and the
 * holder caches its views. onBindViewHolder reads most fields through getGoods() but the level
 * from the record itself. getData refills the shared list in place, and a popup listener field
 * leads to MemberActivity or closes the popup.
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
import com.norlenia.saplingapp.bean.MyLiuLanBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class MyLiuLanAdapter extends RecyclerView.Adapter<MyLiuLanAdapter.MyLiuLanViewHolder>{
    private Context context;
    private List<MyLiuLanBean.DataBean> mData;
    /**
     * Context for the MemberActivity intent built in the popup listener.
     */
    private Activity activity;

    public MyLiuLanAdapter(Activity activity, Context context, List<MyLiuLanBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
    }

@NonNull
@Override
public MyLiuLanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new MyLiuLanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_renwu_layout,parent,false));
}

@Override
public void onBindViewHolder(@NonNull MyLiuLanViewHolder holder, final int position) {
    //item的点击事件
    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DetailsActivity.class);
            // Passes the record's goods_id rather than its own id, so DetailsActivity opens the
            // goods that was viewed.
            intent.putExtra("goods_id",mData.get(position).getGoods_id());
            context.startActivity(intent);
        }
    });
    // A null record leaves the row's views unchanged. A non-null record also needs non-null goods,
    // because every field below goes through getGoods().
    if (mData.get(position)!=null){
        // The empty-string prefix makes each value a String, so a null value shows as the text
        // null.
        holder.tv_task_title.setText(""+mData.get(position).getGoods().getName());
        holder.tv_task_namber.setText(""+mData.get(position).getGoods().getPrice());
        //图片的圆角
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 5));
        //设置圆角
        Glide.with(context).load("https://media.example/" + mData.get(position).getGoods().getImages().get(0)).apply(options).into(holder.star_photo);
        // The cover loaded above is the base URL plus the goods' first image path, so the goods
        // needs at least one image.
        holder.tv_task_liulan.setText(""+mData.get(position).getGoods().getView_number());
        holder.tv_task_time.setText(""+mData.get(position).getGoods().getCreate_time());
        // The level comes from the history record's type, not the goods' type: 0 gives level
        // three, 1 level two and 2 level one, and any other value keeps the old label.
        if (mData.get(position).getType()==0){
            holder.tv_dengji.setText("等级：三级");
        }else if (mData.get(position).getType()==1){
            holder.tv_dengji.setText("等级：二级");

        }else if (mData.get(position).getType()==2){
            holder.tv_dengji.setText("等级：一级");

        }
        // Spec name, a full-width colon, size and unit join with no spaces, e.g. H：120cm.
        holder.tv_add_guige.setText(mData.get(position).getGoods().getSpec_name()+"："+mData.get(position).getGoods().getSize()+mData.get(position).getGoods().getUnit());
        // Province, city and county join without separators when all three are non-null, and three
        // dashes show otherwise.
        if (mData.get(position).getGoods().getProvince()!=null&&mData.get(position).getGoods().getCity()!=null&&mData.get(position).getGoods().getCounty()!=null){
            holder.star_gong.setText(mData.get(position).getGoods().getProvince()+mData.get(position).getGoods().getCity()+mData.get(position).getGoods().getCounty());

        }else {
            holder.star_gong.setText("---");
        }
        // An is_company of 1 picks the qiye icon, and every other value picks geren.
        if (mData.get(position).getGoods().getIs_company()==1){
            holder.gong_tu_biao.setImageResource(R.drawable.qiye);
        }else {
            holder.gong_tu_biao.setImageResource(R.drawable.geren);
        }
    }
}

@Override
public int getItemCount() {
    return mData.size();
}

    /**
     * Replaces the contents of the list given to the constructor, then redraws all rows. Passing
     * that same list leaves it empty, since clear runs before addAll.
     */
    public void getData(List<MyLiuLanBean.DataBean> Data) {
        mData.clear();
        mData.addAll(Data);
        notifyDataSetChanged();
    }

    class MyLiuLanViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_task_name, tv_task_phone, tv_task_title, tv_task_namber, tv_task_liulan, tv_task_time,star_gong,tv_dengji,tv_add_guige;
    private ImageView star_photo,gong_tu_biao;
    public MyLiuLanViewHolder(View itemView) {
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
     * MemberActivity and then dismisses it. Both handlers need MemberPopWindow to be assigned
     * first.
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
