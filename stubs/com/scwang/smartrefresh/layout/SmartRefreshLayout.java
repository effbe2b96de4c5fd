/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by any registry): only the members this app
 * calls. A container around one list (the view given in the layout XML). A drag down while the
 * list cannot scroll further up, released after at least TRIGGER_DP of finger travel, calls
 * OnRefreshListener.onRefresh; a drag up while the list cannot scroll further down calls
 * OnLoadmoreListener.onLoadmore. While a pull is in progress the list is moved with the finger
 * (half the travel) and a text header/footer built in code shows the state; after the trigger it
 * stays open until finishRefresh / finishLoadmore, which close it after the given delay.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Finger travel (dp) from the touch-down point a pull needs for its release to fire the listener. */
    public static final int TRIGGER_DP = 80;
    private static final int INDICATOR_DP = 48;

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private final int indicatorHeight;
    private final TextView header;
    private final TextView footer;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(TRIGGER_DP * density);
        indicatorHeight = Math.round(INDICATOR_DP * density);
        header = makeIndicator(context);
        footer = makeIndicator(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
    }

    private static TextView makeIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(INVISIBLE);
        return tv;
    }

    // ---- members the app calls ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        closeLater(REFRESHING, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        closeLater(LOADING, delayed);
        return this;
    }

    private void closeLater(final int runningState, int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == runningState) {
                    state = IDLE;
                    setOffset(0);
                }
            }
        }, Math.max(0, delayed));
    }

    // ---- layout: header above the top edge, footer below the bottom edge ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int l = getPaddingLeft();
        int r = right - left - getPaddingRight();
        int t = getPaddingTop();
        int b = bottom - top - getPaddingBottom();
        header.layout(l, t - indicatorHeight, r, t);
        footer.layout(l, b, r, b + indicatorHeight);
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** True if the list (or a list nested in it) can still scroll in that direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(float offset) {
        View content = contentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(Math.max(0, offset));
        footer.setTranslationY(Math.min(0, offset));
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    // ---- gesture ----

    /** Starts a pull if the finger has moved vertically past the slop toward an open end. */
    private boolean startPullIfMoved(float dx, float dy) {
        if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View content = contentView();
        if (dy > 0 && refreshListener != null && !canScroll(content, -1)) {
            state = PULLING_DOWN;
            return true;
        }
        if (dy < 0 && enableLoadmore && loadmoreListener != null && !canScroll(content, 1)) {
            state = PULLING_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPullIfMoved(ev.getX() - downX, ev.getY() - downY);
            default:
                return state == PULLING_DOWN || state == PULLING_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startPullIfMoved(ev.getX() - downX, dy);
                if (state == PULLING_DOWN) {
                    header.setText(dy >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                    setOffset(Math.max(0, dy) / 2);
                } else if (state == PULLING_UP) {
                    footer.setText(-dy >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                    setOffset(Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(dy);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                return true;
            default:
                return true;
        }
    }

    private void release(float dy) {
        if (state == PULLING_DOWN && dy >= triggerDistance) {
            state = REFRESHING;
            header.setText("正在刷新...");
            setOffset(indicatorHeight);
            refreshListener.onRefresh(this);
        } else if (state == PULLING_UP && -dy >= triggerDistance) {
            state = LOADING;
            footer.setText("正在加载...");
            setOffset(-indicatorHeight);
            loadmoreListener.onLoadmore(this);
        } else if (state == PULLING_DOWN || state == PULLING_UP) {
            state = IDLE;
            setOffset(0);
        }
    }
}
