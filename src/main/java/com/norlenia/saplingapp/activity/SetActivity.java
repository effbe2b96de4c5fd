/*
 * Profile screen. A single request with the saved user id fetches the user's record, and on a code
 * of 1 the name, phone and avatar are filled in; any other code shows the server's message. The
 * views are looked up once and captured as finals by the callback, which is the only place they
 * are set.
 */
package com.norlenia.saplingapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人信息：头像、昵称和手机号（users/index）
 */
public class SetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.iv_title_er).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView iv_set_touxiang = (ImageView) findViewById(R.id.iv_set_touxiang);
        final TextView tv_set_name = (TextView) findViewById(R.id.tv_set_name);
        final TextView tv_set_phone = (TextView) findViewById(R.id.tv_set_phone);
        // Nothing is filled in until this reply arrives, so the views keep their layout defaults
        // in the meantime.
        OkGo.post("https://admin.app.example/admin.php/api/users/index")
                .params("user_id", SPUtils.getID() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyDataBean bean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        if (bean.getCode() == 1) {
                            tv_set_name.setText(bean.getData().getName());
                            tv_set_phone.setText(bean.getData().getPhone());
                            // The logo field holds a path that is joined to a fixed host prefix to
                            // form the full image URL, and circleCrop draws the avatar as a
                            // circle.
                            Glide.with(SetActivity.this).load("https://admin.app.example/" + bean.getData().getLogo())
                                    .apply(new RequestOptions().circleCrop()).into(iv_set_touxiang);
                        } else {
                            Toast.makeText(SetActivity.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
