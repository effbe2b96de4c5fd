/*
 * Lets the user change their password. The confirm button checks the three inputs, then posts the
 * stored user id together with the old and new passwords. The screen closes when the server
 * replies with code 1; any other reply leaves it open and shows the server's message.
 */
package com.norlenia.saplingapp.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.XiuGaiPasswordBean;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class XiuGaiActivity extends AppCompatActivity implements View.OnClickListener {

    EditText ed_password;
    EditText ed_first_password;
    EditText ed_again_password;
    TextView mima_xiugai;
    ImageView iv_title_er;
    private int user_id;
    private XiuGaiPasswordBean xiuGaiPasswordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiu_gai);

        // Below API 21 only the translucent status flag applies; from API 21 it is swapped for a
        // transparent status bar with content laid out beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(this, true);
        init();
    }

    private void init() {
        ed_password = (EditText) findViewById(R.id.ed_password);
        // The three input fields also get click listeners, but onClick only handles the back image
        // and the confirm text, so taps on the fields trigger nothing extra.
        ed_password.setOnClickListener(this);
        ed_first_password = (EditText) findViewById(R.id.ed_first_password);
        ed_first_password.setOnClickListener(this);
        ed_again_password = (EditText) findViewById(R.id.ed_again_password);
        ed_again_password.setOnClickListener(this);
        mima_xiugai = (TextView) findViewById(R.id.mima_xiugai);
        mima_xiugai.setOnClickListener(this);
        iv_title_er = (ImageView) findViewById(R.id.iv_title_er);
        iv_title_er.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_er:
                finish();
                break;
            case R.id.mima_xiugai:
                passwordOKGO();
                break;
        }
    }

    private void passwordOKGO() {
        // The user id is read again on every confirm tap, so it always reflects the value
        // currently stored under that key.
        SPUtils sp = SPUtils.getInstance("用户Id", getApplicationContext());
        user_id = sp.getInt("putInt");
        // Checks run in order and stop at the first failure, each with its own toast: old password
        // empty, new password empty, repeat empty, then new and repeat not equal. Only the two new
        // entries are compared with each other; the old password is sent as typed.
        if ((ed_password.getText() + "").isEmpty()) {
            ToastUtil.showToast(getApplicationContext(), "请输入原始密码！");
        } else if ((ed_first_password.getText() + "").isEmpty()) {
            ToastUtil.showToast(getApplicationContext(), "请输入新密码！");
        } else if ((ed_again_password.getText() + "").isEmpty()) {
            ToastUtil.showToast(getApplicationContext(), "请再次输入新密码！");
        } else if (!ed_first_password.getText().toString().equals(ed_again_password.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "再次输入密码不一致！");
        } else {
            // This request carries no tag, so closing the screen does not cancel it.
            OkGo.<String>post("https://server.example/admin.php/api/users/update_password")
                    .params("user_id", user_id + "")
                    .params("former_password", ed_password.getText() + "")//原始密码
                    .params("new_password", ed_first_password.getText() + "")//新密码
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            // The reply is parsed with a fresh Gson. Both outcomes show the
                            // server's msg, and only code 1 also finishes the screen.
                            xiuGaiPasswordBean = gson.fromJson(s, XiuGaiPasswordBean.class);
                            //返回参数code值为1 表示修改成功
                            if (xiuGaiPasswordBean.getCode() == 1) {
                                ToastUtil.showToast(getApplicationContext(), xiuGaiPasswordBean.getMsg() + "");
                                finish();
                            } else
                                ToastUtil.showToast(getApplicationContext(), xiuGaiPasswordBean.getMsg() + "");
                        }
                    });
        }
    }
}
