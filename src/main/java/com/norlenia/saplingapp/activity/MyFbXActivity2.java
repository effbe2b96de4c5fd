/*
 * Lets the user edit one of their published goods listings: it loads the listing named by the
 * goods_id extra, fills the form with it, and posts the edited fields back. onCreate calls init,
 * which binds the views and reads the id, then initData, which builds the fixed root and grade
 * lists and fires four requests for top regions, species, specs and the listing itself; their
 * callbacks fill shared lists and fields in whatever order the responses arrive. Bottom popups,
 * one per picker, write the chosen ids into fields that sendData reads later. On submit, images
 * already on the server are sent as relative paths, while new local ones are first uploaded by
 * upImg and its result is appended before sendData posts the update.
 */
package com.norlenia.saplingapp.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonSyntaxException;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.ImagePickerAdapter;
import com.norlenia.saplingapp.adapter.PopRvAdapterTask;
import com.norlenia.saplingapp.adapter.PopRvFenLeiAdapter;
import com.norlenia.saplingapp.adapter.PopRvGuiGeAdapter;
import com.norlenia.saplingapp.bean.CityBean;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.bean.MsgBean;
import com.norlenia.saplingapp.bean.MyFbXBean;
import com.norlenia.saplingapp.bean.XiuGaiBean2;
import com.norlenia.saplingapp.bean.fenleiBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for every tappable row and as the EasyPermissions callback for the
 * storage and camera request made before the image picker opens.
 */
