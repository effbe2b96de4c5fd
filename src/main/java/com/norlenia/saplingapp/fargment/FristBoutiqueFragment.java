/*
 * Shows a filtered list of goods and a drop-down popup for choosing the filter. onCreate fills the
 * fixed type and size choices and starts loading the top region list and the species list. onStart
 * finds the activity's views, wires the two title clicks and loads an unfiltered list. The popup
 * edits shared fields (province_id, city_id, county_id, species_id, size, is_company) and the
 * drill-down state TYPE, and its finish button sends them to getLieBiao before putting them back
 * to defaults. Requests from getLieBiao are tagged with the fragment so that onDestroyView can
 * cancel them.
 */
package com.norlenia.saplingapp.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.adapter.BoutiquAdapter;
import com.norlenia.saplingapp.adapter.PopRvAdapter;
import com.norlenia.saplingapp.adapter.PopTypeAdapter;
import com.norlenia.saplingapp.bean.CityBean;
import com.norlenia.saplingapp.bean.TaskRvBean;
import com.norlenia.saplingapp.bean.fenleiBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FristBoutiqueFragment extends Fragment {
    private TextView textView_title;
    private TextView tv_title_boutique;
    private ChoicePopwindow customPopWindow;
    private RecyclerView rv_boutique;
    /**
     * Rows of the last successful list response that have at least one image, rebuilt on each such
     * response.
     */
    private List<TaskRvBean.DataBean> mData;
    private BoutiquAdapter boutiquAdapter;
    /**
     * Shows the server's total count, which can differ from the size of mData because rows without
     * images are dropped.
     */
    private TextView three_zong;

    private TaskRvBean rvBean;

    /**
     * Shared by every region request, so it holds whichever response arrived last.
     */
    private CityBean cityBean;
    private fenleiBean fenleiBean;

    private PopRvAdapter popRvAdapter;

    /**
     * Species choices from the species request, filled once in initData; species_id defaults to
     * the first entry's id.
     */
    private List<fenleiBean.DataBean> fenleibeanlist = new ArrayList<fenleiBean.DataBean>();
    /**
     * List shown by the region popup. It is filled by the first region request and emptied when
     * the drill-down moves on or the region header is tapped.
     */
    private List<CityBean.DataBean> citybeanlist = new ArrayList<CityBean.DataBean>();
    /**
     * Target of getCity0 and getCity: each response replaces its content and is then handed to
     * popRvAdapter.getData. City and county clicks read their ids from this list.
     */
    private List<CityBean.DataBean> citybeanlist1 = new ArrayList<CityBean.DataBean>();
    /**
     * Fixed size choices; the request uses the entry's name, not its id, as the size value.
     */
    private List<fenleiBean.DataBean> sizebeanlist = new ArrayList<fenleiBean.DataBean>();
    private List<fenleiBean.DataBean> typebeanlist = new ArrayList<fenleiBean.DataBean>();

    /**
     * Filter defaults, restored by the reset and finish buttons. An unchosen city or county is
     * sent as the string "-1", so a finish with no choices sends province_id "2", city_id "-1",
     * county_id "-1" and size "0-5". species_id is not among the restored values.
     */
    private int province_id = 2;
    private int city_id = -1;
    private int county_id = -1;
    private int species_id = -1;
    private String size = "0-5";
    /**
     * Read inside getLieBiao at call time rather than passed in. The type list sets it to 3, 0 or
     * 1, and reset restores 2.
     */
    private int is_company = 2;

    /**
     * Compared against the three constants below. It moves forward on province and city clicks and
     * goes back to TYPE_PROVINCE on header, reset and finish.
     */
    private int TYPE = 0;//地区选择状态（省，市，区）

    private int TYPE_PROVINCE = 0;
    private int TYPE_CITY = 1;
    private int TYPE_COUNTY = 2;

    /**
     * Total count from the last successful list response.
     */
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData is called here and not in onStart, so the fixed choices are added and the first
        // requests sent once per fragment instance, while init runs on every start.
        initData();
    }

    //设置布局(加载界面，布局是什么)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boutique, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because init runs on every start, listeners are bound again and the list is reloaded
        // each time the fragment starts.
        init();
    }

    /**
     * 初始化布局和方法
     */
    private void init() {
        // The views are found through the activity; rv_boutique and three_zong can be found this
        // way because the fragment's view is in the activity's hierarchy by onStart.
        textView_title = (TextView) getActivity().findViewById(R.id.textView_title);
        textView_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QueryActivity.class));
            }
        });
        tv_title_boutique = (TextView) getActivity().findViewById(R.id.tv_title_boutique);
        tv_title_boutique.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //布局设置（参数）
                customPopWindow = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.new_layout_pop_task)//设置布局
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//宽高
                        .setBackGroundLevel(0.7f)//半透明效果
                        .setViewOnclickListener(listChooseListener)
                        .setOutsideTouchable(true)//外界触摸事件
                        .create();
                // A new popup is built on each tap, but the filter choices live in the fragment's
                // fields, so they carry over between popups until reset or finish.
                customPopWindow.showAsDropDown(getActivity().findViewById(R.id.ll_title));
            }
        });
        //获取界面控件
        textView_title=(TextView)getActivity().findViewById(R.id.textView_title);

        rv_boutique = (RecyclerView) getActivity().findViewById(R.id.rv_boutique);
        rv_boutique.setLayoutManager(new LinearLayoutManager(getContext()));
        three_zong = (TextView) getActivity().findViewById(R.id.three_zong);

        TYPE = TYPE_PROVINCE;
        // Empty strings send no location, species or size filter, while is_company is still taken
        // from its field.
        getLieBiao("", "", "", "", "");
    }
    /**
     * 初始化各种变量和数据
     */
    private void initData() {
        //类型适配器
        fenleiBean.DataBean typeDataBean0 = new fenleiBean.DataBean();
        typeDataBean0.setId(0);
        typeDataBean0.setName("全部");
        typebeanlist.add(typeDataBean0);

        fenleiBean.DataBean typeDataBean1 = new fenleiBean.DataBean();
        typeDataBean1.setId(1);
        typeDataBean1.setName("个人");
        typebeanlist.add(typeDataBean1);

        fenleiBean.DataBean typeDataBean2 = new fenleiBean.DataBean();
        typeDataBean2.setId(2);
        typeDataBean2.setName("公司");
        typebeanlist.add(typeDataBean2);
        //规格适配器
        fenleiBean.DataBean sizeDataBean0 = new fenleiBean.DataBean();
        sizeDataBean0.setId(0);
        sizeDataBean0.setName("0-5");
        sizebeanlist.add(sizeDataBean0);

        fenleiBean.DataBean sizeDataBean1 = new fenleiBean.DataBean();
        sizeDataBean1.setId(1);
        sizeDataBean1.setName("6-10");
        sizebeanlist.add(sizeDataBean1);

        fenleiBean.DataBean sizeDataBean2 = new fenleiBean.DataBean();
        sizeDataBean2.setId(2);
        sizeDataBean2.setName("11-15");
        sizebeanlist.add(sizeDataBean2);

        fenleiBean.DataBean sizeDataBean3 = new fenleiBean.DataBean();
        sizeDataBean3.setId(3);
        sizeDataBean3.setName("16-20");
        sizebeanlist.add(sizeDataBean3);

        fenleiBean.DataBean sizeDataBean4 = new fenleiBean.DataBean();
        sizeDataBean4.setId(4);
        sizeDataBean4.setName("21-25");
        sizebeanlist.add(sizeDataBean4);

        fenleiBean.DataBean sizeDataBean5 = new fenleiBean.DataBean();
        sizeDataBean5.setId(5);
        sizeDataBean5.setName("26-30");
        sizebeanlist.add(sizeDataBean5);

        // Runs once; its items are appended to citybeanlist, which the region popup shows at
        // province level.
        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/region").params("", "").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                cityBean = GsonUtil.GsonToBean(s, CityBean.class);
                for (int i = 0; i < cityBean.getData().size(); i++) {
                    citybeanlist.add(cityBean.getData().get(i));
                }
                // A popup opened before this first list came shows it now.
                if (popRvAdapter != null) {
                    popRvAdapter.notifyDataSetChanged();
                }
            }
        });

        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/species").params("", "").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                fenleiBean = GsonUtil.GsonToBean(s, fenleiBean.class);
                for (int i = 0; i < fenleiBean.getData().size(); i++) {
                    fenleibeanlist.add(fenleiBean.getData().get(i));
                }
                // The first species becomes the default filter, so a finish without a species tap
                // still sends a species id once this response has arrived. Until then species_id
                // stays -1.
                species_id = fenleibeanlist.get(0).getId();
            }
        });

    }

    /**
     * 商品列表获取和刷新
     */
    private void getLieBiao(String province_id, String city_id, String county_id,
                            String species_id, String size) {
        // The tag ties the request to this fragment so that cancelTag in onDestroyView can drop
        // it.
        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/type_list")
                .params("type", "2")
                .params("province_id", province_id + "")
                .params("city_id", city_id + "")
                .params("county_id", county_id + "")
                .params("species_id", species_id + "")
                .params("size", size + "")
                .params("is_company", is_company + "")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        rvBean = GsonUtil.GsonToBean(s, TaskRvBean.class);
                        // Code 1 fills the list, code 1000 opens the login screen, and any other
                        // code shows a toast.
                        if (rvBean.getCode() == 1) {
                            mData = new ArrayList<TaskRvBean.DataBean>();
                            for (int i = 0; i < rvBean.getData().size(); i++) {
                                // Only goods with images are listed, since each row shows the first.
                                if (rvBean.getData().get(i).getImages().size() != 0) {
                                    mData.add(rvBean.getData().get(i));
                                }
                            }
                            // A new adapter is set each time instead of updating the old one, so
                            // the list shows only this response.
                            boutiquAdapter = new BoutiquAdapter(getActivity(), getContext(), mData);
                            rv_boutique.setAdapter(boutiquAdapter);
                            count = rvBean.getCount();
                            // The label uses the server count; for example, a count of 12 shows
                            // 商品总数：12 even if fewer rows are listed.
                            three_zong.setText("商品总数：" + count);
                        } else if (rvBean.getCode() == 1000) {
                            startActivity(new Intent(getActivity(), NewLoginActivity.class));
                        } else {
                            Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * 获取城市列表
     */
    private void getCity0() {
        // No id is posted, so this loads the top-level regions.
        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/region").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                cityBean = GsonUtil.GsonToBean(s, CityBean.class);
                citybeanlist1.clear();
                for (int i = 0; i < cityBean.getData().size(); i++) {
                    citybeanlist1.add(cityBean.getData().get(i));
                }
                // popRvAdapter is the adapter built by the most recently opened popup.
                popRvAdapter.getData(citybeanlist1);
            }
        });
    }

    private void getCity(String id) {
        // Loads the regions under the given id; the click handler first passes a province id, then
        // a city id.
        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/region").params("id", id + "").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                citybeanlist1.clear();
                cityBean = GsonUtil.GsonToBean(s, CityBean.class);
                for (int i = 0; i < cityBean.getData().size(); i++) {
                    citybeanlist1.add(cityBean.getData().get(i));
                }
                popRvAdapter.getData(citybeanlist1);
            }
        });
    }

    /**
     * popview点击监听
     */
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        // Called when a popup is created, and builds its four lists: region, species, size and
        // type. Each list gets its own layout manager because a manager can serve only one
        // RecyclerView.
        @Override
        public void getChildView(View view, int layoutResId) {
            //设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            TextView popTextView = (TextView) view.findViewById(R.id.pop_tv_diqu);
            popTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The region header restarts selection at province level and reloads the
                    // top-level list, shown empty until it arrives.
                    TYPE = TYPE_PROVINCE;
                    citybeanlist.clear();
                    getCity0();
                    popRvAdapter.getIndex(0);
                    popRvAdapter.notifyDataSetChanged();
                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                }
            });
            RecyclerView popRecyclerView = (RecyclerView) view.findViewById(R.id.pop_rv_diqu);
            popRecyclerView.setLayoutManager(layoutManager);
            // Each popup replaces this field with a fresh adapter over citybeanlist, so the region
            // callbacks update the newest popup.
            popRvAdapter = new PopRvAdapter(getContext(), citybeanlist);
            popRecyclerView.setAdapter(popRvAdapter);
            popRvAdapter.setOnItemClickListener(new PopRvAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    popRvAdapter.getIndex(position);
                    popRvAdapter.notifyDataSetChanged();
                    // TYPE drives a drill-down. A province click stores province_id and loads its
                    // cities, and a city click stores city_id and loads its counties. In the
                    // county state, clicks only change county_id. The state moves on before the
                    // request returns, and the shown list is emptied until it does, so a second
                    // tap cannot read a stale or empty list.
                    if (TYPE == TYPE_PROVINCE) {
                        province_id = citybeanlist.get(position).getId();
                        TYPE = TYPE_CITY;
                        citybeanlist.clear();
                        getCity(province_id + "");
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_CITY) {
                        // In the city state the tapped id comes from citybeanlist1, the list last
                        // returned by getCity.
                        city_id = citybeanlist1.get(position).getId();
                        TYPE = TYPE_COUNTY;
                        citybeanlist.clear();
                        getCity(city_id + "");
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_COUNTY) {
                        county_id = citybeanlist1.get(position).getId();
                    }
                }
            });
            RecyclerView popRecyclerView1 = (RecyclerView) view.findViewById(R.id.pop_rv_pinzhong);
            popRecyclerView1.setLayoutManager(layoutManager1);
            // Declared final so that the click callback can use it.
            final PopTypeAdapter popRvAdapter1 = new PopTypeAdapter(getContext(), fenleibeanlist);
            popRecyclerView1.setAdapter(popRvAdapter1);
            popRvAdapter1.setOnItemClickListener(new PopTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    popRvAdapter1.getIndex(position);
                    popRvAdapter1.notifyDataSetChanged();
                    // Takes the tapped entry's id; for example, position 0 gives the first
                    // species' id.
                    species_id = fenleibeanlist.get(position).getId();
                }
            });

            RecyclerView popRecyclerView2 = (RecyclerView) view.findViewById(R.id.pop_rv_guige);
            popRecyclerView2.setLayoutManager(layoutManager2);
            final PopTypeAdapter popRvAdapter2 = new PopTypeAdapter(getContext(), sizebeanlist);
            popRecyclerView2.setAdapter(popRvAdapter2);
            popRvAdapter2.setOnItemClickListener(new PopTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Stores the entry's name; for example, position 2 sends "11-15".
                    size = sizebeanlist.get(position).getName();
                    popRvAdapter2.getIndex(position);
                    popRvAdapter2.notifyDataSetChanged();
                }
            });

            RecyclerView popRecyclerView3 = (RecyclerView) view.findViewById(R.id.pop_rv_type);
            popRecyclerView3.setLayoutManager(layoutManager3);
            final PopTypeAdapter popRvAdapter3 = new PopTypeAdapter(getContext(), typebeanlist);
            popRecyclerView3.setAdapter(popRvAdapter3);
            popRvAdapter3.setOnItemClickListener(new PopTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping 全部 sets 3, 个人 sets 0 and 公司 sets 1, and positions past 2 fall back
                    // to 3.
                    if (position == 0) {
                        is_company = 3;
                    } else if (position == 1) {
                        is_company = 0;
                    } else if (position == 2) {
                        is_company = 1;
                    } else {
                        is_company = 3;
                    }
                    popRvAdapter3.getIndex(position);
                    popRvAdapter3.notifyDataSetChanged();
                }
            });
            //重置
            TextView pop_tv_no = (TextView) view.findViewById(R.id.pop_tv_no);
            pop_tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the defaults and reloads the top regions without sending a list
                    // request; species_id keeps its value.
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                    size = "0-5";
                    is_company = 2;

                    customPopWindow.dismiss();
                }
            });
            //完成
            TextView pop_tv_yes = (TextView) view.findViewById(R.id.pop_tv_yes);
            pop_tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the fields are reset. The ids are turned into strings here and
                    // is_company is read inside getLieBiao, so the request carries the chosen
                    // filter.
                    getLieBiao(province_id + "",
                            city_id + "",
                            county_id + "",
                            species_id + "",
                            size);
                    // The fields then go back to defaults and the top regions reload, so the next
                    // popup starts at province level.
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                    size = "0-5";
                    is_company = 2;
                    customPopWindow.dismiss();
                }
            });

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending list requests, whose callback writes to rv_boutique and three_zong.
        // Region and species requests are not tagged, so they are not cancelled here.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if it is still showing, so that it does not outlive the fragment.
        if (customPopWindow != null && customPopWindow.isShowing()) {
            customPopWindow.dismiss();
        }
    }
}
