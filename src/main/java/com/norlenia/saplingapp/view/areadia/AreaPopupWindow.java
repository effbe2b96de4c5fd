/*
 * Builds and at once shows a drop-down popup under an anchor view, holding three stacked lists for
 * a three-level area pick: sheng, shi and qu. Picking a sheng or shi row records its id and name
 * and calls next with level 0 or 1, so the listener can load the level below and push it in
 * through upShi or upQu, which reveal the second or third list. Picking a qu row sends all three
 * ids and the qu name through info and closes the popup. The three header texts instead report
 * only the ids above their own level and close it early. Every callback is skipped until
 * setResultLisenter has been called, yet the popup is already showing when the constructor
 * returns.
 */
package com.norlenia.saplingapp.view.areadia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.QueryGuiGeAdapter;
import com.norlenia.saplingapp.adapter.RvQuAdapter;
import com.norlenia.saplingapp.adapter.RvShengAdapter;
import com.norlenia.saplingapp.adapter.RvShiAdapter;
import com.norlenia.saplingapp.bean.QuBean;
import com.norlenia.saplingapp.bean.ShengBean;
import com.norlenia.saplingapp.bean.ShiBean;
import com.norlenia.saplingapp.interfaces.MyPopResultListener;
import com.norlenia.saplingapp.view.MaxHeightRecyclerView;

import java.util.List;

//展示列表的PopupWindow类
public class AreaPopupWindow implements View.OnClickListener {
    /**
     * Created and shown in FirstOpenCategory; set to null after a qu pick dismisses it.
     */
    private PopupWindow popupWindow;
    private View customView;
    private MaxHeightRecyclerView recycleview1, recycleview2, recycleview3;
    private Context context;
    private RvShengAdapter rvShengAdapter;
    private RvShiAdapter rvShiAdapter;
    private RvQuAdapter rvQuAdapter;
    private QueryGuiGeAdapter popadpater;
    private String guigeName, guigesize;
    private MyPopResultListener mListener;

    /**
     * Ids of the current pick at each level, empty until a row at that level is chosen; a new
     * sheng pick leaves the shi and qu ids as they were.
     */
    private String currentShengID = "";
    private String currentShiID = "";
    private String currentQuID = "";
    /**
     * Name of the most recent pick at any level, starting at this default; every info call sends
     * it as the name.
     */
    private String currentName = "地区";
    private TextView tv_sheng, tv_shi, tv_qu;

    /**
     * Last picked id and name per level; sheng and shi names are built by appending an empty
     * string, so a null name turns into the text null, while a null qu name stays null.
     */
    private String shengid, shiid, quid;
    private String shengName, shiName, quName;

    /**
     * Rows behind the three lists; each click handler reads its bean from these by adapter
     * position.
     */
    private List<ShengBean.DataBean> mShengList;
    private List<ShiBean.DataBean> mShiList;
    private List<QuBean.DataBean> mQuList;

    private View mView;
    private IResultLisenter mIResultLisenter;

    /**
     * view is the anchor the popup drops down from; the lists go straight to the adapters in
     * FirstOpenCategory.
     */
    public AreaPopupWindow(Context ctx, View view, List<ShengBean.DataBean> shengList,
                           List<ShiBean.DataBean> shiList, List<QuBean.DataBean> quList) {
        this.context = ctx;
        this.mShengList = shengList;
        this.mShiList = shiList;
        this.mQuList = quList;
        this.mView = view;
        FirstOpenCategory();

    }

    public void setMyPopResultListener(MyPopResultListener listener) {
        this.mListener = listener;
    }

