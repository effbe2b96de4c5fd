/*
 * Lets the user pick one listing filter (region, category and variety, spec, price range or
 * merchant kind) and hands the pick back to the screen that launched it as an activity result. The
 * caller's "type_1" extra decides in initData which lists are shown and which server lookups run.
 * Region, category and spec lists come from asynchronous OkGo requests parsed with Gson. Each item
 * click stores the chosen id and name in fields and calls setResult on the launching intent.
 * Upper-level picks (province, city, category, spec) keep the screen open so the next level can
 * load, while a final pick or an "all" button finishes it. Result codes tell the caller which
 * filter changed: 1111 region, 2222 category or variety, 3333 spec, 4444 price, 5555 merchant,
 * plus RESULT_OK from the lower category list.
 */
package com.norlenia.saplingapp.activity;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.GuiGeAdapter;
import com.norlenia.saplingapp.adapter.PinFenAdapter;
import com.norlenia.saplingapp.adapter.PinZhongAdapter;
import com.norlenia.saplingapp.adapter.RvJiaGeJingAdapter;
import com.norlenia.saplingapp.adapter.RvPinZhongAdapter2;
import com.norlenia.saplingapp.adapter.RvQuAdapter;
import com.norlenia.saplingapp.adapter.RvShangJiaAdapter;
import com.norlenia.saplingapp.adapter.RvShengAdapter;
import com.norlenia.saplingapp.adapter.RvShiAdapter;
import com.norlenia.saplingapp.adapter.TaskRvAdapter;
import com.norlenia.saplingapp.bean.GuiGeBean;
import com.norlenia.saplingapp.bean.PersonData;
import com.norlenia.saplingapp.bean.PinFenBean;
import com.norlenia.saplingapp.bean.PinZhongBean;
import com.norlenia.saplingapp.bean.QuBean;
import com.norlenia.saplingapp.bean.ShengBean;
import com.norlenia.saplingapp.bean.ShiBean;
import com.norlenia.saplingapp.bean.TaskRvBean;
import com.norlenia.saplingapp.bean.fenleiBean;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is the click listener for every header row, title and "all" button wired in init;
 * onClick dispatches on the view id.
 */
