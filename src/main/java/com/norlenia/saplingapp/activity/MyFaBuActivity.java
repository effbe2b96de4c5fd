/*
 * Lists the goods the signed-in user has posted, along with a total count taken from the server.
 * One POST request, sent with only the user id, is issued on every onResume, pull-to-refresh and
 * load-more. Each reply clears mData and refills it, so load-more fetches the same full list again
 * instead of appending a page. The RecyclerView adapter is created once in init over mData and is
 * notified after each change.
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
import com.norlenia.saplingapp.adapter.MyFaBuAdapter;
import com.norlenia.saplingapp.bean.MyFaBuBean;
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

public class MyFaBuActivity extends AppCompatActivity {

    private ImageView iv_title_fabu;
    private RecyclerView rv_my_fabu;
    private MyFaBuBean myFaBuBean;
    private MyFaBuAdapter adapter;
    private TextView fa_zong;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list given to MyFaBuAdapter; it is cleared and refilled in place by initData and is
     * never replaced.
     */
    private List<MyFaBuBean.DataBean> mData=new ArrayList<>();
    /**
     * Total taken from the server's count field, which may differ from mData.size().
     */
    private int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fa_bu);
        //设置全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明色
            //布局内容会扩展到状态栏区域。
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        MainActivity.setStatusBarMode(this,true);
        // onCreate only wires the views; the first load comes from onResume, which always follows
        // onCreate.
        init();
    }

    /*
    初始化 控件
     */
    private void init() {
        fa_zong=findViewById(R.id.fa_zong);
        iv_title_fabu=findViewById(R.id.iv_title_fabu);
        iv_title_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFaBuActivity.this.finish();
            }
        });
        rv_my_fabu=findViewById(R.id.rv_my_fabu);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The loading animation is closed after a fixed 2000 ms delay, whether or not the
                // request has returned by then.
                refreshLayout.finishLoadmore(2000);
                initData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same fixed 2000 ms close as load-more; the reload that follows replaces the
                // whole list.
                refreshLayout.finishRefresh(2000);
                initData();
            }
        });
        rv_my_fabu.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFaBuAdapter(this, this, mData);
        rv_my_fabu.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the list when the user returns from another screen.
        initData();
    }

    /*
    初始化 数据
     */
    private void initData() {
        OkGo.<String>post("https://api.backend.example/admin.php/api/users/getlist")
                .params("user_id",SPUtils.getID()+"")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String info, Call call, Response response) {
                       // The list is cleared and the adapter notified before the code is checked,
                       // so a failed or login-required reply leaves an empty list on screen.
                       myFaBuBean=GsonUtil.GsonToBean(info,MyFaBuBean.class);
                       mData.clear();
                       adapter.notifyDataSetChanged();
                       if(myFaBuBean.getCode()==1){
                           mData.addAll(myFaBuBean.getData());
                           adapter.notifyDataSetChanged();
                           count = myFaBuBean.getCount();
                           // The label is updated only on success, so after a failure it keeps the
                           // previous total.
                           fa_zong.setText("商品总数："+count);
                       }else if(myFaBuBean.getCode()==1000){
                           // Code 1000 opens LoginActivity while this screen stays in the back
                           // stack, so returning triggers onResume and a fresh load.
                           startActivity(new Intent(MyFaBuActivity.this, LoginActivity.class));
                       }else{
                           Toast.makeText(MyFaBuActivity.this,""+myFaBuBean.getMsg(),Toast.LENGTH_SHORT).show();
                       }
                    }
                });
    }
}
