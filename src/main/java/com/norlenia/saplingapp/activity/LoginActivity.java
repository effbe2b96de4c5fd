/*
 * Handles sign-in by phone, password and SMS code: at start it skips straight to MainActivity when
 * a positive user id is already stored, otherwise it wires the form's views to onClick. The login
 * button posts the form to the server and, on a reply with code 1, saves the returned id, marks
 * MainActivity as logged in and replaces this screen. The code button asks the server to send an
 * SMS and starts a countdown that a Runnable drives through mHandler, which makes every change to
 * that button's text and enabled state. The two agreement links open WebViewActivity with a title
 * and a page address.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.LoginBean;
import com.norlenia.saplingapp.bean.SMSBean;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    LoginBean loginBean;
    private TextView denglu;
    private int loginId;
    /**
     * Set from stored preferences or from a login reply and, being static, outlives this activity;
     * 0 means the reply carried no id.
     */
    public static int user_id;
    public static SharedPreferences sp;
    private SMSBean smsBean;
    private TextView tv_get_yanzheng;
    /**
     * Seconds left in the SMS countdown; the countdown Runnable decrements it and mHandler puts it
     * back to 30 when it ends, so each new request counts down from 30.
     */
    private int time = 30;
    private TextView tv_user_info, tv_user_info1;
    private LinearLayout ll_yaoqingma;
    private CheckBox cb;
    private TextView login_yes;
    private EditText et_number, et_phone, et_password, et_yaoqing;

    /**
     * Bound to the looper of the thread that creates the activity, the main thread here, so the
     * countdown's view changes run there even when a message comes from the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 00:
                    setResult(RESULT_OK);
                    break;
                // Shows the remaining seconds, for example 29 right after the first tick.
                case 0x04:
                    tv_get_yanzheng.setText("已发送(" + String.valueOf(time) + ")");
                    break;
                // Countdown over: the button is enabled again and time is reset so the next
                // request starts from 30.
                case 0x05:
                    tv_get_yanzheng.setEnabled(true);
                    tv_get_yanzheng.setText("重新获取验证码");
                    time = 30;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // On Lollipop and later the translucent flag is swapped for a transparent status bar drawn
        // by the window, with the layout extended under it; older versions keep only the
        // translucent flag added above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(LoginActivity.this, true);
        // Views are bound first; initSp may then leave for MainActivity at once.
        init();
        initSp();
    }

    private void init() {
        et_yaoqing = findViewById(R.id.et_yaoqing);
        tv_user_info = findViewById(R.id.tv_user_info);
        tv_user_info1 = findViewById(R.id.tv_user_info1);
        cb = (CheckBox) findViewById(R.id.cb);
        et_number = findViewById(R.id.et_number);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        login_yes = findViewById(R.id.login_yes);
        tv_get_yanzheng = findViewById(R.id.tv_get_yanzheng);
        tv_get_yanzheng.setOnClickListener(this);
        login_yes.setOnClickListener(this);
        ll_yaoqingma = findViewById(R.id.ll_yaoqingma);
        denglu = (TextView) findViewById(R.id.denglu);
        denglu.setOnClickListener(this);
        et_password.setOnClickListener(this);
        tv_user_info.setOnClickListener(this);
        tv_user_info1.setOnClickListener(this);
        // Kept hidden, and the login request always sends u_code as an empty string.
        ll_yaoqingma.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.cb_chose);  //选择框图片
        // Sizes the checkbox image to 18dp square; setCompoundDrawables uses the bounds already
        // set on the drawable, so they must be set before the call.
        drawable.setBounds(0, 0, UiUtils.dip2px(LoginActivity.this, 18), UiUtils.dip2px(LoginActivity.this, 18));   //调整大小
        cb.setCompoundDrawables(drawable, null, null, null);  //设置图片

    }

    private void initSp() {
        // Reads the id saved after a successful login; any value above zero counts as a signed-in
        // user.
        loginId = SPUtils.getInstance("用户Id", getApplicationContext()).getInt("putInt");
        Log.i("", "用户" + loginId);
        if (loginId > 0) {
            user_id = loginId;
            Log.i("", "用户" + user_id);
            MainActivity.is_login = true;

            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            // Finishing removes the login screen from the back stack, so Back from MainActivity
            // does not return here.
            finish();
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.denglu:
                Intent intent = new Intent(getBaseContext(), NewLoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login_yes:
                // Appending "" turns the Editable into a String that is never null before the
                // empty check.
                if ((et_phone.getText() + "").isEmpty()) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!(et_password.getText() + "").isEmpty()) {
                    // The agreement box is checked only once phone and password are filled in, and
                    // returning here also skips the empty-password check further down.
                    if (!cb.isChecked()) {
                        Toast.makeText(LoginActivity.this, "请先同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OkGo.post("https://admin.sapling.example/admin.php/api/login/addlogin")
                            .params("phone", et_phone.getText() + "")
                            .params("password", et_password.getText() + "")
                            .params("code", et_number.getText() + "")
                            .params("u_code", "")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    loginBean = GsonUtil.GsonToBean(s, LoginBean.class);
                                    // A reply without data sets user_id to 0, which stops the id
                                    // from being saved below even when code is 1.
                                    if (loginBean.getData() != null) {
                                        user_id = loginBean.getData().getId();
                                    } else {
                                        user_id = 0;
                                    }
                                    // Code 1 means success; the id is stored only when positive,
                                    // so a later launch skips login only after a reply that
                                    // carried a real id.
                                    if (loginBean.getCode() == 1) {
                                        if (user_id > 0){
                                            SPUtils.getInstance("用户Id", getApplicationContext()).put("putInt", user_id);
                                        }
                                        MainActivity.is_login = true;
                                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Any other code shows the server's own message and leaves
                                        // the user on this screen.
                                        Toast.makeText(getBaseContext(), loginBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    // Shows the exception text, since no server message exists on
                                    // a failed request.
                                    Toast.makeText(getBaseContext(), e + "", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                // Runs after the branches above whatever they did, so an empty password shows this
                // toast, also alongside the phone toast when both fields are empty.
                if ((et_password.getText() + "").isEmpty()) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_get_yanzheng:
                // The SMS request needs both phone and password, the same two values the server
                // receives.
                if (!(et_phone.getText() + "").isEmpty() && !(et_password.getText() + "").isEmpty()) {
                    // Disabled before the request so repeated taps send no second SMS; only
                    // onError or the end of the countdown enables it again.
                    tv_get_yanzheng.setEnabled(false);
                    try {
                        OkGo.post("https://admin.sapling.example/admin.php/api/login/sendSMS")
                                .params("phone", et_phone.getText() + "")
                                .params("password", et_password.getText() + "")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        smsBean = GsonUtil.GsonToBean(s, SMSBean.class);
                                        Toast.makeText(getBaseContext(), smsBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                        // Starting from 30, the first run on this thread drops
                                        // time to 29 and sends 0x04; each later run does the same
                                        // one second apart until time hits 0, which sends 0x05
                                        // instead, so the button shows 29 down to 1 and then
                                        // resets.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                    time--;
                                                    if (time <= 0) {
                                                        mHandler.sendEmptyMessage(0x05);
                                                    } else {
                                                        mHandler.sendEmptyMessage(0x04);
                                                        // Reposting this Runnable on mHandler makes every
                                                        // tick after the first run on the handler's thread
                                                        // rather than the worker thread.
                                                        mHandler.postDelayed(this, 1000);
                                                    }
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        // On failure the button becomes usable again at once, with
                                        // no countdown started.
                                        tv_get_yanzheng.setEnabled(true);
                                        Toast.makeText(LoginActivity.this, "短信请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(LoginActivity.this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_user_info://用户协议
                // Both agreement links open the same WebViewActivity, differing only in the title
                // and url extras.
                Intent agreementIntent = new Intent(this, WebViewActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", "https://admin.sapling.example/yonghuxieyi/yonghuxieyi.html");
                startActivity(agreementIntent);
                break;
            case R.id.tv_user_info1://隐私条款
                Intent privacyIntent = new Intent(this, WebViewActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "https://admin.sapling.example/yonghuxieyi/yinsizhengce.html");
                startActivity(privacyIntent);
                break;
        }
    }
}
