/*
 * Checks that a splash screen started without a stored user, as storeUser would leave, opens the
 * login screen next.
 */
package com.norlenia.saplingapp;

import com.norlenia.saplingapp.activity.NewLoginActivity;
import com.norlenia.saplingapp.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SplashTest extends AppTest {

    @Test
    public void noStoredUserGoesToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        // If the splash starts nothing, nextStarted gives null and the test fails with an
        // exception, not an assertion.
        assertEquals(NewLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
