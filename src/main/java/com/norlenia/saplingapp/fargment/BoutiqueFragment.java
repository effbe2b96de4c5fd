/*
 * Shows a paged list of goods fetched from a server, filtered by region, category and variety,
 * spec, price and seller type, and checks on opening whether the user's trading is frozen. init
 * binds the views, requests page 1 and posts the freeze check. Pull-to-refresh and every filter
 * change reset page to 1, empty mData_1 and call load, while load-more raises page and appends.
 * Each filter row opens JingPinXuanDiQuActivity for a result, and onActivityResult writes the
 * returned choices into the id fields that getJingLieBiao sends as request parameters. The ids are
 * held between requests until a choice or onDestroyView clears them.
 */
package com.norlenia.saplingapp.fargment;

import android.app.Activity;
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
import com.norlenia.saplingapp.activity.JingPinXuanDiQuActivity;
import com.norlenia.saplingapp.activity.LoginActivity;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.adapter.JingTaskRvAdapter;
import com.norlenia.saplingapp.bean.JingTaskRvBean;
import com.norlenia.saplingapp.bean.MyDataBean;
import com.norlenia.saplingapp.bean.PersonData;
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
 * Implements View.OnClickListener so one onClick serves the five filter rows and the title row
 * that init registers.
 */
public class BoutiqueFragment extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout dian_diqu_1;
    private LinearLayout dian_pinzhong_1;
    private LinearLayout dian_guige_1;
    private LinearLayout dian_jiege_1;
    private LinearLayout dian_shnagjia_1;
    private TextView tv_diqu_1;
    private TextView tv_pinzhong_1;
    private TextView tv_guige_1;
    private RecyclerView rv_task_1;
    private Intent intent1;
    /**
     * Rows shown in the list, handed to taskRvAdapter. Only items with at least one image are
     * appended, and every refresh or filter change empties it before page 1 is requested again.
     */
    private List<JingTaskRvBean.DataBean> mData_1 = new ArrayList<>();
    /**
     * Last choices returned by the picker. They are kept so that each result case can rebuild the
     * region, category and variety ids from them, and onDestroyView nulls them.
     */
    private PersonData sheng_1, shi_1, qu_1, fenlei_1, pinfen_1, pguige;
    /**
     * Current filter values sent by getJingLieBiao. The 全国 and 全部 choices and onDestroyView reset
     * them to empty strings. shangjiaid_1 starts at "2", the value the 商家 label stands for.
     */
    private String shengid_1 = "", shiid_1 = "", quid_1 = "", pinzhongid_1 = "", pinfenid_1 = "",
            specid_1 = "", guigeid_1 = "", jiageid_1 = "", shangjiaid_1 = "2";
    private JingTaskRvAdapter taskRvAdapter;
    private String diquName_1 = "";
    private  String fenleiName_1 = "", shengName_1 = "", shiName_1= "", quName_1 = "", pinzhongName_1 = "", pinfenName_1 = "",
            guigeName = "", guigeNamequan = "", guigeNamequan1 = "";
    private SmartRefreshLayout refreshLayout;
    private TextView zhongshu_1;
    /**
     * page is the 1-based page sent with each list request, count is the server's total from the
     * last successful list, and frozen holds the flag from the user lookup.
     */
    private int count = 0, page = 1,frozen;
    private JingTaskRvBean rvBean;
    private TextView pop_tv_guige, pop_tv_jiage,tv_shangjia_1;
    private ChoicePopwindow MemberPopWindow;
    private RecyclerView rv_sheng, rv_shi, rv_qu, rv_pin, rv_gui, rv_jia,rv_shang;
    private String reason;
    /**
     * Static, so the -3 written when the user lookup returns code 1000 can be read outside this
     * fragment. The same value is also written to preferences.
     */
    public static int user_id;
    private MyDataBean mydataBean;
    private LinearLayout textView_title_2;
    /**
     * Views and loading start in onCreateView through init, because the view only exists once it
     * is inflated there.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init reads the view field, so it must run after this assignment, and the layout must
        // hold every id that init looks up.
        view = inflater.inflate(R.layout.fragment_task_one, container, false);
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the filter rows and labels and wires refresh and load-more. It then requests page 1
     * with the current filters and posts the freeze check. Both requests are tagged with this
     * fragment so that onDestroyView can cancel them.
     */
    private void init() {
        dian_diqu_1 = (LinearLayout) view.findViewById(R.id.dian_diqu_1);
        dian_diqu_1.setOnClickListener(this);
        dian_pinzhong_1 = (LinearLayout) view.findViewById(R.id.dian_pinzhong_1);
        dian_pinzhong_1.setOnClickListener(this);
        dian_guige_1 = (LinearLayout) view.findViewById(R.id.dian_guige_1);
        dian_guige_1.setOnClickListener(this);
        dian_jiege_1 = (LinearLayout) view.findViewById(R.id.dian_jiege_1);
        dian_jiege_1.setOnClickListener(this);
        dian_shnagjia_1 = (LinearLayout) view.findViewById(R.id.dian_shnagjia_1);
        dian_shnagjia_1.setOnClickListener(this);
        tv_diqu_1 = (TextView) view.findViewById(R.id.tv_diqu_1);
        tv_pinzhong_1 = (TextView) view.findViewById(R.id.tv_pinzhong_1);
        tv_shangjia_1 = (TextView) view.findViewById(R.id.tv_shangjia_1);
        tv_guige_1 = (TextView) view.findViewById(R.id.tv_guige_1);
        textView_title_2 = view.findViewById(R.id.textView_title_2);
        textView_title_2.setOnClickListener(this);
        rv_task_1 = (RecyclerView) view.findViewById(R.id.rv_task_jing);
        rv_task_1.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        zhongshu_1 = (TextView) view.findViewById(R.id.zhongshu_1);
        // The adapter is built over mData_1, and each later change to that list is followed by
        // notifyDataSetChanged so the rows are redrawn.
        taskRvAdapter = new JingTaskRvAdapter(getActivity(), getContext(), mData_1);
        rv_task_1.setAdapter(taskRvAdapter);
        /*************************************************刷新和加载*********************************************************************/
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.i("Scarro", "刷新");
                // Refresh restarts paging. page goes back to 1, the emptied list is redrawn at
                // once, and the fresh results are then appended to that empty list.
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                Log.i("Scarro", "加载更多");
                // Load-more asks for the next page and appends its items: page 2 after the first
                // load, then 3, and so on. A failed request steps page back in getJingLieBiao.
                page += 1;
                load();
            }
        });
        page = 1;
        // The fragment keeps mData_1 when only its view is rebuilt, so the list is emptied here
        // before page 1 is loaded again.
        mData_1.clear();
        // First load uses type "2" with every filter empty except shangjiaid_1. That field is "2"
        // until a seller choice or onDestroyView changes it.
        getJingLieBiao("2", shengid_1, shiid_1, quid_1, pinzhongid_1, pinfenid_1,
                specid_1, guigeid_1, jiageid_1, shangjiaid_1);
        /**********************查询是否被冻结*******************************/
        OkGo.<String>post("https://admin.nursery.example/admin.php/api/users/index")
                .tag(this)
                .params("user_id", SPUtils.getID()+"")
                .execute(new StringCallback() {
                    @Override

                    public void onSuccess(String s, Call call, Response response) {
                        // Code 1 stores the frozen flag. Code 1000 marks the user id as -3, saves
                        // it, and shows the blocking popup with the server message as the reason.
                        // Any other code only shows that message in a toast.
                        mydataBean=GsonUtil.GsonToBean(s,MyDataBean.class);
                        if (mydataBean.getCode()==1) {
                            frozen = mydataBean.getData().getFrozen();
                            Log.e("冻结状态", "是" + frozen);
                        }else if(mydataBean.getCode()==1000){
                            user_id=-3;
                            SPUtils.getInstance("用户Id", getContext()).put("putInt", user_id);
                            // reason must be set before tishiChuang runs, because the popup's
                            // getChildView reads it to fill dongjie_reason.
                            reason=mydataBean.getMsg()+"";
                            tishiChuang();
                        }else {

                            Toast.makeText(getContext(), mydataBean.getMsg()+"", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /***********************************************************全部刷新********************************************************************/

    private void load() {
        // Sends the list request with whatever filter values and page are current. Callers that
        // want a fresh list set page to 1 and clear mData_1 first, since results are always
        // appended.
        getJingLieBiao("2", shengid_1, shiid_1, quid_1, pinzhongid_1, pinfenid_1,
                specid_1, guigeid_1, jiageid_1, shangjiaid_1);
    }

    /**
     * 交易冻结弹窗
     */
    public void tishiChuang() {
        // Builds a full-screen popup that dims the background to half and cannot be dismissed by
        // touching outside it, so its button is the only way on. It is anchored to the list view,
        // found through the host activity.
        MemberPopWindow = new ChoicePopwindow.Builer(getContext())
                .setView(R.layout.layout_pop_dongjie)
                .setWidthAndHeight( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(MemberPopWindowListener)
                .setOutsideTouchable(false)
                .create();
        MemberPopWindow.setTouchable(true);

        MemberPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        MemberPopWindow.showAtLocation(getActivity().findViewById(R.id.rv_task_jing), Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Fills the popup once its layout is inflated. The stored reason goes into dongjie_reason, and
     * the button leaves this screen for the new login screen.
     */
    private ChoicePopwindow.ViewInterface MemberPopWindowListener = new ChoicePopwindow.ViewInterface() {

        @Override
        public void getChildView(View view, int layoutResId) {
            TextView tv_add_member_go = view.findViewById(R.id.tv_add_member_go);
            TextView tv=view.findViewById(R.id.dongjie_reason);
            tv.setText(reason);

            tv_add_member_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish only schedules the host activity to close, so the fragment is still
                    // attached for the startActivity that follows.
                    getActivity().finish();
                    startActivity(new Intent(getActivity(),NewLoginActivity.class));
                    MemberPopWindow.dismiss();
                }
            });
        }
    };


    /********************************************************************竞列表******************************************************************/
    private void getJingLieBiao(String type, String sheng, String shi, String qu, String pinzhong, String pinzhongfen,
                                String specid, String guigexiao, String jiage, String shangjiaid) {


        // Posts one page request with every filter as a parameter. pinzhongfen goes out as "name"
        // and holds a variety name rather than an id, because the result cases store
        // pinfen_1.getName() in it.
        Log.e("hahahahh", "  province_id   ---------" + sheng);
        Log.e("hahahahh", "   city_id   ---------" + shi);
        Log.e("hahahahh", " county_id   ---------" + qu);
        Log.e("hahahahh", " species_id   ---------" + pinzhong);
        Log.e("hahahahh", " pinfenid   ---------" + pinzhongfen);

        Log.e("hahahahh", " spec   ---------" + specid);
        Log.e("hahahahh", " size   ---------" + guigexiao);
        Log.e("hahahahh", " price   ---------" + jiage);
        Log.e("hahahahh", " shangjia   ---------" + shangjiaid);
        Log.e("hahahahh", "   =============================================================================");

        OkGo.<String>post("https://admin.nursery.example/admin.php/api/goods/type_list")
                .params("type", type)
                .params("province_id", sheng)
                .params("city_id", shi)
                .params("county_id", qu)
                .params("species_id", pinzhong)
                .params("name", pinzhongfen)

                .params("spec", specid)
                .params("size", guigexiao)
                .params("price", jiage)
                .params("is_company", shangjiaid)
                .params("page", page)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // On code 1 the page's items are appended, not swapped in, so load-more
                        // grows the list. Items with an empty image list are skipped. For example,
                        // a page of 10 with 3 imageless items adds 7 rows, while the total label
                        // still shows the server's count.
                        rvBean = GsonUtil.GsonToBean(s, JingTaskRvBean.class);
                        if (rvBean.getCode() == 1) {
                            //rvBean.getData()添加有图的数据
                            for (int i = 0; i < rvBean.getData().size(); i++){
                                if (rvBean.getData().get(i).getImages().size()!=0){
                                    mData_1.add(rvBean.getData().get(i));
                                }
                            }
                            count = rvBean.getCount();
                            zhongshu_1.setText("商品总数：" + count);

                            taskRvAdapter.notifyDataSetChanged();
                            // The 200 ms delay applies to whichever of refresh or load-more is
                            // running, and calling both closes either one.
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadmore(200);
                            // count is the server's total, so the toast appears when the query
                            // matched nothing. It does not appear when the items only lacked
                            // images.
                            if (count == 0) {
                                ToastUtil.showToast(getActivity(), "没有搜索到数据!");
                            }

                        }else if (rvBean.getCode() == 1000) {
                            // Code 1000 opens the login screen over this one and leaves the list
                            // and page as they were.
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                        } else {
                            Toast.makeText(getContext(), rvBean.getMsg() + "", Toast.LENGTH_LONG).show();
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadmore(200);
                            // A failed load-more gives its page back, so the next pull asks for it again.
                            if (page > 1) {
                                page -= 1;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network or parse failure is handled like a non-1 code: the indicators
                        // close and page rolls back. For example, with page at 3 a load-more sets
                        // 4 and fails, page returns to 3, and the next pull asks for page 4 again.
                        refreshLayout.finishRefresh(200);
                        refreshLayout.finishLoadmore(200);
                        if (page > 1) {
                            page -= 1;
                        }
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        // Each filter row opens the same picker with its own request code, and the type_1 extra
        // names which filter to show. The title row opens QueryActivity without waiting for a
        // result.
        intent1 = new Intent();
        switch (v.getId()) {
            case R.id.dian_diqu_1:
                intent1.setClass(getActivity(), JingPinXuanDiQuActivity.class);
                intent1.putExtra("type_1", "diqu");
                startActivityForResult(intent1, 1111);
                break;
            case R.id.dian_pinzhong_1:
                intent1.setClass(getActivity(), JingPinXuanDiQuActivity.class);
                intent1.putExtra("type_1", "pinzhong");
                startActivityForResult(intent1, 2222);
                break;
            case R.id.dian_guige_1:
                intent1.setClass(getActivity(), JingPinXuanDiQuActivity.class);
                intent1.putExtra("type_1", "guige");
                startActivityForResult(intent1, 3333);

                break;
            case R.id.dian_jiege_1:
                intent1.setClass(getActivity(), JingPinXuanDiQuActivity.class);
                intent1.putExtra("type_1", "jiege");
                startActivityForResult(intent1, 4444);
                break;
            case R.id.dian_shnagjia_1:
                intent1.setClass(getActivity(), JingPinXuanDiQuActivity.class);
                intent1.putExtra("type_1", "shnagjia");
                startActivityForResult(intent1, 5555);
                break;
            case R.id.textView_title_2:
                startActivity(new Intent(getActivity(), QueryActivity.class));
                break;
        }
    }

    /**
     * 接收值
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is picked by resultCode, so the code the picker returns, not the one passed
        // in onClick, decides which filter is updated. Every branch except default ends by going
        // back to page 1, emptying the list and reloading.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // RESULT_OK only reloads with the filters already held. Its extra is read just for
                // the log.
                Log.i("Scarro", "222222222222222222      :        " + data.getStringExtra("PINZHONG"));
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();

                load();
                break;
            case 1111:


                sheng_1 = (PersonData) data.getSerializableExtra("SHENGID_1");
                shi_1 = (PersonData) data.getSerializableExtra("SHIID_1");
                qu_1 = (PersonData) data.getSerializableExtra("QUID_1");
                // The levels are applied from province to county. A province drops the earlier city
                // and county. Each non-null level overwrites diquName_1, so the label shows the most
                // specific place picked.
                if (sheng_1 != null) {
                    shengid_1 = sheng_1.getId();
                    shiid_1 = "";
                    quid_1 = "";
                    diquName_1 = sheng_1.getName();
                }
                if (shi_1 != null) {
                    shiid_1 = shi_1.getId();
                    diquName_1 = shi_1.getName();
                }
                if (qu_1 != null) {
                    quid_1 = qu_1.getId();
                    diquName_1 = qu_1.getName();
                }
                if (diquName_1 != null) {
                    tv_diqu_1.setText(diquName_1);
                } else {
                    tv_diqu_1.setText("地区");
                }
                Log.e("quchu", "" + data.getSerializableExtra("SHENGID_1"));

                // Each extra is compared with one label: QUANGUO_1 with 全国, QUANSHENG_1 with 全省,
                // and QUANSHI_1 with 全市.
                shengName_1 = data.getStringExtra("QUANGUO_1");
                shiName_1 = data.getStringExtra("QUANSHENG_1");
                quName_1 = data.getStringExtra("QUANSHI_1");
                // Choosing 全国 clears the region ids and the places the other cases restore them from,
                // and puts the plain 地区 label back.
                if (shengName_1 != null) {
                    if (shengName_1.equals("全国")) {
                        tv_diqu_1.setText("地区");
                        shengid_1 = "";
                        shiid_1 = "";
                        quid_1 = "";
                        sheng_1 = null;
                        shi_1 = null;
                    }
                }
                // 全省 keeps the province id, clears the city and shows the province name. It reads
                // sheng_1, so a province is expected to come back with it.
                if (shiName_1 != null) {
                    if (shiName_1.equals("全省")) {
                        tv_diqu_1.setText(sheng_1.getName());
                        shiid_1 = "";
                        shi_1 = null;
                    }
                }
                // 全市 clears only the county and shows the city name from shi_1. For example,
                // province P and city C with 全市 send P's and C's ids and an empty county_id.
                if (quName_1 != null) {
                    if (quName_1.equals("全市")) {
                        tv_diqu_1.setText(shi_1.getName());
                        quid_1 = "";
                    }
                }
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 2222:

                // The region ids are rebuilt from the stored choices, so a region picked earlier
                // stays in force while the category changes.
                if (sheng_1 != null) {
                    shengid_1 = sheng_1.getId();
                }
                if (shi_1 != null) {
                    shiid_1 = shi_1.getId();
                }
                if (qu_1 != null) {
                    quid_1 = qu_1.getId();
                }
                fenlei_1 = (PersonData) data.getSerializableExtra("FENLEIID_1");
                pinfen_1 = (PersonData) data.getSerializableExtra("PINZHONGID_1");
                if (fenlei_1 != null) {
                    // A category sets species_id. A variety then replaces the label and is sent by
                    // name. For example, category A with variety B sends A's id as species_id and
                    // B's name as name, and shows B.
                    pinzhongid_1 = fenlei_1.getId();
                    fenleiName_1 = fenlei_1.getName();
                }
                if (pinfen_1 != null) {
                    pinfenid_1 = pinfen_1.getName();
                    fenleiName_1 = pinfen_1.getName();
                }
                tv_pinzhong_1.setText(fenleiName_1);
                pinzhongName_1 = data.getStringExtra("QUANBUPINZHONG_1");
                pinfenName_1 = data.getStringExtra("QUANBUPINFEN_1");
                // Choosing 全部分类 clears the category and variety ids and shows the plain 分类 label.
                // A category tapped in the same visit comes back too, so fenlei_1 is dropped, or the
                // later choices would restore it.
                if (pinzhongName_1 != null) {
                    if (pinzhongName_1.equals("全部分类")) {

                        tv_pinzhong_1.setText("分类");
                        pinzhongid_1 = "";
                        pinfenid_1 = "";
                        fenlei_1 = null;
                    }
                }
                if (pinfenName_1 != null) {
                    // Choosing 全部品种 clears the variety and falls back to the category name, so
                    // fenlei_1 is expected to be set along with this extra.
                    if (pinfenName_1.equals("全部品种")) {
                        tv_pinzhong_1.setText(fenlei_1.getName());
                        fenleiName_1 = "";
                        pinfenid_1 = "";
                    }
                }
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 3333:
                // As in the category case, the earlier region and category choices are applied
                // again before the spec is read.
                if (sheng_1 != null) {
                    shengid_1 = sheng_1.getId();
                }
                if (shi_1 != null) {
                    shiid_1 = shi_1.getId();
                }
                if (qu_1 != null) {
                    quid_1 = qu_1.getId();
                }
                if (fenlei_1 != null) {
                    pinzhongid_1 = fenlei_1.getId();
                }
                if (pinfen_1 != null) {
                    pinfenid_1 = pinfen_1.getName();
                }

                // A spec choice sets the spec id and the label. Without one, the label shows
                // guigeName from an earlier choice.
                pguige = (PersonData) data.getSerializableExtra("GUIGEID");
                if (pguige != null) {
                    specid_1 = pguige.getId();
                    guigeName = pguige.getName();
                }

                tv_guige_1.setText(guigeName);
                Log.e("haha@@@@", "shhi    -- :   " + specid_1);
                // GUIGEQUANBU goes out as the size parameter, and getStringExtra gives null when
                // the picker leaves it out.
                guigeid_1 = data.getStringExtra("GUIGEQUANBU");
                guigeNamequan = data.getStringExtra("QUANBUGUIGEA_1");
                guigeNamequan1 = data.getStringExtra("QUANBUGUIGEB_1");

                // 全部规格 clears the spec id and restores the plain 规格 label. 全部规格范围 keeps the spec
                // and shows its name from pguige, so a spec is expected to come back with it.
                if (guigeNamequan != null) {
                    if (guigeNamequan.equals("全部规格")) {
                        tv_guige_1.setText("规格");
                        specid_1 = "";
                    }
                }
                if (guigeNamequan1 != null) {
                    if (guigeNamequan1.equals("全部规格范围")) {
                        tv_guige_1.setText(pguige.getName());
                    }
                }
                guigeid_1 = data.getStringExtra("GUIGEQUANBU");
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 4444:
                // The earlier region and category choices are applied again, as in the other
                // filter cases.
                if (sheng_1 != null) {
                    shengid_1 = sheng_1.getId();
                }
                if (shi_1 != null) {
                    shiid_1 = shi_1.getId();
                }
                if (qu_1 != null) {
                    quid_1 = qu_1.getId();
                }
                if (fenlei_1 != null) {
                    pinzhongid_1 = fenlei_1.getId();
                }
                if (pinfen_1 != null) {
                    pinfenid_1 = pinfen_1.getName();
                }

                // The price filter is replaced by this extra on every price choice and sent as the
                // price parameter.
                jiageid_1 = data.getStringExtra("JIAGEQUANBU_1");
                Log.e("haha@@@@", "价格    -- :   " + jiageid_1);
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            case 5555:
                // The earlier region and category choices are applied again before the seller type
                // is read.
                if (sheng_1 != null) {
                    shengid_1 = sheng_1.getId();
                }
                if (shi_1 != null) {
                    shiid_1 = shi_1.getId();
                }
                if (qu_1 != null) {
                    quid_1 = qu_1.getId();
                }
                if (fenlei_1 != null) {
                    pinzhongid_1 = fenlei_1.getId();
                }
                if (pinfen_1 != null) {
                    pinfenid_1 = pinfen_1.getName();
                }

                // Here the price is kept unless the picker sends one, unlike the price case, which
                // always overwrites it.
                if (data.hasExtra("JIAGEQUANBU_1")) {
                    jiageid_1 = data.getStringExtra("JIAGEQUANBU_1");
                }
                // The seller code picks the label: "2" is 商家, "0" is 个人 and "1" is 公司. Any other
                // value leaves the label unchanged but is still sent as is_company.
                shangjiaid_1 = data.getStringExtra("SHANGJIAQUANBU_1");
                Log.e("sasasa", "是" + shangjiaid_1);
                if (shangjiaid_1 != null) {
                    if (shangjiaid_1.equals("2")) {
                        tv_shangjia_1.setText("商家");
                    } else if (shangjiaid_1.equals("0")) {
                        tv_shangjia_1.setText("个人");
                    }else if (shangjiaid_1.equals("1")){
                        tv_shangjia_1.setText("公司");
                    }
                }
                page = 1;
                mData_1.clear();
                taskRvAdapter.notifyDataSetChanged();
                load();
                break;
            default:
                break;
        }
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the list and freeze requests tagged with this fragment, so no callback reaches
        // the views of the destroyed layout.
        OkGo.getInstance().cancelTag(this);
        // The filter ids, and the choices the result cases restore them from, are cleared when the
        // tab is left, so a revisit lists all goods under the plain labels and a later choice
        // brings none back. A picker screen only pauses the tab, so the choices stay in force for
        // pulls and later choices. shangjiaid_1 goes back to "2", the value under the 商家 label.
        shengid_1 = "";
        shiid_1 = "";
        quid_1 = "";
        pinzhongid_1 = "";
        pinfenid_1 = "";
        guigeid_1 = "";
        jiageid_1 = "";
        specid_1 = "";
        shangjiaid_1 = "2";
        sheng_1 = null;
        shi_1 = null;
        qu_1 = null;
        fenlei_1 = null;
        pinfen_1 = null;
    }

}
