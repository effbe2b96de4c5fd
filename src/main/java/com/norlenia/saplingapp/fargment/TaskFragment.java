/*
 * Shows a paged, filterable list of goods fetched from a remote list API, and checks the stored
 * user's account status when the view is built. init() wires the filter bars, the pull-to-refresh
 * and load-more listeners, and fires the first list request plus a user-info request. Each filter
 * bar opens XuanDiQuActivity, and onActivityResult merges the returned selection into the shared
 * id fields before reloading from page 1. getLieBiao is the single request path: it appends
 * results into mData, which the adapter renders, and rolls the page counter back when a load
 * fails. onDestroyView cancels outstanding requests and clears every filter.
 */
package com.norlenia.saplingapp.fargment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.activity.XuanDiQuActivity;
import com.norlenia.saplingapp.adapter.PopRvAdapter;
import com.norlenia.saplingapp.adapter.TaskRvAdapter;
import com.norlenia.saplingapp.bean.CityBean;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.bean.PersonData;
import com.norlenia.saplingapp.bean.TaskRvBean;
import com.norlenia.saplingapp.bean.fenleiBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.SPUtils;
import com.norlenia.saplingapp.util.ToastUtil;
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
 * Implements OnClickListener itself so one onClick switch can dispatch all filter bars and the
 * title bar by view id.
 */
public class TaskFragment extends Fragment implements View.OnClickListener {
    private View view;
    private RecyclerView rv_task, rv_qu, rv_shi, rv_sheng, rv_pin, rv_gui, rv_jia, rv_shang;
    private Intent intent;
    private TaskRvAdapter taskRvAdapter, taskRvAdapter1;
    /**
     * Selections returned by the picker activity; they are kept so the id strings can be
     * re-derived from them when a different filter is chosen later.
     */
    private PersonData sheng, shi, qu, fenlei, pguige, pinfen;
    /**
     * Filter values sent as request parameters; they start as empty strings and are set back to
     * empty when a filter is cleared, so an unused filter is always posted as an empty value.
     */
    private  String shengid = "", shiid = "", quid = "",pinzhongid="",pinfenid="",specid="",guigeid="",jiageid="",shangjiaid="";

    /**
     * The same list instance is handed to TaskRvAdapter, so it must be cleared and appended in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<TaskRvBean.DataBean> mData = new ArrayList<>();
    private List<fenleiBean.DataBean> sizebeanlist = new ArrayList<>();
    private List<fenleiBean.DataBean> typebeanlist = new ArrayList<>();
    private List<fenleiBean.DataBean> jiagebeanlist = new ArrayList<>();
    private ChoicePopwindow MemberPopWindow;
    private List<TaskRvBean.DataBean> mData1;
    private TaskRvBean rvBean;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_xuan;
    private TextView pop_tv_jiage, pop_tv_guige;
    private PopRvAdapter popRvAdapter;
    /**
     * Static and public: set to -3 when the server reports code 1000, and that value is also
     * written to preferences.
     */
    public static int user_id;
    private int frozen;
    private String reason;
    private LinearLayout dian_diqu, dian_pinzhong, dian_shnagjia, dian_guige, dian_jiege, textView_title;
    private TextView tv_pinzhong, tv_guige, tv_shangjia, tv_diqu, zhongshu;
    private CityBean cityBean;
    private fenleiBean fenleiBean;
    private String diquName="",fenleiName="",shengName="",shiName="",quName="",pinzhongName="",pinfenName="",guigeName="",guigeNamequan="",guigeNamequan1="",jiageName="",shangjiaName="";