    /**
     * Swaps the list that sheng row clicks read from and redraws the first list; an empty list
     * skips the redraw, and a null list throws on size().
     */
    public void upSheng(List<ShengBean.DataBean> sheng) {
        mShengList = sheng;
        if (sheng.size() != 0) {
            rvShengAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as upSheng for the second list, and a non-empty list also makes it visible; an empty
     * list leaves its visibility unchanged.
     */
    public void upShi(List<ShiBean.DataBean> shi) {
        mShiList = shi;
        if (shi.size() != 0) {
            recycleview2.setVisibility(View.VISIBLE);
            rvShiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as upShi, for the third list.
     */
    public void upQu(List<QuBean.DataBean> qu) {
        mQuList = qu;
        if (qu.size() != 0) {
            recycleview3.setVisibility(View.VISIBLE);
            rvQuAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Every view, adapter and click handler is set up before the PopupWindow is created and shown
     * at the end.
     */
    private void FirstOpenCategory() {
        Log.i("Scarro", "这里啥时候走了");
        customView = LayoutInflater.from(context).inflate(R.layout.layout_areaspop, null, false);
        recycleview1 = (MaxHeightRecyclerView) customView.findViewById(R.id.recycleview1);
        recycleview2 = (MaxHeightRecyclerView) customView.findViewById(R.id.recycleview2);
        recycleview3 = (MaxHeightRecyclerView) customView.findViewById(R.id.recycleview3);
        tv_sheng = (TextView) customView.findViewById(R.id.tv_sheng);
        tv_shi = (TextView) customView.findViewById(R.id.tv_shi);
        tv_qu = (TextView) customView.findViewById(R.id.tv_qu);
        tv_sheng.setOnClickListener(this);
        tv_shi.setOnClickListener(this);
        tv_qu.setOnClickListener(this);
        //一级列表
        recycleview1.requestFocus();
        // The list's own size does not depend on adapter changes, so refreshes need not remeasure
        // it.
        recycleview1.setHasFixedSize(true);
        recycleview1.setLayoutManager(new LinearLayoutManager(context));
        recycleview1.setItemAnimator(new DefaultItemAnimator());
        recycleview1.setFocusable(true);

        //二级列表
        recycleview2.requestFocus();
        recycleview2.setHasFixedSize(true);
        recycleview2.setLayoutManager(new LinearLayoutManager(context));
        recycleview2.setItemAnimator(new DefaultItemAnimator());
        recycleview2.setFocusable(true);

        //三级列表
        recycleview3.requestFocus();
        recycleview3.setHasFixedSize(true);
        recycleview3.setLayoutManager(new LinearLayoutManager(context));
        recycleview3.setItemAnimator(new DefaultItemAnimator());
        recycleview3.setFocusable(true);

        rvShengAdapter = new RvShengAdapter(context, mShengList);
        recycleview1.setAdapter(rvShengAdapter);
        rvShengAdapter.setOnItemClickLitener(new RvShengAdapter.OnItemClickLitener() {

            @Override
            public void OnItemChangeLitener(View view, int position) {
                // position indexes mShengList, so after upSheng this list must match the rows the
                // adapter shows.
                shengid = mShengList.get(position).getId() + "";
                shengName = mShengList.get(position).getCityname() + "";
                Log.e("省的id", "" + shengid);
                // The adapter is given the picked position and then redrawn in full.
                rvShengAdapter.getIndex(position);
                rvShengAdapter.notifyDataSetChanged();

                currentShengID = shengid;
                currentName = shengName;
                Log.e("传入省id", "" + shengid);
                Log.e("传入省", "" + currentName);

                // Level 0 asks the listener for the shi rows under this sheng id; without a
                // listener the pick is only recorded.
                if (mIResultLisenter != null) {
                    mIResultLisenter.next(currentShengID, 0);

                }
            }
        });

        rvShiAdapter = new RvShiAdapter(context, mShiList);
        recycleview2.setAdapter(rvShiAdapter);
        rvShiAdapter.setOnItemClickLitener(new RvShiAdapter.OnItemClickLitener() {

            @Override
            public void OnItemChangeLitener(View view, int position) {
                shiid = mShiList.get(position).getId() + "";
                shiName = mShiList.get(position).getCityname() + "";
                Log.e("市的id", "" + shiid);
                rvShiAdapter.getIndex(position);
                rvShiAdapter.notifyDataSetChanged();


                currentShiID = shiid;
                currentName = shiName;
                // Level 1 asks the listener for the qu rows under this shi id.
                if (mIResultLisenter != null) {
                    mIResultLisenter.next(currentShiID, 1);
                }
                Log.e("传入市的id", "" + shiid);
                Log.e("传入市的", "" + currentName);
            }
        });

        rvQuAdapter = new RvQuAdapter(context, mQuList);
        recycleview3.setAdapter(rvQuAdapter);
        rvQuAdapter.setOnItemClickLitener(new RvQuAdapter.OnItemClickLitener() {

            @Override
            public void OnItemChangeLitener(View view, int position) {
                quid = mQuList.get(position).getId() + "";
                quName = mQuList.get(position).getCityname();
                rvQuAdapter.getIndex(position);
                rvQuAdapter.notifyDataSetChanged();
                currentQuID = quid;
                currentName = quName;
                if (mIResultLisenter != null) {

                    // Only a qu pick with a listener set reports the result and closes the popup.
                    mIResultLisenter.info(currentShengID, currentShiID, currentQuID, currentName);
                    popupWindow.dismiss();
                    popupWindow = null;

                }

            }
        });


        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Offsets are in pixels: 1 left and 1 up from the default drop-down spot below mView.
        popupWindow.showAsDropDown(mView, -1, -1, Gravity.TOP);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sheng:
                if (mIResultLisenter != null) {
                    mIResultLisenter.info("", "", "", currentName);
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_shi:
                if (mIResultLisenter != null) {
                    mIResultLisenter.info(currentShengID, "", "", currentName);
                    popupWindow.dismiss();
                }

                break;

            case R.id.tv_qu:
                if (mIResultLisenter != null) {
                    mIResultLisenter.info(currentShengID, currentShiID, "", currentName);
                    popupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setResultLisenter(IResultLisenter listener) {
        mIResultLisenter = listener;

    }

    /**
     * next carries a sheng id (levels 0) or a shi id (levels 1); info carries the final pick, with
     * empty strings for levels left out.
     */
    public interface IResultLisenter {
        void next(String id, int levels);

        void info(String shengId, String shiId, String quId, String name);

    }


}
