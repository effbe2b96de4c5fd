/*
 * Shows fenleiBean.DataBean names in rv_item_pinzhong2 rows, with one row highlighted through
 * getIndex and taps reported to an OnItemClickLitener. Only the min_price field of each row gets a
 * watcher. That watcher keeps the latest text in an adapter-wide string and passes it to
 * XuanDiQuActivity through savePinzhong, so the activity given to the constructor must be that
 * class.
 */
package com.norlenia.saplingapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.activity.XuanDiQuActivity;
import com.norlenia.saplingapp.bean.fenleiBean;

import java.util.List;

public class RvPinZhongAdapter extends RecyclerView.Adapter<RvPinZhongAdapter.ViewHolder> {

    private Context mContent;
    private List<fenleiBean.DataBean> mList1;
    /**
     * -1 matches no position, so every row is drawn on color_white until getIndex is called.
     */
    private int myposition = -1;
    private Activity activity;
    private OnItemClickLitener mOnItemClickLitener;//自定义点击
    private String minText = "0";
    private String maxText = "9999999999";

    public RvPinZhongAdapter(Context context, List<fenleiBean.DataBean> list, Activity activity) {
        this.activity = activity;
        mContent = context;
        mList1 = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.mOnItemClickLitener = itemClickLitener;
    }

    /**
     * Stores the index only. The highlight changes when the rows are bound again.
     */
    public void getIndex(int index) {
        myposition = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater是用于将xml布局转换成View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_pinzhong2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // The listener is checked at bind time, so rows bound before it was set have no tap
        // handler until they are rebound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(holder.itemView, i);
                }
            });
        }
        holder.leibiiao.setText(mList1.get(i).getName());
        // Recycled holders keep their old background, so both branches must set one.
        if (i == myposition) {
            holder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_bg_black));
        } else {
            holder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_white));
        }
    }

    @Override
    public int getItemCount() {
        return mList1.size();
    }

    public interface OnItemClickLitener {
        void OnItemChangeLitener(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView leibiiao;
        LinearLayout ll_tv_bg;
        EditText min_price;
        EditText max_price;

        /**
         * The watcher is added only when a holder is created, so reuse never attaches a second
         * watcher.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            leibiiao = itemView.findViewById(R.id.leibiiao);
            ll_tv_bg = itemView.findViewById(R.id.ll_tv_bg);
            min_price = itemView.findViewById(R.id.min_price);
            max_price = itemView.findViewById(R.id.max_price);
            // The watcher compares this Integer tag with 1 to pick its branch.
            min_price.setTag(1);
            min_price.addTextChangedListener(new TextWatcherMin(this));
            max_price.setTag(2);
        }
    }

    class TextWatcherMin implements TextWatcher {
        private ViewHolder mHolder;

        public TextWatcherMin(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Runs for every keystroke, so typing "ab" sends "a" and then "ab" to savePinzhong.
            if ((Integer) mHolder.min_price.getTag() == 1) {
                // The text goes to savePinzhong. minText is shared by all rows, so the last edited
                // row wins, and clearing the field sends an empty string.
                minText = s.toString();
                ((XuanDiQuActivity) activity).savePinzhong(minText);
            } else {
                ((XuanDiQuActivity) activity).saveEditDatamin(minText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