    private boolean flag = true;
    private int count = 0;
    /**
     * One-based page number sent with every list request; refresh and every filter change reset it
     * to 1, load-more increments it.
     */
    private int page = 1;
    /**
     * Captured in onAttach so the frozen-account popup can finish the host activity.
     */
    private Activity ctx;
    private MyDataBean mydataBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_task, container, false);
        init();
        return view;
    }


    private void initData() {

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Must run after the layout is inflated, because every lookup goes through the view field set
     * in onCreateView.
     */
    private void init() {
        dian_diqu = view.findViewById(R.id.dian_diqu);
        dian_diqu.setOnClickListener(this);
        dian_pinzhong = view.findViewById(R.id.dian_pinzhong);
        dian_pinzhong.setOnClickListener(this);
        dian_guige = view.findViewById(R.id.dian_guige);
        dian_guige.setOnClickListener(this);
        dian_jiege = view.findViewById(R.id.dian_jiege);
        dian_jiege.setOnClickListener(this);
        dian_shnagjia = view.findViewById(R.id.dian_shnagjia);
        dian_shnagjia.setOnClickListener(this);
        tv_diqu = view.findViewById(R.id.tv_diqu);
        tv_pinzhong = view.findViewById(R.id.tv_pinzhong);
        tv_guige = view.findViewById(R.id.tv_guige);
        tv_shangjia = view.findViewById(R.id.tv_shangjia);
        textView_title = view.findViewById(R.id.textView_title_1);
        textView_title.setOnClickListener(this);

        rv_task = view.findViewById(R.id.rv_task);
        rv_task.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        zhongshu = view.findViewById(R.id.zhongshu);


        // The adapter gets the live mData list, which is why the callbacks below only mutate it
        // and notify.
        taskRvAdapter = new TaskRvAdapter(getActivity(), getContext(), mData);
        rv_task.setAdapter(taskRvAdapter);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.i("Scarro", "setOnRefreshListener");
                // Refresh restarts from page 1 and empties the list first, so the response
                // replaces the old items instead of being appended after them.
                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
            }
        });
        //加载监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before loading; if that page fails, the error paths in getLieBiao step
                // it back so the next pull asks for the same page again.
                page++;
                load();

            }
        });


        // Clearing here keeps a recreated view from showing items left over from before, since
        // mData outlives the view.
        page = 1;
        mData.clear();
        // On first display all filter ids are empty strings, so this request carries no filter
        // values.
        getLieBiao(shengid, shiid, quid, pinzhongid, pinfenid, specid, guigeid, jiageid, shangjiaid);
        // Reads the stored user id from the same preferences store that the code-1000 branch below
        // overwrites.
        SPUtils spUtils = SPUtils.getInstance("用户Id", getActivity().getApplicationContext());
        int id = spUtils.getInt("putInt");
        // Tagged with this fragment so onDestroyView can cancel it together with the list
        // requests.
        OkGo.post("https://shop.example/admin.php/api/users/index").params("user_id", id + "").tag(this).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mydataBean = GsonUtil.GsonToBean(s, MyDataBean.class);
                        // Code 1 records the frozen flag, code 1000 means the account is blocked,
                        // and any other code just shows the server message.
                        if (mydataBean.getCode() == 1) {
                            //冻结的状态
                            frozen = mydataBean.getData().getFrozen();
                            Log.e("冻结状态", "是" + frozen);
                        } else if (mydataBean.getCode() == 1000) {
                            // Writes -3 as the stored user id so later reads of that preference
                            // see the blocked state rather than the old id.
                            user_id = -3;
                            SPUtils spUtils = SPUtils.getInstance("用户Id", getContext());
                            spUtils.put("putInt", user_id);
                            reason = mydataBean.getMsg() + "";
                            // The reason field must be set before this call, because the popup
                            // listener copies it into the dialog text when the view is built.
                            tishiChuang();
                        } else {
                            Toast.makeText(getContext(), mydataBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    //请求数据
    private void load() {

        getLieBiao(shengid, shiid, quid, pinzhongid, pinfenid, specid, guigeid, jiageid, shangjiaid);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ctx is taken from getActivity() and not from the context parameter, so it is the hosting
        // Activity whose finish() the popup uses.
        ctx = getActivity();
    }

    /****
     *  创键一个弹框
     */
    public void tishiChuang() {
        // Builds a full-screen dialog that outside touches cannot dismiss, so the only way out is
        // its button.
        MemberPopWindow = new ChoicePopwindow.Builer(getContext())
                .setView(R.layout.layout_pop_dongjie)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(MemberPopWindowListener)
                .setOutsideTouchable(false)
                .create();
        // Touchable is set explicitly so the button inside the popup still receives clicks while
        // outside touches are ignored.
        MemberPopWindow.setTouchable(true);
        MemberPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Anchored on the list view found through the activity, which requires the fragment's
        // layout to be attached at this point.
        MemberPopWindow.showAtLocation(getActivity().findViewById(R.id.rv_task), Gravity.CENTER_VERTICAL, 0, 0);
    }

    //冻结被弹窗
    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            // Called by ChoicePopwindow with the inflated popup layout; it fills in the reason
            // text and wires the single button.
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            TextView dong_jie = view.findViewById(R.id.dongjie_reason);
            dong_jie.setText(reason);
            tv_add_member_go.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes the current activity before opening the login screen, so back
                    // navigation does not return to the blocked list.
                    ctx.finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                    MemberPopWindow.dismiss();
                }
            });
        }
    };

    /**
     *  列表渲染
     * @param province_id  省
     * @param city_id 市
     * @param county_id 区
     * @param species_id 品种
     * @param pinfenid 品名
     * @param spec 规格范围
     * @param size 规格
     * @param price 价格
     * @param shangjia 商家
     */
    private void getLieBiao(String province_id, String city_id, String county_id, String species_id, String pinfenid, String spec, String size, String price, String shangjia) {
        // getLieBiao posts every filter plus the current page; a code-1 response is appended to
        // mData, and any other outcome ends the refresh and load-more spinners.
        Log.e("hahahahh", "  province_id   ---------" + province_id);
        Log.e("hahahahh", "   city_id   ---------" + city_id);
        Log.e("hahahahh", " county_id   ---------" + county_id);
        Log.e("hahahahh", " species_id   ---------" + species_id);
        Log.e("hahahahh", " pinfenid   ---------" + pinfenid);
        Log.e("hahahahh", " spec   ---------" + spec);
        Log.e("hahahahh", " size   ---------" + size);
        Log.e("hahahahh", " price   ---------" + price);
        Log.e("hahahahh", " shangjia   ---------" + shangjia);



        // The parameter names differ from the field names: pinfenid is posted as name and holds a
        // variety name rather than an id, spec carries specid, size carries guigeid, and type
        // carries the merchant level.
        OkGo.post("https://shop.example/admin.php/api/goods/list").params("province_id", province_id)
                .params("city_id", city_id)
                .params("county_id", county_id)
                .params("species_id", species_id)
                .params("name", pinfenid)
                .params("spec", spec)
                .params("size", size)
                .params("price", price)
                .params("type", shangjia)
                .params("page", page).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                rvBean = GsonUtil.GsonToBean(s, TaskRvBean.class);
                // Code 1 is a normal page, code 1000 sends the user to login, and anything else is
                // treated as a failed load.
                if (rvBean.getCode() == 1) {
                    //正常
                    for (int i = 0; i < rvBean.getData().size(); i++) {
                        if (rvBean.getData().get(i).getImages().size() != 0) {
                            mData.add(rvBean.getData().get(i));
                        }
                    }
                    // The total shown comes from the server count, not from mData, so it can
                    // differ from the number of rows shown after image-less items are dropped.
                    count = rvBean.getCount();
                    //总数   zhongshu
                    zhongshu.setText("商品总数：" + count);
                    taskRvAdapter.notifyDataSetChanged();
                    // Both finish calls are made because the same callback serves a refresh and a
                    // load-more; whichever is not running is unaffected.
                    refreshLayout.finishRefresh(200);
                    refreshLayout.finishLoadmore(200);

                    // The empty-result toast depends only on the server total, so a later page
                    // with no rows does not trigger it while count stays above zero.
                    if (count == 0) {
                        ToastUtil.showToast(getActivity(), "没有搜索到数据!");
                    }

                } else if (rvBean.getCode() == 1000) {
                    // On code 1000 only the login screen is opened, and the spinners are not
                    // finished on this path.
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                } else {
                    Toast.makeText(getContext(), rvBean.getMsg() + "", Toast.LENGTH_LONG).show();
                    refreshLayout.finishRefresh(200);
                    refreshLayout.finishLoadmore(200);
                    //加载失败的页退回，下次上拉重新请求
                    if (page > 1) {
                        // The page is stepped back only above 1; for example a failed page 3
                        // returns page to 2, so the next load-more increments it to 3 and retries
                        // it.
                        page--;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network or parse failure gets the same spinner handling and page rollback as a
                // non-success code.
                refreshLayout.finishRefresh(200);
                refreshLayout.finishLoadmore(200);
                // Page 1 is never decremented, so a failed first page stays at 1 and is requested
                // again on refresh.
                if (page > 1) {
                    page--;
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is made on every click so extras from a previous filter never leak into
        // the next launch.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.textView_title_1:
                // The title bar opens the search screen with startActivity, so no result comes
                // back to onActivityResult from it.
                startActivity(new Intent(getActivity(), QueryActivity.class));
                break;
            case R.id.dian_diqu:
                //区域选择
                intent.setClass(getActivity(), XuanDiQuActivity.class);
                intent.putExtra("type", "diqu");
                // Each filter bar opens the same picker, and only the type extra tells it which
                // list to show; the request codes follow the same 111 to 555 numbering as the
                // cases below.
                startActivityForResult(intent, 111);
                break;
            case R.id.dian_pinzhong:
                //品种
                intent.setClass(getActivity(), XuanDiQuActivity.class);
                intent.putExtra("type", "pinzhong");
                startActivityForResult(intent, 222);
                break;
            case R.id.dian_guige:
                //规格
                intent.setClass(getActivity(), XuanDiQuActivity.class);
                intent.putExtra("type", "guige");
                startActivityForResult(intent, 333);
                break;
            case R.id.dian_jiege:
                //价格范围
                intent.setClass(getActivity(), XuanDiQuActivity.class);
                intent.putExtra("type", "jiege");
                startActivityForResult(intent, 444);
                break;
            case R.id.dian_shnagjia:
                //商家星级
                intent.setClass(getActivity(), XuanDiQuActivity.class);
                intent.putExtra("type", "shnagjia");
                startActivityForResult(intent, 555);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is by resultCode, not requestCode, so the picker must finish with 111, 222,
        // 333, 444, 555 or 2222 for its selection to be applied; any other code falls through and
        // nothing reloads.
        switch (resultCode) {
            case 111:
                sheng = (PersonData) data.getSerializableExtra("SHENGID");
                shi = (PersonData) data.getSerializableExtra("SHIID");
                qu = (PersonData) data.getSerializableExtra("QUID");


                // A province choice resets the city and district ids so an earlier city cannot
                // stay combined with a new province.
                if (sheng != null) {
                    shengid = sheng.getId();
                    shiid = "";
                    quid = "";
                    diquName =sheng.getName();
                }
                // Later checks overwrite diquName, so the label shows the most specific level
                // chosen; with province and city but no district, the city name is shown.
                if (shi != null) {
                    shiid = shi.getId();
                    diquName =shi.getName();
                }
                if (qu != null) {
                    quid = qu.getId();
                    diquName =qu.getName();
                }

                // Guards against a selected object whose name is null, in which case the generic
                // area label is shown instead.
                if (diquName != null) {
                    tv_diqu.setText(diquName);
                } else {
                    tv_diqu.setText("地区");
                }

                Log.e("quchu省", shengid + "");
                Log.e("quchu市", shiid + "");
                Log.e("quchu区", quid + "");
                Log.e("quchu", data.getSerializableExtra("SHENGID") + "");

                // These extras mark the all-levels choices in the picker and are applied after the
                // ids, so they override the values set just above.
                shengName = data.getStringExtra("QUANGUO");
                shiName = data.getStringExtra("QUANSHENG");
                quName = data.getStringExtra("QUANSHI");



                // The nationwide choice wipes every area id and the province and city objects,
                // which stops the other filter cases from restoring them later.
                if (shengName != null) {
                    if (shengName.equals("全国")) {
                        tv_diqu.setText("地区");
                        shengid = "";
                        shiid = "";
                        quid = "";
                        sheng = null;
                        shi = null;
                    }
                }

                if (shiName != null) {
                    if (shiName.equals("全省")) {
                        // The whole-province choice reads sheng for the label, so the picker sends
                        // it together with a province selection; only the city level is then
                        // cleared.
                        tv_diqu.setText(sheng.getName());
                        shiid = "";
                        shi = null;
                    }
                }

                if (quName != null) {
                    // The whole-city choice keeps the province and city but drops the district id,
                    // showing the city name.
                    if (quName.equals("全市")) {
                        tv_diqu.setText(shi.getName());
                        quid = "";
                    }
                }


                Log.e("省市是", shengid + "哈哈" + shiid + "嘿嘿" + quid);

                // Each filter case ends the same way: back to page 1, empty the list so the old
                // results vanish at once, then request with the merged filters.
                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 222:

                // Restores the area ids from the stored objects before reloading, so the list
                // keeps its area filter when only the category changes.
                if (sheng != null) {
                    shengid = sheng.getId();
                }
                if (shi != null) {
                    shiid = shi.getId();
                }
                if (qu != null) {
                    quid = qu.getId();
                }


                // Category and variety are read together; the variety name, not its id, goes into
                // pinfenid and overrides the label when present.
                fenlei = (PersonData) data.getSerializableExtra("FENLEIID");
                pinfen = (PersonData) data.getSerializableExtra("PINZHONGID");
                if (fenlei != null) {
                    pinzhongid = fenlei.getId();
                    fenleiName =fenlei.getName();
                }
                if (pinfen != null) {
                    pinfenid = pinfen.getName();
                    fenleiName =pinfen.getName();
                }

                // The label is set before the all-category checks below, which replace it when one
                // of those choices was returned.
                tv_pinzhong.setText(fenleiName);

                pinzhongName = data.getStringExtra("QUANBUPINZHONG");
                pinfenName = data.getStringExtra("QUANBUPINFEN");
                // Choosing all categories clears both category and variety ids, because a variety
                // without its category is dropped as well.
                if (pinzhongName != null) {
                    if (pinzhongName.equals("全部分类")) {
                        tv_pinzhong.setText("分类");
                        pinzhongid = "";
                        pinfenid = "";
                        fenlei = null;
                    }
                }

                if (pinfenName != null) {
                    // All varieties keeps the category id and shows its name, while the variety
                    // filter is emptied.
                    if (pinfenName.equals("全部品种")) {
                        tv_pinzhong.setText(fenlei.getName());
                        fenleiName ="";
                        pinfenid = "";
                    }
                }


                // Same reset-and-reload sequence as the area case so the list matches the new
                // category.
                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 333:

                // The spec, price and merchant cases first re-derive the area and category filters
                // from the stored selections, so changing one filter keeps the others.
                if (sheng != null) {
                    shengid = sheng.getId();
                }
                if (shi != null) {
                    shiid = shi.getId();
                }
                if (qu != null) {
                    quid = qu.getId();
                }

                if (fenlei != null) {
                    pinzhongid = fenlei.getId();
                }
                if (pinfen != null) {
                    pinfenid = pinfen.getName();
                }


                // specid comes from the chosen spec object; guigeid is read separately from its
                // own extra a few lines below and is posted as size.
                pguige = (PersonData) data.getSerializableExtra("GUIGEID");
                if (pguige != null) {
                    specid = pguige.getId();
                    guigeName =pguige.getName();
                }

                tv_guige.setText(guigeName);
                Log.e("haha@@@@", "shhi    -- :   " + specid);

                // Taken straight from the extra, so this value is replaced on every spec result,
                // including when the extra is absent.
                guigeid = data.getStringExtra("GUIGEQUANBU");
                guigeNamequan = data.getStringExtra("QUANBUGUIGEA");
                guigeNamequan1 = data.getStringExtra("QUANBUGUIGEB");

                // All specs clears specid and shows the generic spec label, while guigeid stays as
                // read above.
                if (guigeNamequan != null) {
                    if (guigeNamequan.equals("全部规格")) {
                        tv_guige.setText("规格");
                        specid = "";
                    }
                }

                // All ranges shows the chosen spec name and leaves specid in place.
                if (guigeNamequan1 != null) {
                    if (guigeNamequan1.equals("全部规格范围")) {
                        tv_guige.setText(pguige.getName());
                    }
                }

                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 444:

                if (sheng != null) {
                    shengid = sheng.getId();
                }
                if (shi != null) {
                    shiid = shi.getId();
                }
                if (qu != null) {
                    quid = qu.getId();
                }

                if (fenlei != null) {
                    pinzhongid = fenlei.getId();
                }
                if (pinfen != null) {
                    pinfenid = pinfen.getName();
                }

                // The price result replaces jiageid with whatever extra the picker returned, and
                // this case changes no label.
                jiageid = data.getStringExtra("JIAGEQUANBU");
                Log.e("haha@@@@", "价格    -- :   " + jiageid);
                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 555:

                if (sheng != null) {
                    shengid = sheng.getId();
                }
                if (shi != null) {
                    shiid = shi.getId();
                }
                if (qu != null) {
                    quid = qu.getId();
                }

                if (fenlei != null) {
                    pinzhongid = fenlei.getId();
                }
                if (pinfen != null) {
                    pinfenid = pinfen.getName();
                }

                // Unlike the price case, this branch keeps the previous price unless the merchant
                // result also carries one.
                if (data.hasExtra("JIAGEQUANBU")) {
                    jiageid = data.getStringExtra("JIAGEQUANBU");
                }
                Log.i("价格", "是" + jiageid);
                // The merchant level arrives as a string; values 1 to 3 map to level labels, any
                // other non-null value shows the all label, and null leaves the label unchanged.
                shangjiaid = data.getStringExtra("SHANGJIAQUANBU");
                Log.e("sasasa","是"+shangjiaid);

                if (shangjiaid!=null){
                    if (shangjiaid.equals("3")){
                        tv_shangjia.setText("三级");
                    }else if (shangjiaid.equals("2")){
                        tv_shangjia.setText("二级");
                    }else if (shangjiaid.equals("1")){
                        tv_shangjia.setText("一级");
                    }else {
                        tv_shangjia.setText("全部");
                    }

                }


                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            // This result changes no filter field; it only logs the returned extra and reloads
            // page 1 with the current filters.
            case 2222:
                Log.i("Scarro", "222222222222222222      :        " + data.getStringExtra("PINZHONG"));
                page = 1;
                mData.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment, so a late response cannot reach views
        // that no longer exist.
        OkGo.getInstance().cancelTag(this);
        //离开本页时清空筛选，再进入时列表与初始标签一致，之后的选择也不会带回旧的地区和分类
        shengid = "";
        shiid = "";
        quid = "";
        pinzhongid = "";
        pinfenid = "";
        specid = "";
        guigeid = "";
        jiageid = "";
        shangjiaid = "";
        sheng = null;
        shi = null;
        qu = null;
        fenlei = null;
        pinfen = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Scarro", "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("Scarro", "onResume");

    }


}
