/*
 * Drives the market tab of MainActivity against the stub server's seeded goods, and checks its
 * list, its paging and each filter reached through XuanDiQuActivity. A typical test opens the tab
 * with openTab and waits with awaitCount for the expected total. It then opens a filter screen
 * with openFilter, taps rows or buttons, and leaves with back. Finally it compares the shown names
 * with goodsWhere over the store, which lets the expected list follow any goods a test adds. The
 * field a holds the MainActivity that the private helpers read, so open or openTab must run before
 * any of them.
 */
package com.norlenia.saplingapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.activity.XuanDiQuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab (TaskFragment, goods/list) and its filter screen (XuanDiQuActivity). */
public class MarketTest extends GoodsListTest {

    /**
     * The MainActivity of the running test; list, label and awaitCount all look their views up in
     * it.
     */
    private MainActivity a;

    /**
     * Only for tests on the six seeded goods; tests that add goods first call openTab themselves
     * and wait for their own total.
     */
    private void open() {
        a = openTab(R.id.rb_fragment2);
        awaitCount(6);
    }

    /**
     * Binds the base helper to the zhongshu view and the rv_task list of the current screen.
     */
    private void awaitCount(int n) {
        awaitCount(a, R.id.zhongshu, R.id.rv_task, n);
    }

    private RecyclerView list() {
        return a.findViewById(R.id.rv_task);
    }

