package com.norlenia.saplingapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norlenia.saplingapp.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here (run by the README's start command, not by
 * the test suite): starts the stub backend, launches SplashActivity, follows the screens it
 * opens and prints the one it reached with its visible texts. With -Dphone=.. -Dpassword=..
 * it then agrees to the privacy dialog, types them into the login screen and taps 登录.
 */
public class Launch extends AppTest {

    @Test
    public void launch() {
        Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        String phone = System.getProperty("phone");
        if (phone != null && screen.findViewById(R.id.login_yes) != null) {
            Dialog privacy = ShadowDialog.getLatestDialog();
            if (privacy != null && privacy.isShowing()) {
                privacy.findViewById(R.id.btn_ok).performClick();
            }
            ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
            ((EditText) screen.findViewById(R.id.et_number)).setText(System.getProperty("password", ""));
            ((CheckBox) screen.findViewById(R.id.cb)).setChecked(true);
            screen.findViewById(R.id.login_yes).performClick();
            final Activity login = screen;
            waitUntil(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
            if (!login.isFinishing()) {
                System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            follow(screen);
        }
    }

    /** Starts each screen the current one opens, then prints the last. */
    private static Activity follow(Activity screen) {
        Intent next;
        while ((next = nextStarted(screen)) != null) {
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        // let the screen's first replies arrive and its lists lay out
        final long until = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > until);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
