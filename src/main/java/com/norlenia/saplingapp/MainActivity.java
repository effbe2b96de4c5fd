/*
 * Hosts the five-tab main screen and checks the user's account status at launch. onCreate sets up
 * an edge-to-edge status bar, builds the fragment list and binds the bottom RadioGroup. It then
 * checks the first tab, which goes through onCheckedChanged and changFragment to put the first
 * fragment into fl_content. Next it posts the saved user ID to the server. Code 1 copies the
 * member and company flags into preferences, code 1000 stores -3 as the user ID and opens a
 * full-screen popup whose button leads to NewLoginActivity, and any other code shows the server
 * message. The request is tagged with the activity so onDestroy can cancel it.
 */
package com.norlenia.saplingapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.fargment.BoutiqueFragment;
import com.norlenia.saplingapp.fargment.MyFragment;
import com.norlenia.saplingapp.fargment.NewHomeFragment;
import com.norlenia.saplingapp.fargment.ReleaseFragment;
import com.norlenia.saplingapp.fargment.TaskFragment;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private FrameLayout fl_content;
    private RadioButton rbFragment1;
    public RadioButton rbFragment2;
    private RadioButton rbFragment3;
    private RadioButton rbFragment4;
    private RadioButton rbFragment5;
    /**
     * Holds the tab fragments in bottom-bar order, so index 0..4 in changFragment matches
     * rb_fragment1..5; initDatas fills it once and the same instances are reused on every tab
     * switch.
     */
    private List<Fragment> fragments = new ArrayList<>(5);
    public static boolean is_login;
    /**
     * The fragment shown by the hide/show path of changFragment, which hides it on the next
     * switch; the replace path neither reads nor changes it.
     */
    public Fragment lastFragment;
    private RadioGroup rgMenu;
    private MyDataBean mydataBean;
    private int user_id;
    private ChoicePopwindow frozenPopWindow;
    private String reason;
    /**
     * The frozen value from the last code-1 response; it stays 0 until such a response arrives.
     */
    private int frozen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        Log.i("SSSSS","MainActivity");

        // 创建透明状态栏
        Window window;
        // Below Lollipop only this translucent flag applies; on Lollipop and newer the block below
        // clears it again, draws a transparent status bar and sets layout flags that let content
        // extend under the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Must follow the setSystemUiVisibility call above, because setStatusBarMode reads the
        // current flags and only changes the light-bar bit, so the fullscreen layout flags
        // survive.
        setStatusBarMode(this, true);


        // initDatas has to run before initView: initView checks the first tab, and that
        // synchronously calls changFragment(0), which reads fragments.get(0) and would throw on an
        // empty list.
        initDatas();
        initView();
        // 判断是不是在冻结状态
        OkGo.post("https://admin.backend.example/admin.php/api/users/index").tag(this)
                .params("user_id", SPUtils.getID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        // Only code 1 carries usable data; code 1000 and any other code go to the
                        // branches below, each reading getCode again from the same parsed bean.
                        if (mydataBean.getCode() == 1) {
                            // 判断被冻结
                            frozen = mydataBean.getData().getFrozen();
                            Log.e("冻结状态", "是" + frozen);
                            // 判断是否会员
                            SPUtils.getInstance(App.instance).put("key_is_member", mydataBean.getData().getIs_members());
                            SPUtils.getInstance(App.instance).put("key_is_company", mydataBean.getData().getIs_company());
                        } else if (mydataBean.getCode() == 1000) {
                            // -3 is written to the "用户Id" preference file under the key "putInt",
                            // replacing the stored ID. reason is set before tishiChuang because
                            // the popup listener reads it when the popup view is built.
                            user_id = -3;
                            SPUtils.getInstance("用户Id", getApplicationContext()).put("putInt", user_id);
                            reason = "" + mydataBean.getMsg();
                            tishiChuang();
                        } else {
                            Toast.makeText(getApplicationContext(), "" + mydataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows the popup full screen over a background dimmed at 0.5, with outside touches disabled,
     * so its button is the only way out. The anchor view only supplies the window to attach to, so
     * it must exist in activity_main2.
     */
    public void tishiChuang() {
        frozenPopWindow = new ChoicePopwindow.Builer(MainActivity.this)
                .setView(R.layout.layout_pop_dongjie)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(frozenPopWindowListener)
                .setOutsideTouchable(false)
                .create();
        frozenPopWindow.setTouchable(true);
        frozenPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        frozenPopWindow.showAtLocation(findViewById(R.id.three_viewpager), Gravity.CENTER_VERTICAL, 0, 0);
    }

    //冻结弹窗监听
    private ChoicePopwindow.ViewInterface frozenPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            // Fills the popup's reason text from the reason field and wires its button to close
            // this screen, open the login screen and dismiss the popup.
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            TextView textView = view.findViewById(R.id.dongjie_reason);
            textView.setText(reason);
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish only marks the activity as finishing, so the startActivity and
                    // dismiss calls after it still run.
                    finish();
                    startActivity(new Intent(MainActivity.this, NewLoginActivity.class));
                    frozenPopWindow.dismiss();
                }
            });
        }
    };

    private void initDatas() {
        fragments.add(new NewHomeFragment());
        fragments.add(new TaskFragment());
        fragments.add(new ReleaseFragment());
        fragments.add(new BoutiqueFragment());
        fragments.add(new MyFragment());
    }

    /**
     * 设置状态栏字体图标为深色，需6.0及以上版本
     *
     * @param activity 需要设置的activity
     * @param bDark    是否把状态栏字体及图标颜色设置为深色
     */
    public static void setStatusBarMode(Activity activity, boolean bDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0以上
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Reads the current flags first, so setting or clearing the light-status-bar bit
                // keeps LAYOUT_FULLSCREEN and LAYOUT_STABLE from onCreate; for example bDark true
                // yields those two flags plus the light bar, and below 6.0 nothing changes.
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * Gives each tab button its icon above the text, as a square of UiUtils.dip2px(this, 22) per
     * side. setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds
     * variant, draws a drawable with empty bounds as nothing.
     */
    private void initTab() {
        //置顶
        Drawable dFragment1 = this.getResources().getDrawable(R.drawable.tab_menu_deal_home);
        dFragment1.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));// 设置图片大小
        rbFragment1.setCompoundDrawables(null, dFragment1, null, null);
        //置顶
        Drawable dFragment2 = this.getResources().getDrawable(R.drawable.tab_menu_deal_task);
        dFragment2.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));// 设置图片大小
        rbFragment2.setCompoundDrawables(null, dFragment2, null, null);
        //置顶
        Drawable dFragment3 = this.getResources().getDrawable(R.drawable.tab_menu_deal_release);
        dFragment3.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));// 设置图片大小
        rbFragment3.setCompoundDrawables(null, dFragment3, null, null);
        //精品课
        Drawable dFragment4 = this.getResources().getDrawable(R.drawable.tab_menu_deal_boutique);
        dFragment4.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));// 设置图片大小
        rbFragment4.setCompoundDrawables(null, dFragment4, null, null);
        //我的
        Drawable dFragment5 = this.getResources().getDrawable(R.drawable.tab_menu_deal_my);
        dFragment5.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));// 设置图片大小
        rbFragment5.setCompoundDrawables(null, dFragment5, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, which includes the status request
        // from onCreate, so its callback cannot touch a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab passes isReplace true, so switching tabs always takes the replace path, never
        // hide/show.
        switch (checkedId) {
            case R.id.rb_fragment1:
                changFragment(0, true);
                break;
            case R.id.rb_fragment2:
                changFragment(1, true);
                break;
            case R.id.rb_fragment3:
                changFragment(2, true);
                break;
            case R.id.rb_fragment4:
                changFragment(3, true);
                break;
            case R.id.rb_fragment5:
                changFragment(4, true);
                break;
            default:
                break;
        }
    }

    /**
     * Switches fl_content to the fragment at index, which must be 0..4 or fragments.get throws.
     */
    public void changFragment(int index, boolean isReplace) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        Fragment targetFragment = fragments.get(index);

        // This path keeps visited fragments added and only toggles their visibility. It adds a
        // fragment tagged with its simple class name on the first visit and records it in
        // lastFragment for the next hide.
        if (!isReplace) {
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }

            if (targetFragment.isAdded()) {
                ft.show(targetFragment);
            } else {
                ft.add(R.id.fl_content, targetFragment, targetFragment.getClass().getSimpleName());
                lastFragment = targetFragment;
            }
            ft.commitAllowingStateLoss();
            lastFragment = targetFragment;
        } else {
            // Replace removes whatever fragment is in fl_content and adds the target, so the
            // previous fragment's view is torn down. commitAllowingStateLoss avoids the exception
            // a plain commit throws after onSaveInstanceState.
            ft.replace(R.id.fl_content, targetFragment, targetFragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }

    }

    private void initView() {
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        rbFragment1 = (RadioButton) findViewById(R.id.rb_fragment1);
        rbFragment2 = (RadioButton) findViewById(R.id.rb_fragment2);
        rbFragment3 = (RadioButton) findViewById(R.id.rb_fragment3);
        rbFragment4 = (RadioButton) findViewById(R.id.rb_fragment4);
        rbFragment5 = (RadioButton) findViewById(R.id.rb_fragment5);

        initTab();

        rgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        rgMenu.setOnCheckedChangeListener(this);
        // Checked after the listener is registered just above, so this call fires onCheckedChanged
        // and loads the first fragment; in the opposite order the content area would start empty.
        rbFragment1.setChecked(true);// 底部栏

    }
}
