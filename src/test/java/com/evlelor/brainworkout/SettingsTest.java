/*
 * Tests the settings activity opened with a default MyObject under "myobject", as the menu sends
 * it. Each operator toggle shows its state through its background colour, and Save is enabled only
 * while at least one operator is on. Seconds accept only 0 to 59 as each key is typed, while
 * minutes have no such limit. Restore resets the defaults and can then be saved.
 */
package com.evlelor.brainworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opaque green, the colour of an operator that is on.
     */
    private static final int ON = 0xFF00FF00;
    /** Black after setAlpha(100), which ColorDrawable scales to 0x63. */
    private static final int OFF = 0x63000000;

    private settings screen;

    @Before
    public void openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), settings.class)
                .putExtra("myobject", new MyObject());
        screen = Robolectric.buildActivity(settings.class, intent).setup().get();
    }

    private static int colour(View toggle) {
        // Assumes the toggle's background is a ColorDrawable, and any other drawable makes the
        // cast throw.
        return ((ColorDrawable) toggle.getBackground()).getColor();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /** Types text key by key, as the keyboard does, so the seconds filter sees each edit. */
    private static void type(Editable field, String text) {
        // Appending one character per edit lets the field's filter reject a key that would leave
        // the value outside 0 to 59, such as the "0" after "6".
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void togglesTurnOperatorsOnAndOffAndSaveNeedsOne() {
        assertEquals(ON, colour(screen.addition));
        assertEquals(OFF, colour(screen.subtraction));
        assertEquals(OFF, colour(screen.multiplication));
        assertEquals(OFF, colour(screen.division));
        assertEquals("Subtraction", screen.subtraction.getText().toString());

        tap(R.id.multiplication);
        assertEquals(ON, colour(screen.multiplication));
        tap(R.id.addition);
        assertEquals(OFF, colour(screen.addition));
        assertTrue(screen.saveButton.isEnabled());
        tap(R.id.multiplication);
        assertFalse(screen.saveButton.isEnabled());
        tap(R.id.division);
        assertEquals(ON, colour(screen.division));
        assertTrue(screen.saveButton.isEnabled());
    }

    @Test
    public void secondsTakeZeroToFiftyNineAndLabelsEchoTheEntries() {
        Editable seconds = screen.seconds.getText();
        seconds.clear();
        type(seconds, "59");
        assertEquals("59", seconds.toString());
        seconds.clear();
        type(seconds, "60");
        assertEquals("6", seconds.toString());
        type(seconds, "-");
        assertEquals("6", seconds.toString());
        // The seconds label echoes the field's text with "sec" added.
        assertEquals("6sec", screen.secText.getText().toString());

        screen.minutes.getText().clear();
        type(screen.minutes.getText(), "120");
        // Minutes have no upper limit, and their label ends with a space.
        assertEquals("120min ", screen.minText.getText().toString());
    }

    @Test
    public void restoreDefaultGivesHalfMinuteOfAdditionAndSavesIt() {
        tap(R.id.addition);
        // With addition off no operator is on, so Save is disabled.
        assertFalse(screen.saveButton.isEnabled());
        tap(R.id.subtraction);
        screen.minutes.setText("5");
        screen.seconds.setText("10");

        tap(R.id.restoreButton);
        // Restore sets minutes to "00" and seconds to "30", and leaves only addition on.
        assertEquals("00", screen.minutes.getText().toString());
        assertEquals("30", screen.seconds.getText().toString());
        assertEquals(ON, colour(screen.addition));
        assertEquals(OFF, colour(screen.subtraction));

        tap(R.id.addition);
        // Turning addition off again left no operator on, and Restore must re-enable Save.
        tap(R.id.restoreButton);
        assertTrue(screen.saveButton.isEnabled());
        tap(R.id.saveButton);
        // The result comes back under "Obj", not under the "myobject" key used to open the screen.
        MyObject saved = (MyObject) shadowOf(screen).getResultIntent().getSerializableExtra("Obj");
        assertEquals("0 30 1 0 0 0", saved.getFinalMin() + " " + saved.getFinalSec() + " "
                + saved.getFinalAdd() + " " + saved.getFinalSub() + " " + saved.getFinalMul() + " "
                + saved.getFinalDiv());
    }
}
