/*
 * Tests for the boutique tab of MainActivity and its filter screen, run against the stub backend,
 * whose seed data puts 红紫薇 and 银杏实生苗 on this tab. The field a holds the MainActivity that open or
 * openTab returned, and list, label and awaitCount all read from it, so each test sets it first. A
 * filter test opens JingPinXuanDiQuActivity from one of the bars, picks rows or a range, goes
 * back, waits for the count, and then checks the bar label and the names listed. Later tests cover
 * late or error replies through replyLate, and host the older FristBoutiqueFragment and
 * TeJiaActivity directly.
 */
package com.norlenia.saplingapp;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.JingPinXuanDiQuActivity;
import com.norlenia.saplingapp.activity.QueryActivity;
import com.norlenia.saplingapp.activity.TeJiaActivity;
import com.norlenia.saplingapp.fargment.FristBoutiqueFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;


import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The boutique tab (BoutiqueFragment, goods/type_list type 2: the 一级 goods) with its filter screen
 * (JingPinXuanDiQuActivity), and the older list screens with a popup filter (FristBoutiqueFragment,
 * TeJiaActivity), which nothing in the app starts.
 */
public class BoutiqueTest extends GoodsListTest {

    /**
     * Set by open or by a direct openTab call; every helper below reads the screen through it.
     */
    private MainActivity a;

    /**
     * Opens the fourth tab and waits until the two seeded goods are shown.
     */
    private void open() {
        a = openTab(R.id.rb_fragment4);
        awaitCount(2);
    }

    private void awaitCount(int n) {
        // Binds the shared counting helper to this tab's count view zhongshu_1 and its list
        // rv_task_jing.
        awaitCount(a, R.id.zhongshu_1, R.id.rv_task_jing, n);
    }

    private RecyclerView list() {
        return a.findViewById(R.id.rv_task_jing);
    }

