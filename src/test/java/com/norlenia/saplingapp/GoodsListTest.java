package com.norlenia.saplingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.util.SPUtils;

import server.Store;
import server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the market/boutique list tests: the main screen's tabs, the filter screens, the lists. */
public abstract class GoodsListTest extends AppTest {

    protected ActivityController<MainActivity> main;

    @Before
    public void reseed() {
        StubServer.reset();
    }

    /** Starts the main screen as a logged-in seller and taps the tab (rb_fragment2 / rb_fragment4). */
    protected MainActivity openTab(int tab) {
        storeUser(SELLER_PHONE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(tab).performClick();
        waitUntil(() -> true);
        return main.get();
    }

    /**
     * The seller is frozen after the main screen's own check passed; entering the tab, its
     * users/index check answers 1000: the reason popup, the stored id -3, its button to the login.
     */
    protected void assertFrozenUserLoggedOutByTab(int tab) {
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> SPUtils.getInstance(App.instance).getInt("key_is_member") != -1);
        Store.User seller = StubServer.store().userByPhone(SELLER_PHONE);
        seller.frozen = 1;
        seller.reason = "违规发布，账号已冻结";
        a.findViewById(tab).performClick();
        waitUntil(() -> SPUtils.getInstance("用户Id", App.instance).getInt("putInt") == -3);
        View pop = popup();
        assertEquals("违规发布，账号已冻结", ((TextView) pop.findViewById(R.id.dongjie_reason)).getText().toString());
        pop.findViewById(R.id.tv_add_member_go).performClick();
        assertTrue(a.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Lays the list out tall enough for all its rows and returns the row views in order. */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** The goods names a card list shows. */
    protected static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) {
            out.add(((TextView) row.findViewById(R.id.tv_task_title)).getText().toString());
        }
        return out;
    }

    /** Waits for rows in the list loaded from the server, then taps the row with that text. */
    protected static void tapRow(View root, int listId, final String text) {
        final RecyclerView rv = root.findViewById(listId);
        waitUntil(() -> rv.getAdapter() != null && rowWith(rv, text) != null);
        rowWith(rv, text).performClick();
    }

    private static View rowWith(RecyclerView rv, String text) {
        for (View row : rows(rv)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Types min and max into the single row of a range list and taps it, as a range is chosen. */
    protected static void chooseRange(Activity picker, int listId, String min, String max) {
        type(picker, listId, R.id.min_price, min);
        type(picker, listId, R.id.max_price, max);
        tapRow(picker.getWindow().getDecorView(), listId, "—");
    }

    /** Types into the EditText of the single row of a range / name list. */
    protected static void type(Activity picker, int listId, int editId, String text) {
        RecyclerView rv = picker.findViewById(listId);
        ((EditText) rows(rv).get(0).findViewById(editId)).setText(text);
    }

    /** Taps a filter of the list's bar and returns the filter screen it started. */
    protected <T extends Activity> T openFilter(int barId, Class<T> type) {
        main.get().findViewById(barId).performClick();
        Intent started = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** On the category screen: taps the species, then its variety, or else the button (all_xuan_pin / all_xuan_fen), and hands the result back. */
    protected void chooseCategory(int barId, Class<? extends Activity> type, String species, String variety, int button) {
        Activity p = openFilter(barId, type);
        tapRow(p.getWindow().getDecorView(), R.id.rv_pin, species);
        if (variety != null) {
            tapRow(p.getWindow().getDecorView(), R.id.rv_pinzhong_xia, variety);
        } else {
            p.findViewById(button).performClick();
        }
        back(p);
    }

    /** The filter screen has closed: hands its result to the list as Android does (stop, start, result, resume). */
    protected void back(Activity picker) {
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        ShadowActivity p = shadowOf(picker);
        main.pause().stop().restart();
        shadowOf(main.get()).receiveResult(request.intent, p.getResultCode(), p.getResultIntent());
        main.resume();
    }

    /** The names of the server's goods that pass, newest first as the lists show them. */
    protected static List<String> goodsWhere(Predicate<Store.Goods> pass) {
        List<String> out = new ArrayList<>();
        for (Store.Goods g : StubServer.store().goods) {
            if (pass.test(g)) {
                out.add(0, g.name);
            }
        }
        return out;
    }

    /** Adds goods to the server like the seed's first (a 一级 银杏 in 山东省潍坊市青州市). */
    protected static Store.Goods addGoods(String name, int type) {
        Store.Goods g = new Store.Goods();
        Store.Goods first = StubServer.store().goods(1);
        g.id = 100 + StubServer.store().goods.size();
        g.user_id = 1;
        g.name = name;
        g.price = "99";
        g.spec = 1;
        g.size = "8";
        g.species_id = 1;
        g.type = type;
        g.province = first.province;
        g.city = first.city;
        g.county = first.county;
        g.create_time = "2024-04-01";
        g.images.addAll(first.images);
        StubServer.store().goods.add(g);
        return g;
    }

    /** Adds a goods to the server: a spec (1 胸径, 2 地径) of that size, a price and a stored grade (2 is 一级). */
    protected static Store.Goods addGoods(String name, int spec, String size, String price, int type) {
        Store.Goods g = addGoods(name, type);
        g.spec = spec;
        g.size = size;
        g.price = price;
        return g;
    }

    /** Whether a goods' size or price lies within min..max. */
    protected static boolean between(String value, double min, double max) {
        double v = Double.parseDouble(value);
        return v >= min && v <= max;
    }

    /** Waits until the count line reads "商品总数：n" and a reply has filled the list. */
    protected static void awaitCount(Activity a, int countId, int listId, final int n) {
        final TextView count = a.findViewById(countId);
        final RecyclerView rv = a.findViewById(listId);
        waitUntil(() -> count.getText().toString().equals("商品总数：" + n)
                && (n == 0 || rv.getAdapter().getItemCount() > 0));
    }

    /** Drags a finger over the view by dy pixels (positive: down, to refresh; negative: up, to load more). */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * With 12 goods in the tab's list: a pull down with a scroll before its reply, a load-more the
     * server fails (HTTP 500), then a load-more that works and brings the last goods.
     */
    protected static void pullsSurvive(RecyclerView rv, View refresh) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 300);
        drag(refresh, 400);
        rv.scrollBy(0, 600);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(rv);
        StubServer.store().goods.add(null); // every list request fails (HTTP 500)
        drag(refresh, -400);
        awaitReplies();
        StubServer.store().goods.remove(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(rv);
        drag(refresh, -400);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("银杏实生苗", names(rv).get(11));
    }

    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }
}
