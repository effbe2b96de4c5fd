/*
 * Searches goods by keyword, with optional area, spec, price and seller-tier filters, and shows
 * the paged results in a pull-to-refresh list. The search button and each filter popup write into
 * shared filter fields, reset page to 1, clear the list and call load, which sends the current
 * filters as query parameters and appends the items that come back. Area choices are fetched in
 * stages: the province list opens the popup, and its callbacks then ask for cities or districts,
 * which are handed back to the open popup. Load-more only advances page, so results build up
 * across pages until a refresh or a filter change clears them.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.norlenia.saplingapp.adapter.QueryRvAdapter;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.bean.QuBean;
import com.norlenia.saplingapp.bean.ShengBean;
import com.norlenia.saplingapp.bean.ShiBean;
import com.norlenia.saplingapp.bean.TaskRvBean;
import com.norlenia.saplingapp.interfaces.MyPopResultListener;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.ToastUtil;
import com.norlenia.saplingapp.view.areadia.AreaPopupWindow;
import com.norlenia.saplingapp.view.paramsdia.ParamPopupWindow;
import com.norlenia.saplingapp.view.pricedia.PricePopupWindow;
import com.norlenia.saplingapp.view.shopdia.ShopPopupWindow;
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
 * One onClick switches on view id to handle the search button, the back arrow and the four filter
 * tabs.
 */
public class QueryActivity extends AppCompatActivity implements View.OnClickListener {


    private EditText et_query_content;
    private TextView tv_query_yes, sou_zong;
    private RecyclerView rv_query;
    /**
     * The adapter shares this list by reference. It is cleared and changed in place, never
     * replaced, so notifyDataSetChanged picks up every change.
     */
    private List<TaskRvBean.DataBean> mData = new ArrayList<>();
    private QueryRvAdapter queryRvAdapter;
    private TaskRvBean rvBean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Total reported by the server in the last successful response, not the size of mData.
     */
    private int count = 0;
    private ImageView iv_back;
    private LinearLayout dian_diqu, dian_guige, dian_jiege, dian_shnagjia, ll_filter;
    private TextView tv_diqu, tv_guige, tv_jiage, tv_shangjia;
    private AreaPopupWindow popupWindow;
    private List<ShengBean.DataBean> mListsheng = new ArrayList<>();
    private List<ShiBean.DataBean> mListshi = new ArrayList<>();
    private List<QuBean.DataBean> mListqu = new ArrayList<>();
    private ShiBean shiBean;
    /**
     * One-based number of the page to request next. Load-more increments it before loading, and a
     * failed load above page 1 decrements it again.
     */
    private int page = 1;
    /**
     * Current search state; an empty string means no filter on that field. load sends the keyword,
     * the three area ids, spec, size, price and is_leve. The keyword starts with a preset value,
     * so a refresh works before anything is typed.
     */
    private String keyWord = "玉兰", province_id = "", city_id = "", county_id = "", spec = "", size = "", price = "", is_company = "3", is_leve = "";
    private GuiGeBean mGuiGeBean;
    private List<GuiGeBean.DataBean> guigebeanlist = new ArrayList<>();
    /**
     * Labels for the seller popup, rebuilt on each open. Their positions map to is_company and
     * is_leve in showShopWindow.
     */
    private List<String> shopList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Android 状态栏的颜色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // On API 21 and later, the translucent flag set above is cleared again. The window draws a
        // transparent status bar itself and lays content out beneath it. Older versions keep the
        // translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0及以上
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // 设置状态栏中图标颜色是黑色
        MainActivity.setStatusBarMode(this, true);