    private String label(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The bar id decides which filter section the opened screen is for; the helpers then pick
     * within that section.
     */
    private JingPinXuanDiQuActivity filter(int barId) {
        return openFilter(barId, JingPinXuanDiQuActivity.class);
    }

    @Test
    public void boutiqueTabListsFirstGradeGoodsAndReloadsOnPullDown() {
        open();
        // The names come back in the order the server returns them.
        assertEquals(asList("红紫薇", "银杏实生苗"), names(list()));
        View card = rows(list()).get(0);
        assertTrue(texts(card).containsAll(asList("红紫薇", "380", "等级：一级", "河南省许昌市鄢陵县")));
        card.performClick();
        Intent details = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first card carries goods_id 4, the id that sellerFilterPersonCompanyAndAll also uses
        // for 红紫薇.
        assertEquals(4, details.getSerializableExtra("goods_id"));
        // The title bar opens the search screen.
        a.findViewById(R.id.textView_title_2).performClick();
        assertEquals(QueryActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Two goods are added, but only 精品银杏 belongs on this tab, so the pull raises the count
        // from 2 to 3, not to 4.
        addGoods("精品银杏", 2);
        addGoods("三级银杏", 0);
        drag(a.findViewById(R.id.refreshLayout), 400);
        awaitCount(3);
        // The newest goods comes first.
        assertEquals(asList("精品银杏", "红紫薇", "银杏实生苗"), names(list()));

        a.findViewById(R.id.rb_fragment1).performClick(); // back on the tab: the list is loaded anew, not twice
        waitUntil(() -> true);
        a.findViewById(R.id.rb_fragment4).performClick();
        waitUntil(() -> true);
        // Exactly three rows after coming back shows that the reload replaced the old rows instead
        // of appending a second copy.
        awaitCount(3);
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void regionFilterDrillsDownToACounty() {
        open();
        JingPinXuanDiQuActivity p = filter(R.id.dian_diqu_1);
        View root = p.getWindow().getDecorView();
        // Region choice runs province, then city, then county; each tap loads the next level's
        // list.
        tapRow(root, R.id.province_list, "河南省");
        tapRow(root, R.id.city_list, "许昌市");
        tapRow(root, R.id.county_list, "鄢陵县");
        back(p);
        awaitCount(1);
        // The bar shows the deepest level chosen, and only goods from that county remain.
        assertEquals("鄢陵县", label(R.id.tv_diqu_1));
        assertEquals(asList("红紫薇"), names(list()));
    }

    @Test
    public void categoryFilter() {
        open();
        JingPinXuanDiQuActivity p = filter(R.id.dian_pinzhong_1);
        // A category row followed by all_xuan_pin takes the whole category rather than one
        // variety.
        tapRow(p.getWindow().getDecorView(), R.id.rv_pin, "银杏");
        p.findViewById(R.id.all_xuan_pin).performClick();
        back(p);
        awaitCount(1);
        assertEquals("银杏", label(R.id.tv_pinzhong_1));
        assertEquals(asList("银杏实生苗"), names(list()));
    }

    /**
     * A category tap loads its varieties; a variety narrows the list to its own goods. 全部品种 widens
     * it to the category, and 全部分类 after a variety and a category tap to all goods, still so at
     * the next choice.
     */
    @Test
    public void varietyNarrowsTheListAndTheAllButtonsWidenIt() {
        // A third boutique goods in species 4 gives the category two goods while the 红紫薇 variety
        // keeps one, so narrowing and widening show up as different counts (3, 1, 2).
        addGoods("白紫薇", 2).species_id = 4;
        a = openTab(R.id.rb_fragment4);
        awaitCount(3);
        // As called here, the last two arguments pick either a variety row or, when the variety is
        // null, a button; 0 means no button.
        chooseCategory(R.id.dian_pinzhong_1, JingPinXuanDiQuActivity.class, "紫薇", "红紫薇", 0);
        awaitCount(1);
        assertEquals("红紫薇", label(R.id.tv_pinzhong_1));
        assertEquals(asList("红紫薇"), names(list()));

        chooseCategory(R.id.dian_pinzhong_1, JingPinXuanDiQuActivity.class, "紫薇", null, R.id.all_xuan_pin);
        awaitCount(2);
        assertEquals("紫薇", label(R.id.tv_pinzhong_1));
        // The expected names are worked out from the stub's data for species 4, so they include
        // 白紫薇 next to 红紫薇.
        assertEquals(goodsWhere(g -> g.species_id == 4), names(list()));

        chooseCategory(R.id.dian_pinzhong_1, JingPinXuanDiQuActivity.class, "紫薇", "红紫薇", 0);
        awaitCount(1);
        // all_xuan_fen after a variety drops the category altogether: all three goods come back,
        // under the plain label 分类.
        chooseCategory(R.id.dian_pinzhong_1, JingPinXuanDiQuActivity.class, "紫薇", null, R.id.all_xuan_fen);
        awaitCount(3);
        assertEquals("分类", label(R.id.tv_pinzhong_1));
        // A price range of 200 to 300 then leaves only 银杏实生苗, so the category filter stayed
        // cleared at this next choice.
        JingPinXuanDiQuActivity p = filter(R.id.dian_jiege_1);
        chooseRange(p, R.id.rv_shang, "200", "300");
        back(p);
        awaitCount(1);
        assertEquals(asList("银杏实生苗"), names(list()));
    }

    /** The spec range comes back under "GUIGEQUANBU" and must be sent as size. */
    @Test
    public void specFilterWithASizeRange() {
        open();
        // Each row holds a minimum, a maximum and the count expected; the filter screen is opened
        // again for each range, and 0 to 5 matches no goods.
        for (String[] range : new String[][]{{"10", "20", "1"}, {"0", "5", "0"}}) {
            JingPinXuanDiQuActivity p = filter(R.id.dian_guige_1);
            tapRow(p.getWindow().getDecorView(), R.id.rv_guige, "地径");
            chooseRange(p, R.id.rv_guige_xia, range[0], range[1]);
            back(p);
            awaitCount(Integer.parseInt(range[2]));
            assertEquals("地径", label(R.id.tv_guige_1));
        }
        // The last range leaves the list empty.
        assertEquals(asList(), names(list()));
    }

    /** 胸径 15-20, a pull down, a price, a pull down, then 个人: the earlier choices stay in force throughout. */
    @Test
    public void choicesStayInForceThroughLaterChoicesAndPulls() {
        // Sizes 16, 8 and 18 and prices 400, 450 and 700 spread the new goods over the ranges
        // chosen below: 15 to 20 keeps two of them, and 300 to 600 then keeps only 胸径16.
        addGoods("胸径16", 1, "16", "400", 2);
        addGoods("胸径8", 1, "8", "450", 2);
        addGoods("胸径18高价", 1, "18", "700", 2);
        a = openTab(R.id.rb_fragment4);
        awaitCount(5);
        JingPinXuanDiQuActivity p = filter(R.id.dian_guige_1);
        tapRow(p.getWindow().getDecorView(), R.id.rv_guige, "胸径");
        chooseRange(p, R.id.rv_guige_xia, "15", "20");
        back(p);
        awaitCount(2);
        drag(a.findViewById(R.id.refreshLayout), 400);
        awaitCount(2);
        // The pull keeps the size range: still two goods, newest first.
        assertEquals(asList("胸径18高价", "胸径16"), names(list()));

        p = filter(R.id.dian_jiege_1);
        chooseRange(p, R.id.rv_shang, "300", "600");
        back(p);
        // The price range drops 胸径18高价 at 700, leaving 胸径16.
        awaitCount(1);
        drag(a.findViewById(R.id.refreshLayout), 400);
        awaitCount(1);
        p = filter(R.id.dian_shnagjia_1);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "个人");
        back(p);
        awaitCount(1);
        // The expected list is worked out from the stub's data with all four conditions, so it
        // matches only if the size range, the price range and the seller type are all sent
        // together.
        assertEquals(goodsWhere(g -> g.type == 2 && g.spec == 1 && between(g.size, 15, 20)
                && between(g.price, 300, 600) && g.is_company == 0), names(list()));
        assertEquals("胸径", label(R.id.tv_guige_1));
    }

    @Test
    public void priceRangeFilter() {
        open();
        JingPinXuanDiQuActivity p = filter(R.id.dian_jiege_1);
        // Only 红紫薇, listed at 380, falls between 300 and 400.
        chooseRange(p, R.id.rv_shang, "300", "400");
        back(p);
        awaitCount(1);
        assertEquals(asList("红紫薇"), names(list()));
    }

    /** 个人 / 公司 send is_company 0 / 1; the 商家 header sends "2" (all) under the key the list reads. */
    @Test
    public void sellerFilterPersonCompanyAndAll() {
        // Makes 红紫薇 a person's goods, so 个人 and 公司 split the two seeded goods one each.
        StubServer.store().goods(4).is_company = 0;
        open();
        JingPinXuanDiQuActivity p = filter(R.id.dian_shnagjia_1);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "个人");
        back(p);
        awaitCount(1);
        assertEquals("个人", label(R.id.tv_shangjia_1));
        assertEquals(asList("红紫薇"), names(list()));

        p = filter(R.id.dian_shnagjia_1);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "公司");
        back(p);
        awaitCount(1);
        assertEquals("公司", label(R.id.tv_shangjia_1));
        assertEquals(asList("银杏实生苗"), names(list()));

        p = filter(R.id.dian_shnagjia_1);
        // Tapping the section header brings back both goods and the plain label 商家.
        p.findViewById(R.id.dian_shnagjia).performClick();
        back(p);
        awaitCount(2);
        assertEquals("商家", label(R.id.tv_shangjia_1));
    }

