/*
 * Clickable text span that paints its text in the given colour and, on tap, opens WebViewActivity
 * with the span's text as the "title" extra and its url as the "url" extra.
 */
package com.norlenia.saplingapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norlenia.saplingapp.activity.WebViewActivity;

public class MyUrlSpan extends ClickableSpan{

    private String TAG = MyUrlSpan.class.getSimpleName();
    private Activity context;
    private int linkColor=Color.BLUE;
    private String text;
    private String url;

    public MyUrlSpan(Activity context,int color,String text,String url){
        this.context=context;
        linkColor=color;
        this.text=text;
        this.url=url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set and super is not called, so the underline ClickableSpan normally
        // adds is not drawn.
        ds.setColor(linkColor);
    }

    @Override
    public void onClick(View widget) {
        Intent intent=new Intent(context, WebViewActivity.class);
        intent.putExtra("title",text);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
