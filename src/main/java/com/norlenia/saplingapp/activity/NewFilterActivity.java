/*
 * Searches a paged list from the server by keyword and shows the results in a RecyclerView. load
 * posts page, limit and trimmed keyword, then appends the results to the list that the adapter was
 * built on. The search button and pull-to-refresh reset to page 1 and clear that list before
 * loading. Load-more raises the page first, and a failed or non-1 response lowers it again. Item
 * taps open FilterDetailsActivity with the item id, and the release icon opens ReleaseActivity.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.NewFilterAdapter;
import com.norlenia.saplingapp.bean.NewFilterListBean;
import com.norlenia.saplingapp.interfaces.IOnitemClickListener;
import com.norlenia.saplingapp.util.ToastUtil;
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

public class NewFilterActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    private ImageView iv_back, iv_release;
    private EditText et_key;
    private TextView tv_query_yes, tv_diqu, tv_guige, tv_jiage, tv_shangjia,sou_zong;
    private LinearLayout home_title, dian_diqu, dian_guige, dian_jiege, dian_shnagjia, ll_filter;
    private RecyclerView recyclerView;
    private NewFilterAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based index of the last page requested. Load-more raises it before the request, and a
     * failure lowers it again: after page 2, a load-more sets 3 and an error puts it back to 2.
     */
    private int page=1;
    /**
     * Sent as the limit parameter for each page.
     */
    private String pageSize="10";
    /**
     * The same instance the adapter was built on; it is changed only through clear and addAll,
     * never replaced, so notifyDataSetChanged shows its current contents.
     */
    private List<NewFilterListBean.DataBean> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_filter);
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
        MainActivity.setStatusBarMode(NewFilterActivity.this, true);
        // initView has to run before initLisenter and load, since both use the views it finds. The
        // first load sends whatever et_key holds, trimmed.
        initView();
        initLisenter();
        load();
    }

    private void initLisenter() {
        iv_back.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        tv_query_yes.setOnClickListener(this);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        et_key = findViewById(R.id.et_key);
        iv_release = findViewById(R.id.iv_release);
        home_title = findViewById(R.id.home_title);
        tv_query_yes = findViewById(R.id.tv_query_yes);
        tv_diqu = findViewById(R.id.tv_diqu);
        dian_diqu = findViewById(R.id.dian_diqu);
        tv_guige = findViewById(R.id.tv_guige);
        dian_guige = findViewById(R.id.dian_guige);
        tv_jiage = findViewById(R.id.tv_jiage);
        dian_jiege = findViewById(R.id.dian_jiege);
        tv_shangjia = findViewById(R.id.tv_shangjia);
        dian_shnagjia = findViewById(R.id.dian_shnagjia);
        ll_filter = findViewById(R.id.ll_filter);
        recyclerView = findViewById(R.id.rv_query);
        refreshLayout = findViewById(R.id.refreshLayout);
        sou_zong=findViewById(R.id.sou_zong);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFilterAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setIOnitemClickListener(new IOnitemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                Intent intent = new Intent(NewFilterActivity.this, FilterDetailsActivity.class);
                // pos indexes list directly, which matches the rows because the adapter draws this
                // same list.
                intent.putExtra("id",list.get(pos).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_release:
                startActivity(new Intent(this,ReleaseActivity.class));
                break;
            case R.id.tv_query_yes:
                // A blank keyword blocks only this button; refresh and load-more still send
                // whatever et_key holds, blank included.
                if (TextUtils.isEmpty(et_key.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入搜索内容");
                    return;
                }
                // Resetting before load makes the results replace the old ones instead of being
                // appended after them.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                load();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same reset as the search button, without the blank-keyword check.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        OkGo.<String>post("https://admin.shop.example/admin.php/api/goods/demand_list")
                .params("page",page)
                .params("limit",pageSize)
                .params("keywords",et_key.getText().toString().trim())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // load serves refresh, load-more and search alike, so both indicators are closed
                // on every response.
                refreshLayout.finishRefresh(200);
                refreshLayout.finishLoadmore(200);
                NewFilterListBean newFilterListBean = new Gson().fromJson(s, NewFilterListBean.class);
                if ( 1==newFilterListBean.getCode()) {
                    list.addAll(newFilterListBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // On page 1 the value stays 1; otherwise the increment made by load-more is
                    // undone so the next attempt asks for the same page again.
                    if (page>1){
                        page--;
                    }
                }
                // Counts the rows loaded so far, not a server total: two full pages of 10 show 20.
                sou_zong.setText("商品总数  ："+list.size());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors change only the indicators and the page; the list and the count label
                // keep their earlier contents.
                super.onError(call, response, e);
                refreshLayout.finishRefresh(200);
                refreshLayout.finishLoadmore(200);
                if (page>1){
                    page--;
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, and load lowers it again if the response fails.
        page++;
        load();
    }
}