    @Test
    public void frozenAccountIsLoggedOutOnEnteringTheTab() {
        assertFrozenUserLoggedOutByTab(R.id.rb_fragment4);
    }

    /** 山东省, 潍坊市, then 河南省: 全市 needs a city of 河南省, and 许昌市 with 全市 lists its goods. */
    @Test
    public void anotherProvinceDropsTheCityOfTheFirst() {
        open();
        JingPinXuanDiQuActivity p = filter(R.id.dian_diqu_1);
        View root = p.getWindow().getDecorView();
        tapRow(root, R.id.province_list, "山东省");
        tapRow(root, R.id.city_list, "潍坊市");
        // Choosing another province after a city of the first one must clear that city.
        tapRow(root, R.id.province_list, "河南省");
        // quan_shi needs a city of the province now chosen; the earlier 潍坊市 no longer counts, so a
        // toast refuses it.
        p.findViewById(R.id.quan_shi).performClick();
        assertEquals("未选择省或市", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the filter screen open for another choice.
        assertFalse(p.isFinishing());
        tapRow(root, R.id.city_list, "许昌市");
        p.findViewById(R.id.quan_shi).performClick();
        back(p);
        awaitCount(1);
        assertEquals("许昌市", label(R.id.tv_diqu_1));
        assertEquals(asList("红紫薇"), names(list()));
    }

    /** 山东省 and 个人, then the tab is left and entered again: all goods under the plain labels, and a price brings neither back. */
    @Test
    public void aRevisitStartsWithoutTheEarlierChoices() {
        StubServer.store().goods(4).is_company = 0;
        open();
        JingPinXuanDiQuActivity p = filter(R.id.dian_diqu_1);
        tapRow(p.getWindow().getDecorView(), R.id.province_list, "山东省");
        // quan_sheng takes the whole province, which holds one of the two goods.
        p.findViewById(R.id.quan_sheng).performClick();
        back(p);
        awaitCount(1);
        p = filter(R.id.dian_shnagjia_1);
        tapRow(p.getWindow().getDecorView(), R.id.rv_shang, "个人");
        back(p);
        // 个人 within 山东省 matches none of the goods, since 红紫薇 is not listed under that province.
        awaitCount(0);
        a.findViewById(R.id.rb_fragment1).performClick();
        waitUntil(() -> true);
        a.findViewById(R.id.rb_fragment4).performClick();
        waitUntil(() -> true);
        // Coming back to the tab shows both goods again, so neither choice survived the revisit.
        awaitCount(2);
        p = filter(R.id.dian_jiege_1);
        // A range wide enough for both goods keeps the count at 2, which shows that neither the
        // region nor the seller came back with the price choice.
        chooseRange(p, R.id.rv_shang, "0", "1000");
        back(p);
        awaitCount(2);
        assertEquals("商家", label(R.id.tv_shangjia_1));
    }

    /** goods/spec answers an error code and no data: the spec list stays empty, the screen open. */
    @Test
    public void specErrorReplyLeavesTheSpecListEmpty() throws Exception {
        open();
        // Until the test ends, goods/spec is answered 0.5 s late with this error body in place of
        // the server's reply.
        replyLate("goods/spec", "{\"code\":0,\"msg\":\"系统繁忙\"}");
        JingPinXuanDiQuActivity p = filter(R.id.dian_guige_1);
        // Waits until the request has finished and its callbacks have run on the main thread.
        awaitReplies();
        // The error reply carries no data, so no adapter is ever set on the spec list.
        assertNull(((RecyclerView) p.findViewById(R.id.rv_guige)).getAdapter());
        assertFalse(p.isFinishing());
    }

    @Test
    public void pullsSurviveAScrollBeforeTheReplyAndAFailedLoadMore() {
        // Ten more goods make 12 rows, enough for pullsSurvive to scroll the list and to try a
        // load-more.
        for (int i = 1; i <= 10; i++) {
            addGoods("精品" + i, 2);
        }
        a = openTab(R.id.rb_fragment4);
        awaitCount(12);
        pullsSurvive(list(), a.findViewById(R.id.refreshLayout));
    }

    /** The tab and the old screen are left before their list replies (an error code): nothing runs on them. */
    @Test
    public void leavingBeforeTheListReplyIsQuiet() throws Exception {
        // Every type_list reply in this test arrives 0.5 s late with an error code, so both
        // screens are gone before it comes.
        replyLate("goods/type_list", "{\"code\":0,\"msg\":\"系统繁忙\"}");
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.rb_fragment4).performClick();
        // Forces the tab switch to happen now, so the fragment is replaced while its request is
        // still under way.
        m.getSupportFragmentManager().executePendingTransactions();
        m.findViewById(R.id.rb_fragment1).performClick();
        m.getSupportFragmentManager().executePendingTransactions();

        // A bare FragmentActivity hosts the old fragment, which is added and then removed at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FristBoutiqueFragment f = new FristBoutiqueFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // The late replies arrive only after the fragment has been removed; the test fails if
        // handling them throws.
        awaitReplies();
        assertFalse(f.isAdded());
    }

