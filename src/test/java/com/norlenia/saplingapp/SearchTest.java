/*
 * Robolectric tests drive keyword search in QueryActivity and the category list in FenLeiActivity
 * against the stub server, then narrow the results through the region, spec, price and grade
 * popups. Each test opens a screen and waits until the total label and the list agree on a count
 * before it reads rows, because replies arrive asynchronously. The helpers search, shown, found,
 * label and pick wrap those steps. The static failPullUpThenPullDown is shared by both
 * pull-recovery tests. It relies on the stub server's goods list failing while it holds a null.
 */
package com.norlenia.saplingapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.FenLeiActivity;
import com.norlenia.saplingapp.activity.QueryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search (QueryActivity), the category list (FenLeiActivity) and their four filters. */
public class SearchTest extends GoodsListTest {

    /**
     * Returns the activity still showing the results, so a test can go on to open filters against
     * this same result set.
     */
    private QueryActivity search(String keyword, int count) {
        QueryActivity a = start(QueryActivity.class);
        ((EditText) a.findViewById(R.id.et_query_content)).setText(keyword);
        a.findViewById(R.id.tv_query_yes).performClick();
        // awaitCount is handed both the total label and the list, so the test continues only once
        // the reply has reached both views.
        awaitCount(a, R.id.sou_zong, R.id.rv_query, count);
        return a;
    }

    /**
     * Takes a root View rather than an activity, so the search list and the category list (whose
     * row name views differ, tv_task_title versus star_name) share one reader; names come back in
     * the order rows returns the rows.
     */
    private static List<String> shown(View a, int listId, int nameId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(a.findViewById(listId))) {
            out.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return out;
    }

    private static List<String> found(QueryActivity a) {
        return shown(a.getWindow().getDecorView(), R.id.rv_query, R.id.tv_task_title);
    }

    /**
     * Reads a header or total label as plain text; filter tests use it to check which choice the
     * header now shows.
     */
    private static String label(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of a popup list that shows the text, once the list has it. */
    private static void pick(int listId, String text) {
        // The popup's list fills only after a reply, so tapping at once could find no matching
        // row. A missing or hidden popup yields a null list and keeps the wait going.
        waitUntil(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView rv = w == null || !w.isShowing() ? null : (RecyclerView) w.getContentView().findViewById(listId);
            return rv != null && rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0;
        });
        tapRow(popup(), listId, text);
    }

    @Test
    public void keywordListsTheMatchingGoodsWithTheirCountAndShowsTheFilters() {
        // The stub data has two goods matching this keyword, and found lists them in row order.
        QueryActivity a = search("红", 2);
        assertEquals(Arrays.asList("红紫薇", "红叶石楠球"), found(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_filter).getVisibility());
        List<View> rows = rows(a.findViewById(R.id.rv_query));
        // Every text of the second row, in view order: name, price, spec, grade, region, a count
        // and a date.
        assertEquals(Arrays.asList("红叶石楠球", "45", "冠幅：1.2米", "等级：三级", "江苏省南京市江宁区", "9", "2024-03-08"),
                texts(rows.get(1)));
        rows.get(1).performClick();
        Intent details = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row must open DetailsActivity with that good's id, here 3.
        assertEquals(3, details.getIntExtra("goods_id", 0));
    }

    @Test
    public void blankKeywordAndNoMatchToast() {
        QueryActivity a = start(QueryActivity.class);
        ((EditText) a.findViewById(R.id.et_query_content)).setText("  ");
        a.findViewById(R.id.tv_query_yes).performClick();
        // The blank-input toast is read without waiting, so a whitespace-only keyword is refused
        // before any request is made.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_query_content)).setText("仙人掌");
        a.findViewById(R.id.tv_query_yes).performClick();
        // A real miss needs awaitToast, because the toast appears only after the server replies.
        // Afterwards the total reads zero and the filter bar is gone.
        assertEquals("没有搜索到数据!", awaitToast());
        assertEquals("商品总数：0", label(a, R.id.sou_zong));
        assertEquals(View.GONE, a.findViewById(R.id.ll_filter).getVisibility());
    }

