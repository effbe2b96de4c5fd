/*
 * Pager adapter that builds a fresh ImageView for each page, loads the page's URL into it with
 * Glide, and removes the view when the pager drops the page. The view itself serves as the page
 * key, so isViewFromObject is a plain identity check.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 商品详情的图片翻页：每页一张图（完整地址）
 */
public class XiangQingVPAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Held by reference: the page count follows this list, so changes to it need
     * notifyDataSetChanged.
     */
    private ArrayList<String> mList;
    private Context context;

    public XiangQingVPAdapter(Activity activity, ArrayList<String> list, Context context) {
        this.activity = activity;
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are made anew for each page, not reused, and FIT_CENTER shows the whole image
        // within the page.
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(mList.get(position)).into(iv);
        container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
