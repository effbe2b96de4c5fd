/*
 * Tests the goods details screen by logging in as the seeded seller, running the main screen so it
 * stores the member flag, then opening details for a goods id and reading the filled views. The
 * `userId` field is set by `details` and later used to query the server's browsing history for
 * that user. Other cases cover a hidden count, an unknown goods id, and a frozen user sent to
 * login. They also cover banner pages opening the swipeable big images, and the call button, which
 * shows a membership popup for non-members and dials for members after the permission step.
 */
package com.norlenia.saplingapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norlenia.saplingapp.activity.BigImgActivity;
import com.norlenia.saplingapp.activity.DetailsActivity;
import com.norlenia.saplingapp.activity.LoginActivity;
import com.norlenia.saplingapp.activity.MemberActivity;
import com.norlenia.saplingapp.util.SPUtils;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods details (DetailsActivity), its big image (BigImgActivity) and the call behind the member check. */
public class DetailsTest extends GoodsListTest {

    /**
     * Id returned when the seller is stored; `details` sets it and the browsing history query uses
     * it.
     */
    private int userId;

    /** Starts the main screen as the seller (it stores key_is_member), then the details of that goods. */
    private DetailsActivity details(int goodsId) {
        userId = storeUser(SELLER_PHONE, PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen must run first and write a non-negative member flag, so that the member
        // checks later in each test read the server's answer.
        waitUntil(() -> SPUtils.getInstance(App.instance).getInt("key_is_member") >= 0);
        DetailsActivity a = start(DetailsActivity.class, new Intent().putExtra("goods_id", goodsId));
        TextView name = a.findViewById(R.id.tv_name);
        // Waits for either a filled name or any toast, so an unknown id such as 999 also returns
        // instead of waiting on a name that never fills.
        waitUntil(() -> name.length() > 0 || ShadowToast.shownToastCount() > 0);
        return a;
    }

    private static String text(DetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheGoodsAndTheVisitIsInTheBrowsingHistory() {
        DetailsActivity a = details(3);
        assertEquals("￥45", text(a, R.id.tv_price));
        assertEquals("红叶石楠球", text(a, R.id.tv_name));
        assertEquals("冠幅一米二，球形圆润，常年供应。", text(a, R.id.tv_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_count).getVisibility());
        assertEquals("2000", text(a, R.id.tv_number));
        assertEquals(Arrays.asList("冠幅:", "1.2", "米"),
                Arrays.asList(text(a, R.id.tv_guige_lei), text(a, R.id.tv_size), text(a, R.id.tv_guige_dan)));
        assertEquals("裸根", text(a, R.id.tv_root));
        assertEquals("绿源苗圃", text(a, R.id.tv_publisher_name));
        assertEquals("李师傅", text(a, R.id.tv_phone_name));
        assertEquals("13900000003", text(a, R.id.tv_phone));
        assertEquals("三级", text(a, R.id.tv_dengji));
        assertEquals("江苏省-南京市-江宁区", text(a, R.id.tv_diqu));
        // Goods 3 has three images, so the top pager and the banner's inner pager each hold three
        // pages.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
        ViewPager bannerPager = (ViewPager) ((MZBannerView) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, bannerPager.getAdapter().getCount());

        List<Integer> browsed = new ArrayList<>();
        // The server's history for this user must hold exactly the one visited goods id; a second
        // record of the same visit would make the list two long.
        for (JsonElement e : post("users/my_browse", "user_id", "" + userId).getAsJsonArray("data")) {
            browsed.add(e.getAsJsonObject().get("goods_id").getAsInt());
        }
        assertEquals(Arrays.asList(3), browsed);
    }

    @Test
    public void countHiddenWhenTheReplySaysSoMissingGoodsToastsAndAFrozenUserGoesToLogin() {
        DetailsActivity a = details(6);
        assertEquals("波斯菊种子", text(a, R.id.tv_name));
        assertEquals(View.GONE, a.findViewById(R.id.ll_count).getVisibility());
        details(999);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        // User 1 is the stored seller, as the member tests show by setting `is_members` on it and
        // reading 1 back.
        StubServer.store().user(1).frozen = 1;
        // Started directly rather than through `details`, so nothing waits on a name that stays
        // empty for a frozen user.
        DetailsActivity f = start(DetailsActivity.class, new Intent().putExtra("goods_id", 1));
        waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(f).getComponent().getClassName());
        // The name stays empty, which shows the details were never filled once the login screen
        // was chosen.
        assertEquals("", text(f, R.id.tv_name));
    }

    @Test
    public void bannerPageOpensTheBigImagesWhichSwipe() {
        DetailsActivity a = details(3);
        MZBannerView banner = a.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's pager has no child views to click until it has been measured and laid out.
        layOut(pager);
        pager.getChildAt(0).performClick();
        Intent big = nextStarted(a);
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        // The position travels as a string, "0" for the first banner page.
        assertEquals("0", big.getStringExtra("position"));
        assertEquals(Arrays.asList("https://server.example/upload/goods/images/seed/shinan1.png",
                "https://server.example/upload/goods/images/seed/shinan2.png",
                "https://server.example/upload/goods/images/seed/shinan3.png"), big.getStringArrayListExtra("data"));

        // Reuses the same intent with position "1", so the big image screen opens on the second
        // image and shows a 1-based index of 2/3.
        BigImgActivity b = start(BigImgActivity.class, big.putExtra("position", "1"));
        ViewPager vp = b.findViewById(R.id.vp_big_img);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("2/3", ((TextView) b.findViewById(R.id.tv_big_img_index)).getText().toString());
        layOut(vp);
        vp.beginFakeDrag();
        // Dragging 400 px left on a 480 px wide pager moves it past half a page, so it settles on
        // item 2 and the index reads 3/3.
        vp.fakeDragBy(-400);
        vp.endFakeDrag();
        waitUntil(() -> vp.getCurrentItem() == 2);
        assertEquals("3/3", ((TextView) b.findViewById(R.id.tv_big_img_index)).getText().toString());
    }

    /**
     * Measures exactly 480×480 and lays the view out at the origin so that its pages get real
     * bounds.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 480);
    }

    @Test
    public void nonMemberCallShowsTheMemberPopupWhichLeadsToMembership() {
        DetailsActivity a = details(3);
        // The seeded seller is not a member, so the main screen stored 0.
        assertEquals(0, SPUtils.getInstance(App.instance).getInt("key_is_member"));
        a.findViewById(R.id.tv_take_phone).performClick();
        View pop = popup();
        pop.findViewById(R.id.tv_add_member_go).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void memberCallDialsTheSellersPhoneWhetherCallingIsAllowedOrRefused() {
        // Set before `details` so that the main screen's check stores 1 for the member flag.
        StubServer.store().user(1).is_members = 1;
        DetailsActivity a = details(3);
        assertEquals(1, SPUtils.getInstance(App.instance).getInt("key_is_member"));
        Intent dial = new Intent(Intent.ACTION_DIAL);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Gives the shadow package manager an activity for a dial intent with the seller's number,
        // so any lookup for that intent finds one.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(dial.setData(android.net.Uri.parse("tel:13900000003")), dialer);

        a.findViewById(R.id.tv_take_phone).performClick(); // asks for the permission first
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        // Answers the permission request with the activity's own request code and a denial.
        a.onRequestPermissionsResult(DetailsActivity.REQUEST_CALL_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("tel:13900000003", nextStarted(a).getDataString()); // the dialer needs no permission

        // With the permission granted, the next tap dials at once without asking again.
        shadowOf(a).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.tv_take_phone).performClick();
        Intent started = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:13900000003", started.getDataString());
    }

    @Test
    public void memberCallOnAMissingGoodsDoesNothing() {
        StubServer.store().user(1).is_members = 1;
        // With an unknown goods no seller phone is loaded, so a member's tap must start nothing.
        DetailsActivity a = details(999);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_take_phone).performClick();
        assertNull(nextStarted(a));
    }
}
