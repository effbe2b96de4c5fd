/*
 * Lets the user pick one filter value (region, category and variety, spec, price or merchant
 * level) and hands it back to the launching activity through setResult before closing. The "type"
 * extra read in init decides in initData which panel is shown and which lists load. Region and
 * category lists come from the backend through OkGo, and each tap on a parent row fires the
 * request for its children. Taps store the chosen id and name in fields and put them, as a
 * PersonData or a string, on the launching intent, which serves as the result data, so extras from
 * earlier taps in the same visit stay on it. The result code tells the caller which filter
 * changed: 111 region, 222 category or variety, 333 spec, 444 price, 555 merchant.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.GuiGeAdapter;
import com.norlenia.saplingapp.adapter.PinFenAdapter;
import com.norlenia.saplingapp.adapter.PinZhongAdapter;
import com.norlenia.saplingapp.adapter.RvGuiGeAdapter;
import com.norlenia.saplingapp.adapter.RvJiaGeAdapter;
import com.norlenia.saplingapp.adapter.RvPinZhongAdapter;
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
 * Implements OnClickListener so that one onClick switch handles every fixed button registered in
 * init.
 */
public class XuanDiQuActivity extends AppCompatActivity implements View.OnClickListener {

    //地区省市UI
    private RecyclerView rv_sheng;
    private RecyclerView rv_shi;
    private RecyclerView rv_qu;

    //Intent
    private Intent intent;

    //回调
    private PersonData personData;

    //省
    private RvShengAdapter rvShengAdapter;
    private ShengBean shengBean;
    //市
    private RvShiAdapter rvShiAdapter;
    private ShiBean shiBean;
    //区
    private RvQuAdapter rvQuAdapter;
    private QuBean quBean;

    //分类
    private RecyclerView rv_pin;
    private PinZhongAdapter pinZhongAdapter;
    private PinZhongBean pinZhongBean;
    //品种
    private RecyclerView rv_pinzhong_xia;
    private PinFenAdapter pinFenAdapter;
    private PinFenBean pinFenBean;

    //规格
    private RecyclerView rv_guige;
    private RecyclerView rv_guige_xia;

    private TaskRvAdapter taskRvAdapter;

    private List<TaskRvBean.DataBean> mData;
    private TaskRvBean rvBean;
    private RecyclerView rv_task;
    private LinearLayout rl_rv_pin;
    private GuiGeAdapter mGuiGeAdapter;
    private GuiGeBean mGuiGeBean;
    private RecyclerView rv_gui;
    private RecyclerView rv_jia;
    private RecyclerView rv_shang;
    private RelativeLayout rl_rv_task;
    private RvPinZhongAdapter mRvPinZhongAdapter;

    /**
     * Chooses the panel in initData: "diqu", "pinzhong", "guige", "jiege" or "shnagjia". Any other
     * value shows none of the panels.
     */
    private String type;
    private RvGuiGeAdapter mRvGuiGeAdapter;


    //全部
    private LinearLayout select_buju;
    private LinearLayout all_xuan;
    private TextView all_xuan_fen;
    private TextView all_xuan_pin;
    private TextView all_xuan_gui;

    //规格范围
    private LinearLayout all_guige;
    private LinearLayout rl_rv_guige;
    private TextView all_guige_1;
    private TextView all_guige_2;

     //全国省市区
     private TextView quan_guo;
     private TextView quan_sheng;
     private TextView quan_shi;



    //省/直辖市/自治区/特别行政区
    private List<ShengBean.DataBean> mListsheng=new ArrayList<ShengBean.DataBean>();
    //市/区
    private List<ShiBean.DataBean> mListshi =new ArrayList<ShiBean.DataBean>();
    //县/自治县
    private List<QuBean.DataBean> mListqu=new ArrayList<QuBean.DataBean>();
   //分类
    private List<PinZhongBean.DataBean> mListpin=new ArrayList<PinZhongBean.DataBean>();
    //品种
    private List<PinFenBean.DataBean> mListfl=new ArrayList<PinFenBean.DataBean>();


