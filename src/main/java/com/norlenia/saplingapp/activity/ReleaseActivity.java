/*
 * Lets a user fill in and post a purchase request: plant name, contact name, phone, description, a
 * region chosen in three taps, and a validity date. onCreate finds the views, sets the click
 * handlers and starts loading the first region list. onClick routes each tap to closing the
 * screen, opening the region popup, opening the date picker or submitting. The popup walks
 * province, city and county with TYPE tracking the level, and each tap requests the next level's
 * rows from the region endpoint. Only the county tap copies the chosen ids into the fields that
 * submit sends, and submit closes the screen when the reply code is "1".
 */
package com.norlenia.saplingapp.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.norlenia.saplingapp.MainActivity;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.PopRvAdapterTask;
import com.norlenia.saplingapp.bean.CityBean;
import com.norlenia.saplingapp.bean.InfoBean;
import com.norlenia.saplingapp.util.ChoicePopwindow;
import com.norlenia.saplingapp.util.GsonUtil;
import com.norlenia.saplingapp.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReleaseActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivTitleEr;
    private TextView tvTitleEr;
    private LinearLayout erjiTitle;
    private EditText etPlantName;
    private EditText etName;
    private EditText etContent;
    private EditText etPhone;
    private TextView etArea;
    private ImageView ivArrowDown;
    private Button btnRelease;
    private ChoicePopwindow customPopWindow;
    private PopRvAdapterTask popRvAdapter;
    private CityBean cityBean;
    /**
     * Current popup level, compared against the three constants below; an item tap moves it 0, 1,
     * 2, and a county tap or the close button sets it back to 0.
     */
    private int TYPE = 0;
    private int TYPE_PROVINCE = 0;
    private int TYPE_CITY = 1;
    private int TYPE_COUNTY = 2;
    /**
     * Ids committed by the last completed county tap and sent by submit; they stay 0 until then,
     * and the close button does not clear them.
     */
    private int province_id_;
    private int city_id_;
    private int county_id_;
    /**
     * Working picks while the popup is walked; after a county tap or a close they return to these
     * starting values.
     */
    private int province_id = 2;
    private int city_id = -1;
    private int county_id = -1;
    private String province = "";
    private String city = "";
    private String county = "";
    /**
     * citybeanlist is the list each new popup adapter is built on and the one a province-level tap
     * indexes; citybeanlist1 receives the rows of every getCity0 and getCity reply and is what
     * city- and county-level taps index.
     */
    private List<CityBean.DataBean> citybeanlist = new ArrayList<>();
    private List<CityBean.DataBean> citybeanlist1 = new ArrayList<>();
    private TextView tvTime;
    private LinearLayout llTime;
    /**
     * Chosen validity time in epoch milliseconds; 0 means no date has been picked yet, which
     * submit rejects.
     */
    private long sendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        // Before Lollipop the status bar simply stays translucent; from Lollipop on that flag is
        // swapped for a transparent bar the app draws itself, with the layout extending beneath
        // it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        MainActivity.setStatusBarMode(this, true);
        initView();
        initLisenter();
        // Rows from this reply are appended to citybeanlist rather than replacing it, so this
        // relies on the list being empty when the activity starts.
        OkGo.post("https://shop.example/admin.php/api/goods/region")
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
    }

    private void initLisenter() {
        ivTitleEr.setOnClickListener(this);
        ivArrowDown.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        etArea.setOnClickListener(this);
        llTime.setOnClickListener(this);
    }

    private void initView() {
        ivTitleEr = (ImageView) findViewById(R.id.iv_title_er);
        tvTitleEr = (TextView) findViewById(R.id.tv_title_er);
        erjiTitle = (LinearLayout) findViewById(R.id.erji_title);
        etPlantName = (EditText) findViewById(R.id.et_plant_name);
        etName = (EditText) findViewById(R.id.et_name);
        etContent = (EditText) findViewById(R.id.et_content);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etArea = (TextView) findViewById(R.id.et_area);
        ivArrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        btnRelease = (Button) findViewById(R.id.btn_release);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
    }


    //提交
    private void submit() {
        // Checks run in a fixed order, and the first empty field shows its message and stops the
        // submit. The area text is set only by a completed county tap, so this check also ensures
        // the committed region ids have been chosen.
        String name = etPlantName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String contacts = etName.getText().toString().trim();
        if (TextUtils.isEmpty(contacts)) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
            return;
        }
        String area = etArea.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写描述", Toast.LENGTH_SHORT).show();
            return;
        }
        // sendTime stays 0 until the date picker returns a date.
        if (sendTime==0){
            Toast.makeText(this, "请选择求购信息有效期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every value is sent as a form parameter: the region ids are the committed ones turned
        // into strings, and the timestamp is in milliseconds.
        OkGo.post("https://shop.example/admin.php/api/goods/demand")
                .params("name", name)
                .params("contacts", contacts)
                .params("phone", phone)
                .params("province", "" + province_id_)//省id
                .params("city", "" + city_id_)//城市id
                .params("county", "" + county_id_)//区县id
                .params("content", content)//描述
                .params("timestamp", sendTime + "")//时间戳
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply's message is shown whatever the outcome; only code "1" closes
                        // the screen, and any other code leaves the form filled for another try.
                        InfoBean infoBean = new Gson().fromJson(s, InfoBean.class);
                        ToastUtil.showToast(ReleaseActivity.this, infoBean.getMsg());
                        if ("1".equals(infoBean.getCode())) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_er:
                finish();
                break;
            // The arrow and the area text open the same popup.
            case R.id.iv_arrow_down:
            case R.id.et_area:
                // A popup closed by a touch outside it mid-way opens again at the provinces.
                if (TYPE != TYPE_PROVINCE) {
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                }
                // A new popup, and through listChooseListener a new adapter, is built on every
                // opening; it is shown at the bottom, anchored on the title text.
                customPopWindow = new ChoicePopwindow.Builer(ReleaseActivity.this)
                        .setView(R.layout.pop_city_layout)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f).setViewOnclickListener(listChooseListener)
                        .setOutsideTouchable(true).create();
                customPopWindow.setTouchable(true);
                customPopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                customPopWindow.showAtLocation(tvTitleEr, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_release:
                submit();
                break;
            case R.id.ll_time:
                showTimePicker();
                break;
        }
    }

    private void getCity0() {
        // The shown list empties until the reply fills it, so no stale row can be tapped.
        citybeanlist.clear();
        // Requests the top-level list with no id, refills citybeanlist1 from the reply and passes
        // it to the adapter through getData. popRvAdapter already exists here, because every
        // caller runs only after a popup has been built.
        OkGo.post("https://shop.example/admin.php/api/goods/region")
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
     * Asks for the children of the given region id; for example, a province tap passes that
     * province's id, and the reply becomes the city rows in citybeanlist1. The caller advances
     * TYPE before this reply arrives.
     */
    private void getCity(String id) {
        citybeanlist.clear();
        OkGo.post("https://shop.example/admin.php/api/goods/region")
                .params("id", "" + id)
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
     * Wires each newly inflated popup view: the close icon, and the list with its tap handler.
     */
    private ChoicePopwindow.ViewInterface listChooseListener = new ChoicePopwindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            ImageView close = (ImageView) view.findViewById(R.id.iv_pop_cuo9);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing abandons the walk: the level, the working ids and the area text all
                    // reset, so submit rejects the area until a full pick is made again. The
                    // committed ids keep their last values.
                    TYPE = TYPE_PROVINCE;
                    getCity0();
                    popRvAdapter.getIndex(0);
                    popRvAdapter.notifyDataSetChanged();
                    province_id = 2;
                    city_id = -1;
                    county_id = -1;
                    etArea.setText("");
                    customPopWindow.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pop_city_2);
            recyclerView.setLayoutManager(new LinearLayoutManager(ReleaseActivity.this, LinearLayoutManager.VERTICAL, false));
            popRvAdapter = new PopRvAdapterTask(ReleaseActivity.this, citybeanlist);
            recyclerView.setAdapter(popRvAdapter);
            popRvAdapter.setOnItemClickListener(new PopRvAdapterTask.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    popRvAdapter.getIndex(position);
                    popRvAdapter.notifyDataSetChanged();
                    if (TYPE == TYPE_PROVINCE) {
                        // At province level the row is read from citybeanlist, the list the
                        // adapter was built on.
                        province_id = citybeanlist.get(position).getId();
                        province = citybeanlist.get(position).getCityname();
                        TYPE = TYPE_CITY;
                        getCity("" + province_id);
                        // After moving down a level, -1 is passed to getIndex before the new rows
                        // arrive.
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_CITY) {
                        // City and county rows are read from citybeanlist1, which the getCity
                        // reply filled.
                        city_id = citybeanlist1.get(position).getId();
                        city = citybeanlist1.get(position).getCityname();
                        TYPE = TYPE_COUNTY;
                        getCity("" + city_id);
                        popRvAdapter.getIndex(-1);
                        popRvAdapter.notifyDataSetChanged();
                    } else if (TYPE == TYPE_COUNTY) {
                        county_id = citybeanlist1.get(position).getId();
                        county = citybeanlist1.get(position).getCityname();
                        // Only here are the working ids copied into the ones submit sends; the
                        // popup state then returns to provinces for the next opening.
                        province_id_ = province_id;
                        city_id_=city_id;
                        county_id_=county_id;
                        TYPE = TYPE_PROVINCE;
                        getCity0();
                        popRvAdapter.getIndex(0);
                        popRvAdapter.notifyDataSetChanged();
                        province_id = 2;
                        city_id = -1;
                        county_id = -1;
                        // Shows the three names joined by dashes; for example, province A, city B
                        // and county C give "A-B-C".
                        etArea.setText(province+"-"+city+"-"+county);
                        customPopWindow.dismiss();
                    }
                }
            });
        }
    };

    /**
     * 时间选择
     */
    private void showTimePicker() {
        // Picking a date shows it in tvTime and stores its time in milliseconds as sendTime, which
        // submit checks and sends.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                Log.i("TimePicker", getTime(date));
                tvTime.setText(getTime(date));
                 sendTime = date.getTime();
            }
        }).build();
        pvTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern yyyy-M-d leaves single-digit months and days unpadded; a new formatter is
        // made on each call and uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        return format.format(date);
    }
}
