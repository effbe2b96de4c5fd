/*
 * Collects withdrawal details and submits a fixed withdrawal of 100. init binds the form and
 * fetches the user's money record into bean, and the submit handler reads that bean. Only when the
 * balance is above 100 and all four fields are filled does it post the name, phone, ID number and
 * account with money "100". A balance of 100 or less shows a popup instead. The submit result
 * either closes the form, opens the login screen or shows a toast.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.MyMoneyBean;
import com.norlenia.saplingapp.bean.yueBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提现
 */
public class CashActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_title_er;
    private TextView tv_title_er;
    private EditText et_cash_id;
    private EditText et_cash_phone;
    private EditText et_cash_zhifubao;
    private EditText et_cash_zhanghuming;
    private TextView cash_tijiao;
    /**
     * Null until the money response arrives; onClick relies on this to ignore submit taps made
     * before the data has loaded.
     */
    private MyMoneyBean bean;
    private ChoicePopwindow CashPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        init();
    }

    private void init() {
        iv_title_er = findViewById(R.id.iv_title_er);
        tv_title_er = findViewById(R.id.tv_title_er);
        tv_title_er.setText("提现");
        et_cash_id = findViewById(R.id.et_cash_id);
        et_cash_phone = findViewById(R.id.et_cash_phone);
        et_cash_zhifubao = findViewById(R.id.et_cash_zhifubao);
        et_cash_zhanghuming = findViewById(R.id.et_cash_zhanghuming);
        cash_tijiao = findViewById(R.id.cash_tijiao);
        cash_tijiao.setOnClickListener(this);
        iv_title_er.setOnClickListener(this);

        // The response is only parsed and stored in bean; nothing is shown to the user.
        OkGo.post("https://admin.backend.example/admin.php/api/users/my_money")
                .tag(this)
                .params("user_id", SPUtils.getID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        bean = GsonUtil.GsonToBean(s, MyMoneyBean.class);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_er:
                finish();
                break;
            case R.id.cash_tijiao: // 提交
                // A tap before the fetch finishes, or a response without data, does nothing, not
                // even a message.
                if (bean == null || bean.getData() == null) {
                    break;
                }
                Log.e("bean.getData.getBalance", "是" + bean.getData().getBalance());
                // The test is strictly greater than, so balances of 101 or 150 go on to the form
                // check while exactly 100 falls to the popup branch.
                if (bean.getData().getBalance() > 100 && bean.getData() != null) {
                    // Prefixing "" turns each field's text into a String before isEmpty, so a
                    // field holding only spaces counts as filled. If any field is empty, the toast
                    // below asks the user to complete the details.
                    if (!(""+et_cash_zhanghuming.getText()).isEmpty() && !(""+et_cash_phone.getText()).isEmpty() && !(""+et_cash_id.getText()).isEmpty() && !(""+et_cash_zhifubao.getText()).isEmpty()) {
                                // The money parameter is always "100" whatever the balance, so a
                                // balance of 250 still withdraws 100 per submit.
                                OkGo.post("https://admin.backend.example/admin.php/api/users/cash_withdrawal")
                                        .tag(this)
                                        .params("user_id", SPUtils.getID())
                                        .params("money", "100")
                                        .params("name", et_cash_zhanghuming.getText() + "")
                                        .params("phone", et_cash_phone.getText() + "")
                                        .params("id_number", et_cash_id.getText() + "")
                                        .params("account", et_cash_zhifubao.getText() + "")
                                        .params("type", "1")
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                                                yueBean result = GsonUtil.GsonToBean(s, yueBean.class);
                                                // Code 1 toasts the server message and closes the
                                                // form. Code 1000 opens the login screen but leaves
                                                // this form under it. Any other code toasts the
                                                // message and keeps the form open for another try.
                                                if (result.getCode() == 1) {
                                                    // 交易成功
                                                    Toast.makeText(CashActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                                                    CashActivity.this.finish();
                                                } else if (result.getCode() == 1000) {
                                                    startActivity(new Intent(CashActivity.this, NewLoginActivity.class));
                                                } else {
                                                    Toast.makeText(CashActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();

                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                // Request failures land here, and the exception's
                                                // text is shown in a toast.
                                                super.onError(call, response, e);
                                                Toast.makeText(CashActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                    } else {
                        Toast.makeText(CashActivity.this, "请完善提现信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 显示弹窗
                    CashPopWindow = new ChoicePopwindow.Builer(CashActivity.this)
                            .setView(R.layout.layout_pop_cash)// 这个弹窗放哪个布局里
                            .setWidthAndHeight(800, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setBackGroundLevel(0.7f)
                            .setViewOnclickListener(CashPopListener)
                            .setOutsideTouchable(true)
                            .create();
                    // The popup is 800 pixels wide, dimmed at 0.7 and built with outside touches
                    // enabled, unlike the full-screen popups elsewhere; each such tap builds a new
                    // one into CashPopWindow.
                    CashPopWindow.showAtLocation(findViewById(R.id.et_cash_zhanghuming), Gravity.CENTER_VERTICAL, 0, 0);
                }
                break;
        }
    }

    /**
     * Wires the close icon in layout_pop_cash to dismiss the popup held in CashPopWindow, which is
     * the one most recently built in onClick.
     */
    private ChoicePopwindow.ViewInterface CashPopListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView iv_cash_dismiss = view.findViewById(R.id.iv_cash_dismiss);
            iv_cash_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CashPopWindow.dismiss();
                }
            });
        }
    };

}
