/*
 * Tests for the account screens, run under Robolectric against the stub backend, which AppTest
 * reseeds before each test so that ids, codes and passwords start fresh. Each test starts a
 * screen, fills its fields through type, clicks views, and then checks the toast, the next started
 * intent, the values SPUtils holds or the stub server's own state. Where a request goes out,
 * waitUntil or awaitToast keeps idling the main looper until the reply's callback has run.
 * loginScreen stores privacy consent before it starts the login screen; only the consent tests
 * start that screen without it.
 */
package com.norlenia.saplingapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlenia.saplingapp.activity.ForgetPwdActivity;
import com.norlenia.saplingapp.activity.LoginActivity;
import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.SplashActivity;
import com.norlenia.saplingapp.activity.WebViewActivity;
import com.norlenia.saplingapp.fargment.BoutiqueFragment;
import com.norlenia.saplingapp.fargment.HomeFragment;
import com.norlenia.saplingapp.fargment.MyFragment;
import com.norlenia.saplingapp.fargment.NewHomeFragment;
import com.norlenia.saplingapp.fargment.ReleaseFragment;
import com.norlenia.saplingapp.fargment.TaskFragment;
import com.norlenia.saplingapp.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, privacy consent, login, registration, agreement pages, forgotten password, main tabs, lock-out. */
public class AccountTest extends AppTest {

