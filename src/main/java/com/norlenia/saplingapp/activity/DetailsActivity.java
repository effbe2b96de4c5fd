/*
 * Shows one goods listing fetched from the server by the goods_id extra, with an image gallery, a
 * banner, the product fields and the publisher's contact block. onCreate sets up the status bar,
 * init binds the views and listeners, and initData posts the request; its callback replaces the
 * shared bean and fills the views. The call button reads that bean: non-members get a popup that
 * points to the member screen, while members reach the dialer through a permission check. If the
 * permission dialog intervenes, the number waits in a field so onRequestPermissionsResult can
 * finish the dial.
 */
package com.norlenia.saplingapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.App;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.XiangQingVPAdapter;
import com.norlenia.saplingapp.bean.DetailsBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.MyGallyPageTransformer;
import com.norlenia.saplingapp.util.RoundImageView;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the click listener for the back icon and the call button, switching on the view id in
 * onClick.
 */
public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private MZBannerView banner;
    /**
     * Stays null until tishiChuang builds it for a non-member; the popup's button handlers dismiss
     * it through this field.
     */
    private ChoicePopwindow MemberPopWindow;
    //控件
    private ViewPager vp;
    /**
     * Built in onCreate and used only for the publisher logo; the banner holder builds its own
     * options.
     */
    private RequestOptions options;
    private TextView tv_price, tv_name, tv_content, tv_number, tv_size, tv_guige_lei, tv_guige_dan, tv_root, tv_publisher_name, tv_diqu
            , tv_phone, tv_phone_name, tv_take_phone, tv_dengji;
    private ImageView iv_title_er, iv_logo;
    private LinearLayout ll_count;
    //跳转携带的数据
    private Intent intent;
    //轮播数据
    private ArrayList<String> images1 = new ArrayList<>();
    /**
     * Relative API path; initData prefixes it with the server base before posting.
     */
    private String URL = "admin.php/api/goods/goods_details";
    //json解析
    private DetailsBean bean = new DetailsBean();
    //拨号请求码
    public final static int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Holds the number from the last diallPhone call, because the permission result arrives later
     * in a separate callback that must dial the same number.
     */
    private String phoneNum;
    //拨号权限被拒后不再申请，仍打开拨号盘（ACTION_DIAL 无需该权限）
    private boolean callPermissionRefused;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持app全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //保持顶部状态栏颜色不变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag added just above is cleared again and
            // replaced by a transparent status bar with layout flags, so the content draws beneath
            // it; older versions keep only the translucent flag.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(DetailsActivity.this, true);
        setContentView(R.layout.activity_details);
        // These options are applied only to the publisher logo.
        options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .circleCrop();//圆形裁剪
        // init must come first: the request callback started by initData writes into the views
        // that init finds.
        init();
        initData();
    }

    private void init() {
        vp = (ViewPager) findViewById(R.id.vp);
        banner = (MZBannerView) findViewById(R.id.banner);
        // Keeping three pages alive on each side lets the gallery transformer show the neighbours
        // beside the centred page.
        vp.setOffscreenPageLimit(3);
        // 宽度设为屏幕宽度的3/4
        int mWidth = (int) (getResources().getDisplayMetrics().widthPixels * 3 / 4.0f);
        // The width above is three quarters of the screen, e.g. 1080 px gives 810 px, so the next
        // and previous pages show at the edges.
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        // Without layout params yet, new ones are made at that width and full parent height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = mWidth;
        }
        vp.setLayoutParams(layoutParams);

        // 设置加载边距
        vp.setPageMargin(getResources().getDimensionPixelSize(R.dimen.abc_button_inset_horizontal_material));
        vp.setPageTransformer(true, new MyGallyPageTransformer());
        vp.setCurrentItem(2000);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        iv_title_er = (ImageView) findViewById(R.id.iv_title_er);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_guige_lei = (TextView) findViewById(R.id.tv_guige_lei);
        tv_guige_dan = (TextView) findViewById(R.id.tv_guige_dan);
        tv_root = (TextView) findViewById(R.id.tv_root);
        tv_publisher_name = (TextView) findViewById(R.id.tv_publisher_name);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone_name = (TextView) findViewById(R.id.tv_phone_name);
        tv_take_phone = (TextView) findViewById(R.id.tv_take_phone);
        tv_dengji = (TextView) findViewById(R.id.tv_dengji);
        iv_title_er.setOnClickListener(this);
        tv_take_phone.setOnClickListener(this);
        //不显示指示器
        banner.setIndicatorVisible(false);
        // A tap on a banner page opens the large-image screen with the whole URL list and the
        // tapped index.
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                //点击才跳转查看大图
                Intent intent = new Intent(DetailsActivity.this, BigImgActivity.class);
                intent.putStringArrayListExtra("data", images1);
                // The index is sent as a String, so the third page arrives as "2".
                intent.putExtra("position", i + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged with this activity in initData, so its callback does not fill
        // views after the activity is gone.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Receives the popup's inflated view and wires its two buttons: one only closes the popup, the
     * other opens the member screen and then closes it.
     */
    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView iv_add_member_gongshi = (ImageView) view.findViewById(R.id.iv_add_member_gongshi);
            TextView tv_add_member_go = (TextView) view.findViewById(R.id.tv_add_member_go);
            //我知道了按钮
            iv_add_member_gongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the field that tishiChuang set before the popup became visible.
                    MemberPopWindow.dismiss();
                }
            });
            //加入
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DetailsActivity.this, MemberActivity.class);
                    startActivity(intent);
                    MemberPopWindow.dismiss();
                }
            });
        }
    };

    /**
     * Decides what the call button does from the stored membership flag: 0 shows the member popup,
     * and 1 dials only when the response data is loaded and has a phone. Any other flag value, or
     * a tap before the data arrives, does nothing.
     */
    public void tishiChuang() {
        if (SPUtils.getInstance(App.instance).getInt("key_is_member") == 0) {
            //创建并显示popWindow
            MemberPopWindow = new ChoicePopwindow.Builer(this)
                    .setView(R.layout.layout_pop_is_member)
                    .setWidthAndHeight(800, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.7f)//0.0f-1.0f
                    .setViewOnclickListener(MemberPopWindowListener)
                    .setOutsideTouchable(true)
                    .create();
            // 设置弹窗可触摸
            MemberPopWindow.setTouchable(true);
            MemberPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);//设置动画

            // Anchored to the title bar, vertically centred and shifted 200 px up.
            MemberPopWindow.showAtLocation(findViewById(R.id.erji_title), Gravity.CENTER_VERTICAL, 0, -200);

        } else if (bean.getData() != null && !"".equals("" + bean.getData().getPhone()) && SPUtils.getInstance(App.instance).getInt("key_is_member") == 1) {
            //是会员且有电话号码才拨打电话
            diallPhone("" + bean.getData().getPhone());
        }
    }

    /**
     * Posts the goods id and the stored user id, and fills the screen from the response in
     * onSuccess.
     */
    private void initData() {

        intent = getIntent();
        // String concatenation turns whatever Serializable was passed into text, e.g. an Integer
        // 42 becomes "42".
        String goodsId = "" + intent.getSerializableExtra("goods_id");
        if (goodsId != null) {
            OkGo.post("https://server.example/" + URL)
                    .tag(this)
                    .params("goods_id", goodsId)
                    .params("user_id", SPUtils.getID())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Replaces the shared bean, so tishiChuang sees the loaded phone and
                            // data from here on.
                            bean = GsonUtil.GsonToBean(s, DetailsBean.class);

                            // Code 1 fills the screen, code 1000 sends the user to login, and any
                            // other code toasts the server message.
                            if (bean.getCode() == 1) {
                                for (int i = 0; i < bean.getData().getImages().size(); i++) {
                                    // Each relative image path becomes an absolute URL; the list
                                    // is appended to, not cleared.
                                    images1.add("https://server.example/" + bean.getData().getImages().get(i));
                                }
                                // The same list feeds the ViewPager adapter, the banner and the
                                // large-image screen opened from the banner.
                                vp.setAdapter(new XiangQingVPAdapter(DetailsActivity.this, images1, getBaseContext()));

                                banner.setPages(images1, new MZHolderCreator<BannerViewHolder>() {
                                    @Override
                                    public BannerViewHolder createViewHolder() {
                                        return new BannerViewHolder();
                                    }
                                });
                                Glide.with(getBaseContext())
                                        .load("https://server.example/" + bean.getData().getPublisher().getLogo())
                                        .apply(options)
                                        .into(iv_logo);
                                tv_price.setText("￥" + bean.getData().getPrice());
                                tv_name.setText("" + bean.getData().getName());
                                tv_content.setText("" + bean.getData().getContent());
                                tv_number.setText("" + bean.getData().getNumber());
                                // The show flag decides whether the count row takes space at all;
                                // GONE also removes its layout space.
                                if (bean.getData().isShow()) {
                                    ll_count.setVisibility(View.VISIBLE);
                                } else {
                                    ll_count.setVisibility(View.GONE);
                                }
                                tv_size.setText("" + bean.getData().getSize());

                                // The spec labels are set only when a spec exists; otherwise the
                                // layout's own text stays.
                                if (bean.getData().getSpec() != null) {
                                    tv_guige_lei.setText(bean.getData().getSpec().getSpec_name() + ":");
                                    tv_guige_dan.setText(bean.getData().getSpec().getUnit());
                                }
                                tv_root.setText("" + bean.getData().getRoot());
                                tv_publisher_name.setText("" + bean.getData().getPublisher().getName());
                                tv_phone.setText("" + bean.getData().getPhone());
                                tv_phone_name.setText("" + bean.getData().getContacts());
                                // Types 0, 1 and 2 map to grade three, two and one; any other type
                                // leaves the text as it is.
                                if (bean.getData().getType() == 0) {
                                    tv_dengji.setText("三级");
                                } else if (bean.getData().getType() == 1) {
                                    tv_dengji.setText("二级");
                                } else if (bean.getData().getType() == 2) {
                                    tv_dengji.setText("一级");
                                }
                                // Region is joined with hyphens, e.g. province "A", city "B",
                                // county "C" shows "A-B-C".
                                tv_diqu.setText(bean.getData().getProvince() + "-" + bean.getData().getCity() + "-" + bean.getData().getCounty());
                            } else if (bean.getCode() == 1000) {
                                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                            } else {
                                Toast.makeText(DetailsActivity.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the call button are registered in init, so only these two ids
        // reach this switch.
        switch (view.getId()) {
            case R.id.iv_title_er:
                finish();
                break;
            case R.id.tv_take_phone:
                //弹出提示窗口，拨打电话
                tishiChuang();

                break;
        }
    }


    //======================================拨打电话
    public void diallPhone(final String num) {

        phoneNum = num;
        // Once the permission was refused the check is skipped. Otherwise the dialer opens only if
        // the permission is granted right now; if not, a request is fired and the dial waits for
        // onRequestPermissionsResult. ACTION_DIAL only fills in the number, and the user still
        // places the call.
        if (callPermissionRefused || checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + num);
                intent.setData(data);
                // Without any app that handles the dial intent, a toast is shown instead of
                // starting it.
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
     * Returns true only when the permission is already granted; a false result also sends an
     * asynchronous request whose answer comes back under request_code.
     */
    public boolean checkReadPermission(String string_permission, int request_code) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this, string_permission) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{string_permission}, request_code);
        }

        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both branches dial again with the stored number: after a grant the check now passes, and
        // after a refusal the flag set first makes diallPhone skip the check, so no new request is
        // made in a loop.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty result array, which arrives when the request is interrupted, counts as a
            // refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                callPermissionRefused = true;
                diallPhone(phoneNum);
            } else {
                diallPhone(phoneNum);
            }
        }
    }

    //==============================广告图
    /**
     * ViewHolder
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        /**
         * Each holder owns one image view; createView assigns it, and onBind then loads into it.
         */
        private RoundImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // The banner layout must contain a RoundImageView with this id, or the cast fails.
            mImageView = (RoundImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // Banner pages use only a centre crop, unlike the circular logo options of the
            // activity.
            RequestOptions options = new RequestOptions().centerCrop();
            // 数据绑定
            Glide.with(context)
                    .load(data)
                    .apply(options)
                    .into(mImageView);
        }
    }
}
