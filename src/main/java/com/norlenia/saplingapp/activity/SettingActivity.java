/*
 * Settings screen whose two rows open the same WebViewActivity, each with its own title and page
 * URL in the extras; the back arrow just closes the screen.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norlenia.saplingapp.R;

/**
 * 设置：用户协议、隐私政策（与登录页相同的网页）
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_title_er).setOnClickListener(this);
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built before the switch so both rows share one start call. The back and default branches
        // return early, so it is never started without a URL.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (v.getId()) {
            case R.id.iv_title_er:
                finish();
                return;
            case R.id.ll_user_agreement:
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://admin.sapling.example/yonghuxieyi/yonghuxieyi.html");
                break;
            case R.id.ll_privacy_policy:
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://admin.sapling.example/yonghuxieyi/yinsizhengce.html");
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
