/*
 * Builds the home screen: on every onStart it looks up views through the host activity, sets
 * click, refresh and load-more listeners, and fires OkGo requests for user flags, the goods list,
 * the banner and marquee text, a category grid and the rv_tuijian list with a total count. Each
 * reply is parsed with Gson in its callback and written into fields and views; the users/index
 * reply copies is_members and is_company into static fields that HomeRvAdapter reads. Every
 * request is tagged with the fragment, and onDestroyView cancels them all by that tag. rvAdapter
 * exists only after the special_list reply in initData, so the refresh and load-more callbacks
 * check it for null.
 */
package com.norlenia.saplingapp.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.FenLeiActivity;
import com.norlenia.saplingapp.activity.MyJiaMengActivity;
import com.norlenia.saplingapp.activity.NewFilterActivity2;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.adapter.HomeRvAdapter;
import com.norlenia.saplingapp.adapter.TuiJianAdapter;
import com.norlenia.saplingapp.adapter.ZhongLeiAdapter;
import com.norlenia.saplingapp.bean.HomeRvBean;
import com.norlenia.saplingapp.bean.LunBoBean;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.bean.TuiJianBean;
import com.norlenia.saplingapp.bean.ZhongLeiBean;
import com.norlenia.saplingapp.interfaces.AdapterClickListener;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.UiUtils;
import com.norlenia.saplingapp.view.MarqueeTextView;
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
 * 首页Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterClickListener {

    private LinearLayout textView_title;
    private MarqueeTextView marqueetext;
    private ImageView iv_banner;
    private RecyclerView rv_zhonglei;
    private RecyclerView rv_tuijian;
    private TextView jiameng;
    private TextView first_zong;
    /**
     * Total taken from the rv_tuijian reply's count field and shown in first_zong.
     */
    private int count = 0;
    /**
     * Replaced by the parsed reply in initData.
     */
    private HomeRvBean bean = new HomeRvBean();
    private LunBoBean lunBoBean = new LunBoBean();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
    private ArrayList<String> images = new ArrayList<>();

    /**
     * Backs ZhongLeiAdapter; cleared and refilled on each reply so click positions index into the
     * current contents.
     */
    List<ZhongLeiBean.DataBean> mList1 = new ArrayList<>();
    /**
     * Holds only the reply items that have at least one image, so adapter positions refer to this
     * filtered list.
     */
    List<TuiJianBean.DataBean> mListtui = new ArrayList<>();

    @Override
    public void onStart() {
        // onStart runs each time the fragment becomes visible, so views are looked up again,
        // listeners re-registered and every request sent again.
        super.onStart();
        //实例化控件
        init();
        initData();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        //调取轮播图请求
        LunBoOkGo("https://admin.shop.example/admin.php/api/goods/rotation_chart");
        //调取种类列表请求
        ZhongLeiOkGo();
        //调取商品列表请求
        GridLayoutManager zhongLeiLayoutManager = new GridLayoutManager(getContext(), 4);
        Log.e("增加", "宽度");
        // Four columns for the category grid; set here, before the reply's callback later calls
        // setAdapter.
        rv_zhonglei.setLayoutManager(zhongLeiLayoutManager);
        TuiJianOkGo();
        LinearLayoutManager tuiJianLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Vertical, non-reversed list for rv_tuijian.
        rv_tuijian.setLayoutManager(tuiJianLayoutManager);
        rv_tuijian.setFocusable(false);

    }

    /**
     * Null until initData's special_list reply arrives; replaced with a new adapter on each such
     * reply.
     */
    private HomeRvAdapter rvAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private List<HomeRvBean.DataBean> mData;
    /**
     * Relative path joined to the host prefix by the initData, refresh and load-more POST
     * requests; TuiJianOkGo uses GET on the same path.
     */
    private String URL = "/admin.php/api/goods/special_list";

    /**
     * 实例化控件
     */
    private void init() {
        //数据筛选布局
        textView_title = getActivity().findViewById(R.id.home_title);
        marqueetext = (MarqueeTextView) getActivity().findViewById(R.id.marqueeview);
        iv_banner = getActivity().findViewById(R.id.iv_banner);
        iv_banner.setOnClickListener(this);
        textView_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QueryActivity.class));
            }
        });
        rv_zhonglei = getActivity().findViewById(R.id.rv_zhonglei);
        rv_tuijian = getActivity().findViewById(R.id.rv_tuijian);
        jiameng = getActivity().findViewById(R.id.jiameng);
        jiameng.setOnClickListener(this);
        first_zong = getActivity().findViewById(R.id.first_zong);
        refreshLayout = (SmartRefreshLayout) getActivity().findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more indicator after 2000 ms, whatever the request's outcome.
                refreshLayout.finishLoadmore(2000);
                //上拉加载
                OkGo.<String>post("https://admin.shop.example/" + URL).tag(HomeFragment.this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HomeRvBean newrvbean = GsonUtil.GsonToBean(s, HomeRvBean.class);
                        // rvAdapter comes with the first list's reply, which may not be back yet.
                        if (rvAdapter != null) {
                            rvAdapter.getData(newrvbean.getData());
                            rvAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh indicator after 2000 ms, independent of the request.
                refreshLayout.finishRefresh(2000);
                //下拉刷新
                OkGo.<String>post("https://admin.shop.example/" + URL).tag(HomeFragment.this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HomeRvBean refreshbean = GsonUtil.GsonToBean(s, HomeRvBean.class);
                        if (rvAdapter != null) {
                            rvAdapter.getData(refreshbean.getData());
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        // The user id comes from shared preferences and is sent as a string parameter.
        SPUtils spUtils = SPUtils.getInstance("用户Id", getActivity().getApplicationContext());
        int userId = spUtils.getInt("putInt");
        //加盟商入住权限接口
        OkGo.<String>post("https://admin.shop.example/admin.php/api/users/index").tag(this)
                .params("user_id", "" + userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        // Code 1 copies the flags into the statics, code 1000 is silently ignored,
                        // and any other code shows the reply's msg as a toast.
                        if (mydataBean.getCode() == 1) {
                            // HomeRvAdapter reads this at click time to choose between opening
                            // details and showing the popup.
                            is_members = mydataBean.getData().getIs_members();
                            is_company = mydataBean.getData().getIs_company();
                        } else if (mydataBean.getCode() == 1000) {
                        } else {
                            Toast.makeText(getActivity(), "" + mydataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        OkGo.<String>post("https://admin.shop.example/" + URL).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                bean = GsonUtil.GsonToBean(s, HomeRvBean.class);
                // mData is the reply's own list, and HomeRvAdapter keeps that same object, so its
                // getData refills mData too.
                mData = bean.getData();
                rvAdapter = new HomeRvAdapter(getActivity(), getContext(), mData);
            }
        });
    }

    //跳转页面
    @Override
    public void onClick(View v) {
        // Only the jiameng branch uses this Intent; unmatched ids do nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_banner:
                startActivity(new Intent(getActivity(), NewFilterActivity2.class));
                break;
            case R.id.jiameng:
                intent.setClass(getActivity(), MyJiaMengActivity.class);
                startActivity(intent);
                break;
        }
    }

    //推荐
    private void TuiJianOkGo() {

        OkGo.<String>get("https://admin.shop.example/admin.php/api/goods/special_list")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // Any parse error or null inside the reply is caught and printed, leaving
                        // the previous list and views unchanged.
                        try {
                            tuiJianBean = gson.fromJson(s, TuiJianBean.class);
                            if (tuiJianBean.getCode() == 1) {
                                mListtui.clear();
                                for (int i = 0; i < tuiJianBean.getData().size(); i++) {
                                    // Skips items with an empty images list: for raw items A, B(no
                                    // images), C, D(no images), E the list becomes A, C, E, and
                                    // position 2 opens E.
                                    if (tuiJianBean.getData().get(i).getImages().size() != 0) {
                                        mListtui.add(tuiJianBean.getData().get(i));
                                    }
                                }
                                tuiJianAdapter = new TuiJianAdapter(getContext(), mListtui);
                                rv_tuijian.setAdapter(tuiJianAdapter);
                                // Comes from the reply's count field, not from the filtered list
                                // size, so the label can exceed the rows shown.
                                count = tuiJianBean.getCount();
                                first_zong.setText("商品总数：" + count);
                                tuiJianAdapter.setOnItemClickLitener(new TuiJianAdapter.OnItemClickLitener() {
                                    @Override
                                    public void OnItemChangeLitener(View view, int position) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), DetailsActivity.class);
                                        intent.putExtra("goods_id", mListtui.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private ZhongLeiAdapter zhongLeiAdapter;
    private TuiJianAdapter tuiJianAdapter;
    private ZhongLeiBean zhongLeiBean;
    private TuiJianBean tuiJianBean;
    private MyDataBean mydataBean;
    private String reason;
    public static int user_id;
    /**
     * Static, so the value is shared by every HomeFragment instance and by HomeRvAdapter; it is 0
     * until the users/index reply sets it.
     */
    public static int is_members;
    public static int is_company;

    //分类
    private void ZhongLeiOkGo() {
        OkGo.<String>get("https://admin.shop.example/admin.php/api/goods/new_species")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        try {
                            zhongLeiBean = gson.fromJson(s, ZhongLeiBean.class);
                            if (zhongLeiBean.getCode() == 1) {
                                mList1.clear();
                                // Copies every reply item without filtering.
                                for (int i = 0; i < zhongLeiBean.getData().size(); i++) {
                                    mList1.add(zhongLeiBean.getData().get(i));
                                }
                                zhongLeiAdapter = new ZhongLeiAdapter(getContext(), mList1);
                                rv_zhonglei.setAdapter(zhongLeiAdapter);
                                zhongLeiAdapter.setOnItemClickLitener(new ZhongLeiAdapter.OnItemClickLitener() {
                                    @Override
                                    public void OnItemChangeLitener(View view, int position) {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), FenLeiActivity.class);
                                        // The id is passed as a String extra.
                                        intent.putExtra("id", "" + mList1.get(position).getId());
                                        Log.e("分类", "是" + mList1.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //轮播图
    private void LunBoOkGo(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        try {
                            lunBoBean = gson.fromJson(s, LunBoBean.class);
                            if (lunBoBean.getCode() == 1) {
                                // Only the first entry is used; an empty data list throws, and the
                                // catch below absorbs it.
                                marqueetext.setText(lunBoBean.getData().get(0).getContent());
                                UiUtils.setImageUseGild(getActivity(), lunBoBean.getData().get(0).getImage(), iv_banner);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment, including refresh and load-more ones,
        // so their callbacks don't touch views after teardown.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onAdapterClick(int position, View view, int type) {
        // Ignores position and type; every adapter click opens NewFilterActivity2.
        startActivity(new Intent(getActivity(), NewFilterActivity2.class));
    }
}
