package com.norlenia.saplingapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.norlenia.saplingapp.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the app's tests: the stub backend runs on this machine (the hosts file of the
 * surefire argLine points the app's host names at it), its data is reseeded for each test.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the in-process stub server needs too
public abstract class AppTest {

    public static final String SELLER_PHONE = "13800000001";
    public static final String FROZEN_PHONE = "13800000002";
    public static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void reseed() {
        StubServer.reset();
    }

    private static OkHttpClient plainClient;

    /**
     * Until the test ends, the app's calls of that api are answered 0.5 s late (an interceptor in
     * OkGo's client), with body in place of the server's reply unless body is null.
     */
    public static void replyLate(String api, String body) {
        if (plainClient == null) {
            plainClient = OkGo.getInstance().getOkHttpClient();
        }
        ReflectionHelpers.setField(OkGo.getInstance(), "client", plainClient.newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith(api)) {
                return chain.proceed(chain.request());
            }
            LockSupport.parkNanos(500_000_000L);
            return body == null ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());
    }

    @After
    public void plainReplies() {
        if (plainClient != null) {
            ReflectionHelpers.setField(OkGo.getInstance(), "client", plainClient);
            plainClient = null;
        }
    }

    /** Waits until no request is under way (5 s at most), then runs the callbacks they handed to the main thread. */
    public static void awaitReplies() {
        long end = System.currentTimeMillis() + 5000;
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                || System.currentTimeMillis() > end);
        waitUntil(() -> true);
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Waits for the next toast and returns its text. */
    public static String awaitToast() {
        final int before = ShadowToast.shownToastCount();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the server and stores the user as the login screen does; returns the id. */
    public static int storeUser(String phone, String password) {
        JsonObject data = post("login/is_login", "phone", phone, "password", password).getAsJsonObject("data");
        int id = data.get("id").getAsInt();
        android.content.Context c = App.instance;
        SPUtils.getInstance("用户Id", c).put("putInt", id);
        SPUtils.getInstance("用户Phone", c).put("putPhone", phone);
        SPUtils.getInstance("用户Token", c).put("putToken", data.get("token").getAsString());
        SPUtils.setPrivacy(true);
        return id;
    }

    /** A direct call to the stub backend (for checking what the app did): form pairs key, value, ... */
    public static JsonObject post(String api, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url("https://admin.sapling.example/admin.php/api/" + api)
                .post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(App.instance, type));
        return controller.setup().get();
    }

    /** The popup window shown last (ChoicePopwindow and the plain PopupWindows), or null. */
    public static PopupWindow latestPopup() {
        return shadowOf(App.instance).getLatestPopupWindow();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The visible texts below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
