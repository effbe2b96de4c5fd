/*
 * Main tabbed screen that swaps five fragments inside one container as the bottom radio buttons
 * change, and asks the server for the account's status once it opens. onCreate sets the status
 * bar, fills the fragment list, binds the views and then checks the first button, which runs
 * onCheckedChanged and changFragment(0, true). The position of each fragment in the list must
 * match the index each button passes. When the status reply has code 1000, the message is kept in
 * reason and a full-screen popup shows it; the popup's button closes this screen and opens
 * NewLoginActivity.
 */
package com.norlenia.saplingapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.norlenia.saplingapp.activity.LoginActivity;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.fargment.BoutiqueFragment;
import com.norlenia.saplingapp.fargment.HomeFragment;
import com.norlenia.saplingapp.fargment.MyFragment;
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

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity2 extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {


    private FrameLayout fl_content;
    private RadioGroup rgMenu;
    private RadioButton rbFragment1;
    public RadioButton rbFragment2;
    private RadioButton rbFragment3;
    private RadioButton rbFragment4;
    private RadioButton rbFragment5;
    /**
     * Index 0 to 4 follows the button order used in onCheckedChanged; the list is filled by
     * initDatas before any button can be checked.
     */
    private List<Fragment> fragments = new ArrayList<>(5);
    /**
     * Only the hide/show path of changFragment reads and updates this; the replace path leaves it
     * untouched.
     */
    public Fragment lastFragment;
    private int user_id;
    public static boolean is_login = false;
    private ChoicePopwindow frozenPopWindow;
    /**
     * Set from the reply data only when the response code is 1.
     */
    private int frozen;
    /**
     * Message from a code-1000 reply; it must be set before tishiChuang, because the popup
     * callback reads it while building its view.
     */
    private String reason;
    /**
     * Called by the popup builder with the inflated popup layout, so the text and the click
     * handler are attached each time a popup is created.
     */
    private ChoicePopwindow.ViewInterface frozenPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            TextView dongjie_reason = view.findViewById(R.id.dongjie_reason);
            dongjie_reason.setText(reason);
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity2.this.finish();
                    startActivity(new Intent(MainActivity2.this, NewLoginActivity.class));
                    // Dismissing the popup keeps its window from outliving the activity that
                    // finish() is tearing down.
                    frozenPopWindow.dismiss();
                }
            });
        }
    };
    private MyDataBean mydataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Log.i("SSSSS", "MainActivity2");
        // Below Lollipop the status bar stays translucent; from Lollipop on, that flag is cleared
        // again and the bar is drawn fully transparent, with content laid out behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setStatusBarMode(this, true);
        // Must run before initView, since checking the first button there calls fragments.get(0)
        // at once.
        initDatas();
        initView();
        // The user id comes from LoginActivity's static field, and the reply is handled in the
        // callback after onCreate has returned.
        OkGo.post("https://admin.sapling.example/admin.php/api/users/index")
                .params("user_id", "" + LoginActivity.user_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        // Code 1 records the account's status, code 1000 marks the account and
                        // shows the popup, and any other code only shows the server message as a
                        // toast.
                        if (mydataBean.getCode() == 1) {
                            frozen = mydataBean.getData().getFrozen();
                            Log.e("冻结状态", "是" + frozen);
                        } else if (mydataBean.getCode() == 1000) {
                            // The value -3 is written with SPUtils under the key "putInt" before
                            // the popup is shown.
                            user_id = -3;
                            SPUtils.getInstance("用户Id", MainActivity2.this.getApplicationContext())
                                    .put("putInt", user_id);
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null to the popup.
                            reason = mydataBean.getMsg() + "";
                            tishiChuang();
                        } else {
                            Toast.makeText(getApplicationContext(), mydataBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a full-screen popup that dims the window behind it to 0.5 and ignores outside
     * touches, so it can only be left through its button, then shows it centred vertically over
     * the three_viewpager view.
     */
    public void tishiChuang() {
        frozenPopWindow = new ChoicePopwindow.Builer(this).setView(R.layout.layout_pop_dongjie)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(frozenPopWindowListener)
                .setOutsideTouchable(false)
                .create();
        frozenPopWindow.setTouchable(true);
        frozenPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        frozenPopWindow.showAtLocation(findViewById(R.id.three_viewpager), Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * The order of these adds fixes the index each tab button maps to.
     */
    private void initDatas() {
        fragments.add(new HomeFragment());
        fragments.add(new TaskFragment());
        fragments.add(new ReleaseFragment());
        fragments.add(new BoutiqueFragment());
        fragments.add(new MyFragment());
    }

    /**
     * 设置状态栏黑色字体图标，仅对6.0以上版本生效
     */
    public static void setStatusBarMode(Activity activity, boolean bDark) {
        // android 6.0释放了一个标志位来可以改变状态栏字体颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Reading the current flags first keeps the layout flags set in onCreate; for
                // example, bDark true only ORs in LIGHT_STATUS_BAR, and false clears just that one
                // bit.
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
     * setCompoundDrawables draws using each drawable's own bounds, so every icon is first sized to
     * a 22dp square, converted to pixels by dip2px, and then placed above its button's text.
     */
    private void initTab() {
        Drawable drawableGenDan = getResources().getDrawable(R.drawable.tab_menu_deal_home);
        drawableGenDan.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));
        rbFragment1.setCompoundDrawables(null, drawableGenDan, null, null);
        Drawable drawableZiXuan = getResources().getDrawable(R.drawable.tab_menu_deal_task);
        drawableZiXuan.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));
        rbFragment2.setCompoundDrawables(null, drawableZiXuan, null, null);
        Drawable drawableJiaoYi = getResources().getDrawable(R.drawable.tab_menu_deal_release);
        drawableJiaoYi.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));
        rbFragment3.setCompoundDrawables(null, drawableJiaoYi, null, null);
        Drawable drawableBoutique = getResources().getDrawable(R.drawable.tab_menu_deal_boutique);
        drawableBoutique.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));
        rbFragment4.setCompoundDrawables(null, drawableBoutique, null, null);
        Drawable drawableMy = getResources().getDrawable(R.drawable.tab_menu_deal_my);
        drawableMy.setBounds(0, 0, UiUtils.dip2px(this, 22), UiUtils.dip2px(this, 22));
        rbFragment5.setCompoundDrawables(null, drawableMy, null, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button maps to a fixed list index; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_fragment1://首页
                changFragment(0, true);
                break;
            case R.id.rb_fragment2://任务
                changFragment(1, true);
                break;
            case R.id.rb_fragment3://发布
                changFragment(2, true);
                break;
            case R.id.rb_fragment4://精品
                changFragment(3, true);
                break;
            case R.id.rb_fragment5://我的
                changFragment(4, true);
                break;
            default:
                break;
        }
    }


    /**
     * With isReplace true, whatever is in fl_content is replaced and the fragment builds its view
     * again on each switch. With false, the previous fragment is hidden and the new one is shown,
     * or added the first time, so its view is kept. For example, going from index 0 to 1 this way
     * hides HomeFragment and adds TaskFragment. Both paths tag the fragment with its simple class
     * name and commit even after the state has been saved.
     */
    public void changFragment(int index, boolean isReplace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // index must be 0 to 4, or get throws IndexOutOfBoundsException.
        Fragment fragment = fragments.get(index);//get得到已经添加的fragment

        if (isReplace) {//true证明需要更新ui
            transaction.replace(R.id.fl_content, fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        } else {
            if (lastFragment != null) {
                transaction.hide(lastFragment);//隐藏上一个
            }
            if (fragment.isAdded()) {//判断是否已添加
                transaction.show(fragment);
            } else {//未添加就添加上
                transaction.add(R.id.fl_content, fragment, fragment.getClass().getSimpleName());
                lastFragment = fragment;
            }
            transaction.commitAllowingStateLoss();
            // Set in both branches, so the next hide/show call hides the fragment shown now.
            lastFragment = fragment;
        }
    }


    private void initView() {
        fl_content = findViewById(R.id.fl_content);
        // Buttons must be bound before initTab, which uses all five.
        rbFragment1 = findViewById(R.id.rb_fragment1);
        rbFragment2 = findViewById(R.id.rb_fragment2);
        rbFragment3 = findViewById(R.id.rb_fragment3);
        rbFragment4 = findViewById(R.id.rb_fragment4);
        rbFragment5 = findViewById(R.id.rb_fragment5);
        initTab();
        rgMenu = findViewById(R.id.rg_menu);
        // The listener is registered before the first button is checked, so that check already
        // loads the first fragment.
        rgMenu.setOnCheckedChangeListener(this);
        rbFragment1.setChecked(true);
    }
}