    /**
     * Ids of the chosen province, city and county. Each is empty until its row is tapped, and the
     * 全省 and 全市 buttons check this before returning.
     */
    private String shengid="";
    private String shiid="";
    private String quid="";
   //分类
    private String  pinzhongid="";
    //品种
    private  String  pinfenid="";
    //规格
    private String guigeid="";
    //规格尺寸
    private String guigesize="";
    //价格
    private String jiageid="";
    //商家id
    private String  shangjiaid="";


    //省/自治区/直辖市
    private  String shengName ="";
    //市
    private  String shiName="";
    //区
    private String quName="";
    //分类名字
    private String pinzhongName="";
    //品种
    private String  pinfenName="";
    //规格
    private String guigeName="";
    //价格
    private String jiageName="";
    //商家
    private String  shangjiaName="";


    //地区
    private LinearLayout dian_diqu;
    //分类
    private LinearLayout dian_pinzhong;
    //规格
    private LinearLayout dian_guige;
    //价格
    private LinearLayout dian_jiege;
    //商家
    private LinearLayout dian_shnagjia;
    private LinearLayout textView_title;
    private boolean  flag=false;
    private boolean  flagpin=false;

    private TextView diqu_name;
    private TextView pinzhong_name;
    private TextView guige_name;
    private TextView jiage_name;
    private TextView shangjia_name;

    /**
     * Local rows for the merchant, spec, price and variety panels, in that order. They are filled
     * in initData rather than from the backend.
     */
    private List<fenleiBean.DataBean> typebeanlist=new ArrayList<fenleiBean.DataBean>();
    private List<fenleiBean.DataBean> sizebeanlist=new ArrayList<fenleiBean.DataBean>();
    private List<fenleiBean.DataBean> jiagebeanlist=new ArrayList<fenleiBean.DataBean>();
    private List<fenleiBean.DataBean> pinzhongbeanlist=new ArrayList<fenleiBean.DataBean>();
    //价格
    private String pricestr="0-9999999999";
    //最小值
    private String minstr="0";
    //最大值
    private String maxstr="9999999999";

