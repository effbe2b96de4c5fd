/*
 * Shows a filtered goods list and lets the user change the filter through a dropdown popup. On
 * create it builds fixed type and size choices, fetches the region and species lists, and requests
 * the first list with empty filter values. Each tap on tv_xuan builds a popup through
 * listChooseListener. The popup writes the user's choices into shared fields (province_id,
 * city_id, county_id, species_id, size, is_company) and walks the region levels with the TYPE
 * field. Its confirm button passes those fields to getLieBiao, which fills or refreshes the task
 * RecyclerView.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.PopRvAdapter;
import com.norlenia.saplingapp.adapter.PopTypeAdapter;
import com.norlenia.saplingapp.adapter.TaskRvAdapter;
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

public class TeJiaActivity extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;
    private RecyclerView rv_task;
    private TextView tv_xuan;
    private TextView textView_title_1;
    private ChoicePopwindow customPopWindow;
    /**
     * Rows of the latest list reply with code 1; each such reply replaces this list with a new one
     * rather than appending to it.
     */
    private List<TaskRvBean.DataBean> mData;
    private TaskRvAdapter taskRvAdapter;
    private PopRvAdapter popRvAdapter;
    private TaskRvBean rvBean;
    private CityBean cityBean;
    private fenleiBean fenleiBean;
    /**
     * Species choices from the species endpoint; pinZhongAdapter is built over this same list
     * object.
     */
    private List<fenleiBean.DataBean> fenleibeanlist = new ArrayList<>();
    /**
     * The list object the region adapter is created with, and the one a province-level tap indexes
     * into; the first region reply fills it, and getCity0 and getCity clear it.
     */
    private List<CityBean.DataBean> citybeanlist = new ArrayList<>();
    /**
     * Receives each region reply from getCity0 and getCity and is handed to popRvAdapter.getData;
     * city and county taps index into it.
     */
    private List<CityBean.DataBean> citybeanlist1 = new ArrayList<>();
    private List<fenleiBean.DataBean> sizebeanlist = new ArrayList<>();
    private List<fenleiBean.DataBean> typebeanlist = new ArrayList<>();
    /**
     * Value of the "type" intent extra, sent unchanged with every list request; a null extra
     * becomes the text "null" through the + "" concatenation.
     */
    private String type;
    /**
     * The popup's cancel and confirm buttons restore these defaults: province_id 2, city_id and
     * county_id -1, size "0-5" and is_company 2. species_id starts at -1 and becomes the first
     * species id when that list arrives; no button resets it.
     */
    private int province_id = 2;
    private int city_id = -1;
    private int county_id = -1;
    private int species_id = -1;
    private String size = "0-5";
    private int is_company = 2;
    /**
     * Current level of the region picker, one of TYPE_PROVINCE, TYPE_CITY or TYPE_COUNTY (0, 1,
     * 2); it decides which id a region tap stores and whether a deeper level is loaded.
     */
    private int TYPE = 0;
    private int TYPE_PROVINCE = 0;
    private int TYPE_CITY = 1;
    private int TYPE_COUNTY = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_jia);

        // The translucent flag is always set first; on API 21 and up it is cleared again in favour
        // of a transparent status bar colour with a fullscreen, stable layout, so content draws
        // under the status bar. Below API 21 the translucent flag stays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(this, true);

        // initData starts its requests before init looks up rv_task, but the reply callbacks run
        // on the main thread after onCreate returns, so rv_task is set when the first list reply
        // uses it.
        initData();
        init();
    }

    private void init() {

        tv_xuan = findViewById(R.id.tv_xuan);
        tv_xuan.setOnClickListener(this);
        textView_title_1 = findViewById(R.id.textView_title_1);
        textView_title_1.setOnClickListener(this);
        //task
        rv_task = findViewById(R.id.rv_task);
        rv_task.setLayoutManager(new LinearLayoutManager(this));
        // The region picker starts at province level.
        TYPE = TYPE_PROVINCE;
    }

    private void initData() {
        intent = getIntent();
        type = intent.getStringExtra("type");

        // Type choices: ids 0, 1 and 2 match their positions, and the popup's type listener maps
        // those positions to is_company.
        fenleiBean.DataBean typebean1 = new fenleiBean.DataBean();
        typebean1.setId(0);
        typebean1.setName("全部");
        typebeanlist.add(typebean1);
        fenleiBean.DataBean typebean2 = new fenleiBean.DataBean();
        typebean2.setId(1);
        typebean2.setName("个人");
        typebeanlist.add(typebean2);
        fenleiBean.DataBean typebean3 = new fenleiBean.DataBean();
        typebean3.setId(2);
        typebean3.setName("公司");
        typebeanlist.add(typebean3);


        // Size choices with ids 0 to 5. The popup sends a row's name as the size filter, not its
        // id; for example, tapping the third row sends "11-15".
        fenleiBean.DataBean sizebean1 = new fenleiBean.DataBean();
        sizebean1.setId(0);
        sizebean1.setName("0-5");
        sizebeanlist.add(sizebean1);
        fenleiBean.DataBean sizebean2 = new fenleiBean.DataBean();
        sizebean2.setId(1);
        sizebean2.setName("6-10");
        sizebeanlist.add(sizebean2);
        fenleiBean.DataBean sizebean3 = new fenleiBean.DataBean();
        sizebean3.setId(2);
        sizebean3.setName("11-15");
        sizebeanlist.add(sizebean3);
        fenleiBean.DataBean sizebean4 = new fenleiBean.DataBean();
        sizebean4.setId(3);
        sizebean4.setName("16-20");
        sizebeanlist.add(sizebean4);
        fenleiBean.DataBean sizebean5 = new fenleiBean.DataBean();
        sizebean5.setId(4);
        sizebean5.setName("21-25");
        sizebeanlist.add(sizebean5);
        fenleiBean.DataBean sizebean6 = new fenleiBean.DataBean();
        sizebean6.setId(5);
        sizebean6.setName("26-30");
        sizebeanlist.add(sizebean6);

        //获取地区列表
        OkGo.<String>post("https://server.example/admin.php/api/goods/region")
                .tag(this)
                .params("", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Every region item from this first reply is appended to citybeanlist, the
                        // list a popup's region adapter is created over.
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

        //获取品种列表
        OkGo.<String>post("https://server.example/admin.php/api/goods/species")
                .tag(this)
                .params("", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        fenleiBean = GsonUtil.GsonToBean(s, fenleiBean.class);
                        for (int i = 0; i < fenleiBean.getData().size(); i++) {
                            fenleibeanlist.add(fenleiBean.getData().get(i));
                        }
                        // The species filter defaults to the first entry's id; on an empty data
                        // list get(0) throws IndexOutOfBoundsException.
                        species_id = fenleibeanlist.get(0).getId();
                    }
                });

        // The first list request sends empty strings for the region, species and size filters,
        // together with the intent type and is_company 2.
        getLieBiao("", "", "", "", "");
    }

    /**
     * 根据筛选条件获取列表
     */
    private void getLieBiao(String province_id, String city_id, String county_id, String species_id, String size) {
        // The String arguments arrive already turned into text by the caller. type and is_company
        // are read from the fields at the moment the params are built, so resetting those fields
        // right after the call does not change this request.
        OkGo.<String>post("https://server.example/admin.php/api/goods/type_list")
                .tag(this)
                .params("type", type + "")
                .params("province_id", province_id + "")
                .params("city_id", city_id + "")
                .params("county_id", county_id + "")
                .params("species_id", species_id + "")
                .params("size", size + "")
                .params("is_company", is_company + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        rvBean = GsonUtil.GsonToBean(s, TaskRvBean.class);
                        // Code 1 replaces the shown rows. Code 1000 opens LoginActivity and keeps
                        // the old rows. Any other code shows the reply's msg in a long toast.
                        if (rvBean.getCode() == 1) {
                            mData = new ArrayList<>();
                            for (int i = 0; i < rvBean.getData().size(); i++) {
                                mData.add(rvBean.getData().get(i));
                            }
                            // The adapter is created once, with the first successful list; later
                            // lists go to its getData method instead of rebinding rv_task.
                            if (taskRvAdapter == null) {
                                taskRvAdapter = new TaskRvAdapter(TeJiaActivity.this, TeJiaActivity.this, mData);
                                rv_task.setAdapter(taskRvAdapter);
                            } else
                                taskRvAdapter.getData(mData);
                        } else if(rvBean.getCode() == 1000){
                            startActivity(new Intent(TeJiaActivity.this,LoginActivity.class));
                        }else
                            Toast.makeText(TeJiaActivity.this, rvBean.getMsg() + "", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 地区
     */
    private void getCity0() {
        // The shown list empties until the reply fills it, so no stale row can be tapped.
        citybeanlist.clear();
        // Same region endpoint as the first load in initData, sent here with no id, so the reply
        // fills the province level again.
        OkGo.<String>post("https://server.example/admin.php/api/goods/region")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        cityBean = GsonUtil.GsonToBean(s, CityBean.class);
                        // citybeanlist1 is cleared before it is refilled, so repeated resets do
                        // not pile up entries.
                        citybeanlist1.clear();
                        for (int i = 0; i < cityBean.getData().size(); i++) {
                            citybeanlist1.add(cityBean.getData().get(i));
                        }
                        // popRvAdapter exists here because getCity0 is only called from popup
                        // buttons, which getChildView wires up in the same pass that creates the
                        // adapter.
                        popRvAdapter.getData(citybeanlist1);
                    }
                });
    }

    private void getCity(String id) {
        citybeanlist.clear();
        // Sends the tapped region's id; the reply replaces citybeanlist1 and is pushed to the
        // region adapter as the next level's rows.
        OkGo.<String>post("https://server.example/admin.php/api/goods/region")
                .tag(this)
                .params("id", id + "")
                .execute(new StringCallback() {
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
     * 加载自定义点击事件;
     */
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {

            // Each RecyclerView needs its own LinearLayoutManager, because one manager cannot be
            // attached to two RecyclerViews at once.
            LinearLayoutManager layoutManager0 = new LinearLayoutManager(getParent(),
                    RecyclerView.VERTICAL, false);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getParent(),
                    RecyclerView.VERTICAL, false);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getParent(),
                    RecyclerView.VERTICAL, false);
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getParent(),
                    RecyclerView.VERTICAL, false);

            TextView pop_tv_diqu = view.findViewById(R.id.pop_tv_diqu);
            pop_tv_diqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts the region picker at province level and restores the default region
                    // filter, without closing the popup.
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                    popRvAdapter.getIndex(0);
                    popRvAdapter.notifyDataSetChanged();
                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                }
            });
            RecyclerView pop_rv_diqu = view.findViewById(R.id.pop_rv_diqu);
            pop_rv_diqu.setLayoutManager(layoutManager0);
            // A new adapter over citybeanlist is created each time the popup view is built, and
            // the popRvAdapter field then points to it.
            popRvAdapter = new PopRvAdapter(getBaseContext(), citybeanlist);
            pop_rv_diqu.setAdapter(popRvAdapter);

            popRvAdapter.setOnItemClickListener(new PopRvAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    popRvAdapter.getIndex(position);
                    popRvAdapter.notifyDataSetChanged();

                    // For example, tapping row 3 at province level stores that row's id in
                    // province_id, moves TYPE to city level and loads that region's children. A
                    // tap at city level does the same for city_id. At county level a tap only
                    // overwrites county_id and loads nothing further.
                    if (TYPE == TYPE_PROVINCE) {
                        province_id = citybeanlist.get(position).getId();
                        TYPE = TYPE_CITY;
                        getCity(province_id + "");
                        // -1 is passed to getIndex once the next level's load has started, rather
                        // than the tapped position, because the rows about to appear belong to a
                        // new level.
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_CITY) {
                        city_id = citybeanlist1.get(position).getId();
                        TYPE = TYPE_COUNTY;
                        getCity(city_id + "");
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_COUNTY) {
                        county_id = citybeanlist1.get(position).getId();
                    }
                }
            });

            RecyclerView pop_rv_pinzhong = view.findViewById(R.id.pop_rv_pinzhong);
            pop_rv_pinzhong.setLayoutManager(layoutManager1);
            // A species tap only marks the row and records its id; the adapter is final so the
            // anonymous listener can use it.
            final PopTypeAdapter pinZhongAdapter = new PopTypeAdapter(getBaseContext(), fenleibeanlist);
            pop_rv_pinzhong.setAdapter(pinZhongAdapter);

            pinZhongAdapter.setOnItemClickListener(new PopTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    pinZhongAdapter.getIndex(position);
                    pinZhongAdapter.notifyDataSetChanged();
                    species_id = fenleibeanlist.get(position).getId();
                }
            });

            RecyclerView pop_rv_guige = view.findViewById(R.id.pop_rv_guige);
            pop_rv_guige.setLayoutManager(layoutManager2);
            final PopTypeAdapter guiGeAdapter = new PopTypeAdapter(getBaseContext(), sizebeanlist);
            pop_rv_guige.setAdapter(guiGeAdapter);

            guiGeAdapter.setOnItemClickListener(new PopTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    size = sizebeanlist.get(position).getName();
                    guiGeAdapter.getIndex(position);
                    guiGeAdapter.notifyDataSetChanged();
                }
            });
            RecyclerView pop_rv_type = view.findViewById(R.id.pop_rv_type);
            pop_rv_type.setLayoutManager(layoutManager3);
            final PopTypeAdapter typeAdapter = new PopTypeAdapter(getBaseContext(), typebeanlist);
            pop_rv_type.setAdapter(typeAdapter);

            typeAdapter.setOnItemClickListener(new PopTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //is_company;
                    //0  个人  1  公司  3全部  2初始值（不限制）
                    if (position == 0) {
                        is_company = 3;
                    } else if (position == 1)
                        is_company = 0;
                    else if (position == 2)
                        is_company = 1;
                    else
                        is_company = 3;
                    typeAdapter.getIndex(position);
                    typeAdapter.notifyDataSetChanged();
                }
            });
            TextView pop_tv_no = view.findViewById(R.id.pop_tv_no);
            pop_tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel restores every filter except species_id and closes the popup without
                    // requesting a new list.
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
            TextView pop_tv_yes = view.findViewById(R.id.pop_tv_yes);
            pop_tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list request is built first, from the current fields; only then are the
                    // fields reset to their defaults, so the next popup starts from them.
                    getLieBiao(province_id + "", city_id + "", county_id + "", species_id + "", size + "");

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_xuan:
                // Each tap builds a new ChoicePopwindow with listChooseListener and stores it in
                // customPopWindow, which the popup buttons and onDestroy dismiss.
                customPopWindow = new ChoicePopwindow.Builer(this)
                        .setView(R.layout.new_layout_pop_task)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(listChooseListener)
                        .setOutsideTouchable(true)
                        .create();
                customPopWindow.showAsDropDown(findViewById(R.id.ll_title));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this class is tagged with the activity, so this cancels all that are
        // still pending before their callbacks can touch the views.
        OkGo.getInstance().cancelTag(this);
        // The popup is dismissed if it is still showing, because its window is attached to this
        // activity.
        if (null != customPopWindow) {
            if (customPopWindow.isShowing()) {
                customPopWindow.dismiss();
            }
        }
    }
}
