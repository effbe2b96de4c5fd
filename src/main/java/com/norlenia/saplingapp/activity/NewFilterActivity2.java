/*
 * Searches a paged demand list on the server and shows it in a pull-to-refresh RecyclerView.
 * Tapping a row either prompts the user to become a member or opens the dialer with that row's
 * phone number. Each query sends page, pageSize and the keyword box text. Refresh and search reset
 * page to 1 and clear list before calling load, while load-more raises page first and load lowers
 * it again if the request fails. Dialing goes through a CALL_PHONE permission check whose answer
 * comes back later in onRequestPermissionsResult, so the number is kept in phoneNum and
 * callPermissionRefused stops repeated requests.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.NewFilterAdapter2;
import com.norlenia.saplingapp.bean.NewFilterListBean;
import com.norlenia.saplingapp.interfaces.IOnitemClickListener;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.norlenia.saplingapp.view.NoticeDialog2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own click, refresh and load-more listener, so onClick, onRefresh and onLoadmore are
 * the entry points that initLisenter wires up.
 */
public class NewFilterActivity2 extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    private ImageView iv_back;
    private EditText et_key;
    private ImageView iv_release;
    private TextView tv_release;
    private LinearLayout home_title;
    private TextView tv_query_yes;
    private TextView tv_diqu;
    private LinearLayout dian_diqu;
    private TextView tv_guige;
    private LinearLayout dian_guige;
    private TextView tv_jiage;
    private LinearLayout dian_jiege;
    private TextView tv_shangjia;
    private LinearLayout dian_shnagjia;
    private LinearLayout ll_filter;
    private RecyclerView recyclerView;
    private NewFilterAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * 1-based page index sent as page. onRefresh and the search button reset it to 1, onLoadmore
     * raises it, and load lowers it again when a later page fails.
     */
    private int page = 1;
    /**
     * Sent as the limit parameter, so each request asks for up to 10 rows.
     */
    private String pageSize = "10";
    /**
     * Accumulates rows across pages. It is handed to the adapter in initView, and every change
     * here is followed by notifyDataSetChanged so the RecyclerView stays in step.
     */
    private List<NewFilterListBean.DataBean> list = new ArrayList<>();
    private TextView sou_zong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_filter);

        // Makes the layout draw under a transparent status bar. The translucent flag covers older
        // versions; from Lollipop it is cleared again in favour of drawing the bar background with
        // a transparent color.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        MainActivity.setStatusBarMode(this, true);


        // initView must run before initLisenter and load, because both use the views it looks up.
        // This first load sends the keyword box's current text, which may be empty, since only the
        // search button checks for input.
        initView();
        initLisenter();
        load();

    }

    private void initLisenter() {
        iv_back.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        tv_query_yes.setOnClickListener(this);
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this request.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Number of the last tapped row, kept so it can still be dialed once the asynchronous
     * permission result arrives.
     */
    private String  phoneNum;
    // 拨号权限被拒后不再申请，仍打开拨号盘（ACTION_DIAL 无需该权限）
    private boolean callPermissionRefused;
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_key = (EditText) findViewById(R.id.et_key);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        tv_release = (TextView) findViewById(R.id.tv_release);
        home_title = (LinearLayout) findViewById(R.id.home_title);
        tv_query_yes = (TextView) findViewById(R.id.tv_query_yes);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        dian_diqu = (LinearLayout) findViewById(R.id.dian_diqu);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        dian_guige = (LinearLayout) findViewById(R.id.dian_guige);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        dian_jiege = (LinearLayout) findViewById(R.id.dian_jiege);
        tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        dian_shnagjia = (LinearLayout) findViewById(R.id.dian_shnagjia);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        recyclerView = (RecyclerView) findViewById(R.id.rv_query);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        sou_zong = (TextView) findViewById(R.id.sou_zong);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFilterAdapter2(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setIOnitemClickListener(new IOnitemClickListener() {
            @Override
            public void onClick(View v, int position) {
                //不是会员    两秒后   提示自行消失    是会员  拨打电话
                if ("0".equals(list.get(position).getIsVip())) {
                    final NoticeDialog2 dialog = new NoticeDialog2(NewFilterActivity2.this);
                    dialog.setContent("您还不是会员，请先开通会员。");
                    dialog.setCancelable(true);
                    dialog.show();
                    dialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // Only the tv_up_now button leads to the membership screen; clicks
                                // from other ids passed here do nothing.
                                case R.id.tv_up_now:
                                    startActivity(new Intent(NewFilterActivity2.this, MemberActivity.class));
                                    break;
                            }
                        }
                    });
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2000);
                                dialog.dismiss();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    String phone = list.get(position).getPhone();
                    callPhone(phone);
                }
            }
        });
    }

    /**
     * Entry point for dialing; it only forwards to diallPhone.
     */
    public void callPhone(String phoneNum) {
        diallPhone(phoneNum);
    }

    public void diallPhone(String phoneNum) {
        this.phoneNum = phoneNum;
        // The short-circuit order matters. Once callPermissionRefused is set, checkReadPermission
        // is not called, so no further prompt appears. When the check starts a request it returns
        // false and nothing is dialed now; onRequestPermissionsResult calls back in later.
        boolean hasPermission = callPermissionRefused || checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
        if (hasPermission) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and leaves placing
                // the call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                if (intent.resolveActivity(getPackageManager()) != null) {//是否有可处理拨号的应用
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
     * Returns true when the permission is already granted. Otherwise it starts a permission
     * request with requestCode and returns false, because the answer only arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean hasPermission = true;
        int status = ContextCompat.checkSelfPermission(this, permission);
        if (status != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            hasPermission = false;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty grantResults array means the request was interrupted, so it is handled like
            // a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                // Set before the retry so that diallPhone skips the permission check and opens the
                // dialer, instead of asking again in a loop.
                callPermissionRefused = true;
                diallPhone(phoneNum);
            } else {
                diallPhone(phoneNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_release:
            case R.id.tv_release:
                startActivity(new Intent(this, ReleaseActivity2.class));
                break;

            case R.id.tv_query_yes:
                // Blank or whitespace-only input stops here. A valid query restarts from page 1
                // with an empty list, so old results are not mixed with the new ones.
                if (TextUtils.isEmpty(et_key.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入搜索内容");
                } else {
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    load();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same reset as a new search, but without the empty-keyword check, so a refresh with a
        // blank box still loads.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        // Reads the logged-in user id that the login screen stores under this preference name and
        // the key putInt.
        int userId = SPUtils.getInstance("用户Id", this).getInt("putInt");
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/demand_list")
                .params("page", page)
                .params("user_id", userId + "")
                .params("limit", pageSize)
                .params("keywords", et_key.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Both indicators are closed on every answer, because the same request
                        // serves refresh and load-more; 200 is the delay in milliseconds.
                        refreshLayout.finishRefresh(200);
                        refreshLayout.finishLoadmore(200);
                        Gson gson = new Gson();
                        NewFilterListBean bean = gson.fromJson(s, NewFilterListBean.class);
                        // Only code 1 appends data. Any other code undoes onLoadmore's increment:
                        // for example, page 3 failing returns page to 2, so the next pull retries
                        // 3. Page 1 is never lowered.
                        if (1 == bean.getCode()) {
                            list.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            if (page > 1) {
                                page--;
                            }
                        }
                        sou_zong.setText("商品总数  ：" + list.size());
                        sou_zong.setText("商品总数  ：" + bean.getCount());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.finishRefresh(200);
                        refreshLayout.finishLoadmore(200);
                        // Same rollback as for a non-1 code, so a network failure does not skip a
                        // page.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Increments first so that load requests the next page; load reverts this on failure.
        page++;
        load();
    }
}