    /**
     * Spec groups from GuiGeOkGo, cleared on every reply before refilling.
     */
    private List<GuiGeBean.DataBean> guigebeanlist=new ArrayList<GuiGeBean.DataBean>();
    private ImageView iv_title_er;
    //下级品种
    private String subPinZhong="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flag is set on every version. From Lollipop on it is cleared again and
        // replaced by a transparent status bar that the app draws, with the layout extended
        // beneath it through the fullscreen and stable flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(this, true);
        setContentView(R.layout.activity_xuan_di_qu);
        // init must run first, because initData reads type and the views that init looks up.
        init();
        initData();
    }

    /**
     * Keeps the lower bound and rebuilds pricestr from both bounds. For example, "100" gives
     * "100-9999999999" while the maximum is still unset. The activity is handed to RvGuiGeAdapter
     * and RvJiaGeAdapter, and pricestr is what their row taps return.
     */
    public void saveEditDatamin(String strmin){
        this.minstr =strmin;
        pricestr = minstr +"-" + maxstr;
    }
    /**
     * Holds the value returned as "PINZHONG" when the placeholder row, shown until a category's
     * varieties load, is tapped; otherwise it is only logged.
     */
    public void savePinzhong(String pinzhong){
        this.subPinZhong =pinzhong;
        Log.i("Vexo","下级品种"+subPinZhong);
    }

    /**
     * Counterpart of saveEditDatamin for the upper bound. After both are set to 5 and 20, pricestr
     * reads "5-20". The strings are joined exactly as given.
     */
    public void saveEditDatamax(String strmax){
        this.maxstr =strmax;
        pricestr = minstr +"-" + maxstr;
    }


    /**
     * Looks up the views, registers this activity as their click listener, then reads the "type"
     * extra. It only wires views; initData sets which panels are visible.
     */
    private void init(){
        //返回
        iv_title_er=findViewById(R.id.iv_title_er);
        iv_title_er.setOnClickListener(this);

        //跳转查询页
        textView_title=findViewById(R.id.textView_title_1);
        textView_title.setOnClickListener(this);
        rl_rv_pin=findViewById(R.id.rl_rv_pin);


        //地区
        dian_diqu=findViewById(R.id.dian_diqu);
        dian_diqu.setOnClickListener(this);
        //分类
        dian_pinzhong=findViewById(R.id.dian_pinzhong);
        dian_pinzhong.setOnClickListener(this);
        //规格
        dian_guige=findViewById(R.id.dian_guige);
        dian_guige.setOnClickListener(this);
        //价格
        dian_jiege=findViewById(R.id.dian_jiege);
        dian_jiege.setOnClickListener(this);
        //商家
        dian_shnagjia=findViewById(R.id.dian_shnagjia);
        dian_shnagjia.setOnClickListener(this);

         diqu_name=findViewById(R.id.diqu_name);
         pinzhong_name=findViewById(R.id.pinzhong_name);
         guige_name=findViewById(R.id.guige_name);
         jiage_name=findViewById(R.id.jiage_name);
         shangjia_name=findViewById(R.id.shangjia_name);

         select_buju=findViewById(R.id.select_buju);
        //分类/品种
        all_xuan=findViewById(R.id.all_xuan);
        all_xuan_fen=findViewById(R.id.all_xuan_fen);
        all_xuan_fen.setOnClickListener(this);
        all_xuan_pin=findViewById(R.id.all_xuan_pin);
        all_xuan_pin.setOnClickListener(this);
        all_xuan_gui=findViewById(R.id.all_xuan_gui);
        all_xuan_gui.setOnClickListener(this);

        //规格
        all_guige=findViewById(R.id.all_guige);
        rl_rv_guige=findViewById(R.id.rl_rv_guige);
        all_guige_1=findViewById(R.id.all_guige_1);
        all_guige_1.setOnClickListener(this);
        all_guige_2=findViewById(R.id.all_guige_2);
        all_guige_2.setOnClickListener(this);


        //选择全国省市
        quan_guo=findViewById(R.id.quan_guo);
        quan_guo.setOnClickListener(this);
        quan_sheng=findViewById(R.id.quan_sheng);
        quan_sheng.setOnClickListener(this);
        quan_shi=findViewById(R.id.quan_shi);
        quan_shi.setOnClickListener(this);

        //接收数据
        intent=getIntent();
        // The launching intent is kept and reused as the data in every setResult call, so it still
        // carries "type" and every extra put earlier in the visit.
        type=intent.getStringExtra("type");
    }



    /**
     * Runs only the branch matching type. Every branch except the region one hides select_buju and
     * shows its own panel; the region branch leaves the layout as inflated.
     */
    private void initData(){
        if(type.equals("diqu")){
            //省名字
            LinearLayoutManager mManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            rv_sheng=findViewById(R.id.province_list);
            rv_sheng.setLayoutManager(mManager);
            // Only provinces are requested now. City and county lists load when a parent row is
            // tapped, so their RecyclerViews get only layout managers here.
            ShengOkGo();

            //市名字
            LinearLayoutManager mManager1=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            rv_shi=findViewById(R.id.city_list);
            rv_shi.setLayoutManager(mManager1);
            //区名字
            LinearLayoutManager mManager2=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            rv_qu=findViewById(R.id.county_list);
            rv_qu.setLayoutManager(mManager2);
        }

        // Categories load into rv_pin. The lower list starts with a single "—" row under
        // RvPinZhongAdapter and stays invisible until a category is tapped, when PinFenOkGo swaps
        // in a PinFenAdapter.
        if(type.equals("pinzhong")){
            select_buju.setVisibility(View.GONE);
            all_xuan.setVisibility(View.VISIBLE);
            //导入品种样式
            rl_rv_pin.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_pin=findViewById(R.id.rv_pin);
            rv_pin.setLayoutManager(manager);
            PinZhongOkGo();
            //下级品种
            fenleiBean.DataBean datS = new fenleiBean.DataBean();
            datS.setId(0);
            datS.setName("—");
            pinzhongbeanlist.add(datS);
            LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_pinzhong_xia=findViewById(R.id.rv_pinzhong_xia);
            rv_pinzhong_xia.setLayoutManager(manager2);
            rv_pinzhong_xia.setVisibility(View.INVISIBLE);
            mRvPinZhongAdapter = new RvPinZhongAdapter(getApplicationContext(), pinzhongbeanlist,this);
            rv_pinzhong_xia.setAdapter(mRvPinZhongAdapter);
            mRvPinZhongAdapter.setOnItemClickLitener(new RvPinZhongAdapter.OnItemClickLitener() {
                @Override
                public void OnItemChangeLitener(View view, int i) {
                    Log.e("规格id","是"+guigeid);
                    setResult(2222, intent.putExtra("PINZHONG", subPinZhong));
                    finish();
                }
            });

        }

    // Spec groups load into rv_guige through GuiGeOkGo, while rv_guige_xia holds one local "—" row
    // whose tap returns the range held in pricestr.
    if(type.equals("guige")){
        select_buju.setVisibility(View.GONE);
        all_guige.setVisibility(View.VISIBLE);
        rl_rv_guige.setVisibility(View.VISIBLE);
        //下级规格
        fenleiBean.DataBean datD = new fenleiBean.DataBean();
        datD.setId(0);
        datD.setName("—");
        sizebeanlist.add(datD);

        LinearLayoutManager MguiL = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_guige=findViewById(R.id.rv_guige);
        rv_guige.setLayoutManager(MguiL);
        GuiGeOkGo();

        LinearLayoutManager MguiRL = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_guige_xia=findViewById(R.id.rv_guige_xia);
        rv_guige_xia.setLayoutManager(MguiRL);
        mRvGuiGeAdapter = new RvGuiGeAdapter(getApplicationContext(), sizebeanlist,this);
        rv_guige_xia.setAdapter(mRvGuiGeAdapter);
        mRvGuiGeAdapter.setOnItemClickLitener(new RvGuiGeAdapter.OnItemClickLitener() {
            @Override
            public void OnItemChangeLitener(View view, int i) {
                //规格文字展示
                guigeid=pricestr;
                Log.e("规格id","是"+guigeid);
                setResult(333, intent.putExtra("GUIGEQUANBU",guigeid));
                finish();
                // finish only schedules the close, so the adapter update below still runs.
                mRvGuiGeAdapter.getIndex(i);
                mRvGuiGeAdapter.notifyDataSetChanged();
            }
        });
    }



    // The price panel has only the local "—" row in rv_shang. all_xuan_gui is shown too, and its
    // handler returns empty extras.
    if(type.equals("jiege")){
        select_buju.setVisibility(View.GONE);
        all_xuan_gui.setVisibility(View.VISIBLE);
        //价格条目
        fenleiBean.DataBean datC = new fenleiBean.DataBean();
        datC.setId(0);
        datC.setName("—");
        jiagebeanlist.add(datC);
        LinearLayoutManager mShnag = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_shang=findViewById(R.id.rv_shang);
        rv_shang.setLayoutManager(mShnag);
        final RvJiaGeAdapter adapter = new RvJiaGeAdapter(getApplicationContext(), jiagebeanlist,this);
        rv_shang.setAdapter(adapter);
        rv_shang.setVisibility(View.VISIBLE);
        adapter.setOnItemClickLitener(new RvJiaGeAdapter.OnItemClickLitener() {
            @Override
            public void OnItemChangeLitener(View view, int i) {
                //价格文字展示
                jiageid=pricestr;
                setResult(444, intent.putExtra("JIAGEQUANBU",jiageid));
                finish();
                adapter .getIndex(i);
                adapter.notifyDataSetChanged();
            }
        });
            }




      // Three fixed merchant levels with ids 0 to 2; no request is made for this panel.
      if(type.equals("shnagjia")){
              select_buju.setVisibility(View.GONE);
              all_xuan_gui.setVisibility(View.VISIBLE);
             //商家等级
             fenleiBean.DataBean datX = new fenleiBean.DataBean();
            datX.setId(0);
          datX.setName("一级");
          typebeanlist.add(datX);
          fenleiBean.DataBean datX1 = new fenleiBean.DataBean();
          datX1.setId(1);
          datX1.setName("二级");
          typebeanlist.add(datX1);
          fenleiBean.DataBean datX2 = new fenleiBean.DataBean();
          datX2.setId(2);
          datX2.setName("三级");
          typebeanlist.add(datX2);
          LinearLayoutManager mShnag = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
          rv_shang=findViewById(R.id.rv_shang);
          rv_shang.setLayoutManager(mShnag);
          final RvShangJiaAdapter adapter = new RvShangJiaAdapter(getApplicationContext(), typebeanlist);
          rv_shang.setAdapter(adapter);
          rv_shang.setVisibility(View.VISIBLE);
          adapter.setOnItemClickLitener(new RvShangJiaAdapter.OnItemClickLitener() {
              @Override
              public void OnItemChangeLitener(View view, int i) {
                  // The value returned is the position plus one as a string ("1" to "3"), while
                  // shangjiaid keeps the zero-based position. With three rows, the else branch
                  // means position 2.
                  if(i==0){
                      //一级
                      shangjiaid="0";
                      Log.e("haha价格",""+jiageid);
                      setResult(555, intent.putExtra("SHANGJIAQUANBU","1"));
                      finish();
                  }else if(i==1){
                      shangjiaid="1";
                      setResult(555, intent.putExtra("SHANGJIAQUANBU","2"));
                      finish();
                  }else{
                      shangjiaid="2";
                      setResult(555, intent.putExtra("SHANGJIAQUANBU","3"));
                      finish();
                  }
                  adapter .getIndex(i);
                  adapter.notifyDataSetChanged();
              }
          });
      }


    }

    /**
     * Requests the province list with no id. Only onSuccess is handled, and a reply whose code is
     * not 1 leaves the list and adapter as they were. On success mListsheng is cleared first, so a
     * reload replaces rows rather than appending, and a new adapter is built around it.
     */
    private void ShengOkGo() {
        OkGo.<String>get("https://admin.backend.example/admin.php/api/goods/region").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                shengBean = gson.fromJson(s, ShengBean.class);
                if(shengBean.getCode() == 1){
                    mListsheng.clear();
                    for (int i=0;i<shengBean.getData().size();i++){
                        mListsheng.add(shengBean.getData().get(i));

                    }
                rvShengAdapter = new RvShengAdapter(getApplicationContext(), mListsheng);
                rv_sheng.setAdapter(rvShengAdapter);
                //   传出省数据


                rvShengAdapter.setOnItemClickLitener(new RvShengAdapter.OnItemClickLitener() {
                    @Override
                    public void OnItemChangeLitener(View view, int i) {
                        // Rows are read from shengBean, whose data was copied in the same order
                        // into mListsheng, so position i names the tapped row.
                        shengid=shengBean.getData().get(i).getId()+"";
                        shengName=shengBean.getData().get(i).getCityname()+"";
                        Log.e("省的id",shengid+"");
                        rvShengAdapter.getIndex(i);
                        rvShengAdapter.notifyDataSetChanged();

                        //市
                        ShiOkGo(shengid);
                        Log.e("传入省id",shengid+"");
                        personData=new PersonData(shengid,shengName);
                        // SHENGID is returned with 111 at once, so backing out after this tap
                        // still gives the caller the province.
                        setResult(111, intent.putExtra("SHENGID",personData));
                        // A city chosen under an earlier province is dropped, so the caller and
                        // 全市 never pair it with this one.
                        shiid="";
                        intent.removeExtra("SHIID");
                        // The city and county lists belonged to the previously chosen province and
                        // city, so they are hidden until the new lists arrive.
                        rv_shi.setVisibility(View.INVISIBLE);
                        rv_qu.setVisibility(View.INVISIBLE);

                    }
                });
                }
            }
        });
    }

    /**
     * Uses the same region endpoint as ShengOkGo with the province id as the "id" parameter. The
     * reply is parsed as ShiBean and fills rv_shi, which is made visible again after the province
     * tap hid it.
     */
    private void ShiOkGo(String id) {
        OkGo.<String>get("https://admin.backend.example/admin.php/api/goods/region")
                .params("id",  id)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                shiBean = gson.fromJson(s, ShiBean.class);
                if(shiBean.getCode() == 1){
                    mListshi.clear();
                    for (int i=0;i<shiBean.getData().size();i++){
                        mListshi.add(shiBean.getData().get(i));
                    }
                rvShiAdapter = new RvShiAdapter(getApplicationContext(),  mListshi);
                rv_shi.setAdapter(rvShiAdapter);
                rv_shi.setVisibility(View.VISIBLE);
                //市的id
                rvShiAdapter.setOnItemClickLitener(new RvShiAdapter.OnItemClickLitener() {
                    @Override
                    public void OnItemChangeLitener(View view, int i) {
                        shiid=shiBean.getData().get(i).getId()+"";
                        shiName=shiBean.getData().get(i).getCityname()+"";
                        Log.e("市的id",shiid+"");
                        rvShiAdapter.getIndex(i);
                        rvShiAdapter.notifyDataSetChanged();
                        //区
                        quOkGo(shiid);
                        // The county list of an earlier city stays hidden until this city's
                        // counties arrive.
                        rv_qu.setVisibility(View.INVISIBLE);
                        Log.e("传入市的id",shiid+"");
                        personData=new PersonData(shiid,shiName);
                        // Putting SHIID again replaces the earlier city on the intent, while
                        // SHENGID from the province tap stays alongside it.
                        setResult(111, intent.putExtra("SHIID",personData));

                    }
                });
                }
            }
        });
    }
    /**
     * Loads the counties for a city id. A county tap is the only region step that closes the
     * screen, and it returns QUID with the SHENGID and SHIID extras still on the intent.
     */
    private void quOkGo(String id) {
        OkGo.<String>get("https://admin.backend.example/admin.php/api/goods/region")
                .params("id",  id)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                quBean = gson.fromJson(s, QuBean.class);
                if(quBean.getCode() == 1){
                    mListqu.clear();
                    for (int i=0;i<quBean.getData().size();i++){
                        mListqu.add(quBean.getData().get(i));
                    }
                rvQuAdapter = new RvQuAdapter(getApplicationContext(),  mListqu);
                rv_qu.setAdapter(rvQuAdapter);
                rv_qu.setVisibility(View.VISIBLE);

                rvQuAdapter.setOnItemClickLitener(new RvQuAdapter.OnItemClickLitener() {
                    @Override
                    public void OnItemChangeLitener(View view, int i) {
                        quid=quBean.getData().get(i).getId()+"";
                        quName=quBean.getData().get(i).getCityname();
                        rvQuAdapter.getIndex(i);
                        rvQuAdapter.notifyDataSetChanged();
                        personData=new PersonData(quid,quName);
                        setResult(111, intent.putExtra("QUID",personData));
                        finish();
                    }
                });
            }
            }
        });
    }

    //分类
    private void PinZhongOkGo() {
        // Fetches all categories without parameters and builds PinZhongAdapter over mListpin once
        // a reply has code 1.
        OkGo.<String>get("https://admin.backend.example/admin.php/api/goods/species").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                pinZhongBean = gson.fromJson(s, PinZhongBean.class);
                if(pinZhongBean.getCode() == 1){
                    mListpin.clear();
                    for (int i=0;i<pinZhongBean.getData().size();i++){
                        mListpin.add(pinZhongBean.getData().get(i));
                    }
                pinZhongAdapter = new PinZhongAdapter(getApplicationContext(), mListpin);
                rv_pin.setAdapter(pinZhongAdapter);

                pinZhongAdapter.setOnItemClickLitener(new PinZhongAdapter.OnItemClickLitener() {
                    @Override
                    public void OnItemChangeLitener(View view, int i) {
                        // A category tap reveals and loads its variety list and records FENLEIID
                        // under 222 without closing. It also makes pinzhongid non-empty, which the
                        // "all varieties" button requires.
                        rv_pinzhong_xia.setVisibility(View.VISIBLE);
                        pinzhongid=pinZhongBean.getData().get(i).getId()+"";
                        pinzhongName=pinZhongBean.getData().get(i).getName();
                        Log.e("分类的id",pinzhongid+"");
                        PinFenOkGo(pinzhongid);
                        pinZhongAdapter.getIndex(i);
                        pinZhongAdapter.notifyDataSetChanged();
                        personData=new PersonData(pinzhongid,pinzhongName);
                        setResult(222, intent.putExtra("FENLEIID",personData));
                        Log.e("分类的名字 ", pinzhongName);
                    }
                });
                }
            }
        });
    }

    //品种
    private void PinFenOkGo(String id) {
        // Passes the category id as species_id. On success it replaces whatever adapter
        // rv_pinzhong_xia had, the placeholder or an earlier category's list, with one over the
        // refilled mListfl.
        OkGo.<String>get("https://admin.backend.example/admin.php/api/goods/varieties")
                .params("species_id", id)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                pinFenBean = gson.fromJson(s, PinFenBean.class);
                if(pinFenBean.getCode() == 1){
                    mListfl.clear();
                    for (int i=0;i<pinFenBean.getData().size();i++){
                        mListfl.add(pinFenBean.getData().get(i));
                    }
                pinFenAdapter = new PinFenAdapter(getApplicationContext(), mListfl);
                rv_pinzhong_xia.setAdapter(pinFenAdapter);
                pinFenAdapter.setOnItemClickLitener(new PinFenAdapter.OnItemClickLitener() {
                    @Override
                    public void OnItemChangeLitener(View view, int i) {
                        pinfenid=pinFenBean.getData().get(i).getId()+"";
                        pinfenName=pinFenBean.getData().get(i).getName();
                        Log.e("品种的id",pinfenid+"");
                        pinFenAdapter.getIndex(i);
                        pinFenAdapter.notifyDataSetChanged();
                        personData=new PersonData(pinfenid,pinfenName);
                        // PINZHONGID is added beside the FENLEIID set by the category tap, under
                        // the same code 222, and then the screen closes.
                        setResult(222, intent.putExtra("PINZHONGID",personData));
                        finish();

                        Log.e("品种的名字 ", pinfenName);

                    }
                });
                }
            }
        });
    }


    //规格
    private void GuiGeOkGo(){
        // Unlike the other loads, this is a POST with no parameters, parsed with GsonUtil, and its
        // code is not checked; only null data stops it.
        OkGo.<String>post("https://admin.backend.example/admin.php/api/goods/spec")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Cleared first so that a repeated load does not append to earlier rows. A reply
                // with no data (an error code) leaves the list empty.
                guigebeanlist.clear();
                mGuiGeBean = GsonUtil.GsonToBean(s, GuiGeBean.class);
                if (mGuiGeBean.getData() == null) {
                    return;
                }
                for (int index=0;index<mGuiGeBean.getData().size();index++){
                    GuiGeBean.DataBean dat=mGuiGeBean.getData().get(index);
                    guigebeanlist.add(dat);
                }
                mGuiGeAdapter = new GuiGeAdapter(getApplicationContext(), guigebeanlist);
                rv_guige.setAdapter(mGuiGeAdapter);
                mGuiGeAdapter.setOnItemClickLitener(new GuiGeAdapter.OnItemClickLitener() {
                    @Override
                    public void OnItemChangeLitener(View view, int i) {
                        rv_guige_xia.setVisibility(View.VISIBLE);
                        // guigesize takes the spec id, and a non-empty value is what all_guige_2
                        // needs before it returns.
                        guigesize=mGuiGeBean.getData().get(i).getId()+"";
                        guigeName=""+mGuiGeBean.getData().get(i).getSpec_name();
                        Log.e("规格的id", "");
                        mGuiGeAdapter.getIndex(i);
                        mGuiGeAdapter.notifyDataSetChanged();
                        personData=new PersonData(guigesize,guigeName);
                        // GUIGEID goes out with 333, but the screen stays open so the user can
                        // still pick the row in rv_guige_xia.
                        setResult(333, intent.putExtra("GUIGEID",personData));
                        Log.e("分类的名字 ", "ssdsa");
                    }
                });
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Each case that closes the screen first sets a result on the shared intent. Cases guarded
        // by an id show a toast and keep the screen open while nothing has been chosen.
        switch (v.getId()){
            case R.id.textView_title_1:
                // Opens the query screen on top without closing this one.
                startActivity(new Intent(XuanDiQuActivity.this,QueryActivity.class));
                break;
            case R.id.dian_diqu:
                setResult(111, intent.putExtra("QUANGUO", "全国"));
                finish();
                break;
            case R.id.dian_pinzhong:
                setResult(222, intent.putExtra("QUANBUPINZHONG", "全部分类"));
                finish();
                break;
            case R.id.dian_guige:
                // The spec and price headers close without a new result. Any result set earlier in
                // the visit, such as GUIGEID from a spec tap, is what the caller receives.
                finish();
                break;
            case R.id.dian_jiege:
                finish();
                break;
            case R.id.dian_shnagjia:
                // Returns an empty merchant value under 555.
                setResult(555, intent.putExtra("SHANGJIAQUANBU", ""));
                finish();
                break;
            case R.id.all_xuan_fen:
                setResult(222, intent.putExtra("QUANBUPINZHONG", "全部分类"));
                finish();
                break;
            case R.id.all_xuan_pin:
                if(!pinzhongid.equals("")){
                    setResult(222, intent.putExtra("QUANBUPINFEN", "全部品种"));
                    finish();
                }else{
                    ToastUtil.showToast(this, "未选择分类");
                }
                break;
            case R.id.all_xuan_gui:
                // Calling setResult twice leaves 555 as the code the caller sees, and both
                // JIAGEQUANBU and SHANGJIAQUANBU are empty strings on the intent.
                setResult(444, intent.putExtra("JIAGEQUANBU",""));
                setResult(555, intent.putExtra("SHANGJIAQUANBU", ""));
                finish();
                break;
            case R.id.all_guige_1:
                setResult(333, intent.putExtra("QUANBUGUIGEA", "全部规格"));
                finish();
                break;
            case R.id.all_guige_2:
                // guigesize is set only by a spec group tap in GuiGeOkGo.
                if(!guigesize.equals("")){
                    setResult(333, intent.putExtra("QUANBUGUIGEB", "全部规格范围"));
                    finish();
                }else{
                    ToastUtil.showToast(this, "未选择规格");
                }
                break;
            case R.id.iv_title_er:
                // Closes with whatever result has already been set, or with none.
                finish();
                break;
            case R.id.quan_guo:
                setResult(111, intent.putExtra("QUANGUO", "全国"));
                finish();
                break;
            case R.id.quan_sheng:
                // shengid is set by a province tap and is never cleared, so 全省 works once any
                // province has been tapped.
                if(!shengid.equals("")){
                    setResult(111, intent.putExtra("QUANSHENG", "全省"));
                    finish();
                }else{
                    ToastUtil.showToast(this, "未选择省份");
                }
                break;
            case R.id.quan_shi:
                // shiid is set by a city tap and cleared by the next province tap.
                if(!shiid.equals("")){
                    setResult(111, intent.putExtra("QUANSHI", "全市"));
                    finish();
                }else{
                    ToastUtil.showToast(this, "未选择省或市");
                }
                break;
        }
    }
}
