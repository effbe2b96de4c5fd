/*
 * Decides the first screen at launch from a saved user id. A stored id above zero opens
 * MainActivity, and anything else opens NewLoginActivity. The splash closes itself in both cases,
 * so Back does not return to it.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.util.SPUtils;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        // The id is read with key "putInt" from the SPUtils store named "用户Id". This lookup and
        // the one writing the id must use the same names.
        int userId = SPUtils.getInstance("用户Id", getApplicationContext()).getInt("putInt");
        Log.i("ssssss","用户" +userId);
        // A positive id counts as logged in, so zero or a negative value goes to login.
        if (userId > 0) {//已登录，跳转主页面
            Log.i("sssss","  if   -----");
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // Calling finish removes the splash from the back stack.
            finish();
        } else {//未登录，跳转登录页面
            Log.i("sssss","  else   -----");
            startActivity(new Intent(SplashActivity.this, NewLoginActivity.class));
            finish();
        }
    }
}
