/*
 * Shows the user's balance and avatar and opens the withdrawal screen. onCreate sets the same
 * transparent status bar as MainActivity, prepares the image options, binds the views and then
 * posts the saved user ID to the server. Code 1 fills the balance text and loads the logo. Code
 * 1000 stores -4 as the user ID and shows a full-screen popup whose button leads to login. Any
 * other code shows the server message as a toast.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * 我的余额
 */
public class BalanceActivity extends AppCompatActivity {

    private ImageView iv_title_er;
    private TextView tv_title_er;
    private TextView tv_yue;
    private TextView tv_balance;
    /**
     * Built in onCreate before initData starts the request, so it is ready whenever the response
     * loads the avatar.
     */
    private RequestOptions options;
    private ImageView tv_touxing;
    private Intent intent;
    private MyDataBean mydataBean;
    private int user_id;
    private ChoicePopwindow frozenPopWindow;
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // 创建透明状态栏
        Window window;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(this, true);
        options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .circleCrop();
        // init must run before initData, because the response callback writes into tv_yue and
        // tv_touxing, and init is what looks them up.
        init();
        initData();
    }

    private void init() {
        iv_title_er = findViewById(R.id.iv_title_er);
        iv_title_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_touxing = findViewById(R.id.tv_touxing);
        tv_yue = findViewById(R.id.tv_yue);
        tv_title_er = findViewById(R.id.tv_title_er);
        tv_title_er.setText("我的余额");
        tv_balance = findViewById(R.id.tv_balance);
        // Opens CashActivity while this screen stays underneath. Returning does not refresh the
        // balance, since initData runs only from onCreate.
        tv_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提现
                startActivity(new Intent(BalanceActivity.this, CashActivity.class));
            }
        });
    }

    private void initData() {

        OkGo.post("https://admin.backend.example/admin.php/api/users/index")
                .params("user_id", SPUtils.getID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        if (mydataBean.getCode() == 1) {
                            // The balance is shown as the server returned it, with ￥ put in front.
                            tv_yue.setText("￥" + mydataBean.getData().getBalance() + "");
                            // The logo value is appended to the server root as a path, and the
                            // image goes into tv_touxing, an ImageView, using the options built in
                            // onCreate.
                            Glide.with(getBaseContext())
                                    .load("https://admin.backend.example/" + mydataBean.getData().getLogo())
                                    .apply(options)
                                    .into(tv_touxing);
                        } else if (mydataBean.getCode() == 1000) {
                            // -4 is written to the "用户Id" preference file under the key "putInt".
                            // reason is set first because the popup listener reads it when the
                            // popup view is built.
                            user_id = -4;
                            SPUtils.getInstance("用户Id", getApplicationContext()).put("putInt", user_id);
                            reason = "" + mydataBean.getMsg();
                            tishiChuang();
                        } else {
                            Toast.makeText(BalanceActivity.this, "" + mydataBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    /**
     * Shows a full-screen popup over a background dimmed at 0.5 that ignores outside touches, so
     * it can only be left through its button; tv_balance just gives it a window to attach to.
     */
    public void tishiChuang() {
        frozenPopWindow = new ChoicePopwindow.Builer(BalanceActivity.this)
                .setView(R.layout.layout_pop_dongjie)// 这个弹窗放哪个布局里
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(frozenPopWindowListener)
                .setOutsideTouchable(false)
                .create();
        frozenPopWindow.setTouchable(true);
        frozenPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        frozenPopWindow.showAtLocation(findViewById(R.id.tv_balance), Gravity.CENTER_VERTICAL, 0, 0);
    }

    //冻结弹窗监听
    private ChoicePopwindow.ViewInterface frozenPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            TextView textView = view.findViewById(R.id.dongjie_reason);
            textView.setText(reason);
            // Closes this screen, opens the login screen and dismisses the popup; finish only
            // marks the activity as finishing, so the calls after it still run.
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startActivity(new Intent(BalanceActivity.this, NewLoginActivity.class));
                    frozenPopWindow.dismiss();
                }
            });
        }
    };
}
