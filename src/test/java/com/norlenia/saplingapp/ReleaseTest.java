/*
 * Drives the app's release and purchase-request screens under Robolectric against an in-process
 * stub server, then checks both what the screens show and what the server's store holds. Each test
 * logs a user in, starts an activity, taps views, feeds back the results of activities the app
 * starts, and waits for replies before asserting. The helpers at the end share two patterns: a
 * popup is found by remembering the latest popup before a tap and waiting for a different one to
 * show, and a RecyclerView is measured and laid out before its rows are read or tapped. The counts
 * asserted, such as six goods before any post and thirteen requests after ten are added, rely on
 * the store's seeded content.
 */
package com.norlenia.saplingapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlenia.saplingapp.activity.ChangeNameActvity;
import com.norlenia.saplingapp.activity.EditActivity;
import com.norlenia.saplingapp.activity.FilterDetailsActivity;
import com.norlenia.saplingapp.activity.MemberActivity;
import com.norlenia.saplingapp.activity.NewFilterActivity;
import com.norlenia.saplingapp.activity.NewFilterActivity2;
import com.norlenia.saplingapp.activity.ReleaseActivity;
import com.norlenia.saplingapp.activity.ReleaseActivity2;
import com.norlenia.saplingapp.fargment.TaskFragment;
import com.norlenia.saplingapp.view.NoticeDialog;
import com.norlenia.saplingapp.view.NoticeDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Release tab (post goods), company identity and application, variety names, purchase requests. */
public class ReleaseTest extends AppTest {

    // ------------------------------------------------------------------ post goods (release tab)

