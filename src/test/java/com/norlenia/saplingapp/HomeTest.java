/*
 * Tests the home feed of the main screen: one header row with marquee and category list, then
 * goods cards newest first, paged ten at a time. `home` adds copies of the first goods, logs in
 * and waits until the count line shows the seeded six plus the copies. `pull` and `settle` drive a
 * pull on the list's refresh layout and then run the looper until its header or footer has closed.
 * Other cases cover taps from the feed, the older home screen in MainActivity2, a tab revisit,
 * failed and interrupted pulls, and the special offers region popup.
 */
package com.norlenia.saplingapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.FenLeiActivity;
import com.norlenia.saplingapp.activity.MyJiaMengActivity;
import com.norlenia.saplingapp.activity.NewFilterActivity2;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.activity.TeJiaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (NewHomeFragment in MainActivity) and the older HomeFragment (MainActivity2). */
public class HomeTest extends GoodsListTest {

    /** Logs in and opens the home tab once its feed counts the seeded goods and extra copies of the first. */
    private MainActivity home(int extra) {
        // Copies are added before login so the first feed request already counts them.
        addGoods(extra);
        storeUser(SELLER_PHONE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // The count line must read 6 + extra and the list must hold rows; for example, `home(6)`
        // waits for a total of 12.
        awaitCount(a, R.id.first_zong, R.id.rv_task, 6 + extra);
        return a;
    }

    /** Adds copies of the first goods (newest first), so that the feed has more than one page. */
    static void addGoods(int n) {
        Store s = StubServer.store();
        for (int i = 0; i < n; i++) {
            Store.Goods c = new Store.Goods();
            // Ids start at 100 and rise with i, leaving the lower ids to the seeded goods.
            c.id = 100 + i;
            c.user_id = 1;
            c.name = "新苗" + i;
            c.price = "10";
            c.spec = 1;
            c.size = "3";
            c.type = 1;
            c.species_id = 1;
            // The day is i + 1, zero-padded, so each later copy is newer; with n = 6 the copy
            // ending in 5 comes first in the feed. The day stays valid only for n up to 31.
            c.create_time = String.format("2025-01-%02d", i + 1);
            // Assigns the first goods' own image list, not a copy, so every copy shares that list.
            c.images = s.goods(1).images;
            s.goods.add(c);
        }
    }

    /** Scrolls the list to its end (dy < 0) or top, as a user does before pulling, and pulls its refresh layout. */
    static void pull(RecyclerView rv, int dy) {
        // Scrolls to the last item for a pull up and to the first for a pull down, so the list is
        // at the edge the refresh layout needs before it takes the drag.
        rv.scrollToPosition(dy < 0 ? rv.getAdapter().getItemCount() - 1 : 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        // Re-measures and lays out at the current size so the scroll is applied before the drag
        // starts.
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // The drag goes to the parent, which is the refresh layout wrapping the list.
        drag((View) rv.getParent(), dy);
    }

    /** Lets time pass until the pull's reply has come and its header / footer has closed. */
    static void settle(View refresh) {
        waitUntil(() -> {
            // Each check advances the main looper by 250 ms, letting the reply arrive and the
            // header or footer close.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return !texts(refresh).contains("正在加载...") && !texts(refresh).contains("正在刷新...");
        });
    }

    @Test
    public void feedShowsBannerCategoriesAndGoodsCards() {
        MainActivity a = home(0);
        List<View> rows = rows(a.findViewById(R.id.rv_task));
        View head = rows.get(0);
        waitUntil(() -> ((TextView) head.findViewById(R.id.marqueeview)).length() > 0);
        assertEquals("苗木求购大厅上线啦，点击图片查看最新求购信息！", ((TextView) head.findViewById(R.id.marqueeview)).getText().toString());
        RecyclerView cats = head.findViewById(R.id.rv_zhonglei);
        // Categories load on their own, so the test waits until all six are present.
        waitUntil(() -> cats.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("银杏"), texts(rows(cats).get(0)));
        // Seven rows are the header plus the six seeded goods.
        assertEquals(7, rows.size());
        // newest first: 波斯菊种子 (三级, company) then 金枝国槐 (二级, personal)
        assertEquals(Arrays.asList("波斯菊种子", "35", "重量：1公斤", "等级：三级", "河南省郑州市中牟县", "11", "2024-03-15"),
                texts(rows.get(1)));
        assertEquals(Arrays.asList("金枝国槐", "150", "高度：3.5米", "等级：二级", "山东省济南市章丘区", "4", "2024-03-12"),
                texts(rows.get(2)));
        assertEquals(R.drawable.qiye, shadowOf(((ImageView) rows.get(1).findViewById(R.id.gong_tu_biao)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.geren, shadowOf(((ImageView) rows.get(2).findViewById(R.id.gong_tu_biao)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapsOpenDetailsCategorySearchDemandsAndFranchise() {
        MainActivity a = home(0);
        List<View> rows = rows(a.findViewById(R.id.rv_task));
        rows.get(2).performClick(); // the second card: the header is not counted
        Intent details = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The second card is goods 5, the second newest of the seed.
        assertEquals(5, details.getIntExtra("goods_id", 0));

        RecyclerView cats = rows.get(0).findViewById(R.id.rv_zhonglei);
        waitUntil(() -> cats.getAdapter().getItemCount() == 6);
        rows(cats).get(1).performClick();
        Intent category = nextStarted(a);
        assertEquals(FenLeiActivity.class.getName(), category.getComponent().getClassName());
        // The second category passes its id as the string "2".
        assertEquals("2", category.getStringExtra("id"));

        a.findViewById(R.id.home_title).performClick();
        assertEquals(QueryActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        rows.get(0).findViewById(R.id.iv_banner).performClick();
        assertEquals(NewFilterActivity2.class.getName(), nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.jiameng).performClick();
        assertEquals(MyJiaMengActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownReloadsTheFirst() {
        MainActivity a = home(6);
        RecyclerView rv = a.findViewById(R.id.rv_task);
        // Eleven rows are the header plus the first page of ten out of twelve goods.
        assertEquals(11, rows(rv).size());
        pull(rv, -400);
        // A pull up adds the remaining two goods, so the adapter holds 13 items and row 11 is the
        // eleventh goods.
        waitUntil(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals("日本晚樱", texts(rows(rv).get(11)).get(0));
        settle(a.findViewById(R.id.refreshLayout));
        pull(rv, -400); // past the end: nothing more
        settle(a.findViewById(R.id.refreshLayout));
        assertEquals(13, rv.getAdapter().getItemCount());
        pull(rv, 400);
        // A pull down replaces the three pages with the first page again, so the count drops back
        // to 11 and the newest copy heads the cards.
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("新苗5", texts(rows(rv).get(1)).get(0));
    }

    @Test
    public void olderHomeFragmentInMainActivity2ShowsBannerCategoriesAndGoods() {
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity2 a = start(MainActivity2.class);
        TextView marquee = a.findViewById(R.id.marqueeview);
        RecyclerView cats = a.findViewById(R.id.rv_zhonglei);
        RecyclerView goods = a.findViewById(R.id.rv_tuijian);
        waitUntil(() -> marquee.length() > 0 && cats.getAdapter() != null && goods.getAdapter() != null);
        assertEquals("苗木求购大厅上线啦，点击图片查看最新求购信息！", marquee.getText().toString());
        assertEquals("商品总数：6", ((TextView) a.findViewById(R.id.first_zong)).getText().toString());
        assertEquals(Arrays.asList("银杏"), texts(rows(cats).get(0)));
        List<View> rows = rows(goods);
        // This older list has no header row, so its six rows are the goods themselves, and index 1
        // is again goods 5.
        assertEquals(6, rows.size());
        assertTrue(texts(rows.get(0)).contains("波斯菊种子"));
        rows.get(1).performClick();
        assertEquals(5, nextStarted(a).getIntExtra("goods_id", 0));
    }

    @Test
    public void revisitedHomeTabListsEachGoodsOnce() {
        MainActivity a = home(0);
        ((RadioButton) a.findViewById(R.id.rb_fragment2)).setChecked(true);
        // Checking another tab and then the home tab again makes the home tab load a second time.
        waitUntil(() -> true);
        ((RadioButton) a.findViewById(R.id.rb_fragment1)).setChecked(true);
        waitUntil(() -> a.findViewById(R.id.rv_task) != null);
        awaitCount(a, R.id.first_zong, R.id.rv_task, 6);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time the adapter still holds the header plus six cards, so the
        // reload replaced the rows instead of appending to them.
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.rv_task)).getAdapter().getItemCount());
    }

    @Test
    public void pullDownEmptiesTheRowsUntilThePageComes() {
        MainActivity a = home(6);
        RecyclerView rv = a.findViewById(R.id.rv_task);
        pull(rv, 400);
        // Scrolls 3000 px while the refresh reply is still pending; the list must still end with
        // the first page of 11 items.
        rv.scrollBy(0, 3000); // a fling over the old rows before the reply
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void failedLoadMoreClosesItsFooterAndAsksForThatPageAgain() {
        MainActivity a = home(6);
        RecyclerView rv = a.findViewById(R.id.rv_task);
        // A null goods at index 0 makes every list request fail until it is removed.
        StubServer.store().goods.add(0, null); // page 2 now breaks the server (HTTP 500)
        for (int i = 0; i < 2; i++) { // the failed pull up, then one the server answers
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            rv.scrollBy(0, 3000);
            drag((View) rv.getParent(), -400);
            // The footer must show its loading text in both rounds, for the failed request as well
            // as the answered one.
            assertTrue(texts(a.findViewById(R.id.refreshLayout)).contains("正在加载..."));
            settle(a.findViewById(R.id.refreshLayout));
            // Removing the null lets the second round succeed; in that round nothing is left to
            // remove, so the list is unchanged.
            StubServer.store().goods.remove(null);
        }
        // The failed round added nothing, and the retry brought the second page, giving the header
        // plus twelve goods.
        assertEquals(13, rv.getAdapter().getItemCount());
    }
    @Test
    public void specialOffersRegionListHoldsNoStaleRowWhileTheNextLevelLoads() {
        // Opens the special offers screen with type "1" and taps its filter, which shows the
        // region popup.
        TeJiaActivity a = start(TeJiaActivity.class, new Intent().putExtra("type", "1"));
        a.findViewById(R.id.tv_xuan).performClick();
        RecyclerView regions = popup().findViewById(R.id.pop_rv_diqu);
        waitUntil(() -> rows(regions).size() > 0 && texts(regions).contains("江苏省"));
        rows(regions).get(1).performClick();
        assertEquals(0, regions.getAdapter().getItemCount()); // a second tap finds no province row
        // After the province tap the same list must fill with that province's cities.
        waitUntil(() -> rows(regions).size() > 0 && texts(regions).contains("宿迁市"));
    }
}