    /**
     * Reads a filter-bar label such as tv_diqu; the tests use it to check that a choice or a reset
     * reached the bar.
     */
    private String label(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void marketTabListsTheGoodsAndOpensDetailsAndSearch() {
        open();
        // Newest goods come first: the seeded goods with id 1, 银杏实生苗, is last, and goods added
        // later appear at index 0.
        assertEquals(asList("波斯菊种子", "金枝国槐", "红紫薇", "红叶石楠球", "日本晚樱", "银杏实生苗"), names(list()));
        // Row 5 is the card for goods id 1; its texts cover name, price, spec, grade, region, a
        // count and a date.
        View card = rows(list()).get(5);
        assertTrue(texts(card).containsAll(asList("银杏实生苗", "260", "胸径：8厘米", "等级：一级",
                "山东省潍坊市青州市", "36", "2024-03-02")));
        card.performClick();
        Intent details = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id travels as a serializable extra, so it is compared as a boxed Integer 1.
        assertEquals(1, details.getSerializableExtra("goods_id"));
        a.findViewById(R.id.textView_title_1).performClick();
        assertEquals(QueryActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        a.findViewById(R.id.rb_fragment1).performClick(); // back on the tab: the list is loaded anew, not twice
        waitUntil(() -> true);
        a.findViewById(R.id.rb_fragment2).performClick();
        waitUntil(() -> true);
        awaitCount(6);
        // Six and not twelve after the return shows the reload replaced the rows instead of
        // appending to them.
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownReloadsWithNewGoods() {
        // Six more goods make twelve in all, more than one page, so the tab can page.
        for (int i = 1; i <= 6; i++) {
            addGoods("新苗" + i, 0);
        }
        a = openTab(R.id.rb_fragment2);
        awaitCount(12);
        // The total is twelve but the first page holds ten.
        assertEquals(10, list().getAdapter().getItemCount());
        View refresh = a.findViewById(R.id.refreshLayout);
        rows(list());
        // A drag of -400 pulls up and asks for the next page; the two remaining rows are appended,
        // so the oldest goods ends at index 11.
        drag(refresh, -400);
        waitUntil(() -> list().getAdapter().getItemCount() == 12);
        assertEquals("银杏实生苗", names(list()).get(11));

        // Adds a thirteenth goods after the list has loaded, so only a fresh first page can show
        // it.
        addGoods("刚发布的苗", 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the load-more footer closes
        drag(refresh, 400);
        // The total becomes 13, yet the refresh resets to one page of ten with the new goods on
        // top.
        awaitCount(13);
        waitUntil(() -> list().getAdapter().getItemCount() == 10);
        assertEquals("刚发布的苗", names(list()).get(0));
    }

    @Test
    public void pullsSurviveAScrollBeforeTheReplyAndAFailedLoadMore() {
        for (int i = 1; i <= 6; i++) {
            addGoods("新苗" + i, 0);
        }
        a = openTab(R.id.rb_fragment2);
        awaitCount(12);
        pullsSurvive(list(), a.findViewById(R.id.refreshLayout));
    }

    @Test
    public void regionFilterDrillsDownToACounty() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_diqu, XuanDiQuActivity.class);
        View root = p.getWindow().getDecorView();
        tapRow(root, R.id.province_list, "山东省");
        tapRow(root, R.id.city_list, "潍坊市");
        // Picking a city leaves the screen open; only the county level, or leaving it, applies a
        // region.
        assertFalse(p.isFinishing());
        tapRow(root, R.id.county_list, "青州市");
        back(p);
        // Only one seeded goods lies in 青州市.
        awaitCount(1);
        assertEquals("青州市", label(R.id.tv_diqu));
        assertEquals(asList("银杏实生苗"), names(list()));
    }

    @Test
    public void wholeProvinceNeedsAProvinceAndWholeCountryClearsIt() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_diqu, XuanDiQuActivity.class);
        p.findViewById(R.id.quan_sheng).performClick();
        // 全省 with no province picked only warns and keeps the screen open.
        assertEquals("未选择省份", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        tapRow(p.getWindow().getDecorView(), R.id.province_list, "山东省");
        p.findViewById(R.id.quan_sheng).performClick();
        back(p);
        // Two seeded goods lie in 山东省, and the label shows the province.
        awaitCount(2);
        assertEquals("山东省", label(R.id.tv_diqu));
        assertEquals(asList("金枝国槐", "银杏实生苗"), names(list()));

        p = openFilter(R.id.dian_diqu, XuanDiQuActivity.class);
        // 全国 drops the region: all six goods return and the label is back to 地区.
        p.findViewById(R.id.quan_guo).performClick();
        back(p);
        awaitCount(6);
        assertEquals("地区", label(R.id.tv_diqu));
    }

    /** 山东省, 潍坊市, then 河南省: 全市 needs a city of 河南省, and backing out lists all of 河南省. */
    @Test
    public void anotherProvinceDropsTheCityOfTheFirst() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_diqu, XuanDiQuActivity.class);
        View root = p.getWindow().getDecorView();
        tapRow(root, R.id.province_list, "山东省");
        tapRow(root, R.id.city_list, "潍坊市");
        tapRow(root, R.id.province_list, "河南省");
        p.findViewById(R.id.quan_shi).performClick();
        // Tapping 河南省 dropped the city 潍坊市, so 全市 finds no city and warns.
        assertEquals("未选择省或市", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.iv_title_er).performClick();
        back(p);
        awaitCount(2);
        assertEquals("河南省", label(R.id.tv_diqu));
        // Compared with the store's goods of province 4, the id the test pairs with 河南省.
        assertEquals(goodsWhere(g -> g.province == 4), names(list()));
    }

    /** 河南省, then the tab is left and entered again: all goods under the plain label, and a grade brings it not back. */
    @Test
    public void aRevisitStartsWithoutTheEarlierChoices() {
        open();
        wholeRegionAfter("河南省", R.id.quan_sheng);
        awaitCount(2);
        a.findViewById(R.id.rb_fragment1).performClick();
        waitUntil(() -> true);
        a.findViewById(R.id.rb_fragment2).performClick();
        waitUntil(() -> true);
        // After leaving and re-entering the tab, all six goods show again without a region.
        awaitCount(6);
        XuanDiQuActivity p = openFilter(R.id.dian_shnagjia, XuanDiQuActivity.class);
        p.findViewById(R.id.all_xuan_gui).performClick();
        back(p);
        // Choosing all grades must not bring the earlier 河南省 back: still six goods and the plain
        // label.
        awaitCount(6);
        assertEquals("地区", label(R.id.tv_diqu));
    }

    /** 禹州市, then 河南省 with 全省, then 全国 after tapping 山东省: each wider choice drops the narrower levels, and a later grade keeps it. */
    @Test
    public void widerRegionDropsTheNarrowerLevels() {
        // The second argument is the goods type, which the final 一级 filter matches: two seeded
        // goods plus this one make three.
        Store.Goods yuzhou = addGoods("禹州银杏", 2);
        // Region ids 4, 15 and 110 match what the test picks by name below: 河南省, 许昌市, 禹州市.
        yuzhou.province = 4;
        yuzhou.city = 15;
        yuzhou.county = 110;
        a = openTab(R.id.rb_fragment2);
        awaitCount(7);
        XuanDiQuActivity p = openFilter(R.id.dian_diqu, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.province_list, "河南省");
        tapRow(p.getWindow().getDecorView(), R.id.city_list, "许昌市");
        tapRow(p.getWindow().getDecorView(), R.id.county_list, "禹州市");
        back(p);
        awaitCount(1);
        assertEquals(goodsWhere(g -> g.county == 110), names(list()));

        wholeRegionAfter("河南省", R.id.quan_sheng);
        // Widening to the whole province drops county 110: the added goods plus the two seeded
        // ones of province 4 give three.
        awaitCount(3);
        assertEquals("河南省", label(R.id.tv_diqu));
        assertEquals(goodsWhere(g -> g.province == 4), names(list()));

        // 全国 after a province tap clears the province too, so all seven goods return.
        wholeRegionAfter("山东省", R.id.quan_guo);
        awaitCount(7);
        p = openFilter(R.id.dian_shnagjia, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "一级");
        back(p);
        // The grade narrows to three while the cleared region stays cleared.
        awaitCount(3);
        assertEquals(goodsWhere(g -> g.type == 2), names(list()));
    }

    /** Taps the province on the region screen, then its 全省 or 全国 button. */
    private void wholeRegionAfter(String province, int button) {
        // Each call opens a fresh filter screen and returns after it has been left.
        XuanDiQuActivity p = openFilter(R.id.dian_diqu, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.province_list, province);
        p.findViewById(button).performClick();
        back(p);
    }

    /** 胸径 10-20, then a price, then a grade: each choice narrows the list and keeps the earlier ones. */
    @Test
    public void specRangePriceAndGradeStayInForceTogether() {
        // Arguments after the name are spec, size, price and type, as the goodsWhere check below
        // reads them. Three spec-1 goods have sizes 15, 12 and 18, and the fourth has spec 2.
        addGoods("胸径15二级", 1, "15", "250", 1);
        addGoods("胸径12一级", 1, "12", "280", 2);
        addGoods("胸径18低价", 1, "18", "120", 1);
        addGoods("地径15二级", 2, "15", "250", 1);
        a = openTab(R.id.rb_fragment2);
        awaitCount(10);
        XuanDiQuActivity p = openFilter(R.id.dian_guige, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.rv_guige, "胸径");
        chooseRange(p, R.id.rv_guige_xia, "10", "20");
        back(p);
        // No seeded goods falls in spec 1 with size 10-20, so only the three added spec-1 goods
        // remain; the spec-2 one is out.
        awaitCount(3);

        p = openFilter(R.id.dian_jiege, XuanDiQuActivity.class);
        chooseRange(p, R.id.rv_shang, "200", "300");
        back(p);
        // Price 200-300 keeps 250 and 280 and drops the goods priced 120.
        awaitCount(2);
        assertEquals(goodsWhere(g -> g.spec == 1 && between(g.size, 10, 20) && between(g.price, 200, 300)), names(list()));

        p = openFilter(R.id.dian_shnagjia, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "二级");
        back(p);
        // Of the two, only 胸径15二级 has type 1, the one labelled 二级; all three choices still hold
        // together.
        awaitCount(1);
        assertEquals(asList("胸径15二级"), names(list()));
        assertEquals("胸径", label(R.id.tv_guige));
        assertEquals("二级", label(R.id.tv_shangjia));
    }

    @Test
    public void categoryFilterAndAllCategories() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_pinzhong, XuanDiQuActivity.class);
        p.findViewById(R.id.all_xuan_pin).performClick();
        // All of a category needs a category picked first.
        assertEquals("未选择分类", ShadowToast.getTextOfLatestToast());
        tapRow(p.getWindow().getDecorView(), R.id.rv_pin, "樱花");
        // A category tap shows its variety list.
        assertEquals(View.VISIBLE, p.findViewById(R.id.rv_pinzhong_xia).getVisibility());
        p.findViewById(R.id.all_xuan_pin).performClick();
        back(p);
        awaitCount(1);
        assertEquals("樱花", label(R.id.tv_pinzhong));
        // Tapping all_xuan_pin after 樱花 filters by the whole category, which holds only 日本晚樱.
        assertEquals(asList("日本晚樱"), names(list()));

        p = openFilter(R.id.dian_pinzhong, XuanDiQuActivity.class);
        // all_xuan_fen clears the category: all six goods and the plain 分类 label.
        p.findViewById(R.id.all_xuan_fen).performClick();
        back(p);
        awaitCount(6);
        assertEquals("分类", label(R.id.tv_pinzhong));
    }

    /**
     * A category tap loads its varieties; a variety narrows the list to its own goods. 全部品种 widens
     * it to the category, and 全部分类 after a category tap to all goods, still so at the next choice.
     */
    @Test
    public void varietyNarrowsTheListAndTheAllButtonsWidenIt() {
        // Species id 4 is what the 紫薇 goods share, so the category now holds 红紫薇 and 白紫薇.
        addGoods("白紫薇", 0).species_id = 4;
        a = openTab(R.id.rb_fragment2);
        awaitCount(7);
        // The last argument is the button to tap, and 0 taps none, so the variety alone filters.
        chooseCategory(R.id.dian_pinzhong, XuanDiQuActivity.class, "紫薇", "红紫薇", 0);
        awaitCount(1);
        assertEquals("红紫薇", label(R.id.tv_pinzhong));
        assertEquals(asList("红紫薇"), names(list()));

        chooseCategory(R.id.dian_pinzhong, XuanDiQuActivity.class, "紫薇", null, R.id.all_xuan_pin);
        awaitCount(2);
        assertEquals("紫薇", label(R.id.tv_pinzhong));
        assertEquals(goodsWhere(g -> g.species_id == 4), names(list()));

        chooseCategory(R.id.dian_pinzhong, XuanDiQuActivity.class, "紫薇", "红紫薇", 0);
        awaitCount(1);
        // 全部分类 after a variety goes back to all seven goods.
        chooseCategory(R.id.dian_pinzhong, XuanDiQuActivity.class, "紫薇", null, R.id.all_xuan_fen);
        awaitCount(7);
        assertEquals("分类", label(R.id.tv_pinzhong));
        XuanDiQuActivity p = openFilter(R.id.dian_jiege, XuanDiQuActivity.class);
        chooseRange(p, R.id.rv_shang, "200", "300");
        back(p);
        // A single match over all seven goods shows the cleared category stays cleared when the
        // price is chosen next.
        awaitCount(1);
        assertEquals(asList("银杏实生苗"), names(list()));
    }

    @Test
    public void specFilterWithASizeRangeAndAllSpecs() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_guige, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.rv_guige, "地径");
        chooseRange(p, R.id.rv_guige_xia, "10", "20");
        back(p);
        // With spec 地径 and size 10-20, only 红紫薇 of the seeded goods matches.
        awaitCount(1);
        assertEquals("地径", label(R.id.tv_guige));
        assertEquals(asList("红紫薇"), names(list()));

        p = openFilter(R.id.dian_guige, XuanDiQuActivity.class);
        // all_guige_1 clears the spec filter, restoring six goods and the 规格 label.
        p.findViewById(R.id.all_guige_1).performClick();
        back(p);
        awaitCount(6);
        assertEquals("规格", label(R.id.tv_guige));
    }

    @Test
    public void priceRangeFilterAndAllPrices() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_jiege, XuanDiQuActivity.class);
        chooseRange(p, R.id.rv_shang, "100", "200");
        back(p);
        // Price 100-200 keeps these two seeded goods, in newest-first order.
        awaitCount(2);
        assertEquals(asList("金枝国槐", "日本晚樱"), names(list()));

        p = openFilter(R.id.dian_jiege, XuanDiQuActivity.class);
        // The price screen uses the same all_xuan_gui id as the grade screen to clear its choice.
        p.findViewById(R.id.all_xuan_gui).performClick();
        back(p);
        awaitCount(6);
    }

    @Test
    public void gradeFilterAndAllGrades() {
        open();
        XuanDiQuActivity p = openFilter(R.id.dian_shnagjia, XuanDiQuActivity.class);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "一级");
        back(p);
        awaitCount(2);
        assertEquals("一级", label(R.id.tv_shangjia));
        assertEquals(asList("红紫薇", "银杏实生苗"), names(list()));
        // The grade filter also shows the matching grade text on each card.
        assertTrue(texts(rows(list()).get(0)).contains("等级：一级"));

        p = openFilter(R.id.dian_shnagjia, XuanDiQuActivity.class);
        p.findViewById(R.id.all_xuan_gui).performClick();
        back(p);
        awaitCount(6);
        // Clearing the grade labels the bar 全部, not the filter's name.
        assertEquals("全部", label(R.id.tv_shangjia));
    }

    @Test
    public void frozenAccountIsLoggedOutOnEnteringTheTab() {
        assertFrozenUserLoggedOutByTab(R.id.rb_fragment2);
    }
}
