/*
 * Loads one record by the intent's "id" extra and the stored user id, then fills the detail text
 * views when the response code is 1. Tapping the phone text or the call button does nothing until
 * a response has arrived. When the record's isVip isn't "1", the tap shows a notice dialog;
 * otherwise it opens the dialer. Dialing first checks CALL_PHONE permission. The permission result
 * re-enters diallPhone with the remembered number, and after one refusal the dialer opens without
 * asking again.
 */
package com.norlenia.saplingapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.FilterDetailsBean;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.norlenia.saplingapp.view.NoticeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class FilterDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivTitleEr;
    private TextView tvTitleEr;
    private LinearLayout erjiTitle;
    private TextView tvTitle;
    private TextView tvContact;
    private TextView tvSee;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvDesc;
    private TextView tvTime;
    private String id;
    /**
     * Assigned by every parsed response, even when the code isn't 1, so the click handler only
     * guards against null.
     */
    private FilterDetailsBean data;
    private int loginId;
    private TextView tv_call;
    private TextView tv_start_time;
    private TextView tv_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //清除透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        MainActivity.setStatusBarMode(this, true);
        initView();
        // id is read before load, which sends it; initView runs first so setView finds its views.
        id = getIntent().getStringExtra("id");
        // User id read from preferences under these file and key names and sent as user_id with
        // the detail request.
        loginId = SPUtils.getInstance("用户Id", this).getInt("putInt");
        load();
    }

    private void load() {
        OkGo.post("https://shop.example/admin.php/api/goods/demand_details").params("id", id).params("user_id", loginId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                data = gson.fromJson(s, FilterDetailsBean.class);
                // The views are filled only on code 1; any other code leaves them as laid out.
                if (1 == data.getCode()) {
                    setView();
                }
            }
        });
    }

    /**
     * tvTime and tv_start_time both show create_time, while the end time comes from the timestamp
     * field.
     */
    private void setView() {
        FilterDetailsBean.DataBean dataBean = data.getData();
        tvTitle.setText(dataBean.getName());
        tvContact.setText(dataBean.getContacts());
        tvSee.setText(dataBean.getSee() + "浏览");
        tvPhone.setText(dataBean.getPhone());
        tvAddress.setText(dataBean.getAddress());
        tvDesc.setText(dataBean.getContent());
        tvTime.setText(dataBean.getCreate_time());
        tv_start_time.setText(dataBean.getCreate_time());
        tv_end_time.setText(dataBean.getTimestamp());
    }

    private void initView() {
        ivTitleEr = (ImageView) findViewById(R.id.iv_title_er);
        tvTitleEr = (TextView) findViewById(R.id.tv_title_er);
        erjiTitle = (LinearLayout) findViewById(R.id.erji_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        tvSee = (TextView) findViewById(R.id.tv_see);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        ivTitleEr.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tv_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_er:
                this.finish();
                break;
            case R.id.tv_phone:
            case R.id.tv_call:
                // 详情尚未加载完成或未取到时忽略点击
                if (data == null || data.getData() == null) {
                    break;
                }
                // Comparing from the literal side sends a null isVip to the notice branch instead
                // of throwing.
                if ("1".equals(data.getData().getIsVip())) {
                    callPhone(data.getData().getPhone());
                } else {
                    showInfo("您暂不适会员，暂不能联系",200);
                }
                break;
        }
    }

    /**
     * Shows message in a cancelable NoticeDialog.
     */
    private void showInfo(String message, final int type) {
        final NoticeDialog dialog = new NoticeDialog(this);
        dialog.setContent(message);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise the call-permission reply.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    public void callPhone(String number) {
        diallPhone(number);
    }

    private String phoneNum;
    // 拨号权限被拒后不再申请，仍打开拨号盘（ACTION_DIAL 无需该权限）
    private boolean callPermissionRefused;

    /**
     * 拨打号码
     */
    public void diallPhone(String number) {
        // Remembered so that the permission callback can retry with the same number.
        phoneNum = number;
        // After a refusal, the check is skipped. Otherwise checkReadPermission returns true only
        // when the permission is already granted. If it isn't, it starts a request and returns
        // false, and dialing resumes in onRequestPermissionsResult.
        if (callPermissionRefused || checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                // With no activity to handle the tel: intent, a toast replaces the start.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, "当前设备无法拨号");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查权限，未授予时发起申请
     */
    public boolean checkReadPermission(String string_permission, int request_code) {
        // Returns true only when the permission is already held; in the other case it asks the
        // system and returns false without waiting.
        boolean flag = false;
        // 检查该权限是否已经获取
        int status = ContextCompat.checkSelfPermission(this, string_permission);
        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
        if (status != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(this, new String[]{string_permission}, request_code);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty result array (for example an interrupted request) counts as a refusal.
            if ((grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                // Set before the retry so that diallPhone skips the permission check and opens the
                // dialer instead of asking again.
                callPermissionRefused = true;
                diallPhone(phoneNum);

            } else {
                diallPhone(phoneNum);
            }
        }
    }
}