    /** The old screen lists no goods without images, and empties its region list while the next level loads. */
    @Test
    public void oldBoutiqueScreenSkipsGoodsWithoutImagesAndWaitsForTheCities() {
        // A fourth boutique goods with no images: the count view shows 3, but the list holds only
        // the two seeded goods.
        addGoods("无图银杏", 2).images.clear();
        storeUser(SELLER_PHONE, PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FristBoutiqueFragment()).commitNow();
        awaitCount(host, R.id.three_zong, R.id.rv_boutique, 3);
        assertEquals(asList("红紫薇", "银杏实生苗"), names(host.findViewById(R.id.rv_boutique)));

        // The title opens the popup filter.
        host.findViewById(R.id.tv_title_boutique).performClick();
        View pop = popup();
        tapRow(pop, R.id.pop_rv_diqu, "河南省");
        // Right after the province is tapped, the region list is empty while its cities load.
        assertEquals(0, ((RecyclerView) pop.findViewById(R.id.pop_rv_diqu)).getAdapter().getItemCount());
        tapRow(pop, R.id.pop_rv_diqu, "许昌市");
    }

    /** Picks region 河南省/许昌市/鄢陵县, 紫薇, 11-15 and 公司 in the popup filter and taps 完成. */
    private static void filterInPopup() {
        View pop = popup();
        tapRow(pop, R.id.pop_rv_diqu, "河南省");
        tapRow(pop, R.id.pop_rv_diqu, "许昌市");
        tapRow(pop, R.id.pop_rv_diqu, "鄢陵县");
        tapRow(pop, R.id.pop_rv_pinzhong, "紫薇");
        tapRow(pop, R.id.pop_rv_guige, "11-15");
        tapRow(pop, R.id.pop_rv_type, "公司");
        // pop_tv_yes applies the choices and closes the popup.
        pop.findViewById(R.id.pop_tv_yes).performClick();
    }