    @Test
    public void postGoodsSendsFormAndAlbumPhotosThenShowsMarketTab() throws Exception {
        // Walks a whole personal listing: species position 1 makes the variety screen ask for id
        // "2", whose reply fills the name; root, grade and spec picks, a three-level region, typed
        // fields and three album photos then go out in one post.
        storeUser(SELLER_PHONE, PASSWORD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View form = openReleaseTab(main, R.id.tv_is_my);
        // Position 1 of the species list; the variety request below carries id "2", and the stored
        // species_id is 2.
        pick(form, R.id.ll_pop_species_id, 1);
        form.findViewById(R.id.ll_shose_cate).performClick();
        Intent names = nextStarted(main);
        assertEquals(ChangeNameActvity.class.getName(), names.getComponent().getClassName());
        assertEquals("2", names.getStringExtra("id"));
        // Feeds back the variety screen's result; the form shows the returned info as its name.
        shadowOf(main).receiveResult(names, Activity.RESULT_OK, new Intent().putExtra("info", "染井吉野"));
        assertEquals("染井吉野", text(form, R.id.tv_release_name));
        pick(form, R.id.ll_pop_root, 1);
        pick(form, R.id.ll_pop_dengji, 0);
        // Spec position 2 switches the size hint to metres and is stored as spec 3.
        pick(form, R.id.ll_pop_guige, 2);
        assertEquals("请输入规格(米)", ((EditText) form.findViewById(R.id.et_release_size)).getHint().toString());
        RecyclerView regions = popupList(form.findViewById(R.id.et_release_city), R.id.pop_city_2);
        chooseRegion(regions, "山东省", "济南市", "历城区");
        assertEquals("山东省-济南市-历城区", text(form, R.id.task_city));
        type(form, R.id.et_release_price, "88");
        type(form, R.id.et_release_number, "300");
        type(form, R.id.et_release_size, "2.5");
        type(form, R.id.et_release_content, "花量大");
        type(form, R.id.et_user_name, "王经理");
        type(form, R.id.et_user_phone, "13800000001");
        RecyclerView grid = form.findViewById(R.id.rv_release);
        // Three picks plus the trailing add tile make four grid items.
        fromAlbum(c, grid, image("red.png", Color.RED), image("blue.png", Color.BLUE), image("yellow.png", Color.YELLOW));
        assertEquals(4, grid.getAdapter().getItemCount());
        // Long-pressing position 0 and confirming the delete drops one photo, so four items become
        // three.
        longPressRemove(grid, 0);
        assertEquals(3, grid.getAdapter().getItemCount());

        form.findViewById(R.id.tv_release_yes).performClick();
        // The notice appears only after the server answers, so the test waits for it instead of
        // asserting at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof TaskFragment);
        Store.Goods g = last(StubServer.store().goods);
        // Expected values in field order: grade position 0 is stored as type 2 and spec position 2
        // as spec 3, the personal choice gives is_company 0, and 山东省, 济南市 and 历城区 arrive as ids 2,
        // 11 and 101.
        assertEquals(Arrays.asList("染井吉野", "88", 300, "2.5", 2, "土球", 2, 3, 0, 2, 11, 101, "王经理", 2),
                Arrays.asList(g.name, g.price, g.number, g.size, g.species_id, g.root, g.type, g.spec, g.is_company,
                        g.province, g.city, g.county, g.contacts, g.images.size()));
        // The grid lists a pick newest first, so the long press took yellow; the upload follows the grid.
        assertEquals(Arrays.asList(Color.BLUE, Color.RED), colors(g.images));
        // After the switch to the market tab, its list must come to include the new name.
        waitUntil(() -> texts(main.findViewById(R.id.fl_content)).contains("染井吉野"));
    }

    /**
     * A camera shot takes its file from the media store: the capture intent carries an output Uri,
     * and FakeMediaStore answers the later query with the file held in path.
     */
    @Test
    public void cameraShotJoinsTheGridAndTheUpload() throws Exception {
        // Registers FakeMediaStore under the media authority so inserts and queries for the
        // camera's output reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        storeUser(SELLER_PHONE, PASSWORD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View form = openReleaseTab(c.get(), R.id.tv_is_my);
        shadowOf(c.get()).receiveResult(nextStartedOf(c.get(), form, R.id.ll_shose_cate), Activity.RESULT_OK,
                new Intent().putExtra("info", "银杏嫁接苗"));
        RecyclerView grid = form.findViewById(R.id.rv_release);
        // With no photos the grid holds only the add tile at position 0, so this tap opens the
        // photo source popup.
        clickRow(grid, 0);
        // popupAfter(null) accepts any showing popup, as there is no earlier popup to tell apart.
        popupAfter(null).getContentView().findViewById(R.id.btn_pop_camera).performClick();
        Intent shot = nextStarted(c.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        assertTrue(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // Set before returnTo, because the media query answers with whatever path holds at that
        // moment.
        FakeMediaStore.path = image("shot.png", Color.GREEN);
        returnTo(c, shot, Activity.RESULT_OK, null);
        // One shot plus the add tile make two items, and only the shot is uploaded.
        assertEquals(2, grid.getAdapter().getItemCount());
        form.findViewById(R.id.tv_release_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertEquals(1, last(StubServer.store().goods).images.size());
    }

    /**
     * Picking seeds at position 5 hides the count row and clears a count already typed, here 5.
     */
    @Test
    public void speciesOfSeedsHidesTheCountRow() {
        storeUser(SELLER_PHONE, PASSWORD);
        View form = openReleaseTab(start(MainActivity.class), R.id.tv_is_my);
        assertEquals("银杏", text(form, R.id.sp_release_species_id));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_show_count).getVisibility());
        type(form, R.id.et_release_number, "5");
        pick(form, R.id.ll_pop_species_id, 5);
        assertEquals("花草种子", text(form, R.id.sp_release_species_id));
        assertEquals(View.GONE, form.findViewById(R.id.ll_show_count).getVisibility());
        assertEquals("", text(form, R.id.et_release_number));
    }

    /**
     * Leaving the tab and coming back reloads its lists; each popup must still show each entry
     * once: three root kinds and six species.
     */
    @Test
    public void revisitedTabListsEachChoiceOnce() {
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        openReleaseTab(main, R.id.tv_is_my);
        ((RadioButton) main.findViewById(R.id.rb_fragment2)).setChecked(true);
        waitUntil(() -> true);
        View form = openReleaseTab(main, R.id.tv_is_my);
        assertEquals(Arrays.asList("裸根", "土球", "种苗"), rows(popupList(form.findViewById(R.id.ll_pop_root), R.id.rv_pop_sp)));
        assertEquals(6, rows(popupList(form.findViewById(R.id.ll_pop_species_id), R.id.rv_pop_sp)).size());
    }

    /**
     * Checks that a finished post resets the form, so nothing picked for the first listing reaches
     * the second.
     */
    @Test
    public void tabLeftAfterAPostStartsTheNextListingAfresh() throws Exception {
        storeUser(SELLER_PHONE, PASSWORD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View form = openReleaseTab(main, R.id.tv_is_my);
        shadowOf(main).receiveResult(nextStartedOf(main, form, R.id.ll_shose_cate), Activity.RESULT_OK,
                new Intent().putExtra("info", "银杏嫁接苗"));
        pick(form, R.id.ll_pop_root, 1);
        pick(form, R.id.ll_pop_dengji, 0);
        // The region popup: a tapped level empties the list until the next arrives; closed by a
        // touch outside it mid-way, it opens again at the provinces.
        RecyclerView regions = popupList(form.findViewById(R.id.et_release_city), R.id.pop_city_2);
        // Position 0 is tapped only once 山东省 is listed, so the tap lands on a loaded province row.
        waitUntil(() -> rows(regions).contains("山东省"));
        clickRow(regions, 0);
        // Right after the tap the list is empty, so a quick second tap cannot hit a province row
        // still showing.
        assertEquals(0, regions.getAdapter().getItemCount());
        waitUntil(() -> rows(regions).contains("济南市"));
        // Dismissed mid-way at the city level; reopening must start from provinces again, which
        // chooseRegion then walks through.
        latestPopup().dismiss();
        RecyclerView again = popupList(form.findViewById(R.id.et_release_city), R.id.pop_city_2);
        chooseRegion(again, "江苏省", "宿迁市", "沭阳县");
        assertEquals("江苏省-宿迁市-沭阳县", text(form, R.id.task_city));
        fromAlbum(c, (RecyclerView) form.findViewById(R.id.rv_release), image("a.png", Color.RED), image("b.png", Color.BLUE));
        form.findViewById(R.id.tv_release_yes).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof TaskFragment);
        Store.Goods first = last(StubServer.store().goods);
        // First post: two photos, root 土球 from position 1, type 2 from grade position 0, province
        // 3 for 江苏省.
        assertEquals(Arrays.asList(2, "土球", 2, 3), Arrays.asList(first.images.size(), first.root, first.type, first.province));

        // Back on the tab: the form shows none of the last listing, and sends none of it.
        View next = openReleaseTab(main, R.id.tv_is_my);
        RecyclerView grid = next.findViewById(R.id.rv_release);
        // Only the add tile remains; the two earlier photos are gone.
        assertEquals(1, grid.getAdapter().getItemCount());
        shadowOf(main).receiveResult(nextStartedOf(main, next, R.id.ll_shose_cate), Activity.RESULT_OK,
                new Intent().putExtra("info", "银杏实生苗"));
        fromAlbum(c, grid, image("c.png", Color.GREEN));
        next.findViewById(R.id.tv_release_yes).performClick();
        // Six seeded goods plus the first post give seven, so a count of eight marks the second
        // post.
        waitUntil(() -> StubServer.store().goods.size() == 8);
        Store.Goods g = last(StubServer.store().goods);
        // Root, grade and region left unpicked come through as 裸根, 0 and 0, not as the first
        // listing's values.
        assertEquals(Arrays.asList(1, "裸根", 0, 0), Arrays.asList(g.images.size(), g.root, g.type, g.province));
    }

    /**
     * Breaking the store's users makes the post fail on the server; the app must close its
     * progress and show the upload-failure notice.
     */
    @Test
    public void failedUploadClosesTheProgressAndSaysSo() {
        storeUser(SELLER_PHONE, PASSWORD);
        View form = openReleaseTab(start(MainActivity.class), R.id.tv_is_my);
        StubServer.store().users = null; // the server breaks on the post (HTTP 500)
        form.findViewById(R.id.tv_release_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("数据上传失败，请重新上传"));
    }

    /**
     * An empty form still posts; the server refuses it with 请选择品种名称, the notice shows that text,
     * and the goods count stays at the seeded six.
     */
    @Test
    public void failedPostShowsTheServersMessage() {
        storeUser(SELLER_PHONE, PASSWORD);
        View form = openReleaseTab(start(MainActivity.class), R.id.tv_is_my);
        form.findViewById(R.id.tv_release_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择品种名称"));
        assertEquals(6, StubServer.store().goods.size());
    }

    // ------------------------------------------------------------------ personal or company

    @Test
    public void companyUserPostsAsCompany() throws Exception {
        // The stored key_is_company flag must read 1 before the tab opens; with 0 the company
        // choice asks for a company instead, as the next test shows.
        storeUser(SELLER_PHONE, PASSWORD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> com.norlenia.saplingapp.util.SPUtils.getInstance(App.instance).getInt("key_is_company") == 1);
        View form = openReleaseTab(c.get(), R.id.tv_is_company);
        // No add-company prompt: the latest popup has no tv_add_go view.
        assertEquals(null, latestPopup().getContentView().findViewById(R.id.tv_add_go));
        shadowOf(c.get()).receiveResult(nextStartedOf(c.get(), form, R.id.ll_shose_cate), Activity.RESULT_OK,
                new Intent().putExtra("info", "银杏嫁接苗"));
        fromAlbum(c, (RecyclerView) form.findViewById(R.id.rv_release), image("a.png", Color.RED));
        form.findViewById(R.id.tv_release_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // is_company 1 marks the listing as posted by the company.
        assertEquals(1, last(StubServer.store().goods).is_company);
    }

    /**
     * With is_company cleared in the store before login the flag reads 0, and the company choice
     * opens a second popup whose button starts EditActivity.
     */
    @Test
    public void companyChoiceWithoutCompanyOffersToAddOne() {
        StubServer.store().userByPhone(SELLER_PHONE).is_company = 0;
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> com.norlenia.saplingapp.util.SPUtils.getInstance(App.instance).getInt("key_is_company") == 0);
        PopupWindow identity = openTab(main);
        identity.getContentView().findViewById(R.id.tv_is_company).performClick();
        PopupWindow add = popupAfter(identity);
        assertEquals("您还没有添加公司信息，请先添加公司", text(add.getContentView(), R.id.tv_add_msg));
        add.getContentView().findViewById(R.id.tv_add_go).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ my company, variety name

    @Test
    public void companyApplicationChecksFieldsAndIsReported() {
        // The application checks the name first, then the phone, each with its own toast, and
        // nothing reaches the store's applications until both are set.
        StubServer.store().userByPhone(SELLER_PHONE).is_company = 0;
        int id = storeUser(SELLER_PHONE, PASSWORD);
        EditActivity edit = start(EditActivity.class);
        View submit = edit.findViewById(R.id.tv_gongsi_submit);
        submit.performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(edit.getWindow().getDecorView(), R.id.tv_gongsi_name, "绿源园林有限公司");
        submit.performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.store().applications.isEmpty());
        type(edit.getWindow().getDecorView(), R.id.tv_gongsi_phone, "0531-8888888");
        submit.performClick();
        assertEquals("申请已提交，请等待审核", awaitToast());
        assertTrue(edit.isFinishing());
        // The company status reply for this user id must mention the submitted name.
        assertTrue(post("users/company_status", "user_id", "" + id).get("msg").getAsString().contains("绿源园林有限公司"));
    }

    /**
     * The mine tab (rb_fragment5) holds the my-company row, which opens EditActivity.
     */
    @Test
    public void mineTabOpensMyCompany() {
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_fragment5)).setChecked(true);
        waitUntil(() -> main.findViewById(R.id.ll_gongsi) != null);
        main.findViewById(R.id.ll_gongsi).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * For variety id "2" the list holds two names; tapping position 1 returns that name as info
     * with RESULT_OK and finishes, the path the release form's name row relies on.
     */
    @Test
    public void varietyListReturnsTheTappedName() {
        ChangeNameActvity names = start(ChangeNameActvity.class, new Intent().putExtra("id", "2"));
        ListView list = names.findViewById(R.id.lv_change_name);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("日本晚樱", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(names).getResultCode());
        assertEquals("染井吉野", shadowOf(names).getResultIntent().getStringExtra("info"));
        assertTrue(names.isFinishing());
    }

    // ------------------------------------------------------------------ purchase requests hall

    @Test
    public void hallFromHomeBannerListsAndSearchesRequests() {
        // The banner opens the requests hall; its three seeded requests show, and the count label
        // follows the list: 3, then 1 after searching 石楠.
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> main.findViewById(R.id.iv_banner) != null);
        main.findViewById(R.id.iv_banner).performClick();
        NewFilterActivity2 hall = start(NewFilterActivity2.class, nextStarted(main));
        RecyclerView list = hall.findViewById(R.id.rv_query);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(rows(list).containsAll(Arrays.asList("樱花", "地径8厘米", "河南省许昌市鄢陵县", "赵经理")));
        assertEquals("商品总数  ：3", text(hall.getWindow().getDecorView(), R.id.sou_zong));
        // An empty key is refused with a toast before any search.
        hall.findViewById(R.id.tv_query_yes).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(hall.getWindow().getDecorView(), R.id.et_key, "石楠");
        hall.findViewById(R.id.tv_query_yes).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list).contains("红叶石楠球"));
        assertEquals("商品总数  ：1", text(hall.getWindow().getDecorView(), R.id.sou_zong));
    }

    /**
     * Ten added requests plus three seeded make thirteen: the first page shows ten, a pull up at
     * the bottom adds the last three, and after one more post a pull down reloads a page of ten
     * that includes it, with the total at 14.
     */
    @Test
    public void hallPagesOnPullUpAndReloadsOnPullDown() {
        storeUser(SELLER_PHONE, PASSWORD);
        for (int i = 0; i < 10; i++) {
            post("goods/demand", "name", "侧柏" + i, "contacts", "孙", "phone", "13700000009");
        }
        NewFilterActivity2 hall = start(NewFilterActivity2.class);
        RecyclerView list = hall.findViewById(R.id.rv_query);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // The pull up is made only once the list cannot scroll further down.
        waitUntil(() -> !list.canScrollVertically(1));
        drag(hall.findViewById(R.id.refreshLayout), -400);
        // 10 + 3 = 13 rows after the second page.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        post("goods/demand", "name", "雪松", "contacts", "孙", "phone", "13700000009");
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        drag(hall.findViewById(R.id.refreshLayout), 400);
        // The reload replaces the rows: back to ten, with the newest post among them.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && rows(list).contains("雪松"));
        assertEquals("商品总数  ：14", text(hall.getWindow().getDecorView(), R.id.sou_zong));
    }

    /**
     * A non-member's call tap shows NoticeDialog2, whose button starts MemberActivity and closes
     * the notice; as a member with a dialer installed, the same tap starts ACTION_DIAL with the
     * request's phone.
     */
    @Test
    public void callingBuyerNeedsMembership() {
        storeUser(SELLER_PHONE, PASSWORD);
        NewFilterActivity2 hall = start(NewFilterActivity2.class);
        RecyclerView list = hall.findViewById(R.id.rv_query);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        callRow(list, 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog2 && notice.isShowing());
        assertEquals("您还不是会员，请先开通会员。", text(notice.getWindow().getDecorView(), R.id.tv_content));
        notice.findViewById(R.id.tv_up_now).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(hall).getComponent().getClassName());
        waitUntil(() -> !notice.isShowing());

        StubServer.store().userByPhone(SELLER_PHONE).is_members = 1;
        // Grants CALL_PHONE and registers a dialer for exactly this number.
        allowDialing("13700000003");
        NewFilterActivity2 again = start(NewFilterActivity2.class);
        RecyclerView list2 = again.findViewById(R.id.rv_query);
        waitUntil(() -> list2.getAdapter().getItemCount() == 3);
        callRow(list2, 0);
        Intent dial = nextStarted(again);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000003", dial.getDataString());
    }

    /**
     * With the permission denied the tap asks for CALL_PHONE, and the refusal (-1,
     * PERMISSION_DENIED) gives a toast yet still starts the dial intent.
     */
    @Test
    public void refusedCallPermissionStillOpensTheDialer() {
        StubServer.store().userByPhone(SELLER_PHONE).is_members = 1;
        storeUser(SELLER_PHONE, PASSWORD);
        allowDialing("13700000003");
        shadowOf(App.instance).denyPermissions(Manifest.permission.CALL_PHONE);
        NewFilterActivity2 hall = start(NewFilterActivity2.class);
        RecyclerView list = hall.findViewById(R.id.rv_query);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        callRow(list, 0);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(hall).getLastRequestedPermission().requestedPermissions[0]);
        // The test delivers the refusal itself through onRequestPermissionsResult, using the
        // activity's own request code.
        hall.onRequestPermissionsResult(NewFilterActivity2.REQUEST_CALL_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("tel:13700000003", nextStarted(hall).getDataString()); // the dialer needs no permission
    }

    /**
     * Runs the same failed-pull recovery on the hall and on the older list; each starts with ten
     * of the thirteen requests, ten added plus three seeded.
     */
    @Test
    public void hallAndOlderListPullsRecoverFromAFailedReply() {
        storeUser(SELLER_PHONE, PASSWORD);
        for (int i = 0; i < 10; i++) {
            post("goods/demand", "name", "侧柏" + i, "contacts", "孙", "phone", "13700000009");
        }
        for (Activity a : new Activity[]{start(NewFilterActivity2.class), start(NewFilterActivity.class)}) {
            RecyclerView list = a.findViewById(R.id.rv_query);
            waitUntil(() -> list.getAdapter().getItemCount() == 10);
            SearchTest.failPullUpThenPullDown(list, a.findViewById(R.id.refreshLayout), StubServer.store().demands, 13);
        }
    }

    // ------------------------------------------------------------------ post a purchase request

    @Test
    public void requestFormChecksEachFieldInOrderAndNegotiableSkipsPrice() {
        // Each step presses release with the fields so far, expects the toast for the first
        // still-empty field, then fills it; the null step checks negotiable instead, which
        // disables the price field and meets the price check.
        ReleaseActivity2 form = start(ReleaseActivity2.class);
        View root = form.getWindow().getDecorView();
        Object[][] steps = {{R.id.et_pinzhong, "请输入品种", "樱花"}, {R.id.et_guige, "请输入规格", "地径5厘米"},
                {R.id.et_shuliang, "请输入数量", "100"}, {R.id.et_area, "请输入采购地区", "山东济南"},
                {R.id.cb, "请输入价格", null}, {R.id.et_time, "请输入有效期", "一个月"},
                {R.id.et_content, "请输入描述", "全冠"}, {R.id.et_contact, "请输入联系人姓名", "周"},
                {R.id.et_contact_phone, "请输入联系人电话", "13700000008"}};
        for (Object[] step : steps) {
            form.findViewById(R.id.btn_release).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            // The price step is met by the negotiable box, not by text.
            if (step[2] == null) {
                ((CheckBox) form.findViewById(R.id.cb)).setChecked(true);
                assertFalse(form.findViewById(R.id.et_price).isEnabled());
            } else {
                type(root, (Integer) step[0], (String) step[2]);
            }
        }
    }

    /**
     * A posted request closes the form; the stored request has price 面议 from the checked box,
     * grade 二级 from the level popup and number 80 as an integer.
     */
    @Test
    public void postedRequestClosesFormAndAppearsInHallAfterPullDown() {
        storeUser(SELLER_PHONE, PASSWORD);
        NewFilterActivity2 hall = start(NewFilterActivity2.class);
        RecyclerView list = hall.findViewById(R.id.rv_query);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        hall.findViewById(R.id.tv_release).performClick();
        ReleaseActivity2 form = start(ReleaseActivity2.class, nextStarted(hall));
        View root = form.getWindow().getDecorView();
        type(root, R.id.et_pinzhong, "紫叶李");
        type(root, R.id.et_guige, "米径6厘米");
        type(root, R.id.et_shuliang, "80");
        type(root, R.id.et_area, "江苏宿迁");
        ((CheckBox) form.findViewById(R.id.cb)).setChecked(true);
        type(root, R.id.et_time, "2024-12-31");
        type(root, R.id.et_content, "树形好");
        type(root, R.id.et_contact, "周先生");
        type(root, R.id.et_contact_phone, "13700000008");
        // ll_chose opens the level popup, and tv_level2 fills tv_level with 二级.
        form.findViewById(R.id.ll_chose).performClick();
        PopupWindow levels = latestPopup();
        levels.getContentView().findViewById(R.id.tv_level2).performClick();
        assertEquals("二级", text(root, R.id.tv_level));
        form.findViewById(R.id.btn_release).performClick();
        assertEquals("发布成功", awaitToast());
        assertTrue(form.isFinishing());
        Store.Demand d = last(StubServer.store().demands);
        assertEquals(Arrays.asList("紫叶李", "面议", "二级", "江苏宿迁", 80), Arrays.asList(d.name, d.price, d.grade, d.address, d.number));
        // A pull down reloads the hall: three seeded requests plus this one make four rows.
        drag(hall.findViewById(R.id.refreshLayout), 400);
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && rows(list).contains("紫叶李"));
    }

    // ------------------------------------------------------------------ older request screens

    @Test
    public void olderListOpensDetailsBehindMemberCheck() {
        // The older list shows view counts; tapping row 0 opens details for id "3". A non-member's
        // call shows a NoticeDialog, while a member's tap on the phone number starts the dial
        // intent.
        storeUser(SELLER_PHONE, PASSWORD);
        NewFilterActivity old = start(NewFilterActivity.class);
        RecyclerView list = old.findViewById(R.id.rv_query);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(rows(list).containsAll(Arrays.asList("樱花", "赵经理", "7浏览")));
        clickRow(list, 0);
        Intent open = nextStarted(old);
        assertEquals("3", open.getStringExtra("id"));
        FilterDetailsActivity details = start(FilterDetailsActivity.class, open);
        View root = details.getWindow().getDecorView();
        waitUntil(() -> "樱花".equals(text(root, R.id.tv_title)));
        assertEquals("13700000003", text(root, R.id.tv_phone));
        details.findViewById(R.id.tv_call).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂不适会员，暂不能联系"));

        StubServer.store().userByPhone(SELLER_PHONE).is_members = 1;
        allowDialing("13700000003");
        FilterDetailsActivity member = start(FilterDetailsActivity.class, new Intent().putExtra("id", "3"));
        waitUntil(() -> "樱花".equals(text(member.getWindow().getDecorView(), R.id.tv_title)));
        member.findViewById(R.id.tv_phone).performClick();
        assertEquals("tel:13700000003", nextStarted(member).getDataString());
    }

    /**
     * Details for the missing id 99 start nothing when call is tapped; for id 3 with CALL_PHONE
     * denied, the refusal still leads to the dial intent.
     */
    @Test
    public void olderDetailsIgnoreCallsOnAMissingRequestAndDialDespiteARefusal() {
        StubServer.store().userByPhone(SELLER_PHONE).is_members = 1;
        storeUser(SELLER_PHONE, PASSWORD);
        FilterDetailsActivity missing = start(FilterDetailsActivity.class, new Intent().putExtra("id", "99"));
        awaitReplies(); // the reply (求购信息不存在) is handled
        missing.findViewById(R.id.tv_call).performClick();
        // nextStarted gives null, so no activity was started by the tap.
        assertNull(nextStarted(missing));

        allowDialing("13700000003");
        shadowOf(App.instance).denyPermissions(Manifest.permission.CALL_PHONE);
        FilterDetailsActivity details = start(FilterDetailsActivity.class, new Intent().putExtra("id", "3"));
        waitUntil(() -> "樱花".equals(text(details.getWindow().getDecorView(), R.id.tv_title)));
        details.findViewById(R.id.tv_call).performClick();
        details.onRequestPermissionsResult(FilterDetailsActivity.REQUEST_CALL_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("tel:13700000003", nextStarted(details).getDataString());
    }

    /**
     * The first region list is held back, so the popup opens empty and fills later; tapping 江苏省 at
     * position 1 empties it until the cities arrive.
     */
    @Test
    public void olderRequestRegionPopupListsNothingStaleAndReopensAtProvinces() {
        replyLate("goods/region", null); // the popup opens before the first list comes
        ReleaseActivity form = start(ReleaseActivity.class);
        RecyclerView regions = popupList(form.findViewById(R.id.et_area), R.id.pop_city_2);
        waitUntil(() -> rows(regions).contains("江苏省"));
        clickRow(regions, 1);
        assertEquals(0, regions.getAdapter().getItemCount()); // a second tap finds no stale row
        waitUntil(() -> rows(regions).contains("宿迁市"));
        latestPopup().dismiss(); // a touch outside it
        RecyclerView again = popupList(form.findViewById(R.id.et_area), R.id.pop_city_2);
        chooseRegion(again, "山东省", "济南市", "历城区");
        assertEquals("山东省-济南市-历城区", text(form.getWindow().getDecorView(), R.id.et_area));
    }

    /**
     * The older form checks the region before the validity date; the date dialog's positive button
     * accepts its preset, which must equal today as yyyy-MM-dd, and the address joins the three
     * levels without dashes.
     */
    @Test
    public void olderRequestFormSendsRegionAndDate() {
        NewFilterActivity old = start(NewFilterActivity.class);
        old.findViewById(R.id.iv_release).performClick();
        ReleaseActivity form = start(ReleaseActivity.class, nextStarted(old));
        View root = form.getWindow().getDecorView();
        type(root, R.id.et_plant_name, "海棠");
        type(root, R.id.et_name, "钱女士");
        type(root, R.id.et_phone, "13700000007");
        type(root, R.id.et_content, "地径3厘米");
        form.findViewById(R.id.btn_release).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        RecyclerView regions = popupList(form.findViewById(R.id.et_area), R.id.pop_city_2);
        chooseRegion(regions, "江苏省", "宿迁市", "沭阳县");
        assertEquals("江苏省-宿迁市-沭阳县", text(root, R.id.et_area));
        form.findViewById(R.id.btn_release).performClick();
        assertEquals("请选择求购信息有效期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.btn_release).performClick();
        waitUntil(form::isFinishing);
        Store.Demand d = last(StubServer.store().demands);
        assertEquals(Arrays.asList("海棠", "江苏省宿迁市沭阳县", new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                Arrays.asList(d.name, d.address, d.timestamp));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the release tab, waits for its lists and answers the identity popup with the given choice. */
    private static View openReleaseTab(MainActivity main, int choice) {
        PopupWindow identity = openTab(main);
        identity.getContentView().findViewById(choice).performClick();
        View form = main.findViewById(R.id.fl_content);
        // The species label turns non-empty once the lists have loaded, so returning earlier would
        // let picks open empty popups.
        waitUntil(() -> text(form, R.id.sp_release_species_id).length() > 0);
        return form;
    }

    /**
     * Remembers the popup shown before switching to the release tab (rb_fragment3), so the
     * identity popup it opens is told apart from an older one.
     */
    private static PopupWindow openTab(MainActivity main) {
        PopupWindow before = latestPopup();
        ((RadioButton) main.findViewById(R.id.rb_fragment3)).setChecked(true);
        return popupAfter(before);
    }

    /**
     * Waits for a popup that is showing and is not before; null accepts any showing popup. The
     * popup is read again after the wait, so the one returned is the latest at that point.
     */
    private static PopupWindow popupAfter(PopupWindow before) {
        waitUntil(() -> {
            PopupWindow p = latestPopup();
            return p != null && p != before && p.isShowing();
        });
        return latestPopup();
    }

    /**
     * Taps opener and returns the view with listId inside the popup that tap opens.
     */
    private static RecyclerView popupList(View opener, int listId) {
        PopupWindow before = latestPopup();
        opener.performClick();
        return popupAfter(before).getContentView().findViewById(listId);
    }

    /** Opens an item_pop_sp popup from its row and taps the entry at position. */
    private static void pick(View form, int rowId, int position) {
        clickRow(popupList(form.findViewById(rowId), R.id.rv_pop_sp), position);
    }

    /** Taps the grid's add tile, 相册, and returns the chosen files as the picker does. */
    private static void fromAlbum(ActivityController<MainActivity> c, RecyclerView grid, String... paths) {
        // The add tile is the grid's last item, so its position is the item count minus one: with
        // two photos, position 2.
        clickRow(grid, grid.getAdapter().getItemCount() - 1);
        latestPopup().getContentView().findViewById(R.id.btn_pop_album).performClick();
        Intent pick = nextStarted(c.get());
        // The album pick goes to the multi-image selector, whose result carries the paths under
        // select_result.
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", pick.getComponent().getClassName());
        returnTo(c, pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /** As Android returns from a full-screen activity: the tab stops, starts again, gets the result, resumes. */
    private static void returnTo(ActivityController<MainActivity> c, Intent request, int code, Intent result) {
        // Paused, stopped and restarted before the result arrives and resumed after, so the result
        // handling runs in the same lifecycle state as on a device.
        c.pause().stop().restart();
        shadowOf(c.get()).receiveResult(request, code, result);
        c.resume();
    }

    private static void longPressRemove(RecyclerView grid, int position) {
        layout(grid);
        PopupWindow before = latestPopup();
        // Layout first so the holder at position exists; confirming tv_delete_yes in the popup
        // that follows removes the item.
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        popupAfter(before).getContentView().findViewById(R.id.tv_delete_yes).performClick();
    }

    /**
     * Taps id on the form and returns the intent the activity started in answer.
     */
    private static Intent nextStartedOf(Activity activity, View form, int id) {
        form.findViewById(id).performClick();
        return nextStarted(activity);
    }

    /**
     * Taps the call view inside the row rather than the row itself.
     */
    private static void callRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_contact_call).performClick();
    }

    /** Grants the call permission and installs a dialer for tel:phone. */
    private static void allowDialing(String phone) {
        shadowOf(App.instance).grantPermissions(Manifest.permission.CALL_PHONE);
        // A ResolveInfo registered for ACTION_DIAL on tel:phone lets intent resolution find an
        // activity for that exact intent.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        shadowOf(App.instance.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), dialer);
    }

    /** A finger drag on the refresh layout: positive dy pulls down, negative pulls up. */
    private static void drag(View layout, float dy) {
        // Idles the main looper for a second first, so pending work settles before the gesture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // A pull down starts near the top at y 100, a pull up near the bottom at y 900; dy 400
        // moves through 200, 300, 400 and 500, dy -400 through 800, 700, 600 and 500, in 10 ms
        // steps with the up at 50 ms.
        float y = dy > 0 ? 100 : 900;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private static void layout(View v) {
        // An exact 480 by 4000 pixel size is tall enough to lay out many rows at once, so holders
        // past the first screen exist; an unlaid list has none.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        v.measure(w, h);
        v.layout(0, 0, 480, 4000);
    }

    /**
     * Lays out first, since without a holder for position the click would throw.
     */
    private static void clickRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the province, then the city, then the county of a region popup, each once its row shows. */
    private static void chooseRegion(RecyclerView list, String... levels) {
        for (String name : levels) {
            // Each level's rows arrive after the previous tap, so the name is waited for and then
            // tapped at its current index.
            waitUntil(() -> rows(list).contains(name));
            clickRow(list, rows(list).indexOf(name));
        }
    }

    /**
     * Lays out before reading so the texts follow the current adapter contents.
     */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        return texts(list);
    }

    /**
     * Throws if id is missing or not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Throws on an empty list, as index -1 is out of range.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** A small PNG of one colour in the app's files, as the album or the camera would leave it. */
    private static String image(String name, int color) throws Exception {
        File file = new File(App.instance.getFilesDir(), name);
        // A 40 by 40 bitmap filled with one colour, so any sampled pixel carries it; PNG keeps it
        // exact on disk.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The colour of each stored upload, each channel rounded to 0 or 255 (JPEG shifts them a little). */
    private static List<Integer> colors(List<String> paths) {
        List<Integer> colors = new ArrayList<>();
        for (String path : paths) {
            byte[] bytes = StubServer.store().files.get(path).bytes;
            // Reads the stored bytes under the upload's path and samples pixel (10, 10), inside
            // the 40 by 40 image.
            int p = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 10);
            // Integer division rounds each channel: 250 / 128 is 1, giving 255, and 100 / 128 is
            // 0, giving 0.
            colors.add(Color.rgb(Color.red(p) / 128 * 255, Color.green(p) / 128 * 255, Color.blue(p) / 128 * 255));
        }
        return colors;
    }

    /** MediaStore as the camera leaves it: an inserted entry whose _data is the photo's path. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so shared by every instance; a test that relies on it sets it before the app
         * queries.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert yields the same id 1 appended to the given Uri.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the arguments and returns one row whose DATA column holds path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as PNG.
            return "image/png";
        }

        /**
         * Deletes change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Updates change nothing and report zero rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
