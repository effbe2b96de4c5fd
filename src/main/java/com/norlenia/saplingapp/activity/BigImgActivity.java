/*
 * Full-screen image viewer: the URL list from the intent feeds a pager with one image per page,
 * and a label tracks which page is shown. The pager opens at the requested index, and both that
 * first selection and every later swipe update the label through showIndex.
 */
package com.norlenia.saplingapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.XiangQingVPAdapter;

import java.util.ArrayList;

/**
 * 查看大图："data" 图片地址列表，从 "position"（字符串）那张开始，左右滑动切换
 */
public class BigImgActivity extends AppCompatActivity {

    /**
     * Never null after onCreate, because a missing extra becomes an empty list; the pager then
     * shows no pages and the label stays blank.
     */
    private ArrayList<String> images;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
        images = getIntent().getStringArrayListExtra("data");
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = 0;
        // The index arrives as a String, so if it is missing or not a number, parseInt throws and
        // the viewer starts at the first image.
        try {
            position = Integer.parseInt(getIntent().getStringExtra("position"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_index = findViewById(R.id.tv_big_img_index);
        ViewPager vp = findViewById(R.id.vp_big_img);
        vp.setAdapter(new XiangQingVPAdapter(this, images, this));
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        vp.setCurrentItem(position);
        // Reads the pager's own current item rather than position. This also covers a start at
        // page 0, where setting the item the pager already has raises no page-selected callback.
        showIndex(vp.getCurrentItem());
    }

    /**
     * One-based label: page index 2 of 5 images shows 3/5, and an empty list shows nothing.
     */
    private void showIndex(int i) {
        tv_index.setText(images.isEmpty() ? "" : (i + 1) + "/" + images.size());
    }
}
