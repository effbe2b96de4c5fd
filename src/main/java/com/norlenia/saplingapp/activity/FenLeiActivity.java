/*
 * Shows a paged, filterable list of goods for the category id passed in the launching intent. The
 * filters are kept in string fields: region ids, spec, size, price, is_company and type. Four
 * popup windows set them, and each popup callback clears the shared list, resets page to 1 and
 * calls load. load sends the filters and the page as query parameters and appends the response's
 * items to the list the adapter displays. Pull-to-refresh restarts at page 1, load-more increments
 * page, and a failed request rolls page back. Region choice is a chain: provinces are fetched
 * first, then cities and counties as the user drills into the area popup.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.norlenia.saplingapp.adapter.FenLeiAdapter;
import com.norlenia.saplingapp.bean.FenLeiBean2;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.bean.QuBean;
import com.norlenia.saplingapp.bean.ShengBean;
import com.norlenia.saplingapp.bean.ShiBean;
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

public class FenLeiActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Category id from the launching intent's "id" extra, sent as species_id on every load; it is
     * null when the extra is absent.
     */
    private String fenlei_id;
    private GuiGeBean mGuiGeBean;
    private FenLeiAdapter fenLeiAdapter;
    private FenLeiBean2 rvBean;
    List<FenLeiBean2.DataBean> mListtui = new ArrayList<>();
    /**
     * Total reported by the server for the current filters, not the number of rows in list.
     */
    private int count = 0;
    /**
     * The region lists are handed to AreaPopupWindow by reference and refilled in place by the
     * region callbacks; the city and county lists are still empty when the popup first opens.
     */
    private List<ShengBean.DataBean> mListsheng = new ArrayList<>();
    private List<ShiBean.DataBean> mListshi = new ArrayList<>();
    private List<QuBean.DataBean> mListqu = new ArrayList<>();
    private List<String> shopList = new ArrayList<>();
    private List<GuiGeBean.DataBean> guigebeanlist = new ArrayList<>();
    private ShiBean shiBean;
    /**
     * Region, spec, size, price and type stay empty strings until a popup sets them, and they are
     * sent as empty parameters until then.
     */
    private String province_id = "";
    private String city_id = "";
    private String county_id = "";
    private String spec = "";
    private String size = "";
    private String price = "";
    /**
     * "3" is the value the shop popup sets for its first ("all") choice, so the initial state
     * matches that choice.
     */
    private String is_company = "3";
    private String type = "";
    /**
     * The adapter holds this same list instance, so clearing or appending here changes what it
     * shows once notifyDataSetChanged is called.
     */
    private List<FenLeiBean2.DataBean> list = new ArrayList<>();
    /**
     * 1-based page sent with each load; onLoadmore raises it, onError lowers it again, and every
     * filter change or refresh sets it back to 1.
     */
    private int page = 1;
    private SmartRefreshLayout swip;
    RecyclerView rv_fenlei;
    ImageView iv_back_title;
    private Intent intent;
    private LinearLayout dian_diqu;
    private LinearLayout dian_guige;
    private LinearLayout dian_jiege;
    private LinearLayout dian_shnagjia;
    TextView fen_zong;
    private TextView tv_diqu;
    private TextView tv_guige;
    private TextView tv_jiage;
    private TextView tv_shangjia;
    private LinearLayout ll_filter;
    /**
     * The area popup opened most recently; ShiOkGo and quOkGo push their results into it, so they
     * rely on showCityWindow having run first.
     */
    private AreaPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_lei);
        // Translucent status is set for every version, and the Lollipop branch below clears it
        // again, so it only remains on older devices.
        getWindow().addFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));


        //修改状态栏颜色，5.0以上可以使用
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
        // init must run before load, because load's callback uses swip, fenLeiAdapter and
        // fen_zong.
        MainActivity.setStatusBarMode(this, true);
        fenlei_id = getIntent().getStringExtra("id");
        init();
        load();

    }

    private void init() {
        rv_fenlei = (RecyclerView) findViewById(R.id.rv_fenlei);
        iv_back_title = (ImageView) findViewById(R.id.iv_title_er);
        swip = (SmartRefreshLayout) findViewById(R.id.swip);
        iv_back_title.setOnClickListener(this);
        fen_zong = (TextView) findViewById(R.id.fen_zong);
        dian_diqu = (LinearLayout) findViewById(R.id.dian_diqu);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        dian_guige = (LinearLayout) findViewById(R.id.dian_guige);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        dian_jiege = (LinearLayout) findViewById(R.id.dian_jiege);
        tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        dian_shnagjia = (LinearLayout) findViewById(R.id.dian_shnagjia);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);

        dian_diqu.setOnClickListener(this);
        dian_guige.setOnClickListener(this);
        dian_jiege.setOnClickListener(this);
        dian_shnagjia.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_fenlei.setLayoutManager(manager);
        fenLeiAdapter = new FenLeiAdapter(getApplicationContext(), list);
        rv_fenlei.setAdapter(fenLeiAdapter);
        // postion indexes into list, which is the adapter's data, so the clicked row's id is what
        // DetailsActivity receives as goods_id.
        fenLeiAdapter.setOnItemClickLitener(new FenLeiAdapter.OnItemClickLitener() {
            @Override
            public void OnItemChangeLitener(View view, int postion) {
                Intent intent = new Intent();
                intent.setClass(FenLeiActivity.this.getApplicationContext(), DetailsActivity.class);
                intent.putExtra("goods_id", list.get(postion).getId());
                startActivity(intent);
            }
        });
        // The activity itself handles both gestures, through onRefresh and onLoadmore at the end
        // of the class.
        swip.setOnRefreshListener(this);
        swip.setOnLoadmoreListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_er://返回
                FenLeiActivity.this.finish();
                break;

            case R.id.dian_diqu://地区筛选
                ShengOkGo();
                break;

            case R.id.dian_guige://规格参数
                getGuiGe();
                break;

            case R.id.dian_jiege://价格参数
                showPriceWindow();
                break;

            case R.id.dian_shnagjia://商家筛选
                showShopWindow();
                break;
        }
    }

    private void showShopWindow() {
        // Rebuilt on each open so that repeated taps don't append duplicate entries; the popup
        // shows these four labels in this order.
        shopList.clear();
        shopList.add("全部");
        shopList.add("一级");
        shopList.add("二级");
        shopList.add("三级");
        ShopPopupWindow window = new ShopPopupWindow(this, ll_filter, shopList);

        window.setMyPopResultListener(new MyPopResultListener() {
            @Override
            public void setPopText(String text, int postion) {
                Log.i("Scarro   ", "商家弹窗   ：  " + text);
                Log.i("Scarro   ", "商家弹窗   ：postion   >>>  " + postion);
                Log.i("Scarro   ", "--------------------------------  ");
                // The label comes from shopList at the chosen position, not from the text
                // argument.
                tv_shangjia.setText(shopList.get(postion));
                // Maps the chosen position to the two parameters. For example, position 2 gives
                // is_company "1" and type "2"; position 0, or any other value, gives is_company
                // "3" and an empty type.
                if (1 == postion) {
                    is_company = "0";
                    type = "1";
                } else if (2 == postion) {
                    is_company = "1";
                    type = "2";
                } else if (3 == postion) {
                    is_company = "1";
                    type = "3";
                } else {
                    is_company = "3";
                    type = "";
                }
                // Discards the shown rows and restarts at page 1, so that results for the old
                // filter aren't mixed with the new ones; the same sequence follows every filter
                // popup.
                list.clear();
                fenLeiAdapter.notifyDataSetChanged();
                page = 1;
                load();
            }
        });
    }

    /**
     * Fetches the province list (no id parameter). On code 1 it copies the items into mListsheng
     * and opens a new area popup; any other code does nothing.
     */
    private void ShengOkGo() {
        OkGo.get("https://shop.example/admin.php/api/goods/region").execute(new StringCallback() {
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
     * 展示地区筛选弹窗
     */
    private void showCityWindow(List<ShengBean.DataBean> mListsheng, List<ShiBean.DataBean> mListshi, List<QuBean.DataBean> mListqu) {
        // The popup receives references to all three lists, and later upShi/upQu calls hand it the
        // refilled city and county lists.
        popupWindow = new AreaPopupWindow(this, ll_filter, mListsheng, mListshi, mListqu);
        popupWindow.setResultLisenter(new AreaPopupWindow.IResultLisenter() {
            @Override
            public void info(String SheingId, String ShiId, String QuId, String title) {
                Log.i("QWER", "showCityWindow   info： SheingId    -----  " + SheingId);
                Log.i("QWER", "showCityWindow   info： ShiId    -----    " + ShiId);
                Log.i("QWER", "showCityWindow   info： QuId    -----    " + QuId);
                // The popup's three ids become the region filter, and title becomes the region
                // label.
                province_id = SheingId;
                city_id = ShiId;
                county_id = QuId;
                tv_diqu.setText(title);
                list.clear();
                fenLeiAdapter.notifyDataSetChanged();
                page = 1;
                load();
            }

            @Override
            public void next(String id, int level) {
                Log.i("ASD", "showCityWindow   next： next    -----       " + id);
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
     * Same region endpoint with an id parameter. On code 1 it replaces mListshi with the result
     * and refreshes the city column of the open popup; the parsed bean is also kept in shiBean.
     */
    private void ShiOkGo(String id) {
        OkGo.get("https://shop.example/admin.php/api/goods/region").params("id", id).execute(new StringCallback() {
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

    /**
     * Same as ShiOkGo, one level down: on code 1 the counties of the given city replace mListqu
     * and are pushed into the popup's county column.
     */
    private void quOkGo(String id) {
        OkGo.get("https://shop.example/admin.php/api/goods/region").params("id", id).execute(new StringCallback() {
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

    //筛选规格参数
    private void getGuiGe() {
        // Fetched fresh on every tap. The response code isn't checked, and the data items are
        // copied into guigebeanlist before the parameter popup opens.
        OkGo.post("https://shop.example/admin.php/api/goods/spec")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        guigebeanlist.clear();
                        mGuiGeBean = GsonUtil.GsonToBean(s, GuiGeBean.class);
                        for (int i = 0; i < mGuiGeBean.getData().size(); i++) {
                            guigebeanlist.add(mGuiGeBean.getData().get(i));

                        }
                        showParam(guigebeanlist);
                    }
                });
    }

    //筛选规格参数
    private void showParam(List<GuiGeBean.DataBean> guigebeanlist) {
        ParamPopupWindow popupWindow;
        // This local variable shadows the popupWindow field, so the field keeps pointing at the
        // area popup.
        popupWindow = new ParamPopupWindow(this, ll_filter, guigebeanlist);
        popupWindow.setResultLisenter(new ParamPopupWindow.IResultLisenter() {
            @Override
            public void info(String id, String content, String title) {
                Log.i("QWER", "showParam ::::    id" + id);
                Log.i("QWER", "showParam ::::    content" + content);
                // The chosen spec id and its content are sent on the next load as spec and size
                // respectively.
                spec = id;
                size = content;
                tv_guige.setText(title);
                list.clear();
                fenLeiAdapter.notifyDataSetChanged();
                page = 1;
                load();
            }
        });
    }


    //价格筛选
    private void showPriceWindow() {
        PricePopupWindow window = new PricePopupWindow(this, ll_filter);
        window.setResultLisenter(new PricePopupWindow.IResultLisenter() {
            @Override
            public void info(String content) {
                // The popup's content string is sent unchanged as the price parameter; a new
                // choice replaces the previous one.
                price = content;
                Log.i("QWER", "showPriceWindow ::::" + content);
                list.clear();
                fenLeiAdapter.notifyDataSetChanged();
                page = 1;
                load();
            }
        });
    }

    /**
     * Sends every filter field plus page and appends the response to list; callers clear list and
     * reset page first when a fresh result set is wanted.
     */
    private void load() {
        Log.i("QWER", "province_id  :  " + province_id);
        Log.i("QWER", "city_id  :  " + city_id);
        Log.i("QWER", "county_id  :  " + county_id);
        Log.i("QWER", "species_id  :  " + fenlei_id);
        Log.i("QWER", "spec  :  " + spec);
        Log.i("QWER", "size  :  " + size);
        Log.i("QWER", "price  :  " + price);
        Log.i("QWER", "is_company  :  " + is_company);
        Log.i("QWER", "=====================================");


        OkGo.get("https://shop.example/admin.php/api/goods/keyword")
                .params("province_id", province_id)
                .params("city_id", city_id)
                .params("county_id", county_id)
                .params("species_id", fenlei_id)
                .params("spec", spec)
                .params("size", size)
                .params("price", price)
                .params("type", type)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        rvBean = GsonUtil.GsonToBean(s, FenLeiBean2.class);
                        // Both the refresh and the load-more indicators are finished with a 200 ms
                        // delay, whichever gesture started the request.
                        swip.finishRefresh(200);
                        swip.finishLoadmore(200);
                        if (rvBean.getCode() == 1) {
                            for (int i = 0; i < rvBean.getData().size(); i++) {
                                // Items with an empty images list are dropped, so a page can add
                                // fewer rows than the server returned while fen_zong still shows
                                // the server's total.
                                if (rvBean.getData().get(i).getImages().size() != 0) {
                                    list.add(rvBean.getData().get(i));
                                }
                            }
                            fenLeiAdapter.notifyDataSetChanged();
                            count = rvBean.getCount();
                            fen_zong.setText("商品总数：" + count);
                            // A zero total also raises a toast in addition to updating fen_zong.
                            if (count == 0) {
                                ToastUtil.showToast(FenLeiActivity.this, "没有搜索到数据!");
                            }
                        } else if (rvBean.getCode() == 1000) {
                            startActivity(new Intent(FenLeiActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(FenLeiActivity.this, "", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        swip.finishRefresh(200);
                        swip.finishLoadmore(200);
                        // Undoes onLoadmore's increment so the next load-more asks for the same
                        // page again. For example, a failure at page 3 sets page back to 2, and
                        // the next gesture requests 3 again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same reset as a filter change: the list is emptied and page 1 is loaded again with the
        // current filters.
        list.clear();
        fenLeiAdapter.notifyDataSetChanged();
        page = 1;
        load();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request. For example, after page 1 this loads page 2 and appends
        // it below the existing rows.
        page++;
        load();
    }
}