    @Test
    public void oldBoutiqueScreenListsAndFiltersThroughItsPopup() {
        storeUser(SELLER_PHONE, PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FristBoutiqueFragment()).commitNow();
        final RecyclerView rv = host.findViewById(R.id.rv_boutique);
        awaitCount(host, R.id.three_zong, R.id.rv_boutique, 2);
        assertEquals(asList("红紫薇", "银杏实生苗"), names(rv));

        host.findViewById(R.id.tv_title_boutique).performClick();
        filterInPopup();
        // Region, category, spec and seller together leave only 红紫薇.
        awaitCount(host, R.id.three_zong, R.id.rv_boutique, 1);
        assertEquals(asList("红紫薇"), names(rv));
    }

    @Test
    public void specialOfferScreenListsItsTypeAndFiltersThroughItsPopup() {
        // The type extra is passed as the string "2", and the screen lists that type's goods.
        TeJiaActivity t = start(TeJiaActivity.class, new Intent().putExtra("type", "2"));
        final RecyclerView rv = t.findViewById(R.id.rv_task);
        // The adapter is set only after the reply, so it is checked for null before its rows are
        // counted.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals(asList("红紫薇", "银杏实生苗"), names(rv));

        t.findViewById(R.id.tv_xuan).performClick();
        filterInPopup();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(asList("红紫薇"), names(rv));
    }
}
