/*
 * Handles phone-and-password login together with consent to the user agreement and privacy policy.
 * On each onResume, a consent dialog appears while SPUtils reports no agreement; declining leads
 * to a second dialog, and refusing that one exits the process. A login is only posted when both
 * fields are filled and the checkbox is ticked. A successful answer stores the user id, phone and
 * token in SPUtils, then opens MainActivity and closes this screen. Other taps open password
 * recovery, registration, or the agreement pages in WebViewActivity.
 */
package com.norlenia.saplingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.MiMaBean;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.MyUrlSpan;
import com.norlenia.saplingapp.util.NewCustomDialog;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录
 */

public class NewLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private CheckBox cb;
    private EditText et_number;
    private EditText et_phone;
    private TextView login_yes;
    private TextView tv_user_info;
    private TextView tv_user_info1;
    private TextView forget, zhuce;
    private int loginId;
    /**
     * Parsed login answer, set in the request callback; it may be null, which the callback checks.
     */
    private MiMaBean miMaBean;
    /**
     * Copied from the login answer before being saved to SPUtils.
     */
    private String user_phone;
    private String user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Runs after the layout flags above are set, because setStatusBarMode reads the current
        // visibility and only adds or clears the light-status-bar bit, so the fullscreen flags are
        // kept.
        setStatusBarMode(this, true);
        init();
    }


    /**
     * 设置  android    6.0   以上  状态栏字体颜色     true  黑色       false 白色
     */
    public static void setStatusBarMode(Activity activity, boolean bDark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android 6.0, so older versions are left
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // OR sets this one bit and AND with its complement clears it, so the other
                // visibility flags on the decor view survive.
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


    private void init() {
        tv_user_info = (TextView) findViewById(R.id.tv_user_info);
        tv_user_info1 = (TextView) findViewById(R.id.tv_user_info1);
        cb = ((CheckBox) findViewById(R.id.cb));
        et_number = ((EditText) findViewById(R.id.et_number));
        et_phone = ((EditText) findViewById(R.id.et_phone));
        login_yes = ((TextView) findViewById(R.id.login_yes));
        forget = ((TextView) findViewById(R.id.forget));
        zhuce = ((TextView) findViewById(R.id.zhuce));

        et_number.setOnClickListener(this);
        et_phone.setOnClickListener(this);
        login_yes.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        tv_user_info.setOnClickListener(this);
        tv_user_info1.setOnClickListener(this);
        forget.setOnClickListener(this);

        // The checkbox icon is sized explicitly to 18dp square, converted to pixels, because
        // setCompoundDrawables draws with the bounds exactly as given.
        Drawable drawable = getResources().getDrawable(R.drawable.cb_chose);
        drawable.setBounds(0, 0, UiUtils.dip2px(this, 18), UiUtils.dip2px(this, 18));
        cb.setCompoundDrawables(drawable, null, null, null);
    }

    private void initSp() {
        //取出是否登陆了的状态
        loginId = SPUtils.getInstance("用户Id", getApplicationContext()).getInt("putInt");
        Log.i("ssssss", "用户" + loginId);
        if (loginId <= 0) {//如果未登陆,还没同意隐私
            SPUtils.setPrivacy(false);//表示未同意
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the dialog comes back each time the screen returns until the
        // user agrees.
        if (SPUtils.getPrivacy() == false) {
            //如果没有同意  就弹框显示  用户登陆条纹和隐私
            String text = getResources().getString(R.string.agreement_content);
            SpannableString spannableString = new SpannableString(text);

            MyUrlSpan agreementSpan = new MyUrlSpan(NewLoginActivity.this, Color.parseColor("#30b167"), "用户协议", "https://admin.sapling.example/yonghuxieyi/yonghuxieyi.html");
            MyUrlSpan privacySpan = new MyUrlSpan(NewLoginActivity.this, Color.parseColor("#30b167"), "隐私政策", "https://admin.sapling.example/yonghuxieyi/yinsizhengce.html");

            // The offsets are fixed character indices into agreement_content, and each span covers
            // 10 characters. If the resource text changes, these ranges must move to keep the
            // links on the right words; setSpan throws if an index lies past the end of the text.
            spannableString.setSpan(agreementSpan, 62, 72, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(privacySpan, 73, 83, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            final NewCustomDialog dialog = new NewCustomDialog(this).setTitleContent("温馨提示", "").
                    setContent(spannableString).enableScroll(); //可以滚动

            dialog.setPositiveButton("同意并继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving the agreement is what stops onResume from showing the dialog again.
                    SPUtils.setPrivacy(true);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("不同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  不同意   再弹框       用户协议和隐私
                    showReAgreeDialog();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    private void showReAgreeDialog() {

        String text = getResources().getString(R.string.privary_content);
        SpannableString spannableString = new SpannableString(text);

        MyUrlSpan agreementSpan = new MyUrlSpan(NewLoginActivity.this, Color.parseColor("#30b167"), "用户协议", "https://admin.sapling.example/yonghuxieyi/yonghuxieyi.html");
        MyUrlSpan privacySpan = new MyUrlSpan(NewLoginActivity.this, Color.parseColor("#30b167"), "隐私政策", "https://admin.sapling.example/yonghuxieyi/yinsizhengce.html");

        // Same fixed-offset scheme as in onResume, here indexing into privary_content, with 10
        // characters per span.
        spannableString.setSpan(agreementSpan, 3, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacySpan, 14, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        final NewCustomDialog dialog = new NewCustomDialog(this).setContent(spannableString)
                .setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setPositiveButton("同意并使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setPrivacy(true);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("放弃使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setPrivacy(false);
                dialog.dismiss();
                // Ends the whole process after saving the refusal, so the app cannot be used
                // without agreement.
                System.exit(0);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;

            case R.id.login_yes:

                // Appending "" turns the Editable into a String. The text is not trimmed, so
                // spaces count as input. The checks run in order: phone, password, then the
                // agreement checkbox, and only the last branch sends a request.
                if ((et_phone.getText() + "").equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ((et_number.getText() + "").equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (cb.isChecked()) {
                    // et_phone supplies the phone parameter and et_number the password.
                    OkGo.post("https://admin.sapling.example/admin.php/api/login/is_login")
                            .params("phone", et_phone.getText() + "")
                            .params("password", et_number.getText() + "")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {

                                    miMaBean = GsonUtil.GsonToBean(s, MiMaBean.class);
                                    // A null parse and a non-1 code both fall through to the error
                                    // toast, which shows the server's msg when one was parsed.
                                    if (miMaBean != null && miMaBean.getCode() == 1) {

                                        // This id, stored under the preference name 用户Id with key
                                        // putInt, is what the demand list reads for its user_id
                                        // parameter.
                                        SPUtils.getInstance("用户Id", getApplicationContext()).put("putInt", miMaBean.getData().getId());//登陆的用户Id存储起来。
                                        user_phone = miMaBean.getData().getPhone();
                                        SPUtils.getInstance("用户Phone", getApplicationContext()).put("putPhone", user_phone);//用户手机号
                                        user_token = miMaBean.getData().getToken();
                                        SPUtils.getInstance("用户Token", getApplicationContext()).put("putToken", user_token);//用户TOken

                                        // Finishing after starting MainActivity keeps the login
                                        // screen off the back stack.
                                        MainActivity.is_login = true;
                                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        Toast.makeText(getBaseContext(), (miMaBean == null ? "登录失败" : miMaBean.getMsg()) + "", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    // Shows the exception's text as it stands.
                                    Toast.makeText(getBaseContext(), e + "", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(this, "请先同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.zhuce:
                // Registration replaces this screen rather than stacking on top of it.
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
                break;

            case R.id.tv_user_info:
                // WebViewActivity receives the page through the title and url extras.
                Intent agreementIntent = new Intent(this, WebViewActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", "https://admin.sapling.example/yonghuxieyi/yonghuxieyi.html");
                startActivity(agreementIntent);
                break;

            case R.id.tv_user_info1:
                Intent privacyIntent = new Intent(this, WebViewActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "https://admin.sapling.example/yonghuxieyi/yinsizhengce.html");
                startActivity(privacyIntent);
                break;
        }
    }
}
