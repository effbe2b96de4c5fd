/*
 * Lists category names from fenleiBean.DataBean in a RecyclerView, each row with a minimum and a
 * maximum price box. The row whose index was last passed to getIndex gets a dark background, and
 * all other rows are white. A click on a row reports the view and its position to the listener set
 * by setOnItemClickLitener. Each price box has a watcher that stores the typed text in the shared
 * minText or maxText and hands it to the hosting activity, which must be a
 * JingPinXuanDiQuActivity.
 */
package com.norlenia.saplingapp.activity;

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
import com.norlenia.saplingapp.bean.fenleiBean;

import java.util.List;

public class RvGuiGeJingAdapter extends RecyclerView.Adapter<RvGuiGeJingAdapter.ViewHolder> {
    private List<fenleiBean.DataBean> mList1;
    private Context mContent;
    private RvGuiGeJingAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * -1 matches no index, so no row is highlighted until getIndex is called.
     */
    private int myposition = -1;
    private Activity activity;
    /**
     * minText and maxText are the default min and max until the user types. They are shared by all
     * rows, so the last edit in any row wins.
     */
    private String minText = "0";
    private String maxText = "9999999999";

    /**
     * The activity is kept apart from the context because the price watchers cast it to
     * JingPinXuanDiQuActivity. Passing any other activity makes the first keystroke throw
     * ClassCastException.
     */
    public RvGuiGeJingAdapter(Context context, List<fenleiBean.DataBean> guiGeList, Activity activity) {
        this.activity = activity;
        mContent = context;
        mList1 = guiGeList;
    }


    public interface OnItemClickLitener {
        void OnItemChangeLitener(View view, int position);
    }

    public void setOnItemClickLitener(RvGuiGeJingAdapter.OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Only stores the index. The highlight changes when rows are bound again, so a refresh call
     * such as notifyDataSetChanged must follow.
     */
    public void getIndex(int position) {
        this.myposition = position;
    }

    @Override
    public RvGuiGeJingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_guige, parent, false);
        return new RvGuiGeJingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RvGuiGeJingAdapter.ViewHolder holder, final int position) {
        // The click listener is attached during bind, so it must be set before rows bind. Rows
        // bound earlier have no click handler.
        if (mOnItemClickLitener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not where the row
                    // sits when it is clicked.
                    mOnItemClickLitener.OnItemChangeLitener(holder.itemView, position);
                }
            });
        }
        holder.leibiiao.setText(mList1.get(position).getName());
        // Only the row at myposition gets the dark colour, and binding resets every other row to
        // white, so a reused row drops an old highlight.
        if (position == myposition) {
            holder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_bg_black));
        } else {
            holder.ll_tv_bg.setBackground(ContextCompat.getDrawable(mContent, R.color.color_white));
        }

    }

    @Override
    public int getItemCount() {
        return mList1.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView leibiiao;
        LinearLayout ll_tv_bg;
        EditText max_price;
        EditText min_price;


        public ViewHolder(View itemView) {
            super(itemView);
            leibiiao = (TextView) itemView.findViewById(R.id.leibiiao);
            ll_tv_bg = (LinearLayout) itemView.findViewById(R.id.ll_tv_bg);
            min_price = (EditText) itemView.findViewById(R.id.min_price);
            max_price  = (EditText) itemView.findViewById(R.id.max_price);
            // The tags tell the min box (1) from the max box (2) inside the watchers.
            min_price.setTag(1);
            // Watchers are added once per holder, not per bind, so one holder never stacks
            // watchers as it is reused.
            min_price.addTextChangedListener(new RvGuiGeJingAdapter.TextWatcherMin(this));
            max_price.setTag(2);
            max_price.addTextChangedListener(new RvGuiGeJingAdapter.TextWatcherMax(this));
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
            // Typing in the min box of any row overwrites the shared minText and forwards it to
            // the activity at once.
            if ((int) mHolder.min_price.getTag() == 1) {
                minText = s.toString();
                ((JingPinXuanDiQuActivity)activity).saveEditDatamin(minText);
            } else {
                ((JingPinXuanDiQuActivity)activity).saveEditDatamin(minText);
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

            // Same for the max box: the newest text from any row becomes maxText and goes to the
            // activity.
            if ((int) mHolder.max_price.getTag() == 2) {
                maxText = s.toString();
                ((JingPinXuanDiQuActivity) activity).saveEditDatamax(maxText);
            } else {

                ((JingPinXuanDiQuActivity)activity).saveEditDatamax(maxText);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