public class MyFbXActivity2  extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private TextView tv_fbx_name;
    private EditText et_fbx_name;
    private EditText et_fbx_price;
    private EditText et_fbx_number;
    private EditText et_fbx_size;
    private EditText et_fbx_content;
    private TextView tv_fbx_yes;
    private LinearLayout et_fbx_city;
    private TextView sp_my_fb_species_id,sp_my_fb_root,sp_pop_dengji,sp_ll_pop_guige;
    private LinearLayout ll_my_fb_species_id,ll_my_fb_root,ll_pop_dengji,ll_pop_guige;
    private EditText et_user_phone,et_user_name;
    private TextView task_fbx_city;
    private Intent intent;
    private CityBean cityBean;
    /**
     * Filled in the species callback with each species id, at the same index as the matching entry
     * in fenben.
     */
    private List<Integer> list_id = new ArrayList<>();
    private List<String> list_root = new ArrayList<>();
    /**
     * Current picker values sent by sendData; the defaults hold until the listing load or a popup
     * replaces them. dengjiId uses the grade codes 0 for third, 1 for second and 2 for first, and
     * a guigeId of 0 means no spec has been set yet.
     */
    private int species_id = 0;
    private String root = "裸根";
    private String dengji = "三级";
    private String guige = "胸径";
    private int dengjiId = 0;
    private int guigeId = 0;
    /**
     * Goods id from the launching intent, kept as text and sent both when loading and when
     * updating the listing.
     */
    private String id;
    private fenleiBean pinzhongbean;
    /**
     * Starts as an empty bean so the submit check on getData can run before the listing arrives;
     * the listing callback replaces it with the parsed response.
     */
    private MyFbXBean fbXBean = new MyFbXBean();
    /**
     * Species fetched from the server, then the fixed root types, then the fixed grades: the lists
     * behind the species, root and grade popups in that order.
     */
    private List<fenleiBean.DataBean> fenben = new ArrayList<>();
    private List<fenleiBean.DataBean> fenben1 = new ArrayList<>();
    private List<fenleiBean.DataBean> fenben2 = new ArrayList<>();
    public static final int RESULT_CODE_1 = 201;
    public static final int PERMISSIONS_CODE_1 = 101;
    public static final int RESULT_CODE_2 = 202;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Position the image adapter reports for its add tile, as the click handler in init treats it.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Same value as PERMISSIONS_CODE_1 and as the literal 101 used for the name screen, so
     * onActivityResult tells the name result and the preview result apart only by resultCode.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImagePickerAdapter topadapter;
    /**
     * Images shown in the grid. Server images carry a full http path and newly picked ones a local
     * file path, and that difference alone decides on submit which ones are uploaded and which are
     * sent as relative paths.
     */
    private ArrayList<ImageItem> topImageList = new ArrayList<>();
    /**
     * Cap on the grid; showImgDia lets the picker add only the slots still free.
     */
    private int maxImgCount = 9;
    private String[] mPerms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private RecyclerView rv_fbx;
    private int uid;
    /**
     * Comma-joined image paths sent as the images field; rebuilt from scratch on each submit and
     * cleared when the preview returns a new list.
     */
    private String IMG_URL = "";
    private ChoicePopwindow customPopWindow;
    private LinearLayout ll_count;
    private View view_count;
    private XiuGaiBean2 xiuGaiBean;
    private RequestOptions options;

    private File file;
    /**
     * Local image files still to be uploaded, rebuilt from topImageList on each submit.
     */
    private List<File> files = new ArrayList<>();
    private List<String> imglist = new ArrayList<>();

    /**
     * Opens the picker at once when storage and camera are already granted; otherwise asks for
     * them, and onPermissionsGranted opens the picker once the user agrees.
     */
    private void requestPermission() {

        if (EasyPermissions.hasPermissions(this, mPerms)) {

            showImgDia();

        } else {
            EasyPermissions.requestPermissions(this, "使用拍照功能需要拍照权限！", PERMISSIONS_CODE_1, mPerms);

        }

    }

    private void showImgDia() {
        // With 9 allowed and 3 images already held, the picker allows 6 more, so the grid never
        // grows past maxImgCount.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - topImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }
    /**
     * City popup level: TYPE moves from TYPE_PROVINCE to TYPE_CITY to TYPE_COUNTY as rows are
     * tapped, and goes back to provinces after a county is picked or the popup is closed with its
     * button.
     */
    private int TYPE = 0;
    private int TYPE_PROVINCE = 0;
    private int TYPE_CITY = 1;
    private int TYPE_COUNTY = 2;
    /**
     * Working ids and names while the city popup is in use; each finished or cancelled pick resets
     * the ids, and -1 marks a level not chosen yet.
     */
    private int province_id = 2;
    private int city_id = -1;
    private int county_id = -1;
    private String province = "";
    private String city = "";
    private String county = "";
    private int is_company = 0;
    /**
     * Committed region ids sent by sendData. They are set from the loaded listing and replaced
     * only when a county is picked, so cancelling the popup keeps the last committed region.
     */
    private int province_id_,city_id_,county_id_;

    /**
     * citybeanlist is the list the city adapter is created on, filled by the first region request;
     * citybeanlist1 receives each later level fetched by getCity0 and getCity.
     */
    private List<CityBean.DataBean> citybeanlist = new ArrayList<>();
    private List<CityBean.DataBean> citybeanlist1 = new ArrayList<>();
    private PopRvAdapterTask popRvAdapter;
    private ChoicePopwindow SpPopWindow,SpPopWindow1,SpPopWindow2,SpPopWindow3;
    private PopRvFenLeiAdapter popRvFenLeiAdapter,popRvFenLeiAdapter1;
    private GuiGeBean mGuiGeBean;
    /**
     * Specs from the server, shown by the spec popup; the first entry also serves as the default
     * spec when nothing else has set guigeId.
     */
    private List< GuiGeBean.DataBean> guigebeanlist = new ArrayList<>();
    private PopRvGuiGeAdapter mPopRvGuiGeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fb_x2);
        // Keeps a translucent status bar on older releases; from Lollipop the flag is swapped for
        // a transparent bar that the window draws itself, with content laid out behind it.
        getWindow().addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        }
        MainActivity.setStatusBarMode(MyFbXActivity2.this, true);
        options = new RequestOptions()
                .fitCenter()
                .centerCrop().circleCrop();
        uid = SPUtils.getInstance("用户Id", getApplicationContext()).getInt("putInt");
        // init has to run first: it reads the goods id and creates the views and the image adapter
        // that the callbacks started by initData write into.
        init();
        initData();
    }

    private void initData() {


        //根的类型与等级数据
        fenleiBean.DataBean dataBean1 = new fenleiBean.DataBean();
        dataBean1.setName("裸根");
        dataBean1.setId(0);
        fenben1.add(dataBean1);
        fenleiBean.DataBean dataBean2 = new fenleiBean.DataBean();
        dataBean2.setName("土球");
        dataBean2.setId(1);
        fenben1.add(dataBean2);
        fenleiBean.DataBean dataBean3 = new fenleiBean.DataBean();
        dataBean3.setName("种苗");
        dataBean3.setId(2);
        fenben1.add(dataBean3);
        // Grades are listed from first to third, with ids running the other way (first 2, second
        // 1, third 0) so they match the type codes the listing callback turns back into text.
        fenleiBean.DataBean dataBean4 = new fenleiBean.DataBean();
        dataBean4.setName("一级");
        dataBean4.setId(2);
        fenben2.add(dataBean4);
        fenleiBean.DataBean dataBean5 = new fenleiBean.DataBean();
        dataBean5.setName("二级");
        dataBean5.setId(1);
        fenben2.add(dataBean5);
        fenleiBean.DataBean dataBean6 = new fenleiBean.DataBean();
        dataBean6.setName("三级");
        dataBean6.setId(0);
        fenben2.add(dataBean6);

        // Top-level regions for the city popup, appended to citybeanlist, the list the city
        // adapter is built on; if a popup is already open its adapter is told to redraw.
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/region").params("id", "1")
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
        // Species for the species popup; each item goes into fenben and its id into list_id at the
        // same index.
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/species")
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
        // 规格数据
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/spec").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                guigebeanlist.clear();
                mGuiGeBean = GsonUtil.GsonToBean(s, GuiGeBean.class);
                for (int i = 0; i < mGuiGeBean.getData().size(); i++) {
                    guigebeanlist.add(mGuiGeBean.getData().get(i));
                }
                // A spec id already set by the listing callback or by the user is left as it is;
                // otherwise the first spec becomes the default, which needs at least one spec in
                // the response.
                if (guigeId == 0) {
                    guigeId = guigebeanlist.get(0).getId();
                }
            }
        });

        //加载已发布的信息 在上次的基础上更改
        Log.e("LoginActivity", "是"+ SPUtils.getID() + "不是"+id);
        // Loads the listing being edited, sending the user id taken from preferences and the goods
        // id taken from the intent.
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/delgoods")
                .params("user_id", uid + "")
                .params("goods_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        //解析的方法
                        fbXBean = GsonUtil.GsonToBean(s, MyFbXBean.class);
                        // Code 1 fills the form, code 1000 opens the login screen, and any other
                        // code shows the server message as a toast.
                        if (fbXBean.getCode() == 1) {
                            tv_fbx_name.setText(fbXBean.getData().getName() + "");
                            et_fbx_price.setText(fbXBean.getData().getPrice() + "");
                            et_fbx_number.setText(fbXBean.getData().getNumber() + "");
                            et_fbx_size.setText(fbXBean.getData().getSize() + "");
                            et_user_name.setText(fbXBean.getData().getContacts() + "");
                            et_user_phone.setText(fbXBean.getData().getPhone() + "");
                            //如果是0：三级 1：二级 2：一级
                            if (fbXBean.getData().getType() == 0) {
                                sp_pop_dengji.setText("三级");
                            } else if (fbXBean.getData().getType() == 1) {
                                sp_pop_dengji.setText("二级");
                            } else if (fbXBean.getData().getType() == 2) {
                                sp_pop_dengji.setText("一级");
                            } else {
                                sp_pop_dengji.setText("");
                            }
                            sp_ll_pop_guige.setText(fbXBean.getData().getSpec().getSpec_name() + "");

                            // These ids, not the shown texts, are what sendData posts, so the
                            // listing's values must be copied here for an unchanged field to be
                            // sent back as it was.
                            species_id = fbXBean.getData().getSpecies_id().getId();
                            dengjiId = fbXBean.getData().getType();
                            guigeId = fbXBean.getData().getSpec().getId();
                            // Region ids arrive as strings; a value that is not a whole number
                            // makes parseInt throw inside this callback, before the rest of the
                            // form is filled.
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
                            // root is sent back as the name itself, so the listing's root text is
                            // kept alongside its label.
                            root = fbXBean.getData().getRoot();

                            // Server image paths come relative; the host prefix is added so the
                            // grid can load them and so submit can recognize them as already
                            // uploaded by the http in the path.
                            for (int i = 0; i < fbXBean.getData().getImages().size(); i++) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.path = "https://admin.sapling.example/" + fbXBean.getData().getImages().get(i);
                                Log.i("Scarro", "imageItem" + "   path   <<<<   " + imageItem.path + "   >>>>");
                                topImageList.add(imageItem);
                            }
                            topadapter.setImages(topImageList);
                            Log.i("Scarro", "topImageList" + "   size   <<<<   " + topImageList.size() + "   >>>>");
                            //判断是不是种子 种子隐藏数量栏 否则显示
                            verification();

                            topadapter.notifyDataSetChanged();
                        } else if (fbXBean.getCode() == 1000) {
                            startActivity(new Intent(MyFbXActivity2.this, LoginActivity.class));
                        } else {
                            Toast.makeText(MyFbXActivity2.this, fbXBean.getMsg()+"", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    // 种子隐藏数量栏并清空数量  否则显示
    private void verification() {
        // Checks the shown species name, not species_id, so any name containing the seed word
        // hides the count row and empties the count field.
        if (sp_my_fb_species_id.getText().toString().trim().contains("种子")){
            showOrHiden(false);
            et_fbx_number.setText("");
        }else {
            showOrHiden(true);
        }
    }

    /**
     * Shows or hides the count row and its divider view together.
     */
    public void showOrHiden(boolean show) {
        Log.i("xue", "showOrHiden" + show);
        view_count.setVisibility(show ? View.VISIBLE : View.GONE);
        ll_count.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Name editing happens in another screen, which gets the current species id and
            // returns the new name through onActivityResult under request code 101.
            case R.id.tv_fbx_name: {
                Intent intent1 = new Intent(MyFbXActivity2.this, ChangeNameActvity.class);
                intent1.putExtra("id", species_id + "");
                startActivityForResult(intent1, 101);
                break;
            }
            case R.id.ll_my_fb_species_id:    //发布选择进入分种选择
                //pop初始化 选择树种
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
                // Rechecks the species after the popup closes, whether by a pick, its close button
                // or a touch outside, so the count row follows the new choice.
                SpPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        verification();
                    }
                });
                break;
            // The root, grade and spec popups reuse the species popup's layout; only the listener
            // that fills it differs.
            case R.id.ll_my_fb_root:
                //pop初始化 选择根的类型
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
                //pop初始化 选择等级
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

                // Lists whatever guigebeanlist holds when the popup opens, which is nothing if the
                // spec request has not returned yet.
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
                // Blocks submit while no listing data is held, such as before the load returns or
                // after it failed, since sendData reads is_company from that data.
                if (fbXBean.getData() == null) {
                    break;
                }

                Log.e("MyFbXActivity", "是"+dengjiId + "不是" + guigeId );

                // Images whose path has no http are local files and are queued for upload.
                files.clear();
                for (int j = 0; j < topImageList.size(); j++) {

                    if (!topImageList.get(j).path.contains("http")) {
                        files.add(new File(topImageList.get(j).path));
                    }

                }
                // 已上传过的图片只提交相对路径，以逗号分隔
                IMG_URL = "";
                // For two server images whose relative paths are a.jpg and b.jpg plus one local
                // image, IMG_URL becomes "a.jpg,b.jpg," and the upload result is later appended
                // after that last comma.
                for (int i = 0; i < topImageList.size(); i++) {
                    String str = topImageList.get(i).path;
                    if (str.contains("http")) {
                        str = str.replace("https://admin.sapling.example/", "");
                        IMG_URL += str + ",";
                    }
                }
                // With no new files the update is posted at once; otherwise sendData runs only
                // after a successful upload.
                if (files.size() == 0) {
                    sendData();
                } else {
                    upImg();
                }
                break;
            case R.id.et_fbx_city:
                // A popup closed by a touch outside it mid-way opens again at the provinces, its
                // list empty until they come, so no stale row can be tapped.
                if (TYPE != TYPE_PROVINCE) {
                    TYPE = TYPE_PROVINCE;
                    citybeanlist.clear();
                    getCity0();
                }
                // A new popup, and through its listener a new adapter, is built on each open,
                // while the level state and region lists are shared across opens.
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
            default:
                break;
        }


    }

    /**
     * Posts all new files in one multipart request under images[]. A code of "1" appends the
     * returned data to IMG_URL and goes on to sendData; any other code toasts and stops, and the
     * next submit rebuilds IMG_URL from the start, so nothing is doubled.
     */
    private void upImg() {
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/images")
                .addFileParams("images[]", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MsgBean msgBean = GsonUtil.GsonToBean(s, MsgBean.class);
                        if ("1".equals(msgBean.getCode())) {
                            IMG_URL += msgBean.getData();
                            Log.i("IMG_URL", "上传图片后的地址" + "  ：  " + IMG_URL);
                            sendData();
                        } else {
                            Log.i("IMG_URL", "上图图片失败");
                            ToastUtil.showToast(MyFbXActivity2.this, "上传图片失败，请重试");
                        }
                    }
                });
    }

    /**
     * Posts every form field plus the picker ids, the committed region ids and IMG_URL to the
     * update endpoint. is_company goes back as the loaded listing had it, and the texts are read
     * straight from the views at call time.
     */
    private void sendData() {

        Log.i("sendData", "IMG_URL"+"     :    "+IMG_URL);
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/update_goods")
                .params("is_company", fbXBean.getData().getIs_company()+"")
                .params("user_id", uid + "")
                .params("name", tv_fbx_name.getText() + "")
                .params("price", et_fbx_price.getText() + "")
                .params("number", et_fbx_number.getText() + "")
                .params("content", et_fbx_content.getText() + "")
                .params("spec", guigeId + "")
                .params("size", et_fbx_size.getText() + "")
                .params("species_id", species_id + "")
                .params("root",  root+"")
                .params("type", dengjiId + "")
                .params("contacts", et_user_name.getText() + "")
                .params("phone", et_user_phone.getText() + "")
                .params("province", province_id_ + "")
                .params("city", city_id_ + "")
                .params("county", county_id_ + "")
                .params("goods_id", id)
                .params("images", IMG_URL)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A body that does not parse as XiuGaiBean2 throws JsonSyntaxException and
                        // is reported as a failed upload; code 1 closes the screen, and other
                        // codes show the server message so the user can correct the form and
                        // submit again.
                        try {
                            xiuGaiBean = GsonUtil.GsonToBean(s, XiuGaiBean2.class);
                            if (xiuGaiBean.getCode() == 1) {
                                Toast.makeText(getBaseContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getBaseContext(), xiuGaiBean.getMsg()+"", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(getBaseContext(), "数据上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i("sss", e.getMessage() + "");
                        Toast.makeText(getBaseContext(), e.getMessage()+"", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the city popup each time one is created: the close button and the three-level list
     * both drive the shared TYPE state and the working ids.
     */
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            //布局中ImageView点击事件
            ImageView cuo = view.findViewById(R.id.iv_pop_cuo9);
            // Cancels the pick: back to provinces, working ids reset, shown region text cleared.
            // province_id_ and the other committed ids keep their values, so sendData still posts
            // the last committed region.
            cuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            RecyclerView recyclerView = view.findViewById(R.id.pop_city_2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getParent(), LinearLayoutManager.VERTICAL, false));
            // The adapter starts on citybeanlist; each deeper level is handed to it through
            // getData once its request returns.
            popRvAdapter = new PopRvAdapterTask(MyFbXActivity2.this, citybeanlist);
            recyclerView.setAdapter(popRvAdapter);
            popRvAdapter.setOnItemClickListener(new PopRvAdapterTask.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    popRvAdapter.getIndex(position);
                    popRvAdapter.notifyDataSetChanged();
                    // Province taps read citybeanlist, while city and county taps read
                    // citybeanlist1, where getCity writes each deeper level.
                    if (TYPE == TYPE_PROVINCE) {
                        province_id = citybeanlist.get(position).getId();
                        province = citybeanlist.get(position).getCityname();
                        TYPE = TYPE_CITY;
                        // Moves to the city level and fetches the cities whose parent is the
                        // chosen province id.
                        getCity(province_id + "");
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_CITY) {
                        city_id = citybeanlist1.get(position).getId();
                        city = citybeanlist1.get(position).getCityname();
                        TYPE = TYPE_COUNTY;
                        // Moves to the county level and fetches the counties whose parent is the
                        // chosen city id.
                        getCity(city_id + "");
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_COUNTY) {
                        // A county pick completes the region: working ids go into the committed
                        // fields that sendData posts, the label reads province-city-county, and
                        // the popup resets to provinces. Picking ids 5, 52 and 521 in turn leaves
                        // province_id_ 5, city_id_ 52 and county_id_ 521.
                        county_id = citybeanlist1.get(position).getId();
                        county = citybeanlist1.get(position).getCityname();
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
                        task_fbx_city.setText(province+"-" + city + "-" + county);
                        customPopWindow.dismiss();
                    }
                }
            });
        }
    };





    private void init() {

        intent = getIntent();
        // getSerializableExtra returns null when the extra is missing, and the concatenation turns
        // that into the text "null", which is then sent as goods_id.
        id = intent.getSerializableExtra("goods_id") + "";
        Log.i("Scarro", "发布详情good_id  :  " + id);
        Log.i("Scarro", "发布2  :  " + id);
        tv_fbx_name = findViewById(R.id.tv_fbx_name);
        tv_fbx_name.setOnClickListener(this);

        et_fbx_name = findViewById(R.id.et_fbx_name);
        et_fbx_price = findViewById(R.id.et_fbx_price);
        et_fbx_number = findViewById(R.id.et_fbx_number);
        et_fbx_size = findViewById(R.id.et_fbx_size);
        et_fbx_content = findViewById(R.id.et_fbx_content);
        tv_fbx_yes = findViewById(R.id.tv_fbx_yes);
        et_fbx_city = this.findViewById(R.id.et_fbx_city);
        rv_fbx = findViewById(R.id.rv_fbx);
        task_fbx_city = findViewById(R.id.task_fbx_city);
        et_fbx_city.setOnClickListener(this);
        tv_fbx_yes.setOnClickListener(this);
        sp_my_fb_species_id = findViewById(R.id.sp_my_fb_species_id);
        sp_my_fb_root = findViewById(R.id.sp_my_fb_root);
        ll_my_fb_species_id = findViewById(R.id.ll_my_fb_species_id);
        ll_my_fb_root = findViewById(R.id.ll_my_fb_root);
        ll_count = findViewById(R.id.ll_count);
        view_count = findViewById(R.id.view_count);
        ll_my_fb_species_id.setOnClickListener(this);
        ll_my_fb_root.setOnClickListener(this);
        et_user_name = findViewById(R.id.et_user_name);
        // Clicks on the two contact fields reach onClick, whose default branch ignores them.
        et_user_name.setOnClickListener(this);
        et_user_phone = findViewById(R.id.et_user_phone);
        et_user_phone.setOnClickListener(this);
        //发布中 分种中的等级选择
        ll_pop_dengji = findViewById(R.id.ll_pop_dengji);
        ll_pop_dengji.setOnClickListener(this);
        sp_pop_dengji = findViewById(R.id.sp_pop_dengji);
        //发布中 分种中的规格选择
        ll_pop_guige = findViewById(R.id.ll_pop_guige);
        ll_pop_guige.setOnClickListener(this);
        sp_ll_pop_guige = findViewById(R.id.sp_ll_pop_guige);

        // The adapter is given topImageList and the same cap of nine as the picker limit in
        // showImgDia.
        topadapter = new ImagePickerAdapter(this, topImageList, maxImgCount);
        topadapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A real tile opens the preview with the whole image list and its position, where
                // images can be removed; the add tile goes through the permission check first.
                if (position != IMAGE_ITEM_ADD) {
                    Log.i("gggggg", "default");
                    //打开预览
                    Intent intentPreview = new Intent(MyFbXActivity2.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) topadapter.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                } else {
                    requestPermission();
                }
            }
        });
        // Four thumbnails per row.
        rv_fbx.setLayoutManager(new GridLayoutManager(this, 4));
        rv_fbx.setHasFixedSize(true);
        rv_fbx.setAdapter(topadapter);
    }

    /**
     * Last list returned by the picker or the preview.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name screen answers under request code 101 with RESULT_OK and the new name in the
        // info extra.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            tv_fbx_name.setText(data.getStringExtra("info"));
        }
        // Picked images are appended after those already held, within the free slots set in
        // showImgDia.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    topImageList.addAll(images);
                    topadapter.setImages(topImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview returns the whole remaining list, so it replaces topImageList
                    // instead of being appended.
                    IMG_URL="";
                    topImageList.clear();
                    topImageList.addAll(images);
                    topadapter.setImages(topImageList);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("TAG", "onPermissionsGranted: 同意授权");
        // Opens the picker once the permissions asked for in requestPermission are granted.
        showImgDia();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a warning; the picker is not opened.
        Toast.makeText(this, "没有权限可能会引起程序崩溃", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the city popup if it is still showing, so its window does not outlive the
        // activity.
        if (customPopWindow != null) {
            if (customPopWindow.isShowing()){
                customPopWindow.dismiss();
            }
        }
    }

    /**
     * Species popup over fenben: a tap stores the species id and shows its name, and the dismiss
     * listener set in onClick then runs verification.
     */
    private ChoicePopwindow.ViewInterface SpPopListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp = (ImageView) view.findViewById(R.id.iv_pop_sp);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_pop_sp);

            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow.dismiss();
                }
            });
            recyclerView .setLayoutManager(new LinearLayoutManager(MyFbXActivity2.this, LinearLayoutManager.VERTICAL, false));
            popRvFenLeiAdapter = new PopRvFenLeiAdapter(MyFbXActivity2.this, fenben);
            recyclerView .setAdapter(popRvFenLeiAdapter);
            popRvFenLeiAdapter.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    species_id = fenben.get(position).getId();
                    sp_my_fb_species_id.setText(fenben.get(position).getName()+"");
                    SpPopWindow.dismiss();
                }
            });
        }
    };

    /**
     * Root popup over the fixed fenben1 list; only the name is kept, since root is sent as text.
     */
    private ChoicePopwindow.ViewInterface SpPopListener1 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp = (ImageView) view.findViewById(R.id.iv_pop_sp);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_pop_sp);

            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow1.dismiss();
                }
            });
            recyclerView .setLayoutManager(new LinearLayoutManager(MyFbXActivity2.this, LinearLayoutManager.VERTICAL, false));
            popRvFenLeiAdapter1 = new PopRvFenLeiAdapter(MyFbXActivity2.this, fenben1);
            recyclerView .setAdapter(popRvFenLeiAdapter1);
            popRvFenLeiAdapter1.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    root = fenben1.get(position).getName();
                    sp_my_fb_root.setText(fenben1.get(position).getName()+"");
                    SpPopWindow1.dismiss();
                }
            });
        }
    };

    /**
     * Grade popup over fenben2; a tap stores both the name and its numeric id, which sendData
     * sends as type. It shares the popRvFenLeiAdapter1 field with the root popup.
     */
    private ChoicePopwindow.ViewInterface SpPopListener2 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp = view.findViewById(R.id.iv_pop_sp);
            RecyclerView recyclerView = view.findViewById(R.id.rv_pop_sp);

            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow2.dismiss();
                }
            });
            recyclerView .setLayoutManager(new LinearLayoutManager(MyFbXActivity2.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            popRvFenLeiAdapter1 = new PopRvFenLeiAdapter(MyFbXActivity2.this.getApplicationContext(), fenben2);
            recyclerView .setAdapter(popRvFenLeiAdapter1);
            popRvFenLeiAdapter1.setOnItemClickListener(new PopRvFenLeiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dengji = fenben2.get(position).getName();
                    dengjiId = fenben2.get(position).getId();
                    Log.e("等级Id", "是"+dengjiId );
                    sp_pop_dengji.setText(dengji + "");
                    SpPopWindow2.dismiss();
                }
            });
        }
    };

    /**
     * Spec popup over guigebeanlist; a tap sets guigeId, which sendData sends as spec, and shows
     * the spec name.
     */
    private ChoicePopwindow.ViewInterface SpPopListener3 = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            final ImageView iv_pop_sp = view.findViewById(R.id.iv_pop_sp);
            RecyclerView recyclerView = view.findViewById(R.id.rv_pop_sp);

            iv_pop_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpPopWindow3.dismiss();
                }
            });
            recyclerView .setLayoutManager(new LinearLayoutManager(MyFbXActivity2.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            mPopRvGuiGeAdapter = new PopRvGuiGeAdapter(MyFbXActivity2.this.getApplicationContext(), guigebeanlist);
            recyclerView .setAdapter(mPopRvGuiGeAdapter);
            mPopRvGuiGeAdapter.setOnItemClickListener(new PopRvGuiGeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    guige = guigebeanlist.get(position).getSpec_name();

                    guigeId = guigebeanlist.get(position).getId();


                    sp_ll_pop_guige.setText(guigebeanlist.get(position).getSpec_name()+"");
                    SpPopWindow3.dismiss();
                }
            });
        }
    };

    /**
     * Fetches the top-level regions with no parent id, refills citybeanlist1 and hands it to
     * whichever adapter popRvAdapter holds when the response arrives; used whenever the popup
     * returns to the province level.
     */
    private void getCity0() {
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/region")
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
     * Fetches the children of parentId, a province id for cities or a city id for counties, and
     * replaces citybeanlist1 with them before handing it to the adapter.
     */
    private void getCity(String parentId) {
        OkGo.<String>post("https://admin.sapling.example/admin.php/api/goods/region")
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
}
