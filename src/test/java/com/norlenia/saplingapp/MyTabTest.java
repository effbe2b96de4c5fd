/*
 * Exercises the 我的 tab of MainActivity and each screen it opens against StubServer. These include
 * balance and withdraw, password change, the user's posts and both edit screens, browsing history,
 * franchise, membership, service phones, personal info and settings. Before each test the seeded
 * seller is stored as the logged-in user. Tests that need other state register a new user with
 * newUser, which stores that user instead. Tests change Store records directly, act on views, and
 * then check the screen, toasts, popups, the next started Intent, SPUtils, or the server through
 * post. Private helpers at the end open the tab, wait for popups and list rows, type into fields
 * and drive touches.
 */
package com.norlenia.saplingapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norlenia.saplingapp.activity.BalanceActivity;
import com.norlenia.saplingapp.activity.CashActivity;
import com.norlenia.saplingapp.activity.ChangeNameActvity;
import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.EditActivity;
import com.norlenia.saplingapp.activity.MemberActivity;
import com.norlenia.saplingapp.activity.MyFaBuActivity;
import com.norlenia.saplingapp.activity.MyFbXActivity;
import com.norlenia.saplingapp.activity.MyFbXActivity2;
import com.norlenia.saplingapp.activity.MyJiaMengActivity;
import com.norlenia.saplingapp.activity.MyLiuLanActivity;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.PhoneActivity;
import com.norlenia.saplingapp.activity.SetActivity;
import com.norlenia.saplingapp.activity.SettingActivity;
import com.norlenia.saplingapp.activity.SplashActivity;
import com.norlenia.saplingapp.activity.WebViewActivity;
import com.norlenia.saplingapp.activity.XiuGaiActivity;
import com.norlenia.saplingapp.fargment.MyFragment;
import com.norlenia.saplingapp.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The 我的 tab (issue 9) and the screens it opens. */
public class MyTabTest extends AppTest {

    /**
     * Id of the seeded seller; tests use it to reach its Store record, its orders and its balance.
     */
    private int seller;

    @Before
    public void login() {
        // storeUser returns the id, kept so tests can change that user's record in the store.
        seller = storeUser(SELLER_PHONE, PASSWORD);
    }

    // ------------------------------------------------------------ the tab

    @Test
    public void profileShowsUserAndCachesFlags() {
        Activity main = openMyTab();
        assertEquals("绿源苗圃", text(main, R.id.tv_my_name));
        assertEquals(SELLER_PHONE, text(main, R.id.tv_my_phone));
        // Besides the texts, loading the profile caches two flags in SPUtils: company 1 and member
        // 0 for the seeded seller.
        assertEquals(1, SPUtils.getInstance(App.instance).getInt("key_is_company"));
        assertEquals(0, SPUtils.getInstance(App.instance).getInt("key_is_member"));
    }

