/*
 * Builds a home screen whose goods list sits under a header holding a banner image, a scrolling
 * text line and a four-column category grid, all filled from a server. onCreateView wires the
 * views, then fires three requests whose callbacks fill the header and the list. Pull-to-refresh
 * repeats all three from page 1, while load-more asks only for the next page. The goods list and
 * the page counter are shared state: load() appends to the list and rolls the page back when a
 * later page comes back empty or fails. Taps on the title, the partner line, the banner, a goods
 * row or a category open other screens.
 */
package com.norlenia.saplingapp.fargment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.FenLeiActivity;
import com.norlenia.saplingapp.activity.MyJiaMengActivity;
import com.norlenia.saplingapp.activity.NewFilterActivity2;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.adapter.HeadAdapter;
import com.norlenia.saplingapp.adapter.NewTuijianAdapter;
import com.norlenia.saplingapp.bean.LunBoBean;
import com.norlenia.saplingapp.bean.TuiJianBean;
import com.norlenia.saplingapp.bean.ZhongLeiBean;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.RoundImageView;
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
 * Handles its own clicks, pull-to-refresh and load-more, so initLisenter and addHeadView point the
 * views and the refresh layout at this instance.
 */
public class NewHomeFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context mContext;

    private LinearLayout home_title;

    private RecyclerView recyclerView;
    private NewTuijianAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Page sent to the server. onLoadmore raises it before load(), and load() lowers it again when
     * a page after the first returns nothing or fails. For example, with pages 1 to 3 shown,
     * load-more sends 4; an empty reply sets it back to 3 and leaves the list unchanged.
     */
    private int page = 1;

    private TextView first_zong;
    private TextView jiameng;
    //轮播
    private RoundImageView riv;
    //轮播信息实例化
    private LunBoBean lunBoBean = new LunBoBean();
    //推荐实例化
    private List<TuiJianBean.DataBean> list = new ArrayList<>();

    private MarqueeTextView marqueetext;

    private RecyclerView rvCate;
    private HeadAdapter headAdapter;
    /**
     * Backs the header grid; getCate replaces its contents, and the grid's click listener reads
     * the category id from it by position.
     */
    private List<ZhongLeiBean.DataBean> cateList = new ArrayList<>();

    public NewHomeFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the arguments bundle, so onCreate can read them back after the
     * system recreates the fragment.
     */
    public static NewHomeFragment newInstance(String param1, String param2) {
        NewHomeFragment fragment = new NewHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the public constructor has no arguments, and both fields then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);

        // Order matters: initView creates the adapters and header views that the three request
        // callbacks write to, and initLisenter registers on that adapter, so both must run before
        // any request is sent.
        initView(view);
        initLisenter();
        getBanner();
        getCate();
        load();
        return view;
    }

    private void getCate() {
        // Tagged with the fragment so onDestroyView can cancel it along with the other two
        // requests.
        OkGo.<String>get("https://admin.sapling.example/admin.php/api/goods/new_species")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        try {
                            ZhongLeiBean bean = gson.fromJson(s, ZhongLeiBean.class);
                            // Only code 1 is used; any other code, or a parse failure caught
                            // below, leaves the previous categories on screen.
                            if (bean.getCode() == 1) {
                                cateList.clear();
                                cateList.addAll(bean.getData());
                                headAdapter.setNewData(cateList);
                                headAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getBanner() {
        //获取轮播
        OkGo.<String>get("https://admin.sapling.example/admin.php/api/goods/rotation_chart")
                .tag(this)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        try {
                            lunBoBean = gson.fromJson(s, LunBoBean.class);
                            // Only the first banner entry is shown; with no entries get(0) throws
                            // inside the try, and the header keeps its old text and image.
                            if (lunBoBean.getCode() == 1) {
                                marqueetext.setText(lunBoBean.getData().get(0).getContent());
                                UiUtils.setImageUseGild(getActivity(), lunBoBean.getData().get(0).getImage(), riv);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void load() {
        //获取商品
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/special_list")
                .tag(this)
                .params("page", page + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The callback cannot tell whether refresh or load-more started it, so
                        // both indicators are stopped, each after a 200 ms delay.
                        refreshLayout.finishRefresh(200);
                        refreshLayout.finishLoadmore(200);
                        TuiJianBean bean = GsonUtil.GsonToBean(s, TuiJianBean.class);
                        first_zong.setText("商品总数：" + bean.getCount());
                        //没有更多数据时回退页码
                        if (bean.getData().size() == 0 && page > 1) {
                            page--;
                        } else {
                            list.addAll(bean.getData());
                        }
                        adapter.setNewData(list);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.finishRefresh(200);
                        refreshLayout.finishLoadmore(200);
                        // A failed load-more asks for the same page next time.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }


    /**
     * Must run after initView, since home_title, jiameng, refreshLayout and adapter are only set
     * there.
     */
    private void initLisenter() {
        home_title.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableLoadmore(true);//开启加载更多
        jiameng.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailsActivity.class);
                // The goods id of the tapped row is read from the same list the adapter shows.
                intent.putExtra("goods_id", list.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initView's layout manager; onAttach runs before onCreateView, so the field is
        // set by then.
        mContext = context;
    }

    private void initView(View view) {
        home_title = view.findViewById(R.id.home_title);
        recyclerView = view.findViewById(R.id.rv_task);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        first_zong = view.findViewById(R.id.first_zong);
        jiameng = view.findViewById(R.id.jiameng);
        // Only the first word is styled (red, bold, italic, larger); the rest of the line is plain
        // text.
        jiameng.setText(Html.fromHtml("<font color='#c40201'><i><b><big>点击</big></b></i></font>加入企业微信"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NewTuijianAdapter(R.layout.comment_tuijian_item);
        recyclerView.setAdapter(adapter);
        // The header stays at the top of the list, above all goods rows, and scrolls with them.
        adapter.addHeaderView(addHeadView());
    }

    private View addHeadView() {
        // The activity's content view is passed only so the header's layout params resolve;
        // attachToRoot is false because the adapter places the header.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_home, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        riv = head.findViewById(R.id.iv_banner);
        riv.setOnClickListener(this);
        marqueetext = head.findViewById(R.id.marqueeview);

        rvCate = head.findViewById(R.id.rv_zhonglei);
        // Categories are laid out in rows of four.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rvCate.setLayoutManager(manager);
        headAdapter = new HeadAdapter(R.layout.comment_item);
        rvCate.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), FenLeiActivity.class);
                // The category id is sent as a string extra.
                intent.putExtra("id", cateList.get(position).getId()+"");
                Log.e("分类","是"+cateList.get(position).getId());
                startActivity(intent);
            }
        });



        return head;
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initLisenter and addHeadView reach this switch; other
        // ids do nothing.
        switch (v.getId()) {
            case R.id.home_title:
                startActivity(new Intent(getActivity(), QueryActivity.class));
                break;
            case R.id.jiameng:
                startActivity(new Intent(getActivity(), MyJiaMengActivity.class));
                break;

            case R.id.iv_banner:
                startActivity(new Intent(getActivity(), NewFilterActivity2.class));
                break;

        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list must be cleared before load() runs, because load() appends to it; otherwise
        // page 1 would be added after the old pages. The adapter shows this list, so it is told.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        load();
        getBanner();
        getCate();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before load() so the request asks for the next page; load() undoes
        // this if that page is empty or fails.
        page++;
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // MainActivity replaces the tab on leaving and shows this same instance on return, when
        // onCreateView loads page 1 anew: the replies still out and the pages loaded go.
        OkGo.getInstance().cancelTag(this);
        // The list and page are reset here too, so a later onCreateView does not append page 1
        // after pages already held.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
    }
}