    @Test
    public void storedUserStartsOnMainScreen() {
        // With id 7 stored, the splash screen moves on to MainActivity; with -2 stored, it moves
        // on to the new login screen instead.
        SPUtils.getInstance("用户Id", App.instance).put("putInt", 7);
        assertEquals(MainActivity.class.getName(), nextStarted(start(SplashActivity.class)).getComponent().getClassName());
        SPUtils.getInstance("用户Id", App.instance).put("putInt", -2);
        assertEquals(NewLoginActivity.class.getName(), nextStarted(start(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void privacyDialogStoresConsent() {
        start(NewLoginActivity.class);
        // No consent is stored yet, so starting the login screen shows the privacy dialog, and
        // getLatestDialog returns it as the most recent dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).toString().contains("《用户服务使用协议》"));
        // Accepting has to close the dialog and also store consent, which SPUtils.getPrivacy reads
        // back.
        first.findViewById(R.id.btn_ok).performClick();
        assertFalse(first.isShowing());
        assertTrue(SPUtils.getPrivacy());
    }

    @Test
    public void refusingConsentAsksAgain() {
        start(NewLoginActivity.class);
        // Refusing does not leave the screen: a second dialog takes the place of the first, and
        // consent stays unstored until that dialog's own accept button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("同意并使用", ((TextView) second.findViewById(R.id.btn_ok)).getText().toString());
        assertFalse(SPUtils.getPrivacy());
        second.findViewById(R.id.btn_ok).performClick();
        assertTrue(SPUtils.getPrivacy());
    }

    @Test
    public void passwordLoginOpensMainScreen() {
        // The login request goes to the stub server; waiting for the screen to finish also lets
        // the reply callback store the user.
        NewLoginActivity login = loginScreen(SELLER_PHONE, PASSWORD, true);
        login.findViewById(R.id.login_yes).performClick();
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A successful login leaves an id, the phone and a non-empty token in SPUtils, the same
        // three values that storeUser writes.
        assertTrue(SPUtils.getID() > 0);
        assertEquals(SELLER_PHONE, SPUtils.getPhone());
        assertFalse(SPUtils.getToken().isEmpty());
    }

    @Test
    public void loginChecksSendNothing() {
        // Each row holds a phone, a password and the toast it should raise; the empty field is
        // reported at once, without waiting for any reply.
        String[][] cases = {{"", PASSWORD, "请输入手机号"}, {SELLER_PHONE, "", "请输入密码"}};
        for (String[] c : cases) {
            NewLoginActivity login = loginScreen(c[0], c[1], true);
            login.findViewById(R.id.login_yes).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Both fields are filled but the agreement box is left unchecked, and the click must still
        // stop at a toast.
        NewLoginActivity login = loginScreen(SELLER_PHONE, PASSWORD, false);
        login.findViewById(R.id.login_yes).performClick();
        assertEquals("请先同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        // A condition that is already true idles the main looper once, so anything already posted
        // to it runs before the checks below.
        waitUntil(() -> true);
        assertNull(nextStarted(login));
        // No id above zero is stored, so no login took effect.
        assertTrue(SPUtils.getID() <= 0);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // The stub server refuses the wrong password, and the app shows the server's message as a
        // toast and stays on the login screen.
        NewLoginActivity login = loginScreen(SELLER_PHONE, "wrong", true);
        login.findViewById(R.id.login_yes).performClick();
        assertEquals("密码错误", awaitToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void registrationWithSmsCode() {
        // A phone the seed data does not use, so registration creates a new account.
        String phone = "13900000077";
        LoginActivity register = start(LoginActivity.class);
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_password, "secret1");
        // Requesting a code needs both the phone and the password; smsCodeNeedsPhoneAndPassword
        // covers the case with one of them missing.
        register.findViewById(R.id.tv_get_yanzheng).performClick();
        assertEquals("验证码已发送", awaitToast());
        TextView getCode = register.findViewById(R.id.tv_get_yanzheng);
        // Once the code is sent, the button turns into a disabled countdown whose text starts with
        // 已发送(.
        waitUntil(() -> getCode.getText().toString().startsWith("已发送("));
        assertFalse(getCode.isEnabled());

        // A code that surely differs from the one the stub issued: 111111 if it issued 000000,
        // otherwise 000000.
        type(register, R.id.et_number, "000000".equals(StubServer.lastSmsCode(phone)) ? "111111" : "000000");
        ((CheckBox) register.findViewById(R.id.cb)).setChecked(true);
        register.findViewById(R.id.login_yes).performClick();
        assertEquals("验证码错误", awaitToast());

        // The real code, read back from the stub server, completes registration and opens
        // MainActivity.
        type(register, R.id.et_number, StubServer.lastSmsCode(phone));
        register.findViewById(R.id.login_yes).performClick();
        waitUntil(register::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertTrue(SPUtils.getID() > 0);

        // Logging in with the new phone and secret1 shows the account was created with that
        // password; the wait fails after 15 s if the login never finishes.
        NewLoginActivity login = loginScreen(phone, "secret1", true);
        login.findViewById(R.id.login_yes).performClick();
        waitUntil(login::isFinishing);
    }

    @Test
    public void smsCodeNeedsPhoneAndPassword() {
        LoginActivity register = start(LoginActivity.class);
        // Only the phone is typed; the missing password is caught in the app, and the null code
        // shows the stub never received a send request.
        type(register, R.id.et_phone, "13900000078");
        register.findViewById(R.id.tv_get_yanzheng).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastSmsCode("13900000078"));
    }

    @Test
    public void agreementLinkOpensWebPage() {
        // Consent is stored first, so no privacy dialog is shown over the link.
        SPUtils.setPrivacy(true);
        NewLoginActivity login = start(NewLoginActivity.class);
        // Under Robolectric the click only records an intent; start builds WebViewActivity from
        // it, so that intent's extras decide the title and the URL checked below.
        login.findViewById(R.id.tv_user_info1).performClick();
        Intent intent = nextStarted(login);
        WebViewActivity page = start(WebViewActivity.class, intent);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://admin.sapling.example/yonghuxieyi/yinsizhengce.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The back arrow finishes the web page.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() {
        SPUtils.setPrivacy(true);
        NewLoginActivity login = start(NewLoginActivity.class);
        login.findViewById(R.id.forget).performClick();
        // The intent recorded by the click is built into a ForgetPwdActivity by hand.
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, nextStarted(login));
        type(forget, R.id.et_phone, SELLER_PHONE);
        type(forget, R.id.et_password, "newpass");
        forget.findViewById(R.id.tv_get_yanzheng).performClick();
        // The toast text is not checked; waiting for it only ensures the send has completed before
        // the code is read from the stub.
        awaitToast();
        type(forget, R.id.et_number, StubServer.lastSmsCode(SELLER_PHONE));
        forget.findViewById(R.id.login_yes).performClick();
        waitUntil(forget::isFinishing);

        // Direct posts to the stub backend check the reset: code 1 for the new password, and 0 for
        // the old one, which no longer works.
        assertEquals(1, post("login/is_login", "phone", SELLER_PHONE, "password", "newpass").get("code").getAsInt());
        assertEquals(0, post("login/is_login", "phone", SELLER_PHONE, "password", PASSWORD).get("code").getAsInt());
    }

    @Test
    public void mainTabsShowTheirFragmentsAndCacheTheUser() {
        // The seller is logged in through the server and stored as the login screen would store
        // it, so MainActivity starts as for a logged-in user.
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        // Waits until MainActivity has written key_is_member and key_is_company for the seller
        // before any tab is touched.
        waitUntil(() -> SPUtils.getInstance(App.instance).getInt("key_is_member") == 0
                && SPUtils.getInstance(App.instance).getInt("key_is_company") >= 0);
        // The two arrays pair by index: each radio button and the fragment it should put into
        // fl_content.
        int[] tabs = {R.id.rb_fragment1, R.id.rb_fragment2, R.id.rb_fragment3, R.id.rb_fragment4, R.id.rb_fragment5};
        Class<?>[] fragments = {NewHomeFragment.class, TaskFragment.class, ReleaseFragment.class, BoutiqueFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            // Idling once lets the fragment transaction started by the check commit before
            // fl_content is read.
            waitUntil(() -> true);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            assertEquals(fragments[i], shown.getClass());
        }
    }

    @Test
    public void frozenAccountIsLockedOut() {
        storeUser(FROZEN_PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class);
        // The frozen state comes from the server's reply, so the popup appears only some time
        // after the screen starts.
        waitUntil(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        // The stored id is replaced by -3, which is also why the splash screen sends the user to
        // login on the last line.
        assertEquals(-3, SPUtils.getID());
        String reason = StubServer.store().userByPhone(FROZEN_PHONE).reason;
        // The popup shows the freeze reason that the stub server holds for this user.
        assertEquals(reason, ((TextView) popup.getContentView().findViewById(R.id.dongjie_reason)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_add_member_go).performClick();
        assertEquals(NewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(start(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void olderMainScreenOpensWithItsTabs() {
        storeUser(SELLER_PHONE, PASSWORD);
        MainActivity2 main = start(MainActivity2.class);
        // The older main screen puts HomeFragment into fl_content before any tab is tapped.
        assertEquals(HomeFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
        ((RadioButton) main.findViewById(R.id.rb_fragment2)).setChecked(true);
        waitUntil(() -> true);
        assertEquals(TaskFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
    }

    /**
     * On this screen et_number takes the password; agreed sets the agreement checkbox that
     * loginChecksSendNothing leaves unchecked.
     */
    private static NewLoginActivity loginScreen(String phone, String password, boolean agreed) {
        SPUtils.setPrivacy(true);
        NewLoginActivity login = start(NewLoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_number, password);
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(agreed);
        return login;
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
