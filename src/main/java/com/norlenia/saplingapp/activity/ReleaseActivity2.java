/*
 * Shows a form for posting a purchase request (the title reads "发布求购信息") and sends it to the
 * server. onCreate sets up a see-through status bar, then initView wires every view to onClick and
 * initLisenter adds the negotiable-price checkbox and price-format watchers. The fields Level and
 * isYi carry the popup's grade choice and the checkbox state until submit reads them. submit
 * checks each field is non-empty in screen order, posts all values with OkGo, shows the server
 * message, and closes the screen when the reply code is "1".
 */
package com.norlenia.saplingapp.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.InfoBean;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ReleaseActivity2 extends AppCompatActivity implements View.OnClickListener {

    /**二级栏目*/
    private ImageView mIvTitleEr;
    private TextView mTvTitleEr;
    private LinearLayout mErjiTitle;
    private EditText mEtPinzhong;
    private EditText mEtGuige;
    private EditText mEtShuliang;
    private TextView mTvLevel;
    private LinearLayout mLlChose;
    private EditText mEtArea;
    private EditText mEtPrice;
    private CheckBox mCb;
    private EditText mEtTime;
    private EditText mEtContent;
    private EditText mEtContact;
    private EditText mEtContactPhone;
    private Button mBtnRelease;
    /**
     * Sent as is_bargaining: "1" while the negotiable checkbox is ticked, "0" otherwise; only the
     * checkbox listener changes it.
     */
    private String isYi = "0";
    private PopupWindow popupWindow;
    /**
     * Sent as grade; it starts at the first of the three popup choices so a submit without opening
     * the popup still sends a grade.
     */
    private String Level = "一级";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release2);

        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        //状态栏亮色模式，设置状态栏黑色文字、图标，
        MainActivity.setStatusBarMode(this, true);
        initView();
        // initLisenter must run after initView, since it adds listeners to mCb and mEtPrice, which
        // initView looks up.
        initLisenter();
    }

    private void initLisenter() {
         mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking marks the price as negotiable, empties the price box and locks it, so
                // submit then sends an empty price and skips the price check. Unticking only
                // unlocks the box and leaves it empty.
                if(isChecked){
                    isYi = "1";
                    mEtPrice.setText("");
                    mEtPrice.setEnabled(false);
                }else{
                    isYi = "0";
                    mEtPrice.setEnabled(true);
                }
            }
        });

        //输入金额为两位数

        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot, e.g. "12.345": length 6, dot at index
                    // 2, 6-1-2 = 3 > 2, so it is cut to index 5, giving "12.34". setText runs this
                    // watcher again on the cut text, which now passes this check.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mEtPrice.setText(s);
                        mEtPrice.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this only fires when the entry is
                // exactly ".". It becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEtPrice.setText(s);
                    mEtPrice.setSelection(2);
                }
                // Stops a leading zero followed by a digit, e.g. "05" is cut back to "0", while
                // "0.5" passes because its second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtPrice.setText(s.subSequence(0, 1));
                        mEtPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initView() {
        /**二级栏目*/
        mIvTitleEr =  (ImageView) findViewById(R.id.iv_title_er);
        // Every view gets this activity as click listener, but onClick only acts on the back icon,
        // the release button, the grade row and the popup's three grade items.
        mIvTitleEr.setOnClickListener(this);
        mTvTitleEr =  (TextView) findViewById(R.id.tv_title_er);
        mTvTitleEr.setOnClickListener(this);
        mErjiTitle =  (LinearLayout) findViewById(R.id.erji_title);
        mErjiTitle.setOnClickListener(this);
        mEtPinzhong =  (EditText) findViewById(R.id.et_pinzhong);
        mEtPinzhong.setOnClickListener(this);
        mEtGuige =  (EditText) findViewById(R.id.et_guige);
        mEtGuige.setOnClickListener(this);
        mEtShuliang =  (EditText) findViewById(R.id.et_shuliang);
        mEtShuliang.setOnClickListener(this);
        mTvLevel =  (TextView) findViewById(R.id.tv_level);
        mTvLevel.setOnClickListener(this);
        mLlChose =  (LinearLayout) findViewById(R.id.ll_chose);
        mLlChose.setOnClickListener(this);
        mEtArea =  (EditText) findViewById(R.id.et_area);
        mEtArea.setOnClickListener(this);
        mEtPrice =  (EditText) findViewById(R.id.et_price);
        mEtPrice.setOnClickListener(this);
        mCb =  (CheckBox) findViewById(R.id.cb);
        mCb.setOnClickListener(this);
        mEtTime =  (EditText) findViewById(R.id.et_time);
        mEtTime.setOnClickListener(this);
        mEtContent =  (EditText) findViewById(R.id.et_content);
        mEtContent.setOnClickListener(this);
        mEtContact =  (EditText) findViewById(R.id.et_contact);
        mEtContact.setOnClickListener(this);
        mEtContactPhone =  (EditText) findViewById(R.id.et_contact_phone);
        mEtContactPhone.setOnClickListener(this);
        mBtnRelease =  (Button) findViewById(R.id.btn_release);
        mBtnRelease.setOnClickListener(this);
        // The shared title bar layout gets its text here rather than in XML.
        mTvTitleEr.setText("发布求购信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_er:
                finish();
                break;
            case R.id.btn_release:
                submit();
                break;

            // Tapping either the grade row or the grade label opens the same drop-down.
            case R.id.ll_chose:
            case R.id.tv_level:
                showPop();
                break;

            case R.id.tv_level1://一级
                // The grade items live inside the popup, so each case acts only while the popup is
                // up; it closes the popup, then updates the label and the Level value sent by
                // submit.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    mTvLevel.setText("一级");
                    Level = "一级";
                }
                break;
            case R.id.tv_level2://二级
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    mTvLevel.setText("二级");
                    Level = "二级";
                }
                break;
            case R.id.tv_level3://三级
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    mTvLevel.setText("三级");
                    Level = "三级";
                }
                break;
        }
    }

    private void showPop() {
        // Inflated with no parent, so the popup's own size rules below decide its layout.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_chose_level, null,false);
        // The three grade items share this activity's onClick, which is where the choice is
        // applied.
        inflate.findViewById(R.id.tv_level1).setOnClickListener(this);
        inflate.findViewById(R.id.tv_level2).setOnClickListener(this);
        inflate.findViewById(R.id.tv_level3).setOnClickListener(this);

            // A new popup is built on every call and replaces the one stored in popupWindow, which
            // onClick checks by isShowing. The last argument makes it focusable.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.update();
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //设置外部可点击
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            //设置可以获取焦点，否则弹出菜单中的EditText是无法获取输入的
            popupWindow.setFocusable(true);
            // An empty drawable is set as background together with outside-touchable, which lets a
            // tap outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops down under the grade row with no offset.
        popupWindow.showAsDropDown(mLlChose, 0, 0, Gravity.BOTTOM);
    }

    private void submit() {
        // validate
        String pinzhong = mEtPinzhong.getText().toString().trim();
        if (TextUtils.isEmpty(pinzhong)) {
            Toast.makeText(this, "请输入品种", Toast.LENGTH_SHORT).show();
            return;
        }

        String guige = mEtGuige.getText().toString().trim();
        if (TextUtils.isEmpty(guige)) {
            Toast.makeText(this, "请输入规格", Toast.LENGTH_SHORT).show();
            return;
        }

        String shuliang = mEtShuliang.getText().toString().trim();
        if (TextUtils.isEmpty(shuliang)) {
            Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
            return;
        }

        String caigouarea = mEtArea.getText().toString().trim();
        if (TextUtils.isEmpty(caigouarea)) {
            Toast.makeText(this, "请输入采购地区", Toast.LENGTH_SHORT).show();
            return;
        }

        String price = mEtPrice.getText().toString().trim();
        // Price is only required while the negotiable box is not ticked.
        if (!mCb.isChecked()) {
            if (TextUtils.isEmpty(price)) {
                Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String time = mEtTime.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            Toast.makeText(this, "请输入有效期", Toast.LENGTH_SHORT).show();
            return;
        }

        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入描述", Toast.LENGTH_SHORT).show();
            return;
        }
        String contact = mEtContact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = mEtContactPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }

        // All values go as form parameters. The grade comes from the popup choice and
        // is_bargaining from the checkbox.
        OkGo.
                <String>post("https://admin.sapling.example/admin.php/api/goods/demand")
                .params("name" ,pinzhong)
                .params("spec" ,guige)
                .params("number" ,shuliang)
                .params("address" ,caigouarea)
                .params("price" ,price)
                .params("timestamp" ,time)
                .params("content" ,content)
                .params("contacts" ,contact)
                .params("phone" ,phone)
                .params("grade" ,Level)
                .params("is_bargaining" ,isYi)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // The reply body is parsed into InfoBean; its message is always shown,
                        // whatever the code.
                        InfoBean infoBean =gson.fromJson(s,InfoBean.class);
                        ToastUtil.showToast(ReleaseActivity2.this,infoBean.getMsg());
                        // Only a code of "1" closes the form; any other code leaves the entered
                        // data on screen so the user can try again.
                        if ("1".equals(infoBean.getCode())) {
                            finish();
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The exception's message is shown as the error toast, after the base
                        // class handling.
                        ToastUtil.showToast(ReleaseActivity2.this,e.getMessage());
                    }
                });

    }

    /**
     * Trimmed, like the values submit sends.
     */
    public String getPinZhong() {
        return mEtPinzhong.getText().toString().trim();
    }

    public String getGuiGe() {
        return mEtGuige.getText().toString().trim();
    }

    public String getShuLiang() {
        return mEtShuliang.getText().toString().trim();
    }
}
