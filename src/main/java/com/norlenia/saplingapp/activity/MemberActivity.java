/*
 * Shows the signed-in user's profile and the list of membership plans, and takes payment for the
 * chosen plan through Alipay or WeChat Pay. onCreate styles the status bar, wires the views in
 * init, then initData sends two independent POST requests: one fills the avatar, name and phone,
 * and the other builds the two-column plan grid and, for a current member, opens a popup showing
 * the end date. Tapping a plan stores its id in kaitongtime and sets flag. The open button then
 * shows a payment-method popup whose radio choice sets kaitongtype. Its pay button asks the server
 * for payment parameters and hands them to the matching payment SDK.
 */
package com.norlenia.saplingapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.AddDeviceAdapter;
import com.norlenia.saplingapp.adapter.MemberRvAdapter;
import com.norlenia.saplingapp.bean.MemberBaen;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.bean.WeChatBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;

import okhttp3.Call;
import okhttp3.Response;

public class MemberActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_title_er;
    private TextView tv_title_er;
    private TextView tv_kaitong;
    private ImageView iv_huiyuan_touxing;
    private TextView tv_huiyuan_name;
    private TextView tv_huiyuan_phone;
    private RecyclerView rv_boutique;
    private MemberRvAdapter memberRvAdapter;
    private ChoicePopwindow customPopWindow;
    private ChoicePopwindow customPopWindow1;
    private Intent intent;
    private AddDeviceAdapter addDeviceAdapter;
    private MyDataBean mydataBean;
    private MemberBaen memberBaen;
    private RequestOptions options;
    private String kaitongid;
    /**
     * Id of the plan last tapped in the grid, kept as a string and sent as the "id" parameter by
     * both payment requests; it stays null until a plan is tapped.
     */
    private String kaitongtime;
    private String kaitongtype="-1"; //支付方式 -1：未选择 1：支付宝 2：微信
    /**
     * Raw response body of the Alipay order request, stored just before it is handed unchanged to
     * doAlipay.
     */
    private String zhifuString; //支付接口返回的支付参数
    /**
     * Becomes true on the first plan tap and is never set back to false, so after one selection
     * the open button always shows the payment popup.
     */
    private boolean flag = false;
    //第一个弹窗
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            TextView tv_tishi = view.findViewById(R.id.tv_tishi_content);
            // substring(0,10) keeps the first ten characters of end_time, e.g. just the date part
            // of a date-time string; an end_time shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            tv_tishi.setText("          您的会员截止到 "+memberBaen.getData().getMy_vip().getEnd_time().substring(0,10)+"          ");
        }
    };

    //第二个弹窗
    private ChoicePopwindow.ViewInterface listChooseListener1 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            TextView tixian = view.findViewById(R.id.liji_pay);
            // Each call to initTiXian builds a fresh popup and runs this again, so these listeners
            // are attached anew every time the payment popup opens.
            RadioGroup radioGroup=view.findViewById(R.id.select_fangshi);
            RadioButton zhifubaoButton=view.findViewById(R.id.zhifubao_pay);
            RadioButton weixinButton=view.findViewById(R.id.weixin_pay);
            //选择支付方式
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // The checked id is read from the group instead of the i argument; both give
                    // the button just checked, mapping Alipay to "1" and WeChat to "2".
                    switch (radioGroup.getCheckedRadioButtonId()){
                        case R.id.zhifubao_pay:
                            kaitongtype = "1";
                            Log.e("选择支付方式", kaitongtype+"");
                            break;
                        case R.id.weixin_pay:
                            kaitongtype = "2";
                            Log.e("选择支付方式", kaitongtype+"");

                            break;
                    }
                }
            });

            //立即支付的点击事件
            tixian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes before the choice is checked, so with no method chosen the
                    // toast appears after the popup has already gone.
                    customPopWindow1.dismiss();
                    if(kaitongtype.equals("1")){
                        Log.e("传入参数","是"+SPUtils.getID());
                        Log.e("传入参数","是"+kaitongtype);
                        Log.e("传入参数","是"+kaitongtime);
                        // PayOkGo adds kaitongtype to the request synchronously, so resetting it
                        // to "-1" on the next line does not affect this request but forces a new
                        // choice before the next payment.
                        PayOkGo();
                        kaitongtype="-1";
                    }else if(kaitongtype.equals("2")){
                        Log.e("传入参数","是"+SPUtils.getID());
                        Log.e("传入参数","是"+kaitongtype);
                        Log.e("传入参数","是"+kaitongtime);
                        // As with Alipay, WecahtPay has already read kaitongtype and kaitongtime
                        // into its request before the reset below.
                        WecahtPay();
                        kaitongtype="-1";
                    }else{
                        ToastUtil.showToast(getApplicationContext(),"请选择支付方式！");
                    }
                }
            });
        }
    };

    /**
     * 设置高亮状态栏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        //设置全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Lollipop and later replace the translucent flag set just above with a transparent status
        // bar and a layout that extends under it; older versions keep the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);////设置状态栏颜色为透明色
            ////布局内容会扩展到状态栏区域。
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        MainActivity.setStatusBarMode(this,true);
        //加载 圆形 选项
        options =  new RequestOptions()
                .fitCenter()
                .centerCrop()
                .circleCrop();
        // init must run before initData because the network callbacks write to the views that init
        // looks up.
        init();
        initData();
    }

    /*
    初始化控件
     */
    private void init() {
        iv_title_er = findViewById(R.id.iv_title_er);
        iv_title_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberActivity.this.finish();
            }
        });
        iv_huiyuan_touxing = findViewById(R.id.iv_huiyuan_touxing);
        tv_huiyuan_name = findViewById(R.id.tv_huiyuan_name);
        tv_title_er = findViewById(R.id.tv_title_er);
        tv_huiyuan_phone = findViewById(R.id.tv_huiyuan_phone);
        rv_boutique = findViewById(R.id.rv_boutique);
        tv_kaitong = findViewById(R.id.tv_kaitong);
        tv_title_er.setText("开通会员");
        tv_kaitong.setOnClickListener(this);
        // Two columns with vertical scrolling turned off, so the plan grid does not scroll on its
        // own.
        GridLayoutManager layoutManager=new GridLayoutManager(getBaseContext(),2){
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        rv_boutique.setLayoutManager(layoutManager);
    }

    /*
    初始化 时间 的提示框
     */
    private void initTiShi() {
        // 创建PopupWindow对象
        customPopWindow = new ChoicePopwindow.Builer(this)
                .setView(R.layout.layout_pop_huiyuan_time)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.7f)
                .setViewOnclickListener(listChooseListener)
                .setOutsideTouchable(true)
                .create();
        // Anchored to the title bar; the vertical-centre gravity places the end-date notice
        // mid-screen.
        customPopWindow.showAtLocation(findViewById(R.id.erji_title), Gravity.CENTER_VERTICAL, 0, 0);
    }

    /*
    初始化 选择支付方式 的弹窗
     */
    private void initTiXian() {
        // 创建PopupWindow对象
        customPopWindow1 = new ChoicePopwindow.Builer(this)
                .setView(R.layout.layout_tixian)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.7f)
                .setViewOnclickListener(listChooseListener1)
                .setOutsideTouchable(true)
                .create();
        // The payment popup spans the full width and sits at the bottom of the screen.
        customPopWindow1.showAtLocation(findViewById(R.id.erji_title), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 微信支付
     */
    private void WecahtPay(){
        // Sends user_id, the method code and the plan id, parses the reply into WeChatBean, and
        // passes the toString() of its data object to doWXPay as the payment parameter string.
        OkGo.<String>post("https://api.backend.example//admin.php/api/wechat_pay/pay_order")
                .params("user_id", SPUtils.getID()+"")
                .params("type", kaitongtype)
                .params("id",kaitongtime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("Scarro","info  :  " + s.toString());

                        Gson gson = new Gson();
                        // If the reply carries no data object, getData() returns null and the
                        // toString() calls below throw.
                        WeChatBean weChatPayBean = gson.fromJson(s, WeChatBean.class);
                        WeChatBean.DataBean weChatBean = weChatPayBean.getData();
                        Log.i("Scarro","data  :  "+weChatBean.toString());
                        // 微信支付
                        doWXPay(weChatBean.toString());
                    }
                });

    }

    /*
    初始化 数据
     */
    private void initData() {
        /**
         * 第一个请求
         * 用户信息接口：头像、用户名和手机号
         */
        OkGo.<String>post("https://api.backend.example/admin.php/api/users/index")
                .params("user_id", SPUtils.getID()+"")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String info, Call call, Response response) {
                        mydataBean = GsonUtil.GsonToBean(info.toString(),MyDataBean.class);
                        if(mydataBean.getCode()==1){
                            Glide.with(MemberActivity.this.getBaseContext()).load("https://api.backend.example/" + mydataBean.getData().getLogo()).apply(options).into(iv_huiyuan_touxing);
                            tv_huiyuan_name.setText(mydataBean.getData().getName());
                            tv_huiyuan_phone.setText(mydataBean.getData().getPhone());
                        }else{
                            Toast.makeText(MemberActivity.this,""+mydataBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        /**
         * 第二个请求
         * 会员列表接口
         */
        OkGo.<String>post("https://api.backend.example/admin.php/api/users/viplist")
                .tag(this)
                .params("user_id", SPUtils.getID()+"")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String info, Call call, Response response) {
                        memberBaen = GsonUtil.GsonToBean(info.toString(),MemberBaen.class);
                        if(memberBaen.getCode()==1){
                            //creat Rv
                            Context context = getBaseContext();
                            // A new adapter is created on every successful reply, and rv_boutique
                            // stays empty until this request returns.
                            addDeviceAdapter=new AddDeviceAdapter(context,memberBaen.getData().getViplist());
                            addDeviceAdapter.setOnItemClickLitener(new AddDeviceAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, TextView tv, int dataPosition) {
                                    // The order here is what gates payment: flag unlocks the open
                                    // button, kaitongtime records which plan will be paid for, and
                                    // the background change shows that a plan is selected.
                                    flag = true;
                                    //获得他的 id
                                    kaitongtime =memberBaen.getData().getViplist().get(dataPosition).getId()+"";
                                    Log.e("会员时间", "是" + kaitongtime);
                                    //设置 按钮颜色
                                    tv_kaitong.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.button_bg));
                                }
                            });
                            rv_boutique.setAdapter(addDeviceAdapter);
                            // The end-date popup opens only for a positive expire_time; with 0 or
                            // a negative value no popup is shown.
                            if(memberBaen.getData().getMy_vip().getExpire_time()>0){
                                initTiShi();
                            }
                        }else if(memberBaen.getCode()==1000){
                            startActivity(new Intent(MemberActivity.this, LoginActivity.class));
                        }else{
                            Toast.makeText(MemberActivity.this,""+memberBaen.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Both popups are dismissed if still showing, so that no popup window stays attached to an
     * activity that is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customPopWindow != null && customPopWindow.isShowing()) {
            customPopWindow.dismiss();
        }
        if (customPopWindow1 != null && customPopWindow1.isShowing()) {
            customPopWindow1.dismiss();
        }
    }

    /**
     * 关于点击事件
     * @param v v
     */
    @Override
    public void onClick(View v) {
        // Only the open button is routed here; it shows the payment popup once a plan has been
        // chosen and otherwise asks for a plan.
        switch (v.getId()){
            case R.id.tv_kaitong:
                if(flag){
                    initTiXian();
                }else{
                    ToastUtil.showToast(getApplicationContext(),"请选择开通时间!");
                }
                break;
        }
    }




    /**
     * 第三方支付方法 支付宝支付
     * @param pay_param pay_param
     */
    private void doAlipay(String pay_param) {
        // The Alipay wrapper gets this activity and the server-issued parameter string; each
        // result callback only shows a toast.
        Log.i("pay_parm", pay_param);
        Alipay alipay = new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                // 支付成功后回调
                Toast.makeText(MemberActivity.this.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDealing() {
                // 处理中
                Toast.makeText(MemberActivity.this.getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Error codes 1 to 3 each get their own message, and any other code falls back to
                // a generic payment-error toast.
                switch (error_code) {
                    case 2:
                        // 支付失败
                        Toast.makeText(MemberActivity.this.getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // 支付返回结果解析错误
                        Toast.makeText(MemberActivity.this.getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // 支付失败：网络连接错误
                        Toast.makeText(MemberActivity.this.getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(MemberActivity.this.getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(MemberActivity.this.getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
        alipay.doPay();
    }

    /**
     * 微信支付方法
     *
     * @param pay_param pay_param
     */
    private void doWXPay(String pay_param) {
        // Init is called before every payment, as its own comment requires.
        WXPay.init(getApplicationContext(), "YOUR_WECHAT_APP_ID");//要在支付前调用
        WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(MemberActivity.this.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Only codes 1 to 3 show a message; any other error code passes without feedback.
                switch (error_code) {
                    case 1:
                        Toast.makeText(MemberActivity.this.getApplication(), "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(MemberActivity.this.getApplication(), "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(MemberActivity.this.getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(MemberActivity.this.getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 去支付  根据服务订单进行支付
     */
    private void PayOkGo() {
        Log.i("Scarro","请求参数 user_id："+SPUtils.getID());
        Log.i("Scarro","请求参数  type ："+ kaitongtype);
        Log.i("Scarro","请求参数  id："+kaitongtime);
        // Unlike the WeChat request, this one uses GET, and the whole response body is passed
        // unchanged to doAlipay as the order string.
        OkGo.<String>get("https://api.backend.example/admin.php/api/Pay/pay_order")
                .params("user_id", SPUtils.getID()+"")
                .params("type", kaitongtype)
                .params("id",kaitongtime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        zhifuString = s;
                        Log.e("支付参数 ", zhifuString);
                        doAlipay(s);
                    }
                });
    }

}
