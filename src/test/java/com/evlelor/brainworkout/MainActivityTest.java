/*
 * Tests the menu activity by building a fresh MainActivity for each test, clicking its buttons and
 * reading the launches that Robolectric's shadow records in place of starting activities. play
 * reduces the game launch's extras to one string. openSettings and returnToMenu form a round trip
 * around a settings activity built from the recorded intent. Because the round trip's result
 * reaches the menu, a later play shows whether the change carried over.
 */
package com.evlelor.brainworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity menu;

    @Before
    public void startMenu() {
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps Play and returns the extras that the game is started with, as min, sec, add, sub, mul, div. */
    private String play() {
        menu.findViewById(R.id.playButton).performClick();
        // Returns the launch recorded by the click, so each call to play needs its own click.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(game.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getExtras();
        return b.getInt("min") + " " + b.getInt("sec") + " " + b.getInt("add") + " "
                + b.getInt("sub") + " " + b.getInt("mul") + " " + b.getInt("div");
    }

    private IntentForResult openSettings() {
        menu.findViewById(R.id.settingsButton).performClick();
        IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(settings.class.getName(), started.intent.getComponent().getClassName());
        // The menu is expected to ask for the settings result with request code 1.
        assertEquals(1, started.requestCode);
        return started;
    }

    private void returnToMenu(IntentForResult started, Activity settingsScreen) {
        assertTrue(settingsScreen.isFinishing());
        // Delivers the settings screen's result code and data to the menu, as the framework would
        // on return.
        shadowOf(menu).receiveResult(started.intent, shadowOf(settingsScreen).getResultCode(),
                shadowOf(settingsScreen).getResultIntent());
    }

    @Test
    public void startShowsMenuWithBanner() {
        assertEquals("Play", ((Button) menu.findViewById(R.id.playButton)).getText().toString());
        assertEquals("Settings", ((Button) menu.findViewById(R.id.settingsButton)).getText().toString());
        assertEquals("Exit", ((Button) menu.findViewById(R.id.exitButton)).getText().toString());
        assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void playPassesTheDefaultRound() {
        assertEquals("0 30 1 0 0 0", play());
    }

    @Test
    public void settingsSaveIsPassedToTheNextPlay() {
        IntentForResult started = openSettings();
        MyObject sent = (MyObject) started.intent.getSerializableExtra("myobject");
        // The menu sends its current settings, still the defaults here, under the key "myobject".
        assertEquals("0 30 1 0 0 0", sent.getFinalMin() + " " + sent.getFinalSec() + " "
                + sent.getFinalAdd() + " " + sent.getFinalSub() + " " + sent.getFinalMul() + " "
                + sent.getFinalDiv());
        settings screen = Robolectric.buildActivity(settings.class, started.intent).setup().get();
        // The steps turn subtraction on, set minutes to "2" and leave seconds blank. The next play
        // must then read "2 0 1 1 0 0": blank seconds become 0 and addition stays on.
        screen.findViewById(R.id.subtraction).performClick();
        screen.minutes.setText("2");
        screen.seconds.setText("");
        screen.findViewById(R.id.saveButton).performClick();

        returnToMenu(started, screen);
        assertEquals("2 0 1 1 0 0", play());
    }

    @Test
    public void settingsBackChangesNothing() {
        IntentForResult started = openSettings();
        settings screen = Robolectric.buildActivity(settings.class, started.intent).setup().get();
        screen.findViewById(R.id.division).performClick();
        // Back after toggling division must cancel, which leaves the defaults for the next play.
        screen.onBackPressed();

        returnToMenu(started, screen);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("0 30 1 0 0 0", play());
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        SecurityManager before = System.getSecurityManager();
        // Stops System.exit from ending the test JVM, and records that it was called.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the status, which the test compares below.
                throw new SecurityException("exit " + status);
            }
        });
        String exited = null;
        try {
            menu.findViewById(R.id.exitButton).performClick();
        } catch (RuntimeException e) {
            // The exception can arrive wrapped, so the loop takes the innermost cause.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            exited = cause.getMessage();
        } finally {
            // Restores the previous manager even when no exception was thrown.
            System.setSecurityManager(before);
        }
        assertTrue(menu.isFinishing());
        // Exit must both finish the menu and call System.exit with status 0.
        assertEquals("exit 0", exited);
    }
}
