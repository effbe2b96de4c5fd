/*
 * Shows a list of goods items, each row with a name, a rounded first image and a circle-cropped
 * user logo, both loaded by Glide from a fixed host prefix plus the item's relative path. Clicking
 * a row reads the static HomeFragment.is_members at click time: when it is 1 it opens
 * DetailsActivity with the item's goods_id, otherwise it builds and shows a ChoicePopwindow.
 * MemberPopWindowListener wires that popup's two controls, and both dismiss the popup held in
 * MemberPopWindow. The list is held by reference, so getData refills the caller's list object as
 * well.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.norlenia.saplingapp.bean.HomeRvBean;
import com.norlenia.saplingapp.fargment.HomeFragment;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GlideRoundTransform;

import java.util.List;

public class HomeRvAdapter extends RecyclerView.Adapter<HomeRvAdapter.HomeRvViewHolder> {
    /**
     * Same list object the caller passed in; getData clears and refills it, so the caller sees the
     * new contents too.
     */
    private List<HomeRvBean.DataBean> mData;
    private Context context;
    /**
     * Used to find the popup's anchor view home_title and as the Intent context for
     * MemberActivity.
     */
    private Activity activity;

    public HomeRvAdapter(Activity activity,Context context, List<HomeRvBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
        this.activity=activity;
    }

    @NonNull
    @Override
    public HomeRvAdapter.HomeRvViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new HomeRvAdapter.HomeRvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_home_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRvAdapter.HomeRvViewHolder homeRvViewHolder, final int i) {
        // A new listener is set on every bind; it captures the bound position i and reads
        // mData.get(i) only when clicked.
        homeRvViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // is_members is a static int that stays 0 until HomeFragment's users/index reply
                // with code 1 sets it, so clicks before that reply show the popup.
                if (HomeFragment.is_members == 1) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("goods_id", mData.get(i).getId());
                    context.startActivity(intent);
                }else {
                    // A fresh popup is built on each click and stored in the field, so the
                    // listener's buttons dismiss the most recent one.
                    MemberPopWindow=new ChoicePopwindow.Builer(context)
                            .setView(R.layout.layout_pop_is_member)
                            .setWidthAndHeight(800, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setBackGroundLevel(0.7f)
                            .setViewOnclickListener(MemberPopWindowListener)
                            .setOutsideTouchable(true)
                            .create();
                    MemberPopWindow.setTouchable(true);
                    MemberPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                    // Anchored to home_title in the host activity, with a y offset of -200 px.
                    MemberPopWindow.showAtLocation(activity.findViewById(R.id.home_title), Gravity.CENTER_VERTICAL, 0, -200);
                }
            }
        });
        homeRvViewHolder.tv_right.setText(mData.get(i).getName());
        // Rounded-corner transform with radius 15 for the large image; the logo below uses
        // circleCrop instead.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 15));
        RequestOptions circleCrop = new RequestOptions().fitCenter().centerCrop().circleCrop();
        // get(0) needs at least one image; an empty images list throws IndexOutOfBoundsException
        // during bind. A path such as "a.jpg" becomes the host prefix followed by "a.jpg".
        Glide.with(context).load("https://admin.shop.example/" + mData.get(i).getImages().get(0)).apply(requestOptions).into(homeRvViewHolder.iv_big);
        Glide.with(context).load("https://admin.shop.example/" + mData.get(i).getUser().getLogo()).apply(circleCrop).into(homeRvViewHolder.iv_lift);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the whole list rather than appending, then redraws every row.
     */
    public void getData(List<HomeRvBean.DataBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the three row views once per holder so binds reuse them.
     */
    class HomeRvViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_right;
        private ImageView iv_big;
        private ImageView iv_lift;

        public HomeRvViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_right = itemView.findViewById(R.id.tv_right);
            iv_lift = itemView.findViewById(R.id.iv_lift);
            iv_big = itemView.findViewById(R.id.iv_big);
        }
    }

    /**
     * Holds the popup created by the latest non-member click; null until the first such click.
     */
    private ChoicePopwindow MemberPopWindow;
    /**
     * Wires the popup's controls: the iv_add_member_gongshi image only closes it, while
     * tv_add_member_go opens MemberActivity and then closes it.
     */
    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView iv_add_member_gongshi = (ImageView) view.findViewById(R.id.iv_add_member_gongshi);
            TextView tv_add_member_go = (TextView) view.findViewById(R.id.tv_add_member_go);
            iv_add_member_gongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberPopWindow.dismiss();
                }
            });
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started through context, with activity as the Intent's source context.
                    context.startActivity(new Intent(activity, MemberActivity.class));
                    MemberPopWindow.dismiss();
                }
            });
        }
    };
}
