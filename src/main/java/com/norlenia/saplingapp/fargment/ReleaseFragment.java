/*
 * Runs a form for publishing a listing: species, root type, grade, spec, size, price, count,
 * contact details, a three-level region and photos, which the submit tap posts in one multipart
 * request. initData, called from onCreate, builds the root and grade option lists locally and
 * starts network requests for company status, provinces, species and specs. The popups built
 * through ChoicePopwindow write each choice into fields and labels, and the submit branch of
 * onClick later reads them. Photos come from the camera or a multi-image picker through
 * onActivityResult, are decoded at reduced size by compressPixel and written to files by
 * compressImage. Display paths stay in imageList and upload files in imageFileList, and a delete
 * removes the same position from both.
 */
package com.norlenia.saplingapp.fargment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonSyntaxException;
import com.norlenia.saplingapp.App;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.ChangeNameActvity;
import com.norlenia.saplingapp.activity.EditActivity;
import com.norlenia.saplingapp.adapter.PopRvAdapterTask;
import com.norlenia.saplingapp.adapter.PopRvFenLeiAdapter;
import com.norlenia.saplingapp.adapter.PopRvGuiGeAdapter;
import com.norlenia.saplingapp.adapter.RelesaeAdapter;
import com.norlenia.saplingapp.bean.CityBean;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.bean.StatusBean;
import com.norlenia.saplingapp.bean.XiuGaiBean;
import com.norlenia.saplingapp.bean.fenleiBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.Util;
import com.norlenia.saplingapp.view.NoticeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The host activity must be MainActivity, because onAttach casts to it. onClick serves every view
 * that init registers with this fragment as its listener.
 */
public class ReleaseFragment extends Fragment implements View.OnClickListener {
    private TextView tv_release_yes;
    /**
     * The region popup is rebuilt on every tap of the region row. listChooseListener dismisses it
     * after a county is picked or when its close icon is tapped.
     */
    private ChoicePopwindow customPopWindow;
    /**
     * One popup each for species, root, grade and spec, the company choice, the add-company prompt
     * and image deletion. Each is rebuilt when it is opened, so these fields only hold the most
     * recent instance for the listeners to dismiss.
     */
    private ChoicePopwindow SpPopWindow, SpPopWindow1, SpPopWindow2, SpPopWindow3, is_companyPopWindow, is_companyAddPopWindow, deletePopWindow;
    /**
     * These labels show the current choices. The text of the species label also decides, in
     * verification, whether the count row is shown.
     */
    private TextView sp_release_species_id, sp_release_root, sp_pop_dengji, sp_ll_pop_guige;
    private LinearLayout et_release_city;
    private View view_show_count;
    private LinearLayout ll_show_count;
    private LinearLayout ll_pop_species_id, ll_pop_root, ll_pop_dengji, ll_pop_guige;//点击弹窗
    private RecyclerView rv_release; //发布展示图
    private RelesaeAdapter relesaeAdapter;
    private EditText et_release_name, et_release_price, et_release_number, et_release_size, et_release_content;
    private PopRvAdapterTask popRvAdapter;
    private PopRvFenLeiAdapter popRvFenLeiAdapter, popRvFenLeiAdapter1;
    private PopRvGuiGeAdapter mPopRvGuiGeAdapter;
    private ProgressDialog progressDialog;
    /**
     * Holds the parsed reply to the submit request. Code 1 counts as success, and any other code
     * shows the server's message.
     */
    private XiuGaiBean xiuGaiBean;
    private TextView is_company_title_home;
    /**
     * Set in onAttach. showInfo uses it to switch MainActivity's tab after a successful submit.
     */
    private MainActivity ctx;
    /**
     * The image URI that the camera branch of onActivityResult queries for a file path.
     */
    Uri selectedImage;
    /**
     * Species ids, kept in the same order as fenben and filled by the species reply.
     */
    private List<Integer> list_id = new ArrayList<>();
    /**
     * task_city shows the finished region as "province-city-county". tv_release_name holds the
     * name returned by ChangeNameActvity and is the value sent as "name".
     */
    private TextView task_city, tv_release_name;
    private CityBean cityBean;
    private fenleiBean pinzhongbean;
    private StatusBean statusBean;
    private EditText et_user_name, et_user_phone;
    /**
     * Index saved on long-press so that the delete popup's confirm button removes that same image.
     */
    private int deletePosition;
    private GuiGeBean mGuiGeBean;
    /**
     * species_id, dengjiId and guigeId are the ids sent on submit. dengjiId starts at 0, the id of
     * the third grade in fenben2, which matches the default grade label set in onCreateView.
     */
    private int species_id = 0;
    private int dengjiId = 0;
    private int guigeId = 0;
    /**
     * Sent as text, not as an id. The default equals the name of the first root option built in
     * initData.
     */
    private String root = "裸根";
    /**
     * dengji and guige keep the names of the last grade and spec picked. The submit request sends
     * the ids instead.
     */
    private String dengji = "三级";
    private String guige = "胸径";
    /**
     * Set true in onCreate and on every setUserVisibleHint call. While it is true, init tries to
     * show the personal/company popup, and initTiShi clears it so the popup shows once per
     * setting.
     */
    private boolean isCreate = false;
    private boolean isHasLaodOnce = false;
    /**
     * Set when the company popup is first shown, which can only happen after the view exists.
     * setUserVisibleHint checks it so its reset never touches views that have not been looked up
     * yet.
     */
    private boolean formShown = false;

