/*
 * Loads this screen's content with a parameterless POST as soon as it opens and parses the reply
 * into TiJiaoBean with Gson. On code 1 it keeps the phone number, shows the text content and loads
 * two images through Glide; on code 0 it toasts the server message. A tap on the contact view
 * dials the kept number. Dialling first checks the CALL_PHONE permission; when the permission has
 * to be requested, onRequestPermissionsResult retries with the number saved in phoneNum. The title
 * back button closes the screen.
 */
package com.norlenia.saplingapp.activity;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.TiJiaoBean;
import com.norlenia.saplingapp.util.GlideRoundTransform;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyJiaMengActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView iv_back_title;//返回键
    TextView jiameng_tell,contactUs;
    ImageView jiameng_iv_1;
    ImageView jiameng_iv_2;
    /**
     * Last parsed response; each network callback overwrites it.
     */
    private TiJiaoBean tiJiaoBean;
     EditText tv_gongsi_name;
    EditText tv_gongsi_phone;

    private List<TiJiaoBean.DataBean> mData;
    /**
     * Stays null until a code-1 response arrives, so onClick ignores contact taps made before
     * that.
     */
    private String phone;
    /**
     * Built on each successful response and applied to both image loads.
     */
    private RequestOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jia_meng);

        // On Lollipop and later the translucent flag set here is cleared again and replaced by a
        // transparent, app-drawn status bar with fullscreen layout, so content extends under the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置沉浸式状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(MyJiaMengActivity.this, true);

        // init must run first because the response callback started by initData writes into
        // jiameng_tell and the image views that init looks up.
        init();
        initData();
    }


    private void init(){
        iv_back_title = findViewById(R.id.iv_title_er);
        contactUs = findViewById(R.id.gongsi_xiugai);


        iv_back_title.setOnClickListener(this);
        contactUs.setOnClickListener(this);

        jiameng_tell = findViewById(R.id.jiameng_tell);
        jiameng_tell.setOnClickListener(this);
        jiameng_iv_1 = findViewById(R.id.jiameng_iv_1);
        jiameng_iv_1.setOnClickListener(this);
        jiameng_iv_2 = findViewById(R.id.jiameng_iv_2);
        jiameng_iv_2.setOnClickListener(this);
    }
    private void initData(){

        initOKGO();

    }
    private void initOKGO() {

        OkGo.<String>post("https://admin.shop.example/admin.php/api/join/apply")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        tiJiaoBean = gson.fromJson(s, TiJiaoBean.class);
                        // Only codes 1 and 0 are handled; any other code leaves the screen
                        // unchanged.
                        if (tiJiaoBean.getCode()==1){
                            phone  = tiJiaoBean.getData().getPhone();
                            jiameng_tell.setText(tiJiaoBean.getData().getContent());

                            // The same options object is shared by both image requests below.
                            options = new RequestOptions().fitCenter().centerCrop()
                                    .transform(new GlideRoundTransform(MyJiaMengActivity.this.getApplicationContext(), 3));

                            // Img1 and Img2 are appended to a fixed host prefix, so the response
                            // has to carry paths relative to that host.
                            Glide.with(MyJiaMengActivity.this.getApplicationContext()).load( "https://admin.shop.example/"+ tiJiaoBean.getData().getImg1())
                                    .apply(options)
                                    .into(jiameng_iv_1);
                            Glide.with(MyJiaMengActivity.this.getApplicationContext()).load( "https://admin.shop.example/"+ tiJiaoBean.getData().getImg2())
                                    .apply(options)
                                    .into(jiameng_iv_2);

                        }else if (tiJiaoBean.getCode()==0){
                            // The empty-string prefix turns a null message into the text "null"
                            // instead of passing null to the toast.
                            ToastUtil.showToast(MyJiaMengActivity.this.getApplicationContext(),""+tiJiaoBean.getMsg());
                        }
                    }

                });


    }
    /**
     * Posts to the same endpoint without parameters; on code 1 it toasts the message and closes
     * the screen, on code 0 it only toasts.
     */
    private void sendOKGO() {

        OkGo.<String>post("https://admin.shop.example/admin.php/api/join/apply")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        tiJiaoBean = gson.fromJson(s, TiJiaoBean.class);
                        if (tiJiaoBean.getCode()==1){
                            ToastUtil.showToast(MyJiaMengActivity.this.getApplicationContext(),""+tiJiaoBean.getMsg());

                            finish();

                        }else if (tiJiaoBean.getCode()==0){
                            ToastUtil.showToast(MyJiaMengActivity.this.getApplicationContext(),""+tiJiaoBean.getMsg());

                        }
                    }

                });


    }

    @Override
    public void onClick(View v) {
        // Only the back and contact ids are handled; taps on jiameng_tell and the two images,
        // which init also registers, fall through with no action.
        switch (v.getId()){
            case R.id.iv_title_er://返回键
                finish();
                break;
            case R.id.gongsi_xiugai:
                if (phone != null) {
                    diallPhone(phone);
                }
                break;
        }
    }



    //拨打电话
    private String phoneNum;
    /**
     * The number is stored in phoneNum before the permission check, so onRequestPermissionsResult
     * can call this method again with it after the user answers. When the permission is missing,
     * only the request is issued and nothing is dialled now. ACTION_DIAL opens the dialer with the
     * number filled in, and resolveActivity returns null when no app handles tel: links, which
     * leads to the toast.
     */
    public void diallPhone(String phoneNum) {

        this.phoneNum = phoneNum;
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(MyJiaMengActivity.this,"当前设备无法拨号");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ties the permission request made in checkReadPermission to its answer in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int request_code) {
        boolean flag = false;

        if (ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission}, request_code);
        }
        return flag;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // With one permission and a granted result the else branch dials; a denied result
                // shows the toast. An empty permissions array, as when the request is interrupted,
                // also reaches the else branch, and diallPhone then checks again and may request
                // again.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                  diallPhone(phoneNum);
                }
                break;

            default:
                break;
        }
    }
}
