/*
 * Form screen that checks the company name and phone, then posts them together with the saved user
 * id. Validation runs on submit in a fixed order, name before phone, and send runs only when both
 * are non-blank. The server's message is always shown, but the screen closes only when the reply's
 * code is 1, so a rejected form stays open with its input for another try.
 */
package com.norlenia.saplingapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.TiJiaoBean;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.norlenia.saplingapp.util.Url;

import okhttp3.Call;
import okhttp3.Response;

/**
 * My company: the company application (name and phone) sent to join/apply.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText tv_gongsi_name;
    private EditText tv_gongsi_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        tv_gongsi_name = (EditText) findViewById(R.id.tv_gongsi_name);
        tv_gongsi_phone = (EditText) findViewById(R.id.tv_gongsi_phone);
        findViewById(R.id.iv_title_er).setOnClickListener(this);
        findViewById(R.id.tv_gongsi_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_er:
                finish();
                break;
            case R.id.tv_gongsi_submit:
                // Trimmed, so input made only of spaces counts as empty and fails the checks
                // below.
                String name = tv_gongsi_name.getText().toString().trim();
                String phone = tv_gongsi_phone.getText().toString().trim();
                // The first empty field decides the prompt: with both fields empty, only the name
                // prompt is shown.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(this, "请输入公司名称");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, "请输入联系电话");
                } else {
                    send(name, phone);
                }
                break;
        }
    }

    private void send(String name, String phone) {
        // The user id comes from saved preferences and is sent as text.
        OkGo.post(Url.TIJIAOURL)
                .params("user_id", SPUtils.getID() + "")
                .params("name", name)
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TiJiaoBean bean = new Gson().fromJson(s, TiJiaoBean.class);
                        ToastUtil.showToast(EditActivity.this, bean.getMsg());
                        if (bean.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }
}
