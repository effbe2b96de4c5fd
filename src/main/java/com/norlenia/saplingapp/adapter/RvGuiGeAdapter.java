/*
 * Shows the names from a list of fenleiBean.DataBean, one row per item, and highlights the row
 * whose index the caller sets through getIndex. Row taps go to an OnItemClickLitener along with
 * the bound position. Each row also has min_price and max_price inputs. Their watchers copy each
 * edit into adapter-wide fields and pass it at once to XuanDiQuActivity through saveEditDatamin
 * and saveEditDatamax.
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

public class RvGuiGeAdapter extends RecyclerView.Adapter<RvGuiGeAdapter.ViewHolder> {

    private Context mContent;
    private List<fenleiBean.DataBean> mList1;
    /**
     * Index of the highlighted row. -1 matches no position, so every row starts with a white
     * background.
     */
    private int myposition = -1;
    /**
     * Cast to XuanDiQuActivity on each price edit, so passing any other Activity throws
     * ClassCastException on the first keystroke.
     */
    private Activity activity;
    private OnItemClickLitener mOnItemClickLitener;//自定义点击
    /**
     * Raw text, never parsed or range-checked here. It starts as "0" and is overwritten by the
     * first min_price edit in any row.
     */
    private String minText = "0";
    private String maxText = "9999999999";

    public RvGuiGeAdapter(Context context, List<fenleiBean.DataBean> list, Activity activity) {
        this.activity = activity;
        mContent = context;
        mList1 = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.mOnItemClickLitener = itemClickLitener;
    }

    /**
     * Only stores the index. Backgrounds are set in onBindViewHolder, so the new highlight appears
     * only after the rows are bound again, for example through notifyDataSetChanged.
     */
    public void getIndex(int index) {
        myposition = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater是用于将xml布局转换成View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_guige, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // A row gets a click listener only if one was set before that row was bound. Rows bound
        // earlier pick it up on their next bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemChangeLitener(holder.itemView, i);
                }
            });
        }
        holder.leibiiao.setText(mList1.get(i).getName());
        // The else branch is needed because a recycled holder keeps the background of the row it
        // showed before.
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

    /**
     * Runs only when a holder is created, so recycling a holder never adds a second watcher to the
     * same field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView leibiiao;
        LinearLayout ll_tv_bg;
        EditText min_price;
        EditText max_price;

        public ViewHolder(View itemView) {
            super(itemView);
            leibiiao = itemView.findViewById(R.id.leibiiao);
            ll_tv_bg = itemView.findViewById(R.id.ll_tv_bg);
            min_price = itemView.findViewById(R.id.min_price);
            max_price = itemView.findViewById(R.id.max_price);
            min_price.setTag(1);
            min_price.addTextChangedListener(new TextWatcherMin(this));
            max_price.setTag(2);
            max_price.addTextChangedListener(new TextWatcherMax(this));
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

            // The cast needs the Integer tag stored in the ViewHolder constructor. The watcher
            // fires on every edit, so typing "25" sends "2" and then "25".
            if ((Integer) mHolder.min_price.getTag() == 1) {
                // minText belongs to the adapter, so all rows share it and the last edited row
                // wins. Clearing the field passes an empty string.
                minText = s.toString();
                ((XuanDiQuActivity) activity).saveEditDatamin(minText);
            } else {
                ((XuanDiQuActivity) activity).saveEditDatamin(minText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class TextWatcherMax implements TextWatcher {
        private ViewHolder mHolder;

        public TextWatcherMax(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if ((Integer) mHolder.max_price.getTag() == 2) {
                // maxText is also one field for the whole adapter. The max_price edited last sets
                // it, and clearing that field sends an empty string.
                maxText = s.toString();
                ((XuanDiQuActivity) activity).saveEditDatamax(maxText);
            } else {
                ((XuanDiQuActivity) activity).saveEditDatamax(maxText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