    /**
     * The dialog is created lazily and then reused. It is not cancelable, so the back key cannot
     * hide it while the upload runs; both the success and the error callbacks of the submit
     * request close it.
     */
    private void showProgress() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage("信息发布中，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void cancelProgressDialog() {
        // The null and isShowing checks let this run even if the dialog was never created or is
        // already closed.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The root inflated in onCreateView. init finds every child through it, so init can only run
     * after inflation.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before onCreateView, so the option requests start early. Its species
        // callback writes to a label, which relies on the view having been created by the time the
        // reply arrives.
        initData();
        isCreate = true;
        options = new RequestOptions().fitCenter().centerCrop().circleCrop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hosts that page fragments call this when the fragment's visibility changes. Setting
        // isCreate lets the next init, for example from onStart, show the company popup again if
        // the fragment is visible.
        super.setUserVisibleHint(isVisibleToUser);
        isCreate = true;
        // Resets the form only when the fragment turns hidden after the first popup. The working
        // region ids go back to 2, -1 and -1, the same values used after a county pick, and both
        // image lists are emptied.
        if (!getUserVisibleHint() && formShown) {
            province_id = 2;
            city_id = -1;
            county_id = -1;
            sp_release_root.setText("裸根");
            root = "裸根";
            guigeId = 0;
            et_release_name.setText("");
            et_release_price.setText("");
            et_release_number.setText("");
            et_release_size.setText("");
            task_city.setText("");
            et_release_content.setText("");
            et_user_name.setText("");
            et_user_phone.setText("");
            imageList.clear();
            imageFileList.clear();
            // The emptied imageList is passed to the adapter so the grid shows no photos.
            relesaeAdapter.getData(imageList);

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init needs this field set before it runs, because it looks up every child through view.
        view = inflater.inflate(R.layout.fragment_release, container, false);
        init();
        // Default labels for root, grade and spec, shown before the user picks anything.
        sp_release_root.setText("裸根");
        sp_pop_dengji.setText("三级");
        sp_ll_pop_guige.setText("高度");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // init runs again here: views are looked up again, listeners are re-registered, and a new
        // RelesaeAdapter is built over the same imageList, so the grid shows the current paths
        // after the fragment returns to the screen.
        init();
        Log.i("Scaror", "onStart");
    }

    /**
     * Shows or hides the count row together with its divider view.
     */
    public void showOrHiden(boolean tag) {
        Log.i("xue", "showOrHiden" + tag);
        view_show_count.setVisibility(tag ? View.VISIBLE : View.GONE);
        ll_show_count.setVisibility(tag ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the form's views, registers this fragment as their click listener and sets up the
     * photo grid as a three-column vertical staggered grid. It runs from both onCreateView and
     * onStart.
     */
    private void init() {
        // Looked up before initTiShi is called, because the company popup is anchored on this
        // view.
        is_company_title_home = view.findViewById(R.id.is_company_title_home);
        if (isCreate) {
            initTiShi();

        }

        et_release_name = view.findViewById(R.id.et_release_name);
        tv_release_name = view.findViewById(R.id.tv_release_name);
        view_show_count = view.findViewById(R.id.view_show_count);
        ll_show_count = view.findViewById(R.id.ll_show_count);
        et_release_price = view.findViewById(R.id.et_release_price);
        et_release_number = view.findViewById(R.id.et_release_number);
        et_release_size = view.findViewById(R.id.et_release_size);
        et_release_content = view.findViewById(R.id.et_release_content);

        tv_release_yes = view.findViewById(R.id.tv_release_yes);

        et_release_city = view.findViewById(R.id.et_release_city);
        rv_release = view.findViewById(R.id.rv_release);

        task_city = view.findViewById(R.id.task_city);

        et_release_city.setOnClickListener(this);
        tv_release_yes.setOnClickListener(this);
        sp_release_species_id = view.findViewById(R.id.sp_release_species_id);
        sp_release_root = view.findViewById(R.id.sp_release_root);

        ll_pop_species_id = view.findViewById(R.id.ll_pop_species_id);


        ll_shose_cate = view.findViewById(R.id.ll_shose_cate);

        ll_pop_root = view.findViewById(R.id.ll_pop_root);

        ll_pop_species_id.setOnClickListener(this);
        ll_pop_root.setOnClickListener(this);
        ll_shose_cate.setOnClickListener(this);


        et_user_name = view.findViewById(R.id.et_user_name);
        et_user_name.setOnClickListener(this);
        et_user_phone = view.findViewById(R.id.et_user_phone);
        et_user_phone.setOnClickListener(this);
        ll_pop_dengji = view.findViewById(R.id.ll_pop_dengji);
        ll_pop_dengji.setOnClickListener(this);
        sp_pop_dengji = view.findViewById(R.id.sp_pop_dengji);
        ll_pop_guige = view.findViewById(R.id.ll_pop_guige);
        ll_pop_guige.setOnClickListener(this);
        sp_ll_pop_guige = view.findViewById(R.id.sp_ll_pop_guige);


        // The adapter is built over imageList, and onActivityResult adds and removes photo paths
        // through this adapter.
        relesaeAdapter = new RelesaeAdapter(getContext(), imageList);
        rv_release.setAdapter(relesaeAdapter);
        rv_release.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        relesaeAdapter.setItemClickListener(new RelesaeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                initPermission();
                showPopueWindow();


            }
        });
        relesaeAdapter.setOnItemLongClickListener(new RelesaeAdapter.OnItemLongClickListener() {
            // Saves the pressed position for DeletePopListener, then opens a delete confirmation
            // 550 px wide, centered vertically and raised by 200 px.
            @Override
            public void onItemLongClick(View view, int position) {
                deletePosition = position;
                deletePopWindow = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.layout_delete)
                        .setWidthAndHeight(550, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(DeletePopListener)
                        .setOutsideTouchable(true)
                        .create();
                deletePopWindow.setTouchable(true);
                deletePopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                // With showAtLocation the anchor view only supplies the window; the position comes
                // from the gravity and the offsets.
                deletePopWindow.showAtLocation(getActivity().findViewById(R.id.et_release_price), Gravity.CENTER_VERTICAL, 0, -200);
            }
        });
    }

    private ChoicePopwindow.ViewInterface DeletePopListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {

            final ImageView iv_delete_img;
            TextView tv_delete_yes, tv_delete_no;
            iv_delete_img = view.findViewById(R.id.iv_delete_img);
            iv_delete_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopWindow.dismiss();
                }
            });
            tv_delete_yes = view.findViewById(R.id.tv_delete_yes);
            tv_delete_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relesaeAdapter.removeData(deletePosition);
                    imageFileList.remove(deletePosition);
                    deletePopWindow.dismiss();
                }
            });
            tv_delete_no = view.findViewById(R.id.tv_delete_no);
            tv_delete_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopWindow.dismiss();
                }
            });


        }
    };


    /**
     * The row that opens ChangeNameActvity to pick a listing name for the current species.
     */
    private LinearLayout ll_shose_cate;

    @Override
    public void onResume() {
        // Re-checks the species label on resume, for example after returning from
        // ChangeNameActvity, so the count row matches the species shown.
        super.onResume();
        verification();


    }

    /**
     * Current level of the region popup: 0 for provinces, 1 for cities and 2 for counties, as the
     * constants below define. listChooseListener advances it and resets it.
     */
    private int TYPE = 0;
    private int TYPE_PROVINCE = 0;//点击的省
    private int TYPE_CITY = 1;//点击的市
    private int TYPE_COUNTY = 2;//点击的区

    /**
     * Working ids during a drill-down. The values 2, -1 and -1 are what a finished or closed
     * selection resets them to.
     */
    private int province_id = 2;
    private int city_id = -1;
    private int county_id = -1;
    /**
     * Names collected during the drill-down, joined into the region label once a county is picked.
     */
    private String province = "";
    private String city = "";
    private String county = "";

    /**
     * Copies of the ids taken only when a county is picked, and these are what the submit request
     * sends. They stay 0 until the first complete pick, and onDestroy sets them back to 0.
     */
    private int province_id_;
    private int city_id_;
    private int county_id_;

    private int is_company = 0; //个人 0  公司 1

    /**
     * Posts the region request without an id. The reply replaces the contents of citybeanlist1,
     * which is then handed to the popup adapter.
     */
    private void getCity0() {
        // The shown list empties until the reply fills it, so no stale row can be tapped.
        citybeanlist.clear();
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/region")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        cityBean = GsonUtil.GsonToBean(s, CityBean.class);
                        citybeanlist1.clear();
                        for (int i = 0; i < cityBean.getData().size(); i++) {
                            citybeanlist1.add(cityBean.getData().get(i));
                        }
                        popRvAdapter.getData(citybeanlist1);

                    }
                });


    }

    /**
     * Posts the region request with a parent id. For example, after province 5 is tapped the
     * request carries id "5", and its children replace the contents of citybeanlist1 and go to the
     * adapter.
     */
    private void getCity(String id) {
        citybeanlist.clear();
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/region")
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

    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {

            final ImageView iv_pop_cuo9;
            RecyclerView pop_city;
            iv_pop_cuo9 = view.findViewById(R.id.iv_pop_cuo9);
            iv_pop_cuo9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon returns the popup to the province level and clears the label.
                    // province_id_, city_id_ and county_id_ keep the last completed choice.
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                    popRvAdapter.getIndex(0);
                    popRvAdapter.notifyDataSetChanged();

                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                    task_city.setText("");
                    customPopWindow.dismiss();
                }
            });
            pop_city = view.findViewById(R.id.pop_city_2);
            pop_city.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));


            popRvAdapter = new PopRvAdapterTask(getContext(), citybeanlist);


            pop_city.setAdapter(popRvAdapter);
            popRvAdapter.setOnItemClickListener(new PopRvAdapterTask.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each tap moves one level down: a province is read from citybeanlist, and a
                    // city or county from citybeanlist1. For example, tapping province 5 sets TYPE
                    // to 1 and loads its cities, tapping city 7 sets TYPE to 2 and loads its
                    // counties, and tapping county 9 copies 5, 7 and 9 into the submitted fields
                    // before resetting.
                    popRvAdapter.getIndex(position);
                    popRvAdapter.notifyDataSetChanged();
                    if (TYPE == TYPE_PROVINCE) {
                        province_id = citybeanlist.get(position).getId();
                        province = citybeanlist.get(position).getCityname();
                        TYPE = TYPE_CITY;
                        getCity(province_id + "");
                        // The new level gets index -1 here, while the reset after a county pick or
                        // close passes 0.
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_CITY) {
                        city_id = citybeanlist1.get(position).getId();
                        city = citybeanlist1.get(position).getCityname();
                        TYPE = TYPE_COUNTY;
                        getCity(city_id + "");
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_COUNTY) {
                        county_id = citybeanlist1.get(position).getId();
                        county = citybeanlist1.get(position).getCityname();
                        // The ids are copied before the reset below overwrites the working ids, so
                        // the submit request still sees the chosen region.
                        province_id_ = province_id;
                        city_id_ = city_id;
                        county_id_ = county_id;
                        TYPE = TYPE_PROVINCE;
                        getCity0();
                        popRvAdapter.getIndex(0);
                        popRvAdapter.notifyDataSetChanged();

                        province_id = 2;
                        city_id = -1;
                        county_id = -1;

                        // For example, names A, B and C give the label "A-B-C".
                        task_city.setText(province + "-" + city + "-" + county);
                        customPopWindow.dismiss();
                    }


                }
            });


        }
    };

    /**
     * fenben holds the species from the server, fenben1 the three root options and fenben2 the
     * three grades. guigebeanlist holds the specs, citybeanlist the provinces, and citybeanlist1
     * the cities or counties of the current drill-down level.
     */
    private List<fenleiBean.DataBean> fenben = new ArrayList<>();
    private List<fenleiBean.DataBean> fenben1 = new ArrayList<>();
    private List<fenleiBean.DataBean> fenben2 = new ArrayList<>();
    private List<GuiGeBean.DataBean> guigebeanlist = new ArrayList<>();
    private List<CityBean.DataBean> citybeanlist = new ArrayList<>();
    private List<CityBean.DataBean> citybeanlist1 = new ArrayList<>();

    /**
     * Builds the fixed root and grade lists and starts the four option requests. The replies
     * arrive asynchronously and fill the lists that the popups read when they are opened.
     */
    private void initData() {
        // Clearing first keeps a repeated call from adding the fixed options twice.
        fenben1.clear();
        fenben2.clear();
        fenleiBean.DataBean bean1 = new fenleiBean.DataBean();
        // Root options get ids 0, 1 and 2 in list order. The root popup stores only the name, so
        // these ids are not sent.
        bean1.setName("裸根");
        bean1.setId(0);
        fenben1.add(bean1);
        fenleiBean.DataBean bean2 = new fenleiBean.DataBean();
        bean2.setName("土球");
        bean2.setId(1);
        fenben1.add(bean2);
        fenleiBean.DataBean bean3 = new fenleiBean.DataBean();
        bean3.setName("种苗");
        bean3.setId(2);
        fenben1.add(bean3);

        // Grade ids run in reverse of list order: the first grade has id 2 and the third has id 0,
        // which is the default dengjiId.
        fenleiBean.DataBean bean01Level = new fenleiBean.DataBean();
        bean01Level.setName("一级");
        bean01Level.setId(2);
        fenben2.add(bean01Level);
        fenleiBean.DataBean bean02Level = new fenleiBean.DataBean();
        bean02Level.setName("二级");
        bean02Level.setId(1);
        fenben2.add(bean02Level);
        fenleiBean.DataBean bean03Level = new fenleiBean.DataBean();
        bean03Level.setName("三级");
        bean03Level.setId(0);
        fenben2.add(bean03Level);


        // The parsed status is kept so that the add-company popup can show its message. Until the
        // reply arrives, statusBean is null.
        OkGo.post("https://admin.sapling.example/admin.php/api/users/company_status")
                .params("user_id", "" + SPUtils.getID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        statusBean = GsonUtil.GsonToBean(s, StatusBean.class);
                    }
                });

        // Region id "1" loads the province list into citybeanlist, the list read at the province
        // level of the region popup.
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/region")
                .params("id", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        citybeanlist1.clear();
                        citybeanlist.clear();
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

        OkGo.post("https://admin.sapling.example/admin.php/api/goods/species")
                .params("", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // Fills fenben and list_id in the same order, then preselects the first
                        // species. An empty data list would make get(0) throw.
                        pinzhongbean = GsonUtil.GsonToBean(s, fenleiBean.class);
                        list_id.clear();
                        fenben.clear();
                        for (int i = 0; i < pinzhongbean.getData().size(); i++) {
                            fenben.add(pinzhongbean.getData().get(i));
                            list_id.add(pinzhongbean.getData().get(i).getId());
                        }
                        sp_release_species_id.setText(pinzhongbean.getData().get(0).getName());
                        species_id = pinzhongbean.getData().get(0).getId();
                        // Runs after the label changes so the count row follows the preselected
                        // species.
                        verification();

                    }
                });
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/spec")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The spec list is replaced, and guigeId is set to the first spec's id so
                        // that a submit without a spec pick still sends a spec.
                        guigebeanlist.clear();
                        mGuiGeBean = GsonUtil.GsonToBean(s, GuiGeBean.class);
                        for (int i = 0; i < mGuiGeBean.getData().size(); i++) {
                            guigebeanlist.add(mGuiGeBean.getData().get(i));
                        }
                        guigeId = guigebeanlist.get(0).getId();
                    }
                });


    }

    /**
     * Hides the count row and clears the count field when the species label contains the text
     * "种子"; for any other label the row is shown. It runs on resume, after the species reply, and
     * when the species popup closes.
     */
    private void verification() {
        if (sp_release_species_id.getText().toString().trim().contains("种子")) {
            showOrHiden(false);
            et_release_number.setText("");
        } else {
            showOrHiden(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        // A host activity that is not MainActivity makes this cast throw ClassCastException.
        super.onAttach(context);
        ctx = (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the rows registered in init. Each popup branch builds a new window
        // anchored on the activity's price field and shows it at the bottom of the screen.
        switch (v.getId()) {
            case R.id.et_release_city:
                // A popup closed by a touch outside it mid-way opens again at the provinces.
                if (TYPE != TYPE_PROVINCE) {
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                }
                customPopWindow = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.pop_city_layout)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(listChooseListener)
                        .setOutsideTouchable(true)
                        .create();
                customPopWindow.setTouchable(true);
                customPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                customPopWindow.showAtLocation(getActivity().findViewById(R.id.et_release_price), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_pop_species_id:
                //弹出品种popwindow
                SpPopWindow = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow.setTouchable(true);
                SpPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow.showAtLocation(getActivity().findViewById(R.id.et_release_price), Gravity.BOTTOM, 0, 0);
                // Re-runs verification when the species popup closes, so the count row follows the
                // species just chosen.
                SpPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        verification();
                    }
                });

                break;
            case R.id.ll_shose_cate:
                Intent intent = new Intent(getActivity(), ChangeNameActvity.class);
                // Passes the species id as a string. The name chosen there comes back under
                // request code 101 and is shown in tv_release_name.
                intent.putExtra("id", "" + species_id);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_pop_root:
                SpPopWindow1 = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener1)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow1.setTouchable(true);
                SpPopWindow1.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow1.showAtLocation(getActivity().findViewById(R.id.et_release_price), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ll_pop_dengji:
                //弹出等级popwindow
                SpPopWindow2 = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener2)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow2.setTouchable(true);
                SpPopWindow2.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow2.showAtLocation(getActivity().findViewById(R.id.et_release_price), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_pop_guige:
                //弹出规格popwindow
                SpPopWindow3 = new ChoicePopwindow.Builer(getContext())
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener3)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow3.setTouchable(true);
                SpPopWindow3.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow3.showAtLocation(getActivity().findViewById(R.id.et_release_price), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_release_yes:
                // Sends the form: the text fields as typed, is_company as 0 or 1, guigeId as
                // "spec", dengjiId as "type", root as text, and the region from the copies made at
                // the last county pick.
                Log.e("等级Id最终", "是" + dengjiId);
                Log.e("规格Id最终", "是" + guigeId);
                showProgress();
                OkGo.post("https://admin.sapling.example/admin.php/api/goods/release_goods")
                        .params("is_company", is_company + "")
                        .params("user_id", SPUtils.getID() + "")
                        .params("name", tv_release_name.getText() + "")
                        .params("price", et_release_price.getText() + "")
                        .params("number", et_release_number.getText() + "")
                        .params("content", et_release_content.getText() + "")
                        .params("spec", guigeId + "")
                        .params("size", et_release_size.getText() + "")
                        .params("species_id", species_id + "")
                        .params("root", root + "")
                        .params("type", dengjiId + "")
                        .params("contacts", et_user_name.getText() + "")
                        .params("phone", et_user_phone.getText() + "")
                        .params("province", province_id_ + "")
                        .params("city", city_id_ + "")
                        .params("county", county_id_ + "")
                        .addFileParams("images[]", imageFileList)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                progressDialog.dismiss();
                                // A reply that is not valid JSON gets the same message and type
                                // 110 as a network error.
                                try {
                                    xiuGaiBean = GsonUtil.GsonToBean(s, XiuGaiBean.class);
                                    if (xiuGaiBean.getCode() == 1) {
                                        // Type 200 is the only type that makes the dialog switch
                                        // MainActivity's tab when it closes. Code 1000 and other
                                        // codes show the server's message with types 1000 and
                                        // 2000.
                                        showInfo("提交成功", 200);

                                    } else if (xiuGaiBean.getCode() == 1000) {
                                        showInfo(xiuGaiBean.getMsg(), 1000);
                                    } else {
                                        showInfo(xiuGaiBean.getMsg(), 2000);
                                    }
                                } catch (JsonSyntaxException e) {
                                    showInfo("数据上传失败，请重新上传", 110);
                                }


                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // The error path closes the dialog through cancelProgressDialog,
                                // which checks for null and whether it is showing.
                                super.onError(call, response, e);
                                cancelProgressDialog();
                                showInfo("数据上传失败，请重新上传", 110);
                            }
                        });
                break;
        }
    }

    /**
     * Shows a notice dialog that closes itself after 1.5 s through a sleeping thread, or earlier
     * if the user cancels it. type picks what happens on close: 200 selects MainActivity's
     * rbFragment2, and any other value does nothing.
     */
    private void showInfo(String message, final int type) {
        final NoticeDialog dialog = new NoticeDialog(getActivity());
        dialog.setContent(message);
        dialog.setCancelable(true);
        dialog.show();
        // 1.5秒后自动关闭
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (200 == type) {
                    ctx.rbFragment2.setChecked(true);
                }

            }
        });


    }

    /**
     * 首次可见时弹出个人/公司选择框
     */
    private void initTiShi() {
        // The popup appears only while isCreate is set, the fragment is visible and isHasLaodOnce
        // is false. Clearing isCreate keeps the next init call from showing it twice, and setting
        // formShown enables the reset in setUserVisibleHint.
        if (isCreate && getUserVisibleHint() && !isHasLaodOnce) {
            formShown = true;
            isCreate = false;
            // A 560 px wide popup centered over the title view, letting the user choose between
            // posting as a person or as a company.
            is_companyPopWindow = new ChoicePopwindow.Builer(getContext())
                    .setView(R.layout.layout_pop_is_company)
                    .setWidthAndHeight(560, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.7f)
                    .setViewOnclickListener(listIs_companyListener)
                    .setOutsideTouchable(true)
                    .create();
            is_companyPopWindow.showAtLocation(is_company_title_home, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 弹出添加公司提示框
     */
    private void showAddCompanyPopup() {
        // A 560 px wide prompt centered over the title view, offering to add company details.
        is_companyAddPopWindow = new ChoicePopwindow.Builer(getContext())
                .setView(R.layout.layout_pop_add_gongsi)
                .setWidthAndHeight(560, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.7f)
                .setViewOnclickListener(listIs_companyAddListener)
                .setOutsideTouchable(true)
                .create();
        is_companyAddPopWindow.showAtLocation(is_company_title_home, Gravity.CENTER, 0, 0);
    }


    private ChoicePopwindow.ViewInterface listIs_companyListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {

            final TextView tv_is_my, tv_is_company;
            tv_is_my = view.findViewById(R.id.tv_is_my);
            tv_is_company = view.findViewById(R.id.tv_is_company);
            tv_is_my.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_company = 0;
                    tv_is_my.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
                    tv_is_my.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_zhuti));
                    tv_is_company.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a1));
                    tv_is_company.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_e0));
                    is_companyPopWindow.dismiss();
                }
            });
            tv_is_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_company = 1;

                    tv_is_company.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
                    tv_is_company.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_zhuti));
                    tv_is_my.setTextColor(ContextCompat.getColor(getContext(), R.color.color_a1));
                    tv_is_my.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_e0));

                    // Choosing company opens the add-company prompt when the stored
                    // "key_is_company" value is not 1. is_company stays 1 whichever way the prompt
                    // is answered.
                    if (SPUtils.getInstance(App.instance).getInt("key_is_company") != 1) {
                        showAddCompanyPopup();
                    }
                    is_companyPopWindow.dismiss();
                }
            });


        }
    };
    private ChoicePopwindow.ViewInterface listIs_companyAddListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {

            ImageView iv_add_gongshi = view.findViewById(R.id.iv_add_gongshi);
            TextView tv_add_go = view.findViewById(R.id.tv_add_go);
            TextView tv_add_msg = view.findViewById(R.id.tv_add_msg);
            // The status reply may not have arrived yet, so the layout's default message stays
            // until statusBean and its message are both present.
            if (statusBean != null && statusBean.getMsg() != null) {
                tv_add_msg.setText(statusBean.getMsg());
            }
            iv_add_gongshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                    is_companyAddPopWindow.dismiss();
                }
            });
            tv_add_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), EditActivity.class));

                    is_companyAddPopWindow.dismiss();
                }
            });
        }
    };


    private ChoicePopwindow.ViewInterface SpPopListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp;
            RecyclerView rv_pop_sp;
            iv_pop_sp = view.findViewById(R.id.iv_pop_sp);
            rv_pop_sp = view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
            popRvFenLeiAdapter = new PopRvFenLeiAdapter(getContext(), fenben);
            rv_pop_sp.setAdapter(popRvFenLeiAdapter);
            popRvFenLeiAdapter.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    species_id = fenben.get(position).getId();
                    sp_release_species_id.setText(fenben.get(position).getName() + "");
                    SpPopWindow.dismiss();
                    tv_release_name.setText("");


                }
            });


        }
    };
    private ChoicePopwindow.ViewInterface SpPopListener1 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp;
            RecyclerView rv_pop_sp;
            iv_pop_sp = view.findViewById(R.id.iv_pop_sp);
            rv_pop_sp = view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow1.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
            popRvFenLeiAdapter = new PopRvFenLeiAdapter(getContext(), fenben1);
            rv_pop_sp.setAdapter(popRvFenLeiAdapter);
            popRvFenLeiAdapter.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    root = fenben1.get(position).getName();
                    sp_release_root.setText(fenben1.get(position).getName() + "");
                    SpPopWindow1.dismiss();
                }
            });


        }
    };
    private ChoicePopwindow.ViewInterface SpPopListener2 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp;
            RecyclerView rv_pop_sp;
            iv_pop_sp = view.findViewById(R.id.iv_pop_sp);
            rv_pop_sp = view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow2.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
            popRvFenLeiAdapter1 = new PopRvFenLeiAdapter(getContext(), fenben2);
            rv_pop_sp.setAdapter(popRvFenLeiAdapter1);
            popRvFenLeiAdapter1.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dengji = fenben2.get(position).getName();
                    dengjiId = fenben2.get(position).getId();
                    Log.e("等级Id", "是" + dengjiId);

                    sp_pop_dengji.setText(fenben2.get(position).getName() + "");
                    SpPopWindow2.dismiss();
                }
            });
        }
    };
    private ChoicePopwindow.ViewInterface SpPopListener3 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp;
            RecyclerView rv_pop_sp;
            iv_pop_sp = view.findViewById(R.id.iv_pop_sp);
            rv_pop_sp = view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow3.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
            mPopRvGuiGeAdapter = new PopRvGuiGeAdapter(getContext(), guigebeanlist);
            rv_pop_sp.setAdapter(mPopRvGuiGeAdapter);
            mPopRvGuiGeAdapter.setOnItemClickListener(new PopRvGuiGeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    guige = guigebeanlist.get(position).getSpec_name();
                    guigeId = guigebeanlist.get(position).getId();
                    String unit = guigebeanlist.get(position).getUnit();

                    sp_ll_pop_guige.setText(guigebeanlist.get(position).getSpec_name() + "");
                    et_release_size.setHint("请输入规格(" + unit + ")");
                    SpPopWindow3.dismiss();
                }
            });


        }
    };
    private File file;
    private Uri photoUri;
    /**
     * Request codes that onActivityResult uses to tell a camera shot from a gallery selection.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * imageList holds the image paths the grid displays. imageFileList holds the compressed files
     * that are uploaded. Deletes and camera shots change both at the same index.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private List<File> imageFileList = new ArrayList<>();
    private RequestOptions options;

    /**
     * 弹出选择图片来源的popupWindow
     */
    private void showPopueWindow() {
        // Builds a bottom popup with album, camera and cancel buttons, and dims the activity while
        // it is open.
        View inflate = View.inflate(getContext(), R.layout.popupwindow_camera_need, null);
        Button btn_pop_album = (Button) inflate.findViewById(R.id.btn_pop_album);
        Button btn_pop_camera = (Button) inflate.findViewById(R.id.btn_pop_camera);
        Button btn_pop_cancel = (Button) inflate.findViewById(R.id.btn_pop_cancel);
        // 获取屏幕的宽高
        int width = getResources().getDisplayMetrics().widthPixels;
        // Full screen width and one third of the screen height; for example, a 1920 px tall screen
        // gives 640 px.
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        // 创建popupWindow
        final PopupWindow popupWindow = new PopupWindow(inflate, width, height);
        popupWindow.setAnimationStyle(R.style.PopWindowAnimation);//设置窗口进去界面动画
        // 设置popupWindow可以获取焦点
        popupWindow.setFocusable(true);
        // 设置popupWindow以外点击取消当前popupWindow
        popupWindow.setOutsideTouchable(true);

        // 从相册中选择
        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with the current imageList preselected and allows at most nine
                // images. Its result returns the whole new selection, which replaces both lists in
                // onActivityResult.
                MultiImageSelector.create()
                        .showCamera(false) // 是否显示相机
                        .count(9) // 最大选择图片数量
                        .multi()
                        .origin(imageList)// 已选择的图片
                        .start(ReleaseFragment.this, PHOTO_REQUEST_GALLERY);
                popupWindow.dismiss();
            }
        });
        // 拍照
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeCamera(PHOTO_REQUEST_CAREMA);
                popupWindow.dismiss();
            }
        });
        // 取消
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置popupWindow消失时，界面还原透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity for every way the popup can close: the three buttons and a
                // touch outside.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // 弹出时把界面调暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        // 绑定显示popupwindow
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 50);
    }

    /**
     * 相机及存储权限申请
     */
    private void initPermission() {
        // Requests camera and both storage permissions together under request code 5. The
        // rationale branch only adds a toast before the same request.
        String permissions[] = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // Only the camera permission is checked; the storage permissions are requested with it
        // whenever camera access is missing.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // 判断是否需要 向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                Toast.makeText(getContext(),
                        "用户曾拒绝打开相机权限", Toast.LENGTH_SHORT).show();

                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        5);
            } else {

                // 请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        5);
            }

        }
    }

    /**
     * 调用相机拍照
     *
     * @param requestCode
     */
    private void takeCamera(int requestCode) {
        // Prepares an images folder under the app's files directory, creating it if needed, and
        // then launches the camera with an output URI.
        String mTempPhotoPath = getActivity().getFilesDir()
                + File.separator + "images" + File.separator;


        File file = new File(mTempPhotoPath, "test.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容android 7.0
            //如果App的targetSdkVersion（目标sdk版本）>=24时就需要通过FileProvider
            // 获取文件的Uri。
            photoUri = FileProvider.getUriForFile(getContext(),
                    "com.norlenia.saplingapp.fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String nowTime = dateFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, nowTime);
        // The camera writes into this new MediaStore row, titled with the current time. It
        // replaces the URI computed above, and the camera branch of onActivityResult later reads
        // this row's DATA column to get a file path.
        photoUri = getActivity().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result's data URI is taken first, but a non-null photoUri from an earlier takeCamera
        // replaces it.
        if (data != null && data.getData() != null) {
            selectedImage = data.getData();
        }
        if (photoUri != null) {
            selectedImage = photoUri;
        }
        //相机
        if (requestCode == PHOTO_REQUEST_CAREMA
                && resultCode == Activity.RESULT_OK) {

            // Reads the file path behind the content URI from the DATA column of the first row.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);
            c.close();

            // The path goes to the front of the grid. The matching file goes to the front of
            // imageFileList, so both lists keep the same position for this image.
            relesaeAdapter.addData(0, imagePath);
            relesaeAdapter.notifyDataSetChanged();
            File file = compressImage(compressPixel(imagePath));
            // A photo that cannot be decoded leaves the grid again.
            if (file == null) {
                relesaeAdapter.removeData(0);
            } else {
                imageFileList.add(0, file);
            }


        }
        // 照片结果
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A gallery result is the full new selection, so both lists are emptied before it
                // is applied.
                imageList.clear();
                imageFileList.clear();
                //相册
                ArrayList<String> picked = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < picked.size(); i++) {
                    Log.i("Scarro", picked.get(i));
                }
                Log.i("Scarro", "   集合长度：  " + picked.size());
                relesaeAdapter.getData(picked);
                relesaeAdapter.notifyDataSetChanged();
                for (int i = 0; i < picked.size(); i++) {
                    // Each picked path is compressed. A path that cannot be decoded is removed
                    // from the grid by its index in imageList instead of adding a file.
                    File file = compressImage(compressPixel(picked.get(i)));
                    if (file == null) {
                        relesaeAdapter.removeData(imageList.indexOf(picked.get(i)));
                    } else {
                        imageFileList.add(0, file);
                    }
                }
            }

        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Shows the name that ChangeNameActvity returned under its "info" extra.
            tv_release_name.setText(data.getStringExtra("info"));

        }
    }

    /**
     * A counter shared by every instance in the process. compressImage puts it in front of each
     * file name, so two images written within the same second still get different names.
     */
    static int imageCount;


    /**
     * 权限 获取结果回调函数
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 5 is the request code used by initPermission. Only the first result, the camera, is
        // checked, and a denial opens the app's settings screen.
        if (requestCode == 5) {
            if ((grantResults.length > 0) && (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getContext(),
                        "用户授权相机权限", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(), "用户拒绝相机权限", Toast.LENGTH_SHORT).show();
                //跳到设置界面进行权限授予
                startActivity(Util.getAppDetailSettingIntent(getActivity()));
            }
        }
    }


    /****************************压缩图片*************************************/


    /**
     * 先对 图片进行压缩处理，将异常大的图片缩放到一定比例
     */
    private Bitmap compressPixel(String imgPath) {
        // Decodes at half width and half height, so a 4000x3000 image becomes 2000x1500, a quarter
        // of the pixels. It returns the bitmap, or null when decoding fails or runs out of memory.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = 2;//缩放比例
        newOpts.inJustDecodeBounds = false;
        // A 16 KB scratch buffer that the decoder uses while reading.
        newOpts.inTempStorage = new byte[16 * 1024];
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
            if (bitmap != null) {
                return bitmap;
            } else {
                try {
                    InputStream in = new FileInputStream(imgPath);
                    BitmapFactory.decodeStream(in, null, newOpts);
                    in.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

        } catch (OutOfMemoryError e) {
            // Running out of memory is caught, so the method returns the null bitmap and the
            // caller treats the image as undecodable.
            e.printStackTrace();
        } catch (Throwable throwable) {
            // 其他异常忽略，返回当前结果
        }
        return bitmap;

    }

    /**
     * 图片压缩质量处理方法
     *
     * @param bitmap
     * @return the file, or null if bitmap is null (compressPixel could not decode the image)
     */
    public static File compressImage(Bitmap bitmap) {
        // A null bitmap from compressPixel gives null here, and both photo branches of
        // onActivityResult take that as the signal to drop the image from the grid.
        if (bitmap == null) {
            return null;
        }
        imageCount++;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Sizes are counted in whole KB, and JPEG quality drops by 10 until the output is at most
        // 500 KB. For example, 1200 KB at quality 100, then 700 KB at 90, then 450 KB at 80 stops
        // at 80.
        while (baos.toByteArray().length / 1024 > 500) {    //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        // 生成图片名
        //获取当前时间，进一步转化为字符串
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // The name is the counter followed by a fourteen-digit timestamp, so counter 3 gives "3"
        // plus that timestamp.
        String name = imageCount + format.format(date);

        // The file is written at the root of external storage. Write errors are only printed, and
        // the File object is returned either way.
        File file = new File(Environment.getExternalStorageDirectory(),
                name + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The input bitmap is recycled here, so callers must not use it after this call.
        recycleBitmap(bitmap);
        return file;
    }


    /**
     * 清除原图片
     *
     * @param bitmaps
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // Skips a null array, null entries and bitmaps that are already recycled, so repeated
        // calls on the same bitmap do no harm.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MainActivity's tabs replace this fragment and never call setUserVisibleHint, so the form
        // is reset here: a later visit starts a new listing with a fresh form.
        imageList.clear();
        imageFileList.clear();
        root = "裸根";
        dengjiId = 0;
        province_id_ = 0;
        city_id_ = 0;
        county_id_ = 0;
    }

}
