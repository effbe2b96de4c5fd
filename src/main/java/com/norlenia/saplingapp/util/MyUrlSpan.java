package com.norlenia.saplingapp.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norlenia.saplingapp.activity.WebViewActivity;

public class MyUrlSpan extends ClickableSpan{

    private String TAG = MyUrlSpan.class.getSimpleName();
    private Activity context;
    private int tv_color=0XFF0000FF;
    private String text;
    private String url;

    public MyUrlSpan(Activity context,int color,String text,String url){
        this.context=context;
        tv_color=color;
        this.text=text;
        this.url=url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(tv_color);
    }

    @Override
    public void onClick(View widget) {
        Intent intent=new Intent(context, WebViewActivity.class);
        intent.putExtra("title",text);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
