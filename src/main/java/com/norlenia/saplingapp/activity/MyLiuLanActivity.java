/*
 * Shows a list fetched by POST with the user id stored in SPUtils. initData makes the first
 * request, keeps only entries whose goods have at least one image, builds the adapter, and shows
 * the server's count. Code 1000 opens LoginActivity, and other codes toast the message.
 * Pull-to-refresh and load-more repeat the same request, strip imageless entries in place, and
 * pass the result to adapter.getData. Until an adapter exists, either gesture falls back to
 * initData.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.MyLiuLanAdapter;
import com.norlenia.saplingapp.bean.MyLiuLanBean;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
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

public class MyLiuLanActivity extends AppCompatActivity {

    private ImageView iv_title_liulan;
    private RecyclerView rv_my_liulan;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last parsed response; the three callbacks all overwrite it.
     */
    private MyLiuLanBean myLiuLanBeann;
    private TextView liu_zong;
    /**
     * Filtered list given to the adapter when it is built; later requests pass the response's own
     * list to adapter.getData instead of changing this one.
     */
    private List<MyLiuLanBean.DataBean> mData;
    /**
     * Null until initData succeeds with code 1; both gesture listeners test it to decide whether
     * the first load still has to happen.
     */
    private MyLiuLanAdapter adapter;
    /**
     * Server-reported total, not the size of the filtered list, so the label can exceed the rows
     * shown: a count of 5 with one imageless entry shows 4 rows under a label of 5.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_liu_lan);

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
        MainActivity.setStatusBarMode(MyLiuLanActivity.this, true);

        init();
        initData();
    }

    private void init() {

        liu_zong=findViewById(R.id.liu_zong);
        iv_title_liulan=findViewById(R.id.iv_title_liulan);
        iv_title_liulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_my_liulan=findViewById(R.id.rv_my_liulan);
        rv_my_liulan.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The indicator is told to close after 2000 ms before the request starts, so it
                // closes on that delay whatever the response.
                refreshLayout.finishLoadmore(2000);
                // Covers a first load that failed, returned another code, or has not answered yet.
                if (adapter == null) {
                    initData();
                    return;
                }
                // No page parameter is sent, so load-more fetches the same full list as refresh.
                OkGo.<String>post("https://admin.shop.example/admin.php/api/users/my_browse")
                        .params("user_id",""+SPUtils.getID())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                myLiuLanBeann = GsonUtil.GsonToBean(s,MyLiuLanBean.class);
                                if (myLiuLanBeann.getCode()==1){
                                    // Walks from the end so that remove(i) shifts only entries
                                    // already checked; with three entries and index 1 removed,
                                    // index 0 is still checked at its old position.
                                    for (int i = myLiuLanBeann.getData().size() - 1; i >= 0; i--) if (myLiuLanBeann.getData().get(i).getGoods().getImages().size() == 0) myLiuLanBeann.getData().remove(i);
                                    // The count label is not updated here; it keeps the value set
                                    // by initData.
                                    adapter.getData(myLiuLanBeann.getData());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    Toast.makeText(MyLiuLanActivity.this, ""+myLiuLanBeann.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same request, filtering and hand-off as load-more; the two gestures differ only
                // in which indicator they close.
                refreshLayout.finishRefresh(2000);
                if (adapter == null) {
                    initData();
                    return;
                }
                OkGo.<String>post("https://admin.shop.example/admin.php/api/users/my_browse")
                        .params("user_id",""+SPUtils.getID())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                myLiuLanBeann = GsonUtil.GsonToBean(s,MyLiuLanBean.class);
                                if (myLiuLanBeann.getCode()==1){
                                    for (int i = myLiuLanBeann.getData().size() - 1; i >= 0; i--) if (myLiuLanBeann.getData().get(i).getGoods().getImages().size() == 0) myLiuLanBeann.getData().remove(i);
                                    adapter.getData(myLiuLanBeann.getData());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    Toast.makeText(MyLiuLanActivity.this, ""+myLiuLanBeann.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            }
        });
    }

    /**
     * Builds a new list and a new adapter on each call, copying forward only the entries whose
     * goods have a non-empty image list.
     */
    private void initData() {

        OkGo.<String>post("https://admin.shop.example/admin.php/api/users/my_browse")
                .params("user_id",""+SPUtils.getID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        myLiuLanBeann = GsonUtil.GsonToBean(s,MyLiuLanBean.class);
                        if (myLiuLanBeann.getCode()==1){
                            mData = new ArrayList<>();
                            for (int i = 0; i < myLiuLanBeann.getData().size(); i++) {
                                if (myLiuLanBeann.getData().get(i).getGoods().getImages().size()!=0){
                                    mData.add(myLiuLanBeann.getData().get(i));
                                }
                            }

                            adapter = new MyLiuLanAdapter(MyLiuLanActivity.this,MyLiuLanActivity.this, mData);
                            rv_my_liulan.setAdapter(adapter);
                            count = myLiuLanBeann.getCount();
                            liu_zong.setText("商品总数："+count);
                        }else if (myLiuLanBeann.getCode()==1000){//未登陆
                            startActivity(new Intent(MyLiuLanActivity.this,LoginActivity.class));

                        } else {
                            Toast.makeText(MyLiuLanActivity.this, ""+myLiuLanBeann.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }




}