    @Test
    public void tabRowsOpenTheirScreens() {
        Activity main = openMyTab();
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, so a new row needs its screen at the same index.
        int[] rows = {R.id.ll_huiyuan, R.id.ll_yue, R.id.ll_fabu, R.id.ll_liulan, R.id.ll_gongsi, R.id.ll_jjiameng,
                R.id.ll_xiugai, R.id.ll_kefu, R.id.touxiang, R.id.ll_setting};
        Class<?>[] screens = {MemberActivity.class, BalanceActivity.class, MyFaBuActivity.class, MyLiuLanActivity.class,
                EditActivity.class, MyJiaMengActivity.class, XiuGaiActivity.class, PhoneActivity.class, SetActivity.class,
                SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void userFrozenLaterGetsReasonOnMyTab() {
        MainActivity main = start(MainActivity.class);
        // The account is frozen only after this wait, so only the 我的 tab's later profile request
        // sees it.
        waitUntil(() -> SPUtils.getInstance(App.instance).getInt("key_is_member") == 0);
        Store.User u = StubServer.store().user(seller);
        u.frozen = 1;
        u.reason = "违规发布";
        PopupWindow popup = popupWith(R.id.dongjie_reason, () -> ((RadioButton) main.findViewById(R.id.rb_fragment5)).setChecked(true));
        // The freeze is undone once the popup shows; the popup had already taken the reason from
        // the frozen reply.
        u.frozen = 0;
        assertEquals("违规发布", text(popup.getContentView(), R.id.dongjie_reason));
        // The test expects the stored id -3 after a freeze, unlike -2 after logging out and -200
        // after deleting the account.
        assertEquals(-3, SPUtils.getID());
        popup.getContentView().findViewById(R.id.tv_add_member_go).performClick();
        assertTrue(main.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void vipReminderShowsDaysLeft() {
        int id = newUser("13811110001");
        Store.User u = StubServer.store().user(id);
        u.is_members = 1;
        // The end time is now plus five days, cut to whole seconds, with the ISO 'T' replaced by a
        // space to get the same form as the fixed end time used below.
        u.vip_end_time = LocalDateTime.now().plusDays(5).withNano(0).toString().replace('T', ' ');
        openMyTab();
        PopupWindow popup = popupWith(R.id.tv_tishi_content);
        // The popup counts the five days; trim drops padding around the text.
        assertEquals("您的会员还有5天到期", text(popup.getContentView(), R.id.tv_tishi_content).trim());
        assertEquals(1, SPUtils.getInstance(App.instance).getInt("key_is_member"));
    }

    @Test
    public void logOutClearsIdAndOpensLogin() {
        Activity main = openMyTab();
        main.findViewById(R.id.ll_tuichu).performClick();
        assertEquals(-2, SPUtils.getID());
        assertTrue(main.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // A new splash screen also goes to login, so the cleared id outlasts the finished main
        // screen.
        assertEquals(NewLoginActivity.class.getName(), nextStarted(start(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void deleteAccountAfterConfirmRemovesIt() {
        String phone = "13811110002";
        int id = newUser(phone);
        Activity main = openMyTab();
        main.findViewById(R.id.ll_zhuxiao).performClick();
        // The negative button cancels: the id stays stored and the account can still log in (code
        // 1).
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(id, SPUtils.getID());
        assertEquals(1, post("login/is_login", "phone", phone, "password", PASSWORD).get("code").getAsInt());

        main.findViewById(R.id.ll_zhuxiao).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion sets the stored id to -200, and login then fails on the server.
        waitUntil(() -> SPUtils.getID() == -200);
        assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNotEquals(1, post("login/is_login", "phone", phone, "password", PASSWORD).get("code").getAsInt());
    }

    @Test
    public void profileReplyAfterLeavingIsDropped() {
        // A controller is kept so the test can take the screen through pause, stop and destroy by
        // hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) main.get().findViewById(R.id.rb_fragment5)).setChecked(true);
        waitUntil(() -> main.get().findViewById(R.id.tv_my_name) != null && text(main.get(), R.id.tv_my_name).length() > 0);
        // replyLate is set for users/index before the screen goes through pause, stop and destroy.
        // awaitReplies then lets replies land, and the test only needs all this to finish without
        // an exception.
        replyLate("users/index", null);
        main.pause().resume().pause().stop().destroy();
        awaitReplies();
    }

    @Test
    public void myTabShownBeforeAttachWaitsForItsScreen() {
        // No assertion follows: the test fails only if the call throws while the fragment has no
        // activity.
        new MyFragment().setUserVisibleHint(true); // as a pager may, before adding it
    }

    // ------------------------------------------------------------ balance, withdraw

    @Test
    public void balanceShowsAmountAndOpensWithdraw() {
        BalanceActivity balance = start(BalanceActivity.class);
        waitUntil(() -> text(balance, R.id.tv_yue).length() > 0);
        // The seller's seeded balance of 500 is shown with the currency sign and two decimals.
        assertEquals("￥500.00", text(balance, R.id.tv_yue));
        balance.findViewById(R.id.tv_balance).performClick();
        assertEquals(CashActivity.class.getName(), nextStarted(balance).getComponent().getClassName());
    }

    @Test
    public void withdrawTakesHundredOffTheBalance() {
        CashActivity cash = cashScreen();
        type(cash, R.id.et_cash_zhanghuming, "王五");
        type(cash, R.id.et_cash_phone, SELLER_PHONE);
        type(cash, R.id.et_cash_id, "370100199001011234");
        cash.findViewById(R.id.cash_tijiao).performClick();
        // With the 支付宝 account empty the form is refused locally, and the server balance stays
        // 500.00.
        assertEquals("请完善提现信息", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", balanceOf(seller));

        type(cash, R.id.et_cash_zhifubao, "wangwu@example.com");
        cash.findViewById(R.id.cash_tijiao).performClick();
        assertEquals("提现申请已提交", awaitToast());
        assertTrue(cash.isFinishing());
        // A successful request takes 100 off the seller's balance, from 500.00 to 400.00.
        assertEquals("400.00", balanceOf(seller));
    }

    @Test
    public void withdrawNeedsMoreThanHundred() {
        // newUser logs the new user in, so the cash screen loads a balance of exactly 100.00.
        // Submitting then shows a popup instead of sending a request.
        StubServer.store().user(newUser("13811110003")).balance = new java.math.BigDecimal("100.00");
        CashActivity cash = cashScreen();
        cash.findViewById(R.id.cash_tijiao).performClick();
        PopupWindow popup = shadowOf(App.instance).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_cash_dismiss).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void withdrawWithNoBalanceInReplyDoesNothing() {
        // A frozen seller's reply lacks the balance, and submitting must leave the screen open.
        StubServer.store().user(seller).frozen = 1;
        CashActivity cash = cashScreen();
        cash.findViewById(R.id.cash_tijiao).performClick();
        assertFalse(cash.isFinishing());
    }

    // ------------------------------------------------------------ password

    @Test
    public void changePasswordChecksFieldsThenSaves() {
        String phone = "13811110004";
        newUser(phone);
        XiuGaiActivity screen = start(XiuGaiActivity.class);
        View save = screen.findViewById(R.id.mima_xiugai);
        // Checks run in order: an empty original password and a mismatched repeat are caught
        // locally, and a wrong original only by the server.
        save.performClick();
        assertEquals("请输入原始密码！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_password, "000000");
        type(screen, R.id.ed_first_password, "654321");
        type(screen, R.id.ed_again_password, "654320");
        save.performClick();
        assertEquals("再次输入密码不一致！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_again_password, "654321");
        save.performClick();
        assertEquals("原密码错误", awaitToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.ed_password, PASSWORD);
        save.performClick();
        assertEquals("密码修改成功", awaitToast());
        assertTrue(screen.isFinishing());
        // The new password now logs in on the server.
        assertEquals(1, post("login/is_login", "phone", phone, "password", "654321").get("code").getAsInt());
    }

    // ------------------------------------------------------------ my posts, editing

    @Test
    public void myPostsListTheUsersGoods() {
        MyFaBuActivity posts = start(MyFaBuActivity.class);
        waitUntil(() -> text(posts, R.id.fa_zong).length() > 0);
        // The seeded seller owns all six goods.
        assertEquals("商品总数：6", text(posts, R.id.fa_zong));
        RecyclerView rv = posts.findViewById(R.id.rv_my_fabu);
        assertEquals(6, rv.getAdapter().getItemCount());
        layout(rv);
        assertTrue(texts(rv.getChildAt(0)).contains("波斯菊种子"));
        rv.getChildAt(0).performClick();
        Intent edit = nextStarted(posts);
        assertEquals(MyFbXActivity2.class.getName(), edit.getComponent().getClassName());
        // The first row is the newest goods, id 6, and it opens MyFbXActivity2 with that id.
        assertEquals(6, edit.getIntExtra("goods_id", 0));
    }

    @Test
    public void myPostsFailedReloadLeavesNoStaleRows() {
        ActivityController<MyFaBuActivity> posts = Robolectric.buildActivity(MyFaBuActivity.class).setup();
        RecyclerView rv = posts.get().findViewById(R.id.rv_my_fabu);
        waitUntil(() -> rv.getChildCount() > 0);
        // Freezing after the first load makes the reload on resume fail. The list must then empty,
        // and after a second of idling no stale child rows may remain.
        StubServer.store().user(seller).frozen = 1;
        posts.pause().resume();
        waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void editPostSavesChangesAndKeepsRoot() {
        // The posts screen stays open behind the editor, so its resume below reloads the list.
        ActivityController<MyFaBuActivity> posts = Robolectric.buildActivity(MyFaBuActivity.class).setup();
        MyFbXActivity2 edit = start(MyFbXActivity2.class, new Intent().putExtra("goods_id", 1));
        waitUntil(() -> text(edit, R.id.tv_fbx_name).length() > 0);
        assertEquals("银杏实生苗", text(edit, R.id.tv_fbx_name));
        assertEquals("土球", text(edit, R.id.sp_my_fb_root));
        assertEquals("一级", text(edit, R.id.sp_pop_dengji));
        assertEquals("山东省-潍坊市-青州市", text(edit, R.id.task_fbx_city));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_count).getVisibility());
        type(edit, R.id.et_fbx_price, "275");
        edit.findViewById(R.id.tv_fbx_yes).performClick();
        assertEquals("提交成功", awaitToast());
        assertTrue(edit.isFinishing());

        // The stored goods keeps the fields that were not touched: root, type, county and both
        // images.
        Store.Goods g = StubServer.store().goods(1);
        assertEquals("275", g.price);
        assertEquals("土球", g.root);
        assertEquals(2, g.type);
        assertEquals(103, g.county);
        assertEquals(2, g.images.size());
        // Resuming reloads the posts; the wait lays out the list until a row shows the new price
        // 275.
        posts.pause().resume();
        RecyclerView rv = posts.get().findViewById(R.id.rv_my_fabu);
        waitUntil(() -> {
            layout(rv);
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains("275")) return true;
            return false;
        });
    }

    @Test
    public void editPostHidesQuantityForSeeds() {
        MyFbXActivity2 edit = start(MyFbXActivity2.class, new Intent().putExtra("goods_id", 6));
        waitUntil(() -> text(edit, R.id.tv_fbx_name).length() > 0);
        assertEquals("花草种子", text(edit, R.id.sp_my_fb_species_id));
        // Goods 6 is a seed, so both the quantity row and its divider are hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_count).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.view_count).getVisibility());
    }

    @Test
    public void editPostPickersChangeNameRootAndPlace() {
        MyFbXActivity2 edit = start(MyFbXActivity2.class, new Intent().putExtra("goods_id", 5));
        waitUntil(() -> text(edit, R.id.tv_fbx_name).length() > 0);
        edit.findViewById(R.id.tv_fbx_name).performClick();
        Intent names = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ChangeNameActvity.class.getName(), names.getComponent().getClassName());
        // The goods id is passed to the name picker as a string extra, not an int.
        assertEquals("5", names.getStringExtra("id"));
        shadowOf(edit).receiveResult(names, Activity.RESULT_OK, new Intent().putExtra("info", "龙爪槐"));
        assertEquals("龙爪槐", text(edit, R.id.tv_fbx_name));

        edit.findViewById(R.id.ll_my_fb_root).performClick();
        // The root popup's rv_pop_sp list lists root types; choosing 土球 sets the goods root.
        pick(popupWith(R.id.rv_pop_sp), R.id.rv_pop_sp, "土球");
        edit.findViewById(R.id.et_fbx_city).performClick();
        PopupWindow place = popupWith(R.id.pop_city_2);
        // All three region levels are picked in the same pop_city_2 list, which moves from
        // province to city to county.
        for (String name : new String[]{"江苏省", "南京市", "浦口区"}) pick(place, R.id.pop_city_2, name);
        assertEquals("江苏省-南京市-浦口区", text(edit, R.id.task_fbx_city));
        edit.findViewById(R.id.tv_fbx_yes).performClick();
        assertEquals("提交成功", awaitToast());
        Store.Goods g = StubServer.store().goods(5);
        assertEquals("龙爪槐", g.name);
        assertEquals("土球", g.root);
        // The store saves the picked region as ids: county 108 and city 14 for 南京市 and 浦口区.
        assertEquals(108, g.county);
        assertEquals(14, g.city);
    }

    @Test
    public void editPostUploadsNewPhoto() throws Exception {
        // Storage and camera permissions are granted before the photo cell is tapped.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyFbXActivity2 edit = start(MyFbXActivity2.class, new Intent().putExtra("goods_id", 4));
        waitUntil(() -> text(edit, R.id.tv_fbx_name).length() > 0);
        RecyclerView grid = edit.findViewById(R.id.rv_fbx);
        // Goods 4 has one image, and the grid shows it plus one more cell, the one tapped below to
        // pick a photo.
        assertEquals(2, grid.getAdapter().getItemCount());
        layout(grid);
        grid.getChildAt(1).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

        File photo = File.createTempFile("photo", ".png");
        // The file holds only the four PNG signature bytes; the upload needs a file, not a full
        // image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // One picked photo adds a grid cell, from two to three.
        assertEquals(3, grid.getAdapter().getItemCount());

        edit.findViewById(R.id.tv_fbx_yes).performClick();
        assertEquals("提交成功", awaitToast());
        Store.Goods g = StubServer.store().goods(4);
        assertEquals(2, g.images.size());
        // The saved goods has two images: the old one and the uploaded one, whose new path lies
        // under upload/goods/images/ and is found in the store's files.
        assertTrue(g.images.get(1).startsWith("upload/goods/images/"));
        assertTrue(StubServer.store().files.containsKey(g.images.get(1)));
    }

    @Test
    public void olderEditScreenSavesWhenStartedDirectly() {
        // The older editor is started directly with goods 2 and must save the same way as the
        // newer one.
        MyFbXActivity edit = start(MyFbXActivity.class, new Intent().putExtra("goods_id", 2));
        waitUntil(() -> text(edit, R.id.tv_fbx_name).length() > 0);
        assertEquals("日本晚樱", text(edit, R.id.tv_fbx_name));
        type(edit, R.id.et_fbx_content, "冠幅饱满");
        edit.findViewById(R.id.tv_fbx_yes).performClick();
        assertEquals("提交成功", awaitToast());
        Store.Goods g = StubServer.store().goods(2);
        assertEquals("冠幅饱满", g.content);
        assertEquals("土球", g.root);
        // Changing the content keeps root and the single image.
        assertEquals(1, g.images.size());
    }

    @Test
    public void editScreensKeepTheSpecWhenTheSpecListComesLate() {
        // replyLate is set for goods/spec before both editors open.
        replyLate("goods/spec", null);
        for (Class<? extends Activity> type : Arrays.asList(MyFbXActivity.class, MyFbXActivity2.class)) {
            Activity edit = start(type, new Intent().putExtra("goods_id", 3));
            // The private field mGuiGeBean is read by reflection; once it is set, saving must keep
            // spec 4.
            waitUntil(() -> ReflectionHelpers.getField(edit, "mGuiGeBean") != null);
            edit.findViewById(R.id.tv_fbx_yes).performClick();
            assertEquals("提交成功", awaitToast());
            assertEquals(4, StubServer.store().goods(3).spec);
        }
    }

    @Test
    public void editScreensSaveNothingWhenThePostDidNotLoad() {
        for (Class<? extends Activity> type : Arrays.asList(MyFbXActivity.class, MyFbXActivity2.class)) {
            // Reset so the wait below sees this editor's toast and not one left by the previous
            // class in the loop.
            ShadowToast.reset();
            // Goods 99 is not in the store, so the post never loads.
            Activity edit = start(type, new Intent().putExtra("goods_id", 99));
            edit.findViewById(R.id.tv_fbx_yes).performClick();
            waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
            // A second tap after the 商品不存在 toast must still not save and close the screen.
            edit.findViewById(R.id.tv_fbx_yes).performClick();
            assertFalse(edit.isFinishing());
        }
    }

    @Test
    public void editScreensRegionPopupReopenedAfterOutsideTouchStartsAtProvinces() {
        for (Class<? extends Activity> type : Arrays.asList(MyFbXActivity.class, MyFbXActivity2.class)) {
            Activity edit = start(type, new Intent().putExtra("goods_id", 1));
            waitUntil(() -> text(edit, R.id.tv_fbx_name).length() > 0);
            edit.findViewById(R.id.et_fbx_city).performClick();
            PopupWindow place = popupWith(R.id.pop_city_2);
            pick(place, R.id.pop_city_2, "江苏省");
            RecyclerView list = place.getContentView().findViewById(R.id.pop_city_2);
            // Waits until the popup has moved on to the cities of 江苏省 before it is dismissed.
            waitUntil(() -> {
                layout(list);
                return texts(list).contains("南京市");
            });
            place.dismiss(); // a touch outside
            edit.findViewById(R.id.et_fbx_city).performClick();
            PopupWindow again = popupWith(R.id.pop_city_2);
            // These picks work only if the reopened popup starts again at provinces; a county
            // under 江苏省 would fail the wait in pick.
            for (String name : new String[]{"河南省", "郑州市", "新郑市"}) pick(again, R.id.pop_city_2, name);
            assertEquals("河南省-郑州市-新郑市", text(edit, R.id.task_fbx_city));
        }
    }

    // ------------------------------------------------------------ browsing history

    @Test
    public void historyListsViewedGoodsAndOpensThem() {
        int id = newUser("13811110005");
        // Fetching details with a user id records a view for that user; goods 2 is viewed before
        // goods 5.
        post("goods/goods_details", "goods_id", "2", "user_id", "" + id);
        post("goods/goods_details", "goods_id", "5", "user_id", "" + id);
        MyLiuLanActivity history = start(MyLiuLanActivity.class);
        waitUntil(() -> text(history, R.id.liu_zong).length() > 0);
        assertEquals("商品总数：2", text(history, R.id.liu_zong));
        RecyclerView rv = history.findViewById(R.id.rv_my_liulan);
        layout(rv);
        // History lists the latest view first, so goods 5, 金枝国槐, is on top and opens with its id.
        assertTrue(texts(rv.getChildAt(0)).contains("金枝国槐"));
        rv.getChildAt(0).performClick();
        Intent details = nextStarted(history);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("goods_id", 0));
    }

    @Test
    public void historyDropsGoodsWithoutImagesOnEveryLoad() {
        int id = newUser("13811110006");
        post("goods/goods_details", "goods_id", "3", "user_id", "" + id);
        post("goods/goods_details", "goods_id", "4", "user_id", "" + id);
        // Goods 3 loses its images, so of the two viewed goods only one is listed.
        StubServer.store().goods(3).images.clear();
        MyLiuLanActivity history = start(MyLiuLanActivity.class);
        waitUntil(() -> text(history, R.id.liu_zong).length() > 0);
        RecyclerView rv = history.findViewById(R.id.rv_my_liulan);
        assertEquals(1, rv.getAdapter().getItemCount());
        post("goods/goods_details", "goods_id", "5", "user_id", "" + id);

        // A pull down reloads and picks up the new view of goods 5: two rows, newest on top.
        pull(history.findViewById(R.id.refreshLayout), 1);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        layout(rv);
        assertTrue(texts(rv.getChildAt(0)).contains("金枝国槐"));
        post("goods/goods_details", "goods_id", "1", "user_id", "" + id);
        // A pull up also loads from the top: goods 1 comes first, and goods 3 is still left out,
        // giving three rows.
        pull(history.findViewById(R.id.refreshLayout), -1);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        layout(rv);
        assertTrue(texts(rv.getChildAt(0)).contains("银杏实生苗"));
    }

    @Test
    public void historyPullAfterAFailedFirstLoadShowsTheList() {
        int id = newUser("13811110008");
        post("goods/goods_details", "goods_id", "2", "user_id", "" + id);
        StubServer.store().user(id).frozen = 1;
        MyLiuLanActivity history = start(MyLiuLanActivity.class);
        // The frozen account makes the first load start another screen, and this wait sees that
        // start.
        waitUntil(() -> nextStarted(history) != null);
        StubServer.store().user(id).frozen = 0;
        pull(history.findViewById(R.id.refreshLayout), 1);
        RecyclerView rv = history.findViewById(R.id.rv_my_liulan);
        // The adapter may still be null after the failed load, so the wait checks it first.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
    }

    // ------------------------------------------------------------ franchise, membership

    @Test
    public void franchiseShowsInfoAndDialsAfterPermission() {
        // Registering an activity for the dial intent lets the package manager resolve the
        // franchise number.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StubServer.store().franchise.phone));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(dial, dialer);

        MyJiaMengActivity join = start(MyJiaMengActivity.class);
        waitUntil(() -> text(join, R.id.jiameng_tell).length() > 0);
        assertEquals(StubServer.store().franchise.content, text(join, R.id.jiameng_tell));
        join.findViewById(R.id.gongsi_xiugai).performClick();
        // Without CALL_PHONE granted the tap must not start a dial intent.
        assertNotEquals(Intent.ACTION_DIAL, nextStarted(join).getAction());
        shadowOf(App.instance).grantPermissions(Manifest.permission.CALL_PHONE);
        join.findViewById(R.id.gongsi_xiugai).performClick();
        Intent started = nextStarted(join);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // Once the permission is granted, the same tap dials the franchise phone from the store.
        assertEquals(dial.getData(), started.getData());
    }

    @Test
    public void buyingMembershipIsNeverPaid() {
        MemberActivity member = start(MemberActivity.class);
        RecyclerView tiers = member.findViewById(R.id.rv_boutique);
        waitUntil(() -> tiers.getAdapter() != null && text(member, R.id.tv_huiyuan_name).length() > 0);
        assertEquals("绿源苗圃", text(member, R.id.tv_huiyuan_name));
        assertEquals(SELLER_PHONE, text(member, R.id.tv_huiyuan_phone));
        member.findViewById(R.id.tv_kaitong).performClick();
        assertEquals("请选择开通时间!", ShadowToast.getTextOfLatestToast());
        layout(tiers);
        // Tier index 1 is the quarterly one at ￥80.00, stored as tier_id 2.
        assertEquals("￥80.00/季度", text(tiers.getChildAt(1), R.id.tv_member_money));
        tiers.getChildAt(1).performClick();

        // Both payment methods fail, each with its own toast.
        assertEquals("支付错误:支付码支付失败", pay(member, R.id.zhifubao_pay));
        assertEquals("未安装微信或微信版本过低", pay(member, R.id.weixin_pay));
        int orders = 0;
        for (Store.Order o : StubServer.store().orders) {
            if (o.user_id == seller) {
                orders++;
                assertEquals(2, o.tier_id);
                assertEquals("unpaid", o.status);
            }
        }
        // Each attempt leaves one unpaid order, so there are two for the seller, and membership
        // stays 0 on the server.
        assertEquals(2, orders);
        JsonObject me = post("users/index", "user_id", "" + seller).getAsJsonObject("data");
        assertEquals(0, me.get("is_members").getAsInt());
    }

    @Test
    public void memberSeesEndDateAndPayNeedsAMethod() {
        int id = newUser("13811110007");
        Store.User u = StubServer.store().user(id);
        u.is_members = 1;
        u.vip_end_time = "2099-06-30 12:00:00";
        MemberActivity member = start(MemberActivity.class);
        PopupWindow popup = popupWith(R.id.tv_tishi_content);
        // The popup shows only the date part of the stored end time.
        assertEquals("您的会员截止到 2099-06-30", text(popup.getContentView(), R.id.tv_tishi_content).trim());
        RecyclerView tiers = member.findViewById(R.id.rv_boutique);
        layout(tiers);
        tiers.getChildAt(0).performClick();
        member.findViewById(R.id.tv_kaitong).performClick();
        PopupWindow way = popupWith(R.id.liji_pay);
        way.getContentView().findViewById(R.id.liji_pay).performClick();
        // Paying with no method chosen only warns.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ service, personal info, settings

    @Test
    public void customerServiceDialsTappedNumber() {
        PhoneActivity phone = start(PhoneActivity.class);
        RecyclerView rv = phone.findViewById(R.id.rv_phone);
        layout(rv);
        String[] numbers = App.instance.getResources().getStringArray(R.array.service_phones);
        // One row per number in the service_phones array; tapping the second dials exactly that
        // number.
        assertEquals(numbers.length, rv.getChildCount());
        assertEquals(numbers[1], text(rv.getChildAt(1), R.id.tv_phone));
        rv.getChildAt(1).performClick();
        Intent dial = nextStarted(phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + numbers[1], dial.getDataString());
        phone.findViewById(R.id.iv_title_er).performClick();
        assertTrue(phone.isFinishing());
    }

    @Test
    public void personalInfoShowsNameAndPhone() {
        SetActivity set = start(SetActivity.class);
        waitUntil(() -> text(set, R.id.tv_set_name).length() > 0);
        assertEquals("绿源苗圃", text(set, R.id.tv_set_name));
        assertEquals(SELLER_PHONE, text(set, R.id.tv_set_phone));
        // The title's back button finishes the screen; the settings test below checks the same.
        set.findViewById(R.id.iv_title_er).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void settingsOpenAgreementPages() {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.ll_user_agreement).performClick();
        Intent page = nextStarted(settings);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        // Both agreement pages open WebViewActivity with a title and a fixed url as extras.
        assertEquals("https://admin.sapling.example/yonghuxieyi/yonghuxieyi.html", page.getStringExtra("url"));
        settings.findViewById(R.id.ll_privacy_policy).performClick();
        assertEquals("https://admin.sapling.example/yonghuxieyi/yinsizhengce.html", nextStarted(settings).getStringExtra("url"));
        settings.findViewById(R.id.iv_title_er).performClick();
        assertTrue(settings.isFinishing());
    }

    // ------------------------------------------------------------ helpers

    /** Registers a new user through the server and stores it as logged in; returns its id. */
    private static int newUser(String phone) {
        post("login/sendSMS", "phone", phone);
        // The SMS code is read back from the stub server and used to register. storeUser then
        // stores the new user, replacing the seller for the rest of the test.
        post("login/addlogin", "phone", phone, "code", StubServer.lastSmsCode(phone), "password", PASSWORD);
        return storeUser(phone, PASSWORD);
    }

    private static Activity openMyTab() {
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_fragment5)).setChecked(true);
        // The wait ends once the profile name is filled in, so callers see a loaded tab.
        waitUntil(() -> main.findViewById(R.id.tv_my_name) != null && text(main, R.id.tv_my_name).length() > 0);
        return main;
    }

    /** Runs the actions, then waits for a showing popup holding the view. */
    private static PopupWindow popupWith(int id, Runnable... actions) {
        // The actions run before the wait, so a popup they open is caught. The method returns the
        // latest popup, which is the matched one provided nothing else opens in between.
        for (Runnable r : actions) r.run();
        waitUntil(() -> {
            PopupWindow p = shadowOf(App.instance).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        });
        return shadowOf(App.instance).getLatestPopupWindow();
    }

    /** Taps the row showing the label in a popup's list, once the list shows it. */
    private static void pick(PopupWindow popup, int list, String label) {
        RecyclerView rv = popup.getContentView().findViewById(list);
        // A one-cell array lets the lambda store the row; when several rows match, the last one is
        // tapped.
        View[] row = new View[1];
        waitUntil(() -> {
            // Each try lays the list out again, so rows that arrive in a later reply get child
            // views.
            layout(rv);
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(label)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static CashActivity cashScreen() {
        CashActivity cash = start(CashActivity.class);
        // The private field bean is read by reflection; tapping submit before it is set would act
        // without the loaded reply.
        waitUntil(() -> ReflectionHelpers.getField(cash, "bean") != null);
        return cash;
    }

    /** Picks the way to pay in layout_tixian, pays, and returns what the app then says. */
    private static String pay(MemberActivity member, int way) {
        member.findViewById(R.id.tv_kaitong).performClick();
        PopupWindow popup = popupWith(R.id.liji_pay);
        ((RadioButton) popup.getContentView().findViewById(way)).setChecked(true);
        popup.getContentView().findViewById(R.id.liji_pay).performClick();
        return awaitToast();
    }

    private static String balanceOf(int id) {
        return post("users/my_money", "user_id", "" + id).getAsJsonObject("data").get("balance").getAsBigDecimal()
                .setScale(2).toPlainString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void layout(View v) {
        // An exact 1080 by 4000 size gives the list room to create child views for its rows, which
        // the tests then read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Drags a finger down (1: refresh) or up (-1: load more) across the refresh layout. */
    private static void pull(View layout, int direction) {
        // Three seconds of idling first let earlier replies and animations finish before the drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        layout(layout);
        // Ten moves of 60 pixels give a 600-pixel drag from y 2000: down to 2600 for direction 1,
        // up to 1400 for -1.
        float x = 500, y = 2000, step = 60 * direction;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The finger lifts at the last move's position, 120 ms after the down event.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }
}