        // init looks views up by id, so it must run after setContentView.
        setContentView(R.layout.activity_query);
        init();
    }

    private void init() {
        et_query_content = findViewById(R.id.et_query_content);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_query_yes = findViewById(R.id.tv_query_yes);
        rv_query = findViewById(R.id.rv_query);

        sou_zong = findViewById(R.id.sou_zong);
        tv_query_yes.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        dian_diqu = findViewById(R.id.dian_diqu);
        tv_guige = findViewById(R.id.tv_guige);
        tv_diqu = findViewById(R.id.tv_diqu);
        dian_guige = findViewById(R.id.dian_guige);
        tv_jiage = findViewById(R.id.tv_jiage);
        dian_jiege = findViewById(R.id.dian_jiege);
        tv_shangjia = findViewById(R.id.tv_shangjia);
        dian_shnagjia = findViewById(R.id.dian_shnagjia);
        ll_filter = findViewById(R.id.ll_filter);

        rv_query.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mData itself, so later changes to mData only need a notify call, not a
        // new adapter.
        queryRvAdapter = new QueryRvAdapter(this, this, mData);
        rv_query.setAdapter(queryRvAdapter);


        iv_back.setOnClickListener(this);
        dian_diqu.setOnClickListener(this);
        dian_guige.setOnClickListener(this);
        dian_jiege.setOnClickListener(this);
        dian_shnagjia.setOnClickListener(this);

        // Load-more keeps the existing items and requests the next page, which load then appends
        // to mData.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                load();
            }
        });
        // Pull-to-refresh restarts from page 1 with the current filters. It clears the list first
        // so old pages don't mix with the new first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mData.clear();
                queryRvAdapter.notifyDataSetChanged();
                load();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query_yes:
                // Blank or whitespace-only input shows a hint and leaves the previous keyword and
                // list untouched.
                if (TextUtils.isEmpty(et_query_content.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入搜索内容");
                } else {
                    // A new keyword follows the same reset as every filter change: page back to 1,
                    // list cleared and redrawn empty, then load.
                    keyWord = et_query_content.getText().toString().trim();
                    page = 1;
                    mData.clear();
                    queryRvAdapter.notifyDataSetChanged();
                    load();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.dian_diqu:  //地区
                ShengOkGo();
                break;
            case R.id.dian_guige:  //规格
                getGuiGe();
                break;
            case R.id.dian_jiege:  //价格
                showPriceWindow();
                break;
            case R.id.dian_shnagjia:  //商家
                showShopWindow();
                break;
        }
    }


    //地区弹窗
    private void showCityWindow(final List<ShengBean.DataBean> mListsheng, final List<ShiBean.DataBean> mListshi, final List<QuBean.DataBean> mListqu) {
        // A new popup is built on every open and kept in popupWindow, which ShiOkGo and quOkGo
        // later update. The three lists are passed by reference, so later refills change the same
        // list objects.
        popupWindow = new AreaPopupWindow(this, ll_filter, mListsheng, mListshi, mListqu);
        popupWindow.setResultLisenter(new AreaPopupWindow.IResultLisenter() {
            @Override
            public void info(String SheingId, String ShiId, String QuId, String title) {
                Log.i("QWER", "showCityWindow   info：" + " SheingId    -----  " + SheingId);
                Log.i("QWER", "showCityWindow   info：" + " ShiId    -----    " + ShiId);
                Log.i("QWER", "showCityWindow   info：" + " QuId    -----    " + QuId);
                // All three area fields are overwritten on each pick with whatever ids the popup
                // reports, followed by the usual reset and reload.
                province_id = SheingId;
                city_id = ShiId;
                county_id = QuId;

                tv_diqu.setText(title);
                page = 1;
                mData.clear();
                queryRvAdapter.notifyDataSetChanged();
                load();
            }

            @Override
            public void next(String id, int level) {
                Log.i("ASD", "showCityWindow   next：" + " next    -----       " + id);
                // level 0 fetches cities for a province id, 1 fetches districts for a city id,
                // and 2 fetches the provinces again.
                if (level == 0) {
                    ShiOkGo(id);
                } else if (1 == level) {
                    quOkGo(id);
                } else if (2 == level) {
                    ShengOkGo();
                }
            }
        });
    }

    /**
     * Requests the top-level region list with no id. On code 1 it refills mListsheng and opens the
     * area popup, so the popup appears only after this request succeeds. Any other code leaves it
     * closed with no message.
     */
    private void ShengOkGo() {//省
        OkGo.<String>get("https://admin.nursery.example/admin.php/api/goods/region")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        ShengBean bean = gson.fromJson(s, ShengBean.class);
                        if (bean.getCode() == 1) {
                            mListsheng.clear();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                mListsheng.add(bean.getData().get(i));
                            }
                            showCityWindow(mListsheng, mListshi, mListqu);
                        }
                    }
                });
    }

    /**
     * Calls the same endpoint with an id parameter to get the child regions of that id. It is
     * called only from the popup's next callback, so popupWindow is already set when the reply
     * arrives. The refilled list then goes to the open popup through upShi.
     */
    private void ShiOkGo(String id) {
        OkGo.<String>get("https://admin.nursery.example/admin.php/api/goods/region").params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                shiBean = gson.fromJson(s, ShiBean.class);
                if (shiBean.getCode() == 1) {
                    mListshi.clear();
                    for (int i = 0; i < shiBean.getData().size(); i++) {
                        mListshi.add(shiBean.getData().get(i));
                    }
                    popupWindow.upShi(mListshi);
                }
            }
        });
    }
    //区/县/镇
    private void quOkGo(String id) {
        // Works like ShiOkGo one level down: the id is a city id, and the result refills mListqu
        // before going to the popup through upQu.
        OkGo.<String>get("https://admin.nursery.example/admin.php/api/goods/region").params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                QuBean bean = gson.fromJson(s, QuBean.class);
                if (bean.getCode() == 1) {
                    mListqu.clear();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        mListqu.add(bean.getData().get(i));
                    }
                    popupWindow.upQu(mListqu);
                }
            }
        });
    }

    //规格弹窗
    private void showParam(List<GuiGeBean.DataBean> guigebeanlist) {
        // The popup reports the chosen spec id and content. These become the spec and size
        // parameters, and the title is shown on the spec tab.
        ParamPopupWindow paramPopupWindow = new ParamPopupWindow(this, ll_filter, guigebeanlist);
        paramPopupWindow.setResultLisenter(new ParamPopupWindow.IResultLisenter() {
            @Override
            public void info(String id, String content, String title) {
                Log.i("QWER", "showParam ::::    id" + id);
                Log.i("QWER", "showParam ::::    content" + content);
                spec = id;
                size = content;
                tv_guige.setText(title);
                page = 1;
                mData.clear();
                queryRvAdapter.notifyDataSetChanged();
                load();
            }
        });
    }

    /**
     * Posts to the spec endpoint with no parameters. On each successful reply it refills
     * guigebeanlist from the parsed response and opens the spec popup with it.
     */
    private void getGuiGe() {
        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/spec").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Cleared before parsing so repeated opens don't pile up duplicate specs.
                guigebeanlist.clear();

                mGuiGeBean = GsonUtil.GsonToBean(s, GuiGeBean.class);

                for (int i = 0; i < mGuiGeBean.getData().size(); i++) {
                    guigebeanlist.add(mGuiGeBean.getData().get(i));
                }

                showParam(guigebeanlist);
            }
        });
    }

    //价格弹窗
    private void showPriceWindow() {
        // The chosen content becomes the price parameter for this and every later load until
        // another price is picked.
        PricePopupWindow pricePopupWindow = new PricePopupWindow(this, ll_filter);
        pricePopupWindow.setResultLisenter(new PricePopupWindow.IResultLisenter() {
            @Override
            public void info(String content) {
                price = content;
                Log.i("QWER", "showPriceWindow ::::" + content);
                page = 1;
                mData.clear();
                queryRvAdapter.notifyDataSetChanged();
                load();
            }
        });

    }

    //商家弹窗
    private void showShopWindow() {

        // Rebuilt on every open, so the list always holds exactly these four labels in this order.
        // That order matches the positions the callback below handles.
        shopList.clear();
        shopList.add("全部");
        shopList.add("一级");
        shopList.add("二级");
        shopList.add("三级");

        ShopPopupWindow shopPopupWindow = new ShopPopupWindow(this, ll_filter, shopList);
        shopPopupWindow.setMyPopResultListener(new MyPopResultListener() {
            @Override
            public void setPopText(String text, int postion) {
                Log.i("Scarro   ", "商家弹窗   ：  " + text);
                Log.i("Scarro   ", "商家弹窗   ：" + "postion   >>>  " + postion);
                Log.i("Scarro   ", "--------------------------------  ");

                tv_shangjia.setText(shopList.get(postion));
                // Positions 1, 2 and 3 each set both fields to a matching pair. Any other
                // position, including 0, only empties is_leve. load sends is_leve as type, so that
                // removes the tier filter from the request.
                if (1 == postion) {
                    is_company = "0";
                    is_leve = "1";
                } else if (2 == postion) {
                    is_company = "1";
                    is_leve = "2";
                } else if (3 == postion) {
                    is_company = "3";
                    is_leve = "3";
                } else {
                    is_leve = "";
                }
                page = 1;
                mData.clear();
                queryRvAdapter.notifyDataSetChanged();
                load();
            }
        });

    }

    /**
     * Requests one page of results for the current filters and appends the reply to mData. Callers
     * decide whether mData was cleared first, which is what separates a new search from load-more.
     */
    private void load() {
        Log.i("QWER", "keywords  :  " + keyWord);
        Log.i("QWER", "province_id  :  " + province_id);
        Log.i("QWER", "city_id  :  " + city_id);
        Log.i("QWER", "county_id  :  " + county_id);
        Log.i("QWER", "spec  :  " + spec);
        Log.i("QWER", "size  :  " + size);
        Log.i("QWER", "price  :  " + price);
        Log.i("QWER", "is_company  :  " + is_company);
        Log.i("QWER", "is_leve  :  " + is_leve);
        Log.i("QWER", "=====================================");
        // Every filter is sent on each request, empty ones as empty strings. is_leve goes out
        // under the name type, and page is the one-based counter.
        OkGo.<String>get("https://admin.nursery.example/admin.php/api/goods/keyword")
                .params("keywords", keyWord)
                .params("province_id", province_id)
                .params("city_id", city_id)
                .params("county_id", county_id)
                .params("spec", spec)
                .params("size", size)
                .params("price", price)
                .params("type", is_leve)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Code 1 means success, and 1000 opens the login screen. Any other code
                        // counts as a failed page.
                        rvBean = GsonUtil.GsonToBean(s, TaskRvBean.class);
                        if (rvBean.getCode() == 1) {
                            for (int i = 0; i < rvBean.getData().size(); i++) {
                                // Items whose image list is empty are skipped, so a page may add
                                // fewer rows than it returned, or none.
                                if (rvBean.getData().get(i).getImages().size() != 0) {
                                    mData.add(rvBean.getData().get(i));
                                }
                            }
                            // The filter bar is made visible here but never hidden. Once any
                            // result has appeared, it stays shown through later searches.
                            if (mData.size() > 0) {
                                ll_filter.setVisibility(View.VISIBLE);
                            }
                            // Both finish calls run because load doesn't know whether refresh or
                            // load-more started the request.
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadmore(200);
                            queryRvAdapter.notifyDataSetChanged();
                            // The total comes from the server's count rather than mData.size(), so
                            // it covers the whole result set. A count of 0 also shows a toast.
                            count = rvBean.getCount();
                            sou_zong.setText("商品总数：" + count);
                            if (count == 0) {
                                ToastUtil.showToast(QueryActivity.this, "没有搜索到数据!");
                            }
                        } else if (rvBean.getCode() == 1000) {
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadmore(200);
                            startActivity(new Intent(QueryActivity.this, LoginActivity.class));
                        } else {
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadmore(200);
                            // Undoing the increment lets the next load-more ask for the same page
                            // again. For example, a failed page 3 sets page back to 2, and the
                            // next swipe requests 3 once more. Page 1 is never decremented.
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(QueryActivity.this, "", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.finishRefresh(200);
                        refreshLayout.finishLoadmore(200);
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

}
