/*
 * Builds the "My" tab: it fetches the signed-in user's name, phone and avatar, caches the member
 * and company flags, and sends each menu-row tap to its own screen. Every resume, every switch to
 * visible once a view exists, and the activity-created callback all run initData, so the profile
 * request goes out each time. The membership-expiry request goes out at most once per instance,
 * gated by isCreate, getUserVisibleHint and isHasLaodOnce. Every request is tagged with this
 * fragment, and onDestroyView cancels them. The user id stored under "用户Id"/"putInt" is read
 * before each request and is overwritten with -2, -3 or -200 by logout, a code-1000 profile reply
 * and a successful account deletion.
 */
package com.norlenia.saplingapp.fargment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlenia.saplingapp.App;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.BalanceActivity;
import com.norlenia.saplingapp.activity.EditActivity;
import com.norlenia.saplingapp.activity.LoginActivity;
import com.norlenia.saplingapp.activity.MemberActivity;
import com.norlenia.saplingapp.activity.MyFaBuActivity;
import com.norlenia.saplingapp.activity.MyJiaMengActivity;
import com.norlenia.saplingapp.activity.MyLiuLanActivity;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.PhoneActivity;
import com.norlenia.saplingapp.activity.SetActivity;
import com.norlenia.saplingapp.activity.SettingActivity;
import com.norlenia.saplingapp.activity.XiuGaiActivity;
import com.norlenia.saplingapp.bean.MemberBaen;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Each row is bound in init with this fragment as its listener, and onClick dispatches on the
     * view id.
     */
    private LinearLayout ll_huiyuan, ll_yue, ll_fabu, ll_liulan, ll_gongsi, ll_jjiameng, ll_tuichu, ll_xiugai, ll_kefu, ll_zhuxiao, ll_setting;
    private TextView tv_my_name, tv_my_phone;
    /**
     * Set from the viplist reply, and read later by listChooseListener when the expiry popup
     * builds its content. initTiShi is only called after this has been assigned.
     */
    private MemberBaen memberBaen;
    private ImageView touxiang;
    /**
     * The host activity, captured in onAttach and used as the context for Glide loads, toasts and
     * the deletion dialog.
     */
    private Activity ctx;
    private MyDataBean mydataBean;
    private List<MyDataBean.DataBean> mydataBeanList = new ArrayList<>();
    /**
     * Built in onStart and applied to the avatar load in the profile callback, so the avatar comes
     * out as a circular crop.
     */
    private RequestOptions options;
    private ChoicePopwindow customPopWindow;
    /**
     * The server message from a code-1000 profile reply. It is stored before tishiChuang runs so
     * that frozenPopWindowListener can show it.
     */
    private String reason;
    private ChoicePopwindow frozenPopWindow;
    
    /**
     * 标识Fragment已创建
     */
    private boolean isCreate = false;
    /**
     * 是否已加载过一次，第二次就不再去请求数据了
     */

    private boolean isHasLaodOnce = false;

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is one of the three conditions in initData for sending the membership request. It
        // is cleared again as soon as that request is sent.
        isCreate = true;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This gives the first load. onResume also calls initData, so on first display the profile
        // request can be sent twice.
        initData();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView when the fragment sits in a pager. The profile
        // callback writes into the views, so data is reloaded only once a view exists.
        if (isVisibleToUser && getView() != null) {
            initData();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the fragment resumes, for example after returning from an
        // activity that onClick started.
        initData();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because init looks up every row and label through it.
        view = inflater.inflate(R.layout.fragment_my, container, false);

        init();

        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels all requests tagged with this fragment, including the deletion request tagged
        // MyFragment.this, so their callbacks stop once the views are gone.
        OkGo.getInstance().cancelTag(this);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Recreated on every onStart. circleCrop is the last transform in the chain, which gives
        // the round avatar.
        options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .circleCrop();
    }
    
    private void init() {
        ll_huiyuan = view.findViewById(R.id.ll_huiyuan);
        ll_yue = view.findViewById(R.id.ll_yue);
        ll_fabu = view.findViewById(R.id.ll_fabu);
        ll_liulan = view.findViewById(R.id.ll_liulan);
        ll_gongsi = view.findViewById(R.id.ll_gongsi);
        ll_jjiameng = view.findViewById(R.id.ll_jjiameng);
        ll_tuichu = view.findViewById(R.id.ll_tuichu);
        ll_xiugai = view.findViewById(R.id.ll_xiugai);
        ll_kefu = view.findViewById(R.id.ll_kefu);
        ll_zhuxiao = view.findViewById(R.id.ll_zhuxiao);
        ll_setting = view.findViewById(R.id.ll_setting);
        tv_my_name = view.findViewById(R.id.tv_my_name);
        touxiang = view.findViewById(R.id.touxiang);
        tv_my_phone = view.findViewById(R.id.tv_my_phone);
       
        ll_kefu.setOnClickListener(this);
        ll_huiyuan.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
        ll_fabu.setOnClickListener(this);
        ll_liulan.setOnClickListener(this);
        ll_gongsi.setOnClickListener(this);
        ll_jjiameng.setOnClickListener(this);
        ll_tuichu.setOnClickListener(this);
        ll_xiugai.setOnClickListener(this);
        ll_zhuxiao.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        
        // On first creation this logs 0, because loginId is only assigned in initData, which runs
        // after onCreateView.
        Log.i("Scarro", "MyFragment >>>>>>> ：" + loginId);

    }
    
    /**
     * Static, so it is shared by every instance. It holds the last sentinel id written to
     * preferences by logout, freeze or deletion.
     */
    public static int user_id;
    
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = getActivity();
    }


    public int loginId;
    /**
     * Reads the stored id and posts the profile request. When the fragment is first created, it
     * also requests the membership record.
     */
    private void initData() {
        // Read again on every call, so a sentinel written earlier (-2, -3 or -200) is what gets
        // sent as user_id on the next request.
        loginId = SPUtils.getInstance("用户Id", getActivity()).getInt("putInt");
        //加载【我的】页面顶部信息（头像，昵称，手机号）
        OkGo.post("https://admin.app.example/admin.php/api/users/index")
                .tag(this)
                .params("user_id", loginId + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        // Code 1 fills the header and stores is_members and is_company in the
                        // default SPUtils store. Code 1000 shows the frozen popup. Any other code
                        // shows the server message as a toast.
                        if (mydataBean.getCode() == 1) {
                            tv_my_name.setText(mydataBean.getData().getName());
                            tv_my_phone.setText(mydataBean.getData().getPhone());
                            Glide.with(ctx).load("https://admin.app.example/" + mydataBean.getData().getLogo()).apply(options).into(touxiang);
                            //保存是否是会员
                            SPUtils.getInstance(App.instance).put("key_is_member", mydataBean.getData().getIs_members());
                            //保存是否是公司
                            SPUtils.getInstance(App.instance).put("key_is_company", mydataBean.getData().getIs_company());
                        } else if (mydataBean.getCode() == 1000) {
                            // Overwriting the stored id with -3 means later requests no longer
                            // carry the account's real id.
                            user_id = -3;
                            SPUtils.getInstance("用户Id", getContext()).put("putInt", user_id);
                            // Appending "" makes a null message become the text "null" instead of
                            // null.
                            reason = mydataBean.getMsg() + "";
                            tishiChuang();
                        } else {
                            Toast.makeText(App.instance, mydataBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        //加载会员时间弹框
        if (isCreate && getUserVisibleHint() && !isHasLaodOnce) {
            isCreate = false;
            isHasLaodOnce = true;
            OkGo.post("https://admin.app.example/admin.php/api/users/viplist")
                    .tag(this)
                    .params("user_id", loginId + "")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.i("Scarro", "上传 >>>>>>> ：" + s);
                            memberBaen = GsonUtil.GsonToBean(s, MemberBaen.class);
                            if (memberBaen.getCode() == 1) {
                                //会员到期时间是10、5、4、3、2、1天时,加载popWindow提醒
                                if (memberBaen.getData()!=null){
                                    // Only a remaining expire_time of exactly 10, 5, 4, 3, 2 or 1
                                    // days shows the reminder. For example, 5 shows it and 7 does
                                    // not. Only getData is null-checked here.
                                    if (memberBaen.getData().getMy_vip().getExpire_time()==10 || memberBaen.getData().getMy_vip().getExpire_time()==5 || memberBaen.getData().getMy_vip().getExpire_time()==4 || memberBaen.getData().getMy_vip().getExpire_time()==3||memberBaen.getData().getMy_vip().getExpire_time()==2 || memberBaen.getData().getMy_vip().getExpire_time()==1){
                                        initTiShi();
                                    } 
                                }
                            } else if (memberBaen.getCode() == 1000) {
                                // In this request a code-1000 reply opens LoginActivity directly,
                                // whereas the profile request shows the frozen popup for the same
                                // code.
                                startActivity(new Intent(App.instance, LoginActivity.class));
                            } else {
                                Toast.makeText(App.instance, memberBaen.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
  
    private void initTiShi() {
        // Wrap-content reminder popup with a 0.7 background level. Its text is filled in by
        // listChooseListener.
        customPopWindow = new ChoicePopwindow.Builer(getContext())
                .setView(R.layout.layout_pop_huiyuan_time)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.7f)
                .setViewOnclickListener(listChooseListener)
                .setOutsideTouchable(true)
                .create();
        // Anchored to the host activity's tv_my_phone view, with CENTER_VERTICAL gravity and zero
        // offsets.
        customPopWindow.showAtLocation(getActivity().findViewById(R.id.tv_my_phone), Gravity.CENTER_VERTICAL, 0, 0);//显示弹框
    }

    /**
     * popWindow里UI控件的操作
     */
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            // The day count is read from memberBaen when the popup builds its view. The spaces
            // around the sentence pad it inside the popup.
            TextView tv_tishi_time = view.findViewById(R.id.tv_tishi_content);
            tv_tishi_time.setText("          您的会员还有" + memberBaen.getData().getMy_vip().getExpire_time() + "天到期          ");
        }
    };

    /**
     * Fills the frozen-account popup with the stored reason. Its button is the way out of that
     * popup.
     */
    private ChoicePopwindow.ViewInterface frozenPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            TextView dongjie_reason = view.findViewById(R.id.dongjie_reason);
            dongjie_reason.setText(reason);
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host activity is finished first. The login screen is then started while
                    // the fragment is still attached, and the popup is dismissed last.
                    getActivity().finish();
                    startActivity(new Intent(App.instance, NewLoginActivity.class));
                    frozenPopWindow.dismiss();
                }
            });
        }
    };
    
   
    
    /**
     * 提示窗
     */
    public void tishiChuang() {
        // Full-screen popup with outside touch turned off, so the button set up in
        // frozenPopWindowListener is the only action the shown code offers.
        frozenPopWindow = new ChoicePopwindow.Builer(getContext())
                .setView(R.layout.layout_pop_dongjie)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(frozenPopWindowListener)
                .setOutsideTouchable(false)
                .create();
        frozenPopWindow.setTouchable(true);
        frozenPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Anchored to the activity's touxiang view and shown using the anim_menu_bottombar
        // animation style.
        frozenPopWindow.showAtLocation(getActivity().findViewById(R.id.touxiang), Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Only logs and returns 1. The actual account deletion request is sent from the ll_zhuxiao
     * branch of onClick.
     */
    public int userdel() {
        Log.i("userdel", "aaaaaa");
        return 1;
    }
  
    @Override
    public void onClick(View v) {
        // One Intent is shared by all the branches: most of them just set its target class, while
        // the ll_kefu branch replaces it.
        Intent intent = new Intent();
        switch (v.getId()) {
            
            //会员
            case R.id.ll_huiyuan:
                intent.setClass(getActivity(), MemberActivity.class);
                startActivity(intent);
                break;
            //余额
            case R.id.ll_yue:
                intent.setClass(getActivity(), BalanceActivity.class);
                startActivity(intent);
                break;
            //我的发布
            case R.id.ll_fabu:
                intent.setClass(getActivity(), MyFaBuActivity.class);
                startActivity(intent);
                break;
            //浏览记录
            case R.id.ll_liulan:
                intent.setClass(getActivity(), MyLiuLanActivity.class);
                startActivity(intent);
                break;
            //我的公司
            case R.id.ll_gongsi:
                intent.setClass(getActivity(), EditActivity.class);
                startActivity(intent);
                break;
            //加盟
            case R.id.ll_jjiameng:
                intent.setClass(getActivity(), MyJiaMengActivity.class);
                startActivity(intent);
                break;
            //退出
            case R.id.ll_tuichu:
                //启动登录页面
                getActivity().finish();
                // Logout finishes the host, stores -2 as the user id, and opens NewLoginActivity.
                user_id = -2;
                SPUtils.getInstance("用户Id", getContext()).put("putInt", user_id);
                intent.setClass(getActivity(), NewLoginActivity.class);
                startActivity(intent);
                break;
            //修改密码
            case R.id.ll_xiugai:
                intent.setClass(getActivity(), XiuGaiActivity.class);
                startActivity(intent);
                break;
            //注销账号
            case R.id.ll_zhuxiao:
                //给注销账号添加弹框，确实否需要注销
                new AlertDialog.Builder(ctx)
                        .setTitle("注销账号")
                        .setMessage("账号注销后，将不能登录，需要重新注册,请再次确认后谨慎操作。确定注销账号吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            // This runs only after the user confirms. Unlike initData, this
                            // request sends the id, phone and token from the SPUtils getters
                            // rather than loginId.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 点击是,发起网络请求
                                OkGo.post("https://admin.app.example/admin.php/api/userdel/index")
                                        .tag(MyFragment.this)
                                        .params("id", SPUtils.getID())
                                        .params("phone", SPUtils.getPhone())
                                        .params("token", SPUtils.getToken())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                                                // On code 1 the account is treated as deleted: the
                                                // host is finished, -200 is stored as the id, the
                                                // privacy flag is reset to false, and
                                                // NewLoginActivity is opened. Any other code only
                                                // shows a toast with the message.
                                                if (mydataBean.getCode() == 1) {
                                                    // A new local Intent, which shadows the one declared
                                                    // at the top of onClick.
                                                    Intent intent = new Intent();
                                                    getActivity().finish();
                                                    user_id = -200;
                                                    SPUtils.getInstance("用户Id", getContext()).put("putInt", user_id);
                                                    SPUtils.setPrivacy(false);
                                                    intent.setClass(getActivity(), NewLoginActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    Toast.makeText(ctx, mydataBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;

            //客服
            case R.id.ll_kefu:
                // The customer-service row builds its Intent from ctx, unlike the other rows,
                // which use getActivity.
                intent = new Intent(ctx, PhoneActivity.class);
                startActivity(intent);  
                break;
            //个人信息设置
            case R.id.touxiang:
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            //设置
            case R.id.ll_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}
