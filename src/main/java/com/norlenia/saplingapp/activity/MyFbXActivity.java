/*
 * Edits an existing listing. onCreate sets up the status bar and reads the user id. init() binds
 * the views and reads goods_id from the launching intent, and must run before initData(), which
 * sends that id. initData() builds the fixed root and grade lists locally, requests regions,
 * species and specs, and fills the form from a details request. Bottom popups built with
 * ChoicePopwindow write each pick into fields such as species_id, root, dengjiId, guigeId and
 * province_id_/city_id_/county_id_. The submit button posts those fields together with the current
 * text of the inputs. A name change goes through ChangeNameActvity with request code 101.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonSyntaxException;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.PopRvAdapterTask;
import com.norlenia.saplingapp.adapter.PopRvFenLeiAdapter;
import com.norlenia.saplingapp.adapter.PopRvGuiGeAdapter;
import com.norlenia.saplingapp.adapter.RelesaeAdapter;
import com.norlenia.saplingapp.bean.CityBean;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.bean.MyFbXBean;
import com.norlenia.saplingapp.bean.XiuGaiBean;
import com.norlenia.saplingapp.bean.fenleiBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyFbXActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_fbx_name;
    private EditText et_fbx_name;
    private EditText et_fbx_price;
    private EditText et_fbx_number;
    private EditText et_fbx_size;
    private EditText et_fbx_content;
    private TextView tv_fbx_yes;
    private RecyclerView rv_fbx;
    /**
     * Holds the species ids from the species response, in the same order as fenben; it is cleared
     * before each refill.
     */
    private List<Integer> list_id = new ArrayList<Integer>();
    private List<String> list_root = new ArrayList<String>();
    /**
     * Species id sent on submit. It is set by the details response or the species popup, and
     * passed to ChangeNameActvity as the "id" extra.
     */
    private int species_id = 0;
    /**
     * The root is submitted as its label text, not an id. This default holds only until the
     * details response or the root popup replaces it.
     */
    private String root = "裸根";
    private String dengji = "三级";
    private String guige = "胸径";
    /**
     * Grade id sent as "type". fenben2 maps 一级 to 2, 二级 to 1 and 三级 to 0, the same mapping the
     * details response uses.
     */
    private int dengjiId = 0;
    /**
     * Spec id sent as "spec". 0 means nothing is chosen yet, which lets the spec response fill in
     * a default without overriding the details response.
     */
    private int guigeId = 0;
    /**
     * Starts as an empty bean, so submit can check getData() for null before the details have
     * arrived.
     */
    private MyFbXBean fbXBean = new MyFbXBean();
    private TextView sp_my_fb_species_id;
    private PopRvFenLeiAdapter popRvFenLeiAdapter;
    private PopRvFenLeiAdapter popRvFenLeiAdapter1;
    private List<fenleiBean.DataBean> fenben = new ArrayList<>();    //种类分类的集合
    private List<fenleiBean.DataBean> fenben1 = new ArrayList<>();    //根系分类的集合
    private List<fenleiBean.DataBean> fenben2 = new ArrayList<>();    //等级的集合

    private List<GuiGeBean.DataBean> guigebeanlist = new ArrayList<>();
    private List<String> imglist = new ArrayList<>();
    private TextView sp_my_fb_root;
    private PopRvGuiGeAdapter mPopRvGuiGeAdapter;
    private GuiGeBean mGuiGeBean;
    /**
     * Current step of the region popup: TYPE_PROVINCE (0), TYPE_CITY (1) or TYPE_COUNTY (2). Each
     * tap on a row moves it forward one step, and finishing or closing the popup sets it back to
     * province.
     */
    private int TYPE = 0;
    private int TYPE_PROVINCE = 0;
    private int TYPE_CITY = 1;
    private int TYPE_COUNTY = 2;
    /**
     * Working picks used while the region popup is open. After a county is picked or the popup is
     * closed they go back to 2, -1 and -1.
     */
    private int province_id = 2;
    private int city_id = -1;
    private int county_id = -1;
    /**
     * Committed region ids that are submitted. Only the details response or a completed county
     * pick writes them.
     */
    private int province_id_;
    private int city_id_;
    private int county_id_;
    private String province = "";
    private String city = "";
    private String county = "";
    private int is_company = 0 ;
    private CityBean cityBean;
    private PopRvAdapterTask popRvAdapter;
    /**
     * Province rows from the first region request; the region popup adapter is created over this
     * list, and the province step reads its taps from it.
     */
    private List<CityBean.DataBean> citybeanlist = new ArrayList<>();
    /**
     * Rows for the current level, refilled by getCity0 and getCity and handed to the adapter. The
     * city and county steps read their taps from it.
     */
    private List<CityBean.DataBean> citybeanlist1 = new ArrayList<>();
    private ChoicePopwindow customPopWindow;
    private TextView task_fbx_city;
    private LinearLayout et_fbx_city;
    private ChoicePopwindow SpPopWindow;
    private ChoicePopwindow SpPopWindow1;
    private ChoicePopwindow SpPopWindow2;
    private ChoicePopwindow SpPopWindow3;
    private fenleiBean pinzhongbean;
    private RelesaeAdapter fbxAdapter;
    private File file;
    private int uid;
    private XiuGaiBean xiuGaiBean;
    private String id;
    private LinearLayout ll_pop_dengji;
    private TextView sp_pop_dengji;
    private LinearLayout ll_pop_guige;
    private TextView sp_ll_pop_guige;
    private Intent intent;
    private LinearLayout ll_my_fb_root;
    private EditText et_user_name;
    private EditText et_user_phone;
    private RequestOptions options;
    private LinearLayout ll_my_fb_species_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fb_x);
        // The translucent status flag covers versions below 5.0. On 5.0 and above it is cleared
        // again and the app instead draws a transparent status bar, with the layout extending
        // underneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //-------5.0之上去除状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(this, true);
        options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .circleCrop();
        // User id kept in the SPUtils store; it is sent as user_id with both the details request
        // and the update request.
        uid = SPUtils.getInstance("用户Id", getApplicationContext()).getInt("putInt");
        init();
        initData();
    }

    private void initData() {
        // Fixed root options. Their ids are 0 to 2 in list order, but only the name is read when
        // one is picked.
        fenleiBean.DataBean dataBean7 = new fenleiBean.DataBean();
        dataBean7.setName("裸根");
        dataBean7.setId(0);
        fenben1.add(dataBean7);
        fenleiBean.DataBean dataBean8 = new fenleiBean.DataBean();
        dataBean8.setName("土球");
        dataBean8.setId(1);
        fenben1.add(dataBean8);
        fenleiBean.DataBean dataBean9 = new fenleiBean.DataBean();
        dataBean9.setName("种苗");
        dataBean9.setId(2);
        fenben1.add(dataBean9);
        // Grades are listed from highest to lowest, but their ids run 2, 1, 0, so 一级 submits type
        // 2 and 三级 submits type 0.
        fenleiBean.DataBean dataBean = new fenleiBean.DataBean();
        dataBean.setName("一级");
        dataBean.setId(2);
        fenben2.add(dataBean);
        fenleiBean.DataBean dataBean2 = new fenleiBean.DataBean();
        dataBean2.setName("二级");
        dataBean2.setId(1);
        fenben2.add(dataBean2);
        fenleiBean.DataBean dataBean4 = new fenleiBean.DataBean();
        dataBean4.setName("三级");
        dataBean4.setId(0);
        fenben2.add(dataBean4);

        // First-level regions, requested with id "1". Rows are appended to citybeanlist and are
        // not cleared first, while citybeanlist1 is emptied.
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/region")
                .params("id", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        citybeanlist1.clear();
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

        // Each species goes into fenben for the species popup, and its id into list_id at the same
        // index. fenben is appended to without being cleared.
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/species")
                .params("", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        pinzhongbean = GsonUtil.GsonToBean(s, fenleiBean.class);
                        list_id.clear();
                        for (int i = 0; i < pinzhongbean.getData().size(); i++) {
                            fenben.add(pinzhongbean.getData().get(i));
                            list_id.add(pinzhongbean.getData().get(i).getId());
                        }
                    }
                });
        // Spec rows replace guigebeanlist, which the spec popup shows.
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/spec")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        guigebeanlist.clear();
                        mGuiGeBean = GsonUtil.GsonToBean(s, GuiGeBean.class);
                        for (int i = 0; i < mGuiGeBean.getData().size(); i++) {
                            guigebeanlist.add(mGuiGeBean.getData().get(i));
                        }
                        /**
                         * 默认选中第一个规格
                         */
                        if (!guigebeanlist.isEmpty() && guigeId == 0) {
                            // The order of the responses does not matter. If the details arrive
                            // first with spec 7, guigeId is already non-zero and stays 7. If the
                            // specs arrive first, the first spec's id is set and the details
                            // response then overwrites it with 7.
                            guigeId = guigebeanlist.get(0).getId();
                        }
                    }
                });
        Log.e("LoginActivity", "是" + SPUtils.getID() + "不是" + id);
        // Loads the listing to edit from user_id and goods_id. Code 1 fills the form, code 1000
        // opens LoginActivity, and any other code shows the server message.
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/delgoods")
                .params("user_id", uid + "")
                .params("goods_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        fbXBean = GsonUtil.GsonToBean(s, MyFbXBean.class);
                        if (fbXBean.getCode() == 1) {
                            tv_fbx_name.setText(fbXBean.getData().getName() + "");
                            et_fbx_price.setText(fbXBean.getData().getPrice() + "");
                            et_fbx_number.setText(fbXBean.getData().getNumber() + "");
                            et_fbx_size.setText(fbXBean.getData().getSize() + "");
                            et_user_name.setText(fbXBean.getData().getContacts() + "");
                            et_user_phone.setText(fbXBean.getData().getPhone() + "");
                            // Reverse of the fenben2 ids: type 0 shows 三级, 1 shows 二级, 2 shows 一级,
                            // and any other value leaves the label blank.
                            if (fbXBean.getData().getType() == 0){
                                sp_pop_dengji.setText("三级");
                            }else if (fbXBean.getData().getType() == 1){
                                sp_pop_dengji.setText("二级");
                            } else if (fbXBean.getData().getType() == 2) {
                                sp_pop_dengji.setText("一级");
                            }else {
                                sp_pop_dengji.setText("");
                            }
                            sp_ll_pop_guige.setText("" + fbXBean.getData().getSpec().getSpec_name());

                            // The stored ids are copied into the fields that submit reads, so a
                            // picker the user never opens still sends the listing's current value.
                            species_id = fbXBean.getData().getSpecies_id().getId();
                            dengjiId = fbXBean.getData().getType();
                            guigeId = fbXBean.getData().getSpec().getId();

                            // Region ids arrive as strings and are parsed with Integer.parseInt,
                            // which throws on a non-numeric value. The names come from nested
                            // objects and are joined as province-city-county for display.
                            province_id_ = Integer.parseInt(fbXBean.getData().getProvince());
                            city_id_ = Integer.parseInt(fbXBean.getData().getCity());
                            county_id_ = Integer.parseInt(fbXBean.getData().getCounty());
                            province = fbXBean.getData().getProvince_name().getCityname();
                            city = fbXBean.getData().getCity_name().getCityname();
                            county = fbXBean.getData().getCounty_name().getCityname();
                            task_fbx_city.setText(province + "-" + city + "-" + county);


                            et_fbx_content.setText(fbXBean.getData().getContent() + "");
                            sp_my_fb_species_id.setText(fbXBean.getData().getSpecies_id().getName() + "");
                            sp_my_fb_root.setText(fbXBean.getData().getRoot() + "");
                            // Keeps the stored root label, so an unchanged form sends the same
                            // root back.
                            root = fbXBean.getData().getRoot();
                            // Because each image is inserted at position 0, the order ends up
                            // reversed: images [a, b, c] are shown as c, b, a, each prefixed with
                            // the server base URL.
                            for (int i = 0; i < fbXBean.getData().getImages().size(); i++) {
                                /**
                                 * addData(int position, String data)
                                 * 在指定位置添加数据
                                 * 指定位置0代表在开头添加
                                 */
                                fbxAdapter.addData(0, "https://admin.sapling.example/" + fbXBean.getData().getImages().get(i));
                            }
                        } else if (fbXBean.getCode() == 1000) {
                            startActivity(new Intent(MyFbXActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(MyFbXActivity.this, fbXBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the current species id so the name screen can use it. The result comes back
            // through onActivityResult with request code 101.
            case R.id.tv_fbx_name:
                Intent intent = new Intent(MyFbXActivity.this, ChangeNameActvity.class);
                intent.putExtra("id", "" + species_id);
                startActivityForResult(intent, 101);
                break;
            case R.id.et_fbx_city:
                // A popup closed by a touch outside it mid-way opens again at the provinces, its
                // list empty until they come, so no stale row can be tapped.
                if (TYPE != TYPE_PROVINCE) {
                    TYPE = TYPE_PROVINCE;
                    citybeanlist.clear();
                    getCity0();
                }
                // A new popup is built on each tap, and listChooseListener wires its views. The
                // price field is only the anchor for showAtLocation, with a y offset of -200 from
                // the bottom.
                customPopWindow = new ChoicePopwindow.Builer(this)
                        .setView(R.layout.pop_city_layout)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(listChooseListener)
                        .setOutsideTouchable(true)
                        .create();

                customPopWindow.setTouchable(true);
                customPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                customPopWindow.showAtLocation(findViewById(R.id.et_fbx_price), Gravity.BOTTOM, 0, -200);
                break;
            // The species, root, grade and spec popups share the item_pop_sp layout. The listener
            // passed in decides which list each one shows and which field a pick writes.
            case R.id.ll_my_fb_species_id:
                SpPopWindow = new ChoicePopwindow.Builer(this)
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow.setTouchable(true);
                SpPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow.showAtLocation(findViewById(R.id.et_fbx_price), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_my_fb_root:
                SpPopWindow1 = new ChoicePopwindow.Builer(this)
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener1)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow1.setTouchable(true);
                SpPopWindow1.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow1.showAtLocation(findViewById(R.id.et_fbx_price), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ll_pop_dengji:
                SpPopWindow2 = new ChoicePopwindow.Builer(this)
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener2)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow2.setTouchable(true);
                SpPopWindow2.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow2.showAtLocation(findViewById(R.id.et_fbx_price), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ll_pop_guige:
                SpPopWindow3 = new ChoicePopwindow.Builer(this)
                        .setView(R.layout.item_pop_sp)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(SpPopListener3)
                        .setOutsideTouchable(true)
                        .create();
                SpPopWindow3.setTouchable(true);
                SpPopWindow3.setAnimationStyle(R.style.anim_menu_bottombar);
                SpPopWindow3.showAtLocation(findViewById(R.id.et_fbx_price), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_fbx_yes:
                // Does nothing until the details have loaded, because is_company is read from that
                // response.
                if (fbXBean.getData() == null) {
                    break;
                }
                Log.e("MyFbXActivity", "是" + dengjiId + "不是" + guigeId);
                // The name comes from tv_fbx_name, set by the details response or by
                // ChangeNameActvity. The region values come from the committed underscore ids, not
                // the working ones, and the other values are the current text of the inputs and
                // the selected ids.
                OkGo.post("https://admin.sapling.example/admin.php/api/goods/update_goods")
                        .params("is_company", fbXBean.getData().getIs_company() + "")
                        .params("user_id", uid + "")
                        .params("name", tv_fbx_name.getText() + "")
                        .params("price", et_fbx_price.getText() + "")
                        .params("number", et_fbx_number.getText() + "")
                        .params("content", et_fbx_content.getText() + "")
                        .params("spec", guigeId + "")
                        .params("size", et_fbx_size.getText() + "")
                        .params("species_id", species_id + "")
                        .params("root", root + "")
                        .params("type", dengjiId + "")
                        .params("contacts", et_user_name.getText() + "")
                        .params("phone", et_user_phone.getText() + "")
                        .params("province", province_id_ + "")
                        .params("city", city_id_ + "")
                        .params("county", county_id_ + "")
                        .params("goods_id", id)
                        .params("images", "2378")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // Only JSON parse failures are caught. Code 1 shows a success
                                // toast and closes the screen; any other code shows the server
                                // message and keeps the form open.
                                try {
                                    xiuGaiBean = GsonUtil.GsonToBean(s, XiuGaiBean.class);
                                    if (xiuGaiBean.getCode() == 1) {
                                        Toast.makeText(getBaseContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(getBaseContext(), xiuGaiBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JsonSyntaxException e) {
                                    Toast.makeText(getBaseContext(), "数据上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                Toast.makeText(getBaseContext(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void init() {
        intent = getIntent();
        // Appending "" turns a missing extra into the string "null", and that string is then sent
        // as goods_id.
        id = intent.getSerializableExtra("goods_id") + "";
        Log.i("Sapling", "发布详情good_id  :  " + id);
        tv_fbx_name = (TextView) findViewById(R.id.tv_fbx_name);
        tv_fbx_name.setOnClickListener(this);
        et_fbx_name = (EditText) findViewById(R.id.et_fbx_name);
        et_fbx_price = (EditText) findViewById(R.id.et_fbx_price);
        et_fbx_number = (EditText) findViewById(R.id.et_fbx_number);
        et_fbx_size = (EditText) findViewById(R.id.et_fbx_size);
        et_fbx_content = (EditText) findViewById(R.id.et_fbx_content);
        tv_fbx_yes = (TextView) findViewById(R.id.tv_fbx_yes);
        et_fbx_city = (LinearLayout) findViewById(R.id.et_fbx_city);
        rv_fbx = (RecyclerView) findViewById(R.id.rv_fbx);
        task_fbx_city = (TextView) findViewById(R.id.task_fbx_city);
        et_fbx_city.setOnClickListener(this);
        tv_fbx_yes.setOnClickListener(this);
        sp_my_fb_species_id = (TextView) findViewById(R.id.sp_my_fb_species_id);
        sp_my_fb_root = (TextView) findViewById(R.id.sp_my_fb_root);
        ll_my_fb_species_id = (LinearLayout) findViewById(R.id.ll_my_fb_species_id);
        ll_my_fb_root = (LinearLayout) findViewById(R.id.ll_my_fb_root);
        ll_my_fb_species_id.setOnClickListener(this);
        ll_my_fb_root.setOnClickListener(this);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        // These inputs get the activity as their click listener, but onClick has no case for them,
        // so a tap on either one falls through to default.
        et_user_name.setOnClickListener(this);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_user_phone.setOnClickListener(this);
        ll_pop_dengji = (LinearLayout)findViewById(R.id.ll_pop_dengji);
        ll_pop_dengji.setOnClickListener(this);
        sp_pop_dengji = (TextView)findViewById(R.id.sp_pop_dengji);
        ll_pop_guige = (LinearLayout)findViewById(R.id.ll_pop_guige);
        ll_pop_guige.setOnClickListener(this);
        sp_ll_pop_guige = (TextView)findViewById(R.id.sp_ll_pop_guige);
        // The adapter is created over imglist, and the details response inserts image URLs through
        // addData. The grid shows three columns.
        fbxAdapter = new RelesaeAdapter(getBaseContext(), imglist);
        rv_fbx.setAdapter(fbxAdapter);
        rv_fbx.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));


    }

    /**
     * Runs each time the region popup is built. It creates a new PopRvAdapterTask and stores it in
     * popRvAdapter, so getCity0 and getCity update the popup that is currently visible.
     */
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int res_ID) {
            ImageView iv_pop_cuo9 = (ImageView) view.findViewById(R.id.iv_pop_cuo9);
            iv_pop_cuo9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button goes back to the province step, reloads provinces, clears
                    // the shown region text and resets the working ids. The committed underscore
                    // ids keep their last values.
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                    popRvAdapter.getIndex(0);
                    popRvAdapter.notifyDataSetChanged();
                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                    task_fbx_city.setText("");
                    customPopWindow.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pop_city_2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getParent(), LinearLayoutManager.VERTICAL, false));
            popRvAdapter = new PopRvAdapterTask(MyFbXActivity.this, citybeanlist);
            recyclerView.setAdapter(popRvAdapter);
            popRvAdapter.setOnItemClickListener(new PopRvAdapterTask.OnItemClickListener() {
                @Override
                public void onItemClick(View v, final int position) {
                    // The tapped position is passed to the adapter; after the list changes level,
                    // -1 is passed before the refresh.
                    popRvAdapter.getIndex(position);
                    popRvAdapter.notifyDataSetChanged();
                    // A full pass runs province tap, getCity(province id), city tap, getCity(city
                    // id), county tap, and then commit. Each step saves the tapped id and name
                    // before moving TYPE forward.
                    if (TYPE == TYPE_PROVINCE) {
                        province_id = citybeanlist.get(position).getId();
                        province = citybeanlist.get(position).getCityname();
                        TYPE = TYPE_CITY;
                        getCity(province_id + "");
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
                        // Only this step copies the working ids into the ids that submit sends, so
                        // leaving the popup before a county is picked keeps the previous region.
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
                        task_fbx_city.setText(province + "-" + city + "-" + county);
                        customPopWindow.dismiss();
                    }
                }
            });
        }
    };

    /**
     * A species pick sets species_id and its label; list_id is not consulted.
     */
    private ChoicePopwindow.ViewInterface SpPopListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int res_ID) {
            ImageView iv_pop_sp = (ImageView) view.findViewById(R.id.iv_pop_sp);
            RecyclerView rv_pop_sp = (RecyclerView) view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(MyFbXActivity.this, LinearLayoutManager.VERTICAL, false));
            popRvFenLeiAdapter = new PopRvFenLeiAdapter(MyFbXActivity.this, fenben);
            rv_pop_sp.setAdapter(popRvFenLeiAdapter);
            popRvFenLeiAdapter.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    species_id = fenben.get(position).getId();
                    sp_my_fb_species_id.setText("" + fenben.get(position).getName());
                    SpPopWindow.dismiss();

                }
            });
        }
    };
    /**
     * A root pick stores the label itself as root, since submit sends the name rather than an id.
     */
    private ChoicePopwindow.ViewInterface SpPopListener1 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int res_ID) {
            ImageView iv_pop_sp = (ImageView) view.findViewById(R.id.iv_pop_sp);
            RecyclerView rv_pop_sp = (RecyclerView) view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow1.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(MyFbXActivity.this, LinearLayoutManager.VERTICAL, false));
            popRvFenLeiAdapter1 = new PopRvFenLeiAdapter(MyFbXActivity.this, fenben1);
            rv_pop_sp.setAdapter(popRvFenLeiAdapter1);
            popRvFenLeiAdapter1.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    root = fenben1.get(position).getName();
                    sp_my_fb_root.setText("" + fenben1.get(position).getName());
                    SpPopWindow1.dismiss();

                }
            });

        }
    };
    /**
     * A grade pick reuses the popRvFenLeiAdapter1 field and takes its id from the fenben2 mapping,
     * for example 二级 gives 1.
     */
    private ChoicePopwindow.ViewInterface SpPopListener2 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int res_ID) {
            ImageView iv_pop_sp = (ImageView) view.findViewById(R.id.iv_pop_sp);
            RecyclerView rv_pop_sp = (RecyclerView) view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow2.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            popRvFenLeiAdapter1 = new PopRvFenLeiAdapter(getApplicationContext(), fenben2);
            rv_pop_sp.setAdapter(popRvFenLeiAdapter1);
            popRvFenLeiAdapter1.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dengji = fenben2.get(position).getName();
                    dengjiId = fenben2.get(position).getId();
                    Log.e("等级Id","是"+dengjiId);
                    sp_pop_dengji.setText(""+dengji);
                    SpPopWindow2.dismiss();
                }
            });

        }
    };
    /**
     * A spec pick stores the spec name in guige for display and the id in guigeId for submit.
     */
    private ChoicePopwindow.ViewInterface SpPopListener3 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int res_ID) {
            ImageView iv_pop_sp = (ImageView) view.findViewById(R.id.iv_pop_sp);
            RecyclerView rv_pop_sp = (RecyclerView) view.findViewById(R.id.rv_pop_sp);
            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow3.dismiss();
                }
            });

            rv_pop_sp.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            mPopRvGuiGeAdapter = new PopRvGuiGeAdapter(getApplicationContext(), guigebeanlist);
            rv_pop_sp.setAdapter(mPopRvGuiGeAdapter);
            mPopRvGuiGeAdapter.setOnItemClickListener(new PopRvGuiGeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                       guige = guigebeanlist.get(position).getSpec_name();
                    guigeId = guigebeanlist.get(position).getId();
                    sp_ll_pop_guige.setText("" + guigebeanlist.get(position).getSpec_name());
                    SpPopWindow3.dismiss();
                }
            });

        }
    };

    /**
     * Reloads the top-level regions, with no id parameter, into citybeanlist1 and hands them to
     * the adapter. It is only called once the region popup has been built, so popRvAdapter is set
     * by the time the reply arrives.
     */
    private void getCity0() {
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
     * Loads the children of parentId into citybeanlist1. This method and getCity0 share
     * citybeanlist1 and cityBean, so whichever reply arrives last decides what the popup shows.
     */
    private void getCity(String parentId) {
        OkGo.post("https://admin.sapling.example/admin.php/api/goods/region")
                .params("id", parentId + "")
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shown name changes here. species_id keeps the value that was sent to the name
        // screen.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            tv_fbx_name.setText(data.getStringExtra("info"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the region popup if it is still showing when the activity is destroyed, so it
        // does not outlive the activity's window.
        if (customPopWindow != null && customPopWindow.isShowing()) {
            customPopWindow.dismiss();
        }
    }

}
