/*
 * Resets the password by SMS code in two steps. The code button posts the phone and the new
 * password to request a text, then disables itself and starts a countdown driven by mHandler. The
 * confirm button posts the phone, password and typed code, with an empty u_code, to the code-login
 * request. A reply code of 1 on that second call closes the screen; any other code shows the
 * server's message. The clicks and the countdown share the fields time and mHandler, and the
 * countdown re-enables the code button when it ends.
 */
package com.norlenia.saplingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.LoginBean;
import com.norlenia.saplingapp.bean.SMSBean;
import com.norlenia.saplingapp.util.GsonUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码：手机号 + 新密码 + 短信验证码
 */
public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_phone, et_password, et_number;
    private TextView tv_get_yanzheng;
    /**
     * Seconds left on the countdown. It is reset to 30 when the countdown ends, so the next
     * request starts a full count.
     */
    private int time = 30;
    /**
     * Created with the activity on the main thread, so the runnables posted to it run there and
     * may touch the views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_number = findViewById(R.id.et_number);
        tv_get_yanzheng = findViewById(R.id.tv_get_yanzheng);
        tv_get_yanzheng.setOnClickListener(this);
        findViewById(R.id.login_yes).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, back included. Concatenation turns the Editable into a String, and
        // the text is not trimmed, so a single space passes the empty checks.
        String phone = et_phone.getText() + "";
        String password = et_password.getText() + "";
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_yanzheng:
                // The SMS request also carries the new password, so both fields must be filled
                // before a code can be requested.
                if (phone.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Disabled before posting, so taps during the request or the countdown send
                // nothing more. Only onError or the end of the countdown enables it again.
                tv_get_yanzheng.setEnabled(false);
                OkGo.post("https://admin.sapling.example/admin.php/api/login/sendSMS")
                        .params("phone", phone)
                        .params("password", password)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Toast.makeText(getBaseContext(), GsonUtil.GsonToBean(s, SMSBean.class).getMsg() + "", Toast.LENGTH_SHORT).show();
                                // The countdown starts on any successful HTTP reply, whatever the
                                // server's message says. Trace: time starts at 30 and is
                                // decremented before the check, so the first tick shows 29 and
                                // each later tick, one second apart, shows one less, down to 1.
                                // The next tick brings time to 0, re-enables the button, shows the
                                // retry label and resets time to 30.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (--time <= 0) {
                                            tv_get_yanzheng.setEnabled(true);
                                            tv_get_yanzheng.setText("重新获取验证码");
                                            time = 30;
                                        } else {
                                            tv_get_yanzheng.setText("已发送(" + time + ")");
                                            mHandler.postDelayed(this, 1000);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                tv_get_yanzheng.setEnabled(true);
                                Toast.makeText(getBaseContext(), "短信请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.login_yes:
                // All three fields are required here, including the typed code.
                if (phone.isEmpty() || password.isEmpty() || (et_number.getText() + "").isEmpty()) {
                    Toast.makeText(this, "请输入手机号、新密码和验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                OkGo.post("https://admin.sapling.example/admin.php/api/login/addlogin")
                        .params("phone", phone)
                        .params("password", password)
                        .params("code", et_number.getText() + "")
                        .params("u_code", "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LoginBean loginBean = GsonUtil.GsonToBean(s, LoginBean.class);
                                if (loginBean.getCode() == 1) {
                                    Toast.makeText(getBaseContext(), "密码已重置，请登录", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(getBaseContext(), loginBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Shows the exception's own text as the message.
                                Toast.makeText(getBaseContext(), e + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }
}