public class JingPinXuanDiQuActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_title_er;
    /**
     * Header rows, one per filter; tapping any of them closes the picker, some after setting a
     * result.
     */
    private LinearLayout dian_diqu,dian_pinzhong,dian_guige,dian_jiege,dian_shnagjia;
    private TextView diqu_name,pinzhong_name,guige_name,jiage_name,shangjia_name;
    /**
     * select_buju stays visible only in "diqu" mode; every other branch of initData hides it, and
     * all_xuan is shown only in "pinzhong" mode.
     */
    private LinearLayout select_buju,all_xuan;
    private TextView all_xuan_fen,all_xuan_pin,all_xuan_gui;//选择名字
    private LinearLayout all_guige;
    private LinearLayout rl_rv_guige,rl_rv_pin;
    private RecyclerView rv_guige,rv_guige_xia, rv_pin, rv_pinzhong_xia,rv_jia,rv_shang;
    private TextView all_guige_1,all_guige_2;//全部按钮的名字
    private TextView quan_guo,quan_sheng,quan_shi;//全国，全省，全市
    private PinZhongBean pinZhongBean;
    private PinZhongAdapter pinZhongAdapter;
    /**
     * Refilled from each category response: cleared first, then copied item by item, so it never
     * mixes two responses.
     */
    private List<PinZhongBean.DataBean> mListpin_1 = new ArrayList<>();//list集合
    private LinearLayout textView_title;
    private TaskRvBean rvBean;
    private List<TaskRvBean.DataBean> mData;
    private TaskRvAdapter taskRvAdapter;
    private RecyclerView rv_task;
    private RelativeLayout rl_rv_task;
    //地域网络请求
    private ShengBean shengBean;
    private ShiBean shiBean;
    private QuBean quBean;
    private PinFenBean pinFenBean;
    /**
     * Each list is cleared and refilled when its response arrives; its adapter is then rebuilt
     * over the same list object.
     */
    private List<ShengBean.DataBean> mListsheng_1 = new ArrayList<>();
    private List<ShiBean.DataBean> mListshi_1 = new ArrayList<>();
    private List<QuBean.DataBean> mListqu_1 = new ArrayList<>();
    private List<PinFenBean.DataBean> mListfl_1 = new ArrayList<>();
    private RecyclerView rv_sheng, rv_shi, rv_qu;
    private RvShengAdapter rvShengAdapter;
    private RvShiAdapter rvShiAdapter;
    private RvQuAdapter rvQuAdapter;
    private PinFenAdapter pinFenAdapter;
    /**
     * The very intent that started this activity. Every setResult below passes it back with a new
     * extra, so extras from earlier picks stay on it unless removed.
     */
    private Intent intent2;
    //地域筛选
    private String shengid = "", shiid = "", quid = "";//省，市，区
    private String pinzhongid = "", pinfenid = "";//品种，品类
    /**
     * guigesize becomes the chosen spec's id; all_guige_2 acts only once it is non-empty.
     */
    private String guigeid = "", guigesize = "";//规格
    private String jiageid = "";//价格
    private String shangjiaid = "";//商家
    //名字传递
    private String shengName = "", shiName = "", quName = "";
    private String pinzhongName = "", pinfenName = "", guigeName = "";
    private String jiageName = "", shangjiaName = "";
    //地域筛选使用实体类
    private PersonData personData;
    private boolean flag = false;
    private boolean flagpin = false;

    /**
     * Read from the "type_1" extra in init; initData matches it against "diqu", "pinzhong",
     * "guige", "jiege" and "shnagjia".
     */
    private String type;//标识符，用来服务于统一的Activity
    //规格的适配器
    private GuiGeAdapter mGuiGeAdapter;
    private RvGuiGeJingAdapter mRvGuiGeAdapter;//规格范围
    private RvPinZhongAdapter2 mRvPinZhongAdapter;//品种
    //用来存储规格的类
    private GuiGeBean mGuiGeBean;
    /**
     * Backing lists built locally in initData: the spec, price and lower-category lists start with
     * one "—" row (id 0), the merchant list with two rows.
     */
    private List<fenleiBean.DataBean> typebeanlist = new ArrayList<>();
    private List<fenleiBean.DataBean> sizebeanlist = new ArrayList<>();
    private List<fenleiBean.DataBean> jiagebeanlist = new ArrayList<>();
    private List<fenleiBean.DataBean> pinzhongbeanlist = new ArrayList<>();
    private List<GuiGeBean.DataBean> guigebeanlist = new ArrayList<>();

    /**
     * Price range sent back for the spec and price picks, always written as min + "-" + max; with
     * nothing entered it is "0-9999999999".
     */
    private String pricestr = "0"+ "-" + "9999999999";
    private String minstr = "0";
    private String maxstr = "9999999999";

    /**
     * Returned under "PINZHONG" when a row of the lower category list is clicked; stays "" until
     * savePinzhong is called.
     */
    private String subPinZhong="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全透明的实现
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // From Lollipop on, the translucent flag is swapped for a transparent status bar colour,
        // and the layout runs under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        MainActivity.setStatusBarMode(this, true);//设置沉浸式
        //页面布局的设置
        setContentView(R.layout.activity_xuan_di_qu_jing);
        // init must run first: it assigns the views and the type field that initData reads.
        init();
        initData();
    }

    /**
     * Public so that code holding this activity (the lower category adapter is handed it) can set
     * the value returned under "PINZHONG".
     */
    public void savePinzhong(String pinzhong){
        subPinZhong=pinzhong;
        Log.i("Scarro","下级品种"+subPinZhong);
    }

    /**
     * Rebuilds pricestr from the new minimum and the current maximum; for example "10" with the
     * default maximum gives "10-9999999999".
     */
    public void  saveEditDatamin(String strmin){
        minstr=strmin;
        pricestr = minstr + "-"+ maxstr;
    }

    /**
     * Same as saveEditDatamin for the upper bound; for example min "10" then max "50" gives
     * "10-50".
     */
    public void  saveEditDatamax(String strmax){
        maxstr=strmax;
        pricestr = minstr + "-"+ maxstr;
    }
    /**
     * Finds the views, registers this activity as click listener on each tappable one, and keeps
     * the launching intent and its type.
     */
    private void init() {
        //初始化
        iv_title_er = (ImageView) findViewById(R.id.iv_title_er);//返回
        iv_title_er.setOnClickListener(this);
        textView_title = (LinearLayout) findViewById(R.id.textView_title_1);
        textView_title.setOnClickListener(this);
        rl_rv_pin = (LinearLayout) findViewById(R.id.rl_rv_pin);
        dian_diqu = (LinearLayout) findViewById(R.id.dian_diqu);
        dian_diqu.setOnClickListener(this);
        dian_pinzhong=(LinearLayout)findViewById(R.id.dian_pinzhong);
        dian_pinzhong.setOnClickListener(this);
        dian_guige=(LinearLayout)findViewById(R.id.dian_guige);
        dian_guige.setOnClickListener(this);
        dian_jiege=(LinearLayout)findViewById(R.id.dian_jiege);
        dian_jiege.setOnClickListener(this);
        dian_shnagjia=(LinearLayout)findViewById(R.id.dian_shnagjia);
        dian_shnagjia.setOnClickListener(this);
        diqu_name = (TextView) findViewById(R.id.diqu_name);
        pinzhong_name = (TextView) findViewById(R.id.pinzhong_name);
        guige_name = (TextView) findViewById(R.id.guige_name);
        jiage_name = (TextView) findViewById(R.id.jiage_name);
        shangjia_name = (TextView) findViewById(R.id.shangjia_name);
        select_buju = (LinearLayout) findViewById(R.id.select_buju);
        all_xuan = (LinearLayout) findViewById(R.id.all_xuan);
        all_xuan_fen = (TextView) findViewById(R.id.all_xuan_fen);
        all_xuan_fen.setOnClickListener(this);
        all_xuan_pin = (TextView) findViewById(R.id.all_xuan_pin);
        all_xuan_pin.setOnClickListener(this);
        all_xuan_gui = (TextView) findViewById(R.id.all_xuan_gui);
        all_xuan_gui.setOnClickListener(this);
        all_guige = (LinearLayout) findViewById(R.id.all_guige);
        rl_rv_guige = (LinearLayout) findViewById(R.id.rl_rv_guige);
        all_guige_1 = (TextView) findViewById(R.id.all_guige_1);
        all_guige_1.setOnClickListener(this);
        all_guige_2 = (TextView) findViewById(R.id.all_guige_2);
        all_guige_2.setOnClickListener(this);
        quan_guo = (TextView) findViewById(R.id.quan_guo);
        quan_guo.setOnClickListener(this);
        quan_sheng = (TextView) findViewById(R.id.quan_sheng);
        quan_sheng.setOnClickListener(this);
        quan_shi = (TextView) findViewById(R.id.quan_shi);
        quan_shi.setOnClickListener(this);
        //意图信息，跳转页面后返回原来页面
        intent2 = getIntent();
        // The launching intent must carry "type_1", since initData calls equals on this value
        // without a null check.
        type = intent2.getStringExtra("type_1");
    }

    /**
     * The checks are separate ifs rather than else-ifs; type holds one string, so at most one
     * branch runs, and an unknown type leaves only the default layout.
     */
    private void initData() {
        //用来接受来自不同对象的指定值。
        if (type.equals("diqu")) {
            //布局管理器的布置
            // 地域
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_sheng = (RecyclerView) findViewById(R.id.province_list);
            rv_sheng.setLayoutManager(manager);
            //网络请求
            ShengOkGo();
            LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_shi = (RecyclerView) findViewById(R.id.city_list);
            rv_shi.setLayoutManager(manager2);
            LinearLayoutManager manager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_qu = (RecyclerView) findViewById(R.id.county_list);
            rv_qu.setLayoutManager(manager3);
        }
        //品种,传递给上一个页面
        if (type.equals("pinzhong")){

            // Category mode swaps the default layout for the "all" buttons and the upper category
            // list.
            select_buju.setVisibility(View.GONE);
            all_xuan.setVisibility(View.VISIBLE);
            rl_rv_pin.setVisibility(View.VISIBLE);
            LinearLayoutManager manager4 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_pin = (RecyclerView) findViewById(R.id.rv_pin);
            rv_pin.setLayoutManager(manager4);
            //品种网络请求
            PinZhongOkGo();
            //list集合的取数据
            fenleiBean.DataBean dataBean2 = new fenleiBean.DataBean();
            dataBean2.setId(0);
            dataBean2.setName("—");
            pinzhongbeanlist.add(dataBean2);
            //RecyclerView适配器中传入的数据
            LinearLayoutManager manager5 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_pinzhong_xia = (RecyclerView) findViewById(R.id.rv_pinzhong_xia);
            rv_pinzhong_xia.setLayoutManager(manager5);
            // Stays hidden until a category is clicked in the upper list.
            rv_pinzhong_xia.setVisibility(View.INVISIBLE);
            // The adapter is given this activity as well as the placeholder list.
            mRvPinZhongAdapter=new RvPinZhongAdapter2(getApplicationContext(),pinzhongbeanlist,this);
            rv_pinzhong_xia.setAdapter(mRvPinZhongAdapter);
            mRvPinZhongAdapter.setOnItemClickLitener(new RvPinZhongAdapter2.OnItemClickLitener() {
                @Override
                public void OnItemChangeLitener(View view, int position) {
                    Log.e("规格id", "是" + guigeid);
                            // Sends back whatever savePinzhong last stored, or "" if it was never
                            // called, with RESULT_OK, and closes the picker.
                            setResult(Activity.RESULT_OK, intent2.putExtra("PINZHONG",subPinZhong ));
                            finish();
                }
            });
        }
        //规格
        if (type.equals("guige")){
            // Spec mode shows the two "all" buttons and the spec list; the lower list stays hidden
            // until a spec is clicked.
            select_buju.setVisibility(View.GONE);
            all_guige.setVisibility(View.VISIBLE);
            rl_rv_guige.setVisibility(View.VISIBLE);
            // Placeholder row backing the lower spec list.
            fenleiBean.DataBean dataBean2=new fenleiBean.DataBean();
            dataBean2.setId(0);
            dataBean2.setName("—");
            sizebeanlist.add(dataBean2);
            LinearLayoutManager manager6=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_guige=(RecyclerView) findViewById(R.id.rv_guige) ;
            rv_guige.setLayoutManager(manager6);
            // Loads the spec list into rv_guige; the handler it installs shows rv_guige_xia, so
            // that view is assigned just below before any response can arrive.
            GuiGeOkGo();
            LinearLayoutManager manager7=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_guige_xia=(RecyclerView) findViewById(R.id.rv_guige_xia) ;
            rv_guige_xia.setLayoutManager(manager7);
            // The adapter is handed this activity along with the placeholder list.
            mRvGuiGeAdapter=new RvGuiGeJingAdapter(getApplicationContext(),sizebeanlist,this);
            rv_guige_xia.setAdapter(mRvGuiGeAdapter);
            mRvGuiGeAdapter.setOnItemClickLitener(new RvGuiGeJingAdapter.OnItemClickLitener() {
                @Override
                public void OnItemChangeLitener(View view, int position) {
                    // The spec range reuses the price text; with defaults the caller receives
                    // "0-9999999999" under "GUIGEQUANBU" with code 3333.
                    guigeid = pricestr;
                    Log.e("规格id", "是" + guigeid);
                    setResult(3333, intent2.putExtra("GUIGEQUANBU", guigeid));
                    finish();

                    mRvGuiGeAdapter.getIndex(position);
                    mRvGuiGeAdapter.notifyDataSetChanged();
                }
            });
        }
        //价格接口
        if (type.equals("jiege")){
            // Price mode shows the "all" button shared with merchant mode and a list of one
            // placeholder row.
            select_buju.setVisibility(View.GONE);
            all_xuan_gui.setVisibility(View.VISIBLE);
            fenleiBean.DataBean dataBean2=new fenleiBean.DataBean();
            dataBean2.setId(0);
            dataBean2.setName("—");
            jiagebeanlist.add(dataBean2);
            LinearLayoutManager manager8=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            rv_shang=(RecyclerView) findViewById(R.id.rv_shang);
            rv_shang.setLayoutManager(manager8);
            // Declared final so the click handler below can refer to it.
            final RvJiaGeJingAdapter mRvJiaGeAdapter = new RvJiaGeJingAdapter(getApplicationContext(),jiagebeanlist,this);
            rv_shang.setAdapter(mRvJiaGeAdapter);
            rv_shang.setVisibility(View.VISIBLE);
            //调用接口回调
            mRvJiaGeAdapter.setOnItemClickLitener(new RvJiaGeJingAdapter.OnItemClickLitener() {
                @Override
                public void OnItemChangeLitener(View view, int position) {
                    // Returns the current pricestr under "JIAGEQUANBU_1" with code 4444; for
                    // example min "10" and max "50" send "10-50".
                    jiageid = pricestr;
                    Log.e("价格", "是" + jiageid);
                    setResult(4444, intent2.putExtra("JIAGEQUANBU_1",jiageid));
                    finish();
                    mRvJiaGeAdapter.getIndex(position);
                    mRvJiaGeAdapter.notifyDataSetChanged();
                }
            });
        }
        //商家
        if (type.equals("shnagjia")){
            // Merchant mode lists two fixed rows, "个人" with id 0 and "公司" with id 1, without any
            // server request.
            select_buju.setVisibility(View.GONE);
            all_xuan_gui.setVisibility(View.VISIBLE);
            fenleiBean.DataBean dataBean=new fenleiBean.DataBean();
            dataBean.setId(0);
            dataBean.setName("个人");
            typebeanlist.add(dataBean);
            fenleiBean.DataBean dataBean2=new fenleiBean.DataBean();
            dataBean2.setId(1);
            dataBean2.setName("公司");
            typebeanlist.add(dataBean2);
            LinearLayoutManager manager8=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            rv_shang=(RecyclerView) findViewById(R.id.rv_shang);
            rv_shang.setLayoutManager(manager8);
            rv_shang.setVisibility(View.VISIBLE);
            final RvShangJiaAdapter mRvShangJiaAdapter = new RvShangJiaAdapter(getApplicationContext(),typebeanlist);
            rv_shang.setAdapter(mRvShangJiaAdapter);
            //调用接口回调
            mRvShangJiaAdapter.setOnItemClickLitener(new RvShangJiaAdapter.OnItemClickLitener() {
                @Override
                public void OnItemChangeLitener(View view, int position) {
                    // Maps the clicked position to the merchant code sent back: 0 gives "0", 1
                    // gives "1", and any other position gives "2", the value the merchant header
                    // and the "all" button also send.
                    if (position==0) {
                        shangjiaid = "0";
                        setResult(5555, intent2.putExtra("SHANGJIAQUANBU_1", shangjiaid));
                        finish();
                    }else if (position==1){
                        shangjiaid="1";
                        setResult(5555, intent2.putExtra("SHANGJIAQUANBU_1", shangjiaid));
                        finish();
                    }else {
                        shangjiaid="2";
                        setResult(5555, intent2.putExtra("SHANGJIAQUANBU_1", shangjiaid));
                        finish();
                    }
                    mRvShangJiaAdapter.getIndex(position);
                    mRvShangJiaAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Loads the provinces: a GET with no id parameter to the region endpoint, which ShiOkGo and
     * quOkGo also call with a parent id.
     */
    private void ShengOkGo() {
        //服务器地址
        String url = "https://backend.seedling.example/admin.php/api/goods/region";
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Gson gson = new Gson();
                shengBean = gson.fromJson(body, ShengBean.class);
                // Only a reply with code 1 fills the list; any other code leaves the province list
                // without an adapter.
                if (shengBean.getCode() == 1) {
                    mListsheng_1.clear();
                    for (int i = 0; i < shengBean.getData().size(); i++) {
                        mListsheng_1.add(shengBean.getData().get(i));
                    }
                    // A new adapter per response, with the click handler installed on it.
                    rvShengAdapter = new RvShengAdapter(getApplicationContext(), mListsheng_1);
                    rv_sheng.setAdapter(rvShengAdapter);
                    //适配器的接口
                    rvShengAdapter.setOnItemClickLitener(new RvShengAdapter.OnItemClickLitener() {
                        @Override
                        public void OnItemChangeLitener(View view, int position) {
                            // "" + value turns the province id and name into strings for
                            // PersonData and for the city request.
                            shengid = "" + shengBean.getData().get(position).getId();
                            shengName = "" + shengBean.getData().get(position).getCityname();
                            Log.e("省的id", "" + shengid);
                            // Marks the clicked row and redraws the list so the highlight moves.
                            rvShengAdapter.getIndex(position);
                            rvShengAdapter.notifyDataSetChanged();
                            // Loads this province's cities; the reply later makes rv_shi visible
                            // again.
                            ShiOkGo(shengid);
                            //传入省id
                            Log.e("传入省id", "" + shengid);
                            personData = new PersonData(shengid, shengName);
                            //setResult返回返回参数,有参的时候
                            setResult(1111, intent2.putExtra("SHENGID_1", personData));
                            // A city chosen under an earlier province is dropped, so the caller and
                            // 全市 never pair it with this one.
                            shiid = "";
                            intent2.removeExtra("SHIID_1");
                            // Hides the city and county lists left over from a previously chosen
                            // province and city, so they do not show under the new province.
                            rv_shi.setVisibility(View.INVISIBLE);
                            rv_qu.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the cities of one province, with the province id as the "id" parameter.
     */
    private void ShiOkGo(String id) {
        String url = "https://backend.seedling.example/admin.php/api/goods/region";
        OkGo.get(url)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Gson gson = new Gson();
                        shiBean = gson.fromJson(body, ShiBean.class);
                        // A reply whose code is not 1 leaves the city list unchanged and hidden.
                        if (shiBean.getCode() == 1) {
                            mListshi_1.clear();
                            for (int i = 0; i < shiBean.getData().size(); i++) {
                                mListshi_1.add(shiBean.getData().get(i));
                            }
                            rvShiAdapter = new RvShiAdapter(getApplicationContext(), mListshi_1);
                            rv_shi.setAdapter(rvShiAdapter);
                            // The list was hidden on the province click and reappears only with
                            // the new cities.
                            rv_shi.setVisibility(View.VISIBLE);
                            rvShiAdapter.setOnItemClickLitener(new RvShiAdapter.OnItemClickLitener() {
                                @Override
                                public void OnItemChangeLitener(View view, int position) {
                                    shiid = "" + shiBean.getData().get(position).getId();
                                    shiName = "" + shiBean.getData().get(position).getCityname();
                                    Log.e("市的id", "" + shiid);
                                    rvShiAdapter.getIndex(position);
                                    rvShiAdapter.notifyDataSetChanged();
                                    // Loads this city's counties with the city id as parent.
                                    quOkGo(shiid);
                                    // The county list of an earlier city stays hidden until this
                                    // city's counties arrive.
                                    rv_qu.setVisibility(View.INVISIBLE);
                                    //传入市id
                                    Log.e("传入市的id", "" + shiid);
                                    // The city result joins the province extra already on the
                                    // intent; the screen stays open.
                                    personData = new PersonData(shiid, shiName);
                                    //有参返回
                                    setResult(1111, intent2.putExtra("SHIID_1", personData));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Loads the counties of one city with the city id as "id"; a county click is the last region
     * level.
     */
    private void quOkGo(String id) {
        String url = "https://backend.seedling.example/admin.php/api/goods/region";
        OkGo.get(url).params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Gson gson = new Gson();
                        quBean = gson.fromJson(body, QuBean.class);
                        if (quBean.getCode() == 1) {
                            mListqu_1.clear();
                            for (int i = 0; i < quBean.getData().size(); i++) {
                                mListqu_1.add(quBean.getData().get(i));
                            }
                            rvQuAdapter = new RvQuAdapter(getApplicationContext(), mListqu_1);
                            rv_qu.setAdapter(rvQuAdapter);
                            rv_qu.setVisibility(View.VISIBLE);
                            rvQuAdapter.setOnItemClickLitener(new RvQuAdapter.OnItemClickLitener() {
                                @Override
                                public void OnItemChangeLitener(View view, int position) {
                                    quid = "" + quBean.getData().get(position).getId();
                                    // Unlike the province and city names, the name is used as
                                    // returned, without the "" + conversion.
                                    quName = quBean.getData().get(position).getCityname();
                                    rvQuAdapter.getIndex(position);
                                    rvQuAdapter.notifyDataSetChanged();
                                    personData = new PersonData(quid, quName);
                                    //有参返回
                                    setResult(1111, intent2.putExtra("QUID_1", personData));
                                    finish();
                                }
                            });
                        }
                    }
                });
    }
    /*
    * 规格接口
    * */
    private void GuiGeOkGo() {
        // Loads the spec list with a POST that sends no parameters.
        final String url= "https://backend.seedling.example/admin.php/api/goods/spec";
        OkGo.post(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The list is cleared before parsing. A reply with no data (an error
                        // code) leaves it empty.
                        guigebeanlist.clear();
                        mGuiGeBean=GsonUtil.GsonToBean(body,GuiGeBean.class);
                        // Unlike the other loaders, this one checks for null data, not code 1.
                        if (mGuiGeBean.getData() == null) {
                            return;
                        }
                        for (int i=0;i<mGuiGeBean.getData().size();i++){
                            guigebeanlist.add(mGuiGeBean.getData().get(i));
                        }
                        // Rebuilt per response over guigebeanlist, with its click handler.
                        mGuiGeAdapter=new GuiGeAdapter(getApplicationContext(),guigebeanlist);
                        rv_guige.setAdapter(mGuiGeAdapter);
                        mGuiGeAdapter.setOnItemClickLitener(new GuiGeAdapter.OnItemClickLitener() {
                            @Override
                            public void OnItemChangeLitener(View view, int position) {

                                // Reveals the lower spec list, which returns the price-range text.
                                rv_guige_xia.setVisibility(View.VISIBLE);
                                guigesize=""+mGuiGeBean.getData().get(position).getId();
                                guigeName=""+mGuiGeBean.getData().get(position).getSpec_name();
                                Log.e("规格的id", ""+"");
                                mGuiGeAdapter.getIndex(position);
                                mGuiGeAdapter.notifyDataSetChanged();
                                // Records the spec as a result with code 3333 but keeps the screen
                                // open for the lower list or the "all" buttons.
                                personData=new PersonData(guigesize,guigeName);
                                setResult(3333, intent2.putExtra("GUIGEID", personData));
                                Log.e("分类的名字 ", "ssdsa");
                            }
                        });
                    }
                });
    }
    /**
     * Loads the top-level category list with a GET that sends no parameters.
     */
    private void PinZhongOkGo() {
        String url = "https://backend.seedling.example/admin.php/api/goods/species";
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Gson gson = new Gson();
                        pinZhongBean = gson.fromJson(body, PinZhongBean.class);
                        // Only code 1 fills the list; any other reply leaves the list without an
                        // adapter.
                        if (pinZhongBean.getCode() == 1) {
                            mListpin_1.clear();
                            for (int i = 0; i < pinZhongBean.getData().size(); i++) {
                                mListpin_1.add(pinZhongBean.getData().get(i));
                            }
                            pinZhongAdapter = new PinZhongAdapter(getApplicationContext(), mListpin_1);
                            rv_pin.setAdapter(pinZhongAdapter);
                            pinZhongAdapter.setOnItemClickLitener(new PinZhongAdapter.OnItemClickLitener() {
                                @Override
                                public void OnItemChangeLitener(View view, int position) {
                                    // Shows and loads the lower list for this category. pinzhongid
                                    // becomes non-empty, which all_xuan_pin requires.
                                    rv_pinzhong_xia.setVisibility(View.VISIBLE);
                                    pinzhongid = "" + pinZhongBean.getData().get(position).getId();
                                    pinzhongName = pinZhongBean.getData().get(position).getName();
                                    Log.e("分类的id", "" + pinzhongid);
                                    // Loads the varieties under this category into the lower list.
                                    PinFenOkGo(pinzhongid);
                                    pinZhongAdapter.getIndex(position);
                                    pinZhongAdapter.notifyDataSetChanged();
                                    personData = new PersonData(pinzhongid, pinzhongName);
                                    // The category pick is returned under "FENLEIID_1" with code
                                    // 2222, and the screen stays open for a variety.
                                    setResult(2222, intent2.putExtra("FENLEIID_1", personData));
                                    Log.e("分类的名字 ", pinzhongName);
                                }
                            });
                        }
                    }
                });
    }
    /*
    * 品种小方法
    * */
    private void PinFenOkGo(String id) {
        // Loads the varieties of one category, passing the category id as "species_id".
        String url = "https://backend.seedling.example/admin.php/api/goods/varieties";
        OkGo.get(url).params("species_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Gson gson = new Gson();
                        pinFenBean = gson.fromJson(body, PinFenBean.class);
                        // Only code 1 fills the list; otherwise the previous adapter stays.
                        if (pinFenBean.getCode() == 1) {
                            mListfl_1.clear();
                            for (int i = 0; i < pinFenBean.getData().size(); i++) {
                                mListfl_1.add(pinFenBean.getData().get(i));
                            }
                            pinFenAdapter = new PinFenAdapter(getApplicationContext(), mListfl_1);
                            // Replaces the placeholder adapter set in initData, so from now on
                            // clicks on the lower list go to the handler below.
                            rv_pinzhong_xia.setAdapter(pinFenAdapter);
                            pinFenAdapter.setOnItemClickLitener(new PinFenAdapter.OnItemClickLitener() {
                                @Override
                                public void OnItemChangeLitener(View view, int position) {
                                    pinfenid = "" + pinFenBean.getData().get(position).getId();
                                    pinfenName = pinFenBean.getData().get(position).getName();
                                    Log.e("品种的id", "" + pinfenid);
                                    pinFenAdapter.getIndex(position);
                                    pinFenAdapter.notifyDataSetChanged();
                                    personData = new PersonData(pinfenid, pinfenName);
                                    // The variety joins the category extra on the same intent,
                                    // then the screen closes.
                                    setResult(2222, intent2.putExtra("PINZHONGID_1", personData));
                                    finish();
                                    Log.e("品种的名字 ", pinfenName);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every case that finishes without its own setResult leaves the result as set by an
        // earlier pick, or RESULT_CANCELED if none was set.
        switch (view.getId()) {
            //返回
            case R.id.iv_title_er:
                finish();
                break;
            //标题的点击事件，跳转到查询页面
            case R.id.textView_title_1:
                // Opens the query screen on top of this one without finishing it.
                startActivity(new Intent(this, QueryActivity.class));
                break;
            //地域点击事件
            case R.id.dian_diqu:
                // The region header sends the same "全国" value as the 全国 button.
                setResult(1111, intent2.putExtra("QUANGUO_1", "全国"));
                finish();
                break;
            //品种的点击事件
            case R.id.dian_pinzhong:
                // The category header and the all_xuan_fen button send the same value.
                setResult(2222, intent2.putExtra("QUANBUPINZHONG_1", "全部分类"));
                finish();
                break;
            //规格的点击事件
            case R.id.dian_guige:
                // Closes without setting a result of its own; a spec picked earlier keeps its
                // code-3333 result.
                finish();
                break;
            //价格的点击事件
            case R.id.dian_jiege:
                finish();
                break;
            //商家的点击事件
            case R.id.dian_shnagjia:
                // "2" is the merchant code also used for positions past the two listed rows.
                setResult(5555,intent2.putExtra("SHANGJIAQUANBU_1","2"));
                finish();
                break;

            //分类下面的全部
            case R.id.all_xuan_fen:
                setResult(2222, intent2.putExtra("QUANBUPINZHONG_1", "全部分类"));
                finish();
                break;
            //品种下面的全部
            case R.id.all_xuan_pin:
                // "All varieties" needs a chosen category, because the varieties belong to one
                // category.
                if (!pinzhongid.equals("")){
                    setResult(2222, intent2.putExtra("QUANBUPINFEN_1", "全部品种"));
                    finish();
                }else {
                    ToastUtil.showToast(this, "未选择分类");
                }
                break;
            //全国的点击事件
            case R.id.quan_guo:
                setResult(1111, intent2.putExtra("QUANGUO_1", "全国"));
                finish();
                break;
            //全省
            case R.id.quan_sheng:
                // 全省 needs a chosen province; otherwise a toast is shown and the screen stays
                // open.
                if (!shengid.equals("")) {
                    setResult(1111, intent2.putExtra("QUANSHENG_1", "全省"));
                    finish();
                } else {
                    ToastUtil.showToast(this, "未选择省份");
                }
                break;
            //全部的价格和商家
            case R.id.all_xuan_gui:
                // Both extras go on the same intent; the second call leaves the result code at
                // 5555, with "JIAGEQUANBU_1" set to "".
                setResult(4444,intent2.putExtra("JIAGEQUANBU_1",""));
                setResult(5555,intent2.putExtra("SHANGJIAQUANBU_1","2"));
                finish();
                break;
            //全市
            case R.id.quan_shi:
                // 全市 needs a city chosen under the current province, since a province click clears
                // shiid.
                if (!shiid.equals("")) {
                    setResult(1111, intent2.putExtra("QUANSHI_1", "全市"));
                    finish();
                } else {
                    ToastUtil.showToast(this, "未选择省或市");
                }
                break;
            //全部的按钮
            case R.id.all_guige_1:
                // Sends "全部规格" under code 3333 with no spec chosen needed.
                setResult(3333, intent2.putExtra("QUANBUGUIGEA_1", "全部规格"));
                finish();
                break;
            case R.id.all_guige_2:
                // "All ranges" needs a chosen spec; otherwise a toast is shown and the screen
                // stays open.
                if (!guigesize.equals("")) {
                    setResult(3333, intent2.putExtra("QUANBUGUIGEB_1", "全部规格范围"));
                    finish();
                } else {
                    ToastUtil.showToast(this, "未选择规格");
                }
                break;
            default:
                break;
        }
    }
}