    @Test
    public void searchPagesUpAndDown() {
        HomeTest.addGoods(12);
        // All twelve added goods match the keyword, but the first page shows only ten of them.
        QueryActivity a = search("新苗", 12);
        RecyclerView rv = a.findViewById(R.id.rv_query);
        assertEquals(10, rows(rv).size());
        // A negative pull moves the list upward and loads the next page, so 10 + 2 = 12 items.
        HomeTest.pull(rv, -400);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // Settling the refresh layout first keeps the pending finish of the load from overlapping
        // the pull-down.
        HomeTest.settle(a.findViewById(R.id.refreshLayout));
        HomeTest.pull(rv, 400);
        // A pull-down reloads the first page only, so the count falls back from 12 to 10.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("新苗11", found(a).get(0));
    }

    @Test
    public void regionFilterPicksProvinceCityAndCounty() {
        QueryActivity a = search("红", 2);
        // Province, city and county lists open in turn; pick waits for each one to fill after the
        // previous tap.
        a.findViewById(R.id.dian_diqu).performClick();
        pick(R.id.recycleview1, "江苏省");
        pick(R.id.recycleview2, "南京市");
        pick(R.id.recycleview3, "江宁区");
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 1);
        assertEquals(Arrays.asList("红叶石楠球"), found(a));
        // The header shows the county that was picked last.
        assertEquals("江宁区", label(a, R.id.tv_diqu));
        // the province header keeps the province only; the country header drops the region
        a.findViewById(R.id.dian_diqu).performClick();
        pick(R.id.recycleview1, "河南省");
        popup().findViewById(R.id.tv_shi).performClick();
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 1);
        assertEquals(Arrays.asList("红紫薇"), found(a));
        a.findViewById(R.id.dian_diqu).performClick();
        pick(R.id.recycleview1, "河南省");
        // Tapping the province header clears the region, so both goods return.
        popup().findViewById(R.id.tv_sheng).performClick();
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 2);
    }

    @Test
    public void specFilterTakesASpecAndASizeRange() {
        QueryActivity a = search("红", 2);
        a.findViewById(R.id.dian_guige).performClick();
        pick(R.id.recycleview, "冠幅");
        // Picking a spec reveals the range panel with the min and max fields.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.ll_right).getVisibility());
        popup().findViewById(R.id.sure).performClick();
        // Confirming with an empty minimum only shows a toast, read at once, and no request is
        // made.
        assertEquals("请输入最低参数", ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.min_price)).setText("1");
        ((EditText) popup().findViewById(R.id.max_price)).setText("2");
        popup().findViewById(R.id.sure).performClick();
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 1);
        assertEquals(Arrays.asList("红叶石楠球"), found(a));
        assertEquals("冠幅", label(a, R.id.tv_guige));
        a.findViewById(R.id.dian_guige).performClick();
        pick(R.id.recycleview, "胸径");
        // tv_all clears the spec even though 胸径 was just picked, so the count returns to 2 and the
        // header resets to its default text.
        popup().findViewById(R.id.tv_all).performClick();
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 2);
        assertEquals("规格", label(a, R.id.tv_guige));
    }

    @Test
    public void priceFilterNeedsBothBoundsAndKeepsTheRange() {
        QueryActivity a = search("红", 2);
        a.findViewById(R.id.dian_jiege).performClick();
        popup().findViewById(R.id.sure).performClick();
        // The minimum is checked before the maximum, so each missing bound gets its own toast in
        // that order.
        assertEquals("请输入最低价格", ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.min_price)).setText("100");
        popup().findViewById(R.id.sure).performClick();
        assertEquals("请输入最高价格", ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.max_price)).setText("500");
        popup().findViewById(R.id.sure).performClick();
        // A range of 100 to 500 leaves one of the two goods.
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 1);
        assertEquals(Arrays.asList("红紫薇"), found(a));
    }

    @Test
    public void gradeFilterListsOnlyThatGrade() {
        QueryActivity a = search("红", 2);
        a.findViewById(R.id.dian_shnagjia).performClick();
        // The grade list is tapped at once, without pick's wait, so this relies on its rows
        // existing as soon as the popup opens.
        tapRow(popup(), R.id.recycleview, "一级");
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 1);
        assertEquals(Arrays.asList("红紫薇"), found(a));
        assertEquals("一级", label(a, R.id.tv_shangjia));
        a.findViewById(R.id.dian_shnagjia).performClick();
        // A second grade replaces the first rather than adding to it, so a different single good
        // remains.
        tapRow(popup(), R.id.recycleview, "三级");
        awaitCount(a, R.id.sou_zong, R.id.rv_query, 1);
        assertEquals(Arrays.asList("红叶石楠球"), found(a));
    }

    @Test
    public void categoryListsItsGoodsAndFilters() {
        // The category id is passed as a String extra.
        FenLeiActivity a = start(FenLeiActivity.class, new Intent().putExtra("id", "2"));
        awaitCount(a, R.id.fen_zong, R.id.rv_fenlei, 1);
        View root = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("日本晚樱"), shown(root, R.id.rv_fenlei, R.id.star_name));
        assertEquals(Arrays.asList("日本晚樱", "120", "地径：6厘米", "等级：二级", "江苏省宿迁市沭阳县", "18", "2024-03-05"),
                texts(rows(a.findViewById(R.id.rv_fenlei)).get(0)));
        rows(a.findViewById(R.id.rv_fenlei)).get(0).performClick();
        assertEquals(2, nextStarted(a).getIntExtra("goods_id", 0));

        a.findViewById(R.id.dian_shnagjia).performClick();
        tapRow(popup(), R.id.recycleview, "一级");
        // Grade 一级 empties this category, giving the no-data toast and a zero total.
        assertEquals("没有搜索到数据!", awaitToast());
        assertEquals("商品总数：0", label(a, R.id.fen_zong));
        a.findViewById(R.id.dian_shnagjia).performClick();
        // 全部 removes the grade filter, so the single good returns.
        tapRow(popup(), R.id.recycleview, "全部");
        awaitCount(a, R.id.fen_zong, R.id.rv_fenlei, 1);
        a.findViewById(R.id.dian_diqu).performClick();
        pick(R.id.recycleview1, "山东省");
        popup().findViewById(R.id.tv_shi).performClick();
        assertEquals("没有搜索到数据!", awaitToast());
        // The region header shows the province even though that choice matched nothing.
        assertEquals("山东省", label(a, R.id.tv_diqu));
    }

    @Test
    public void searchPullsRecoverFromAFailedReply() {
        HomeTest.addGoods(12);
        QueryActivity a = search("新苗", 12);
        // The store's goods list is passed in, so the helper can make the server fail by adding a
        // null to it.
        failPullUpThenPullDown(a.findViewById(R.id.rv_query), a.findViewById(R.id.refreshLayout), StubServer.store().goods, 12);
    }

    @Test
    public void categoryPullsRecoverFromAFailedReply() {
        HomeTest.addGoods(12);
        FenLeiActivity a = start(FenLeiActivity.class, new Intent().putExtra("id", "1"));
        // Category 1 shows 13 goods, one more than the twelve just added.
        awaitCount(a, R.id.fen_zong, R.id.rv_fenlei, 13);
        failPullUpThenPullDown(a.findViewById(R.id.rv_fenlei), a.findViewById(R.id.swip), StubServer.store().goods, 13);
    }

    /**
     * A pull-up that the server fails (HTTP 500) stops its spinner and keeps the page, so the next
     * pull-up loads the second page; a pull-down empties the shown list at once, so scrolling it
     * before the reply reads no stale row.
     */
    static void failPullUpThenPullDown(RecyclerView rv, View refresh, List<?> served, int all) {
        HomeTest.settle(refresh); // the first page's delayed finish calls have run
        served.add(null); // the server's list fails until the null is removed
        // The failing reply must not clear the page, or the next pull-up would reload page one
        // instead of loading page two.
        pullUp(rv);
        assertTrue(texts(refresh).contains("正在加载..."));
        HomeTest.settle(refresh);
        // Without this removal the second pull-up would also fail and the count would never reach
        // all.
        served.remove(null);
        pullUp(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == all);
        HomeTest.settle(refresh);
        HomeTest.pull(rv, 400);
        // Scrolling before the reply arrives checks that the emptied list holds no stale rows.
        rv.scrollBy(0, 300);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
    }

    /** Scrolls the list to its very end, as a user does, and pulls up its refresh layout. */
    private static void pullUp(RecyclerView rv) {
        // The oversized offset takes the list to its last row, however many rows have loaded.
        rv.scrollBy(0, 100000);
        // The drag goes to the list's parent, the refresh layout passed in as refresh, by 400
        // upward.
        drag((View) rv.getParent(), -400);
    }
}
