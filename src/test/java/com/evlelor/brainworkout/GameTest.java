/*
 * Tests the game activity under Robolectric. Each test builds the activity from an intent that
 * carries a round's minutes, seconds and operator flags. It then moves the paused main looper's
 * clock forward, which drives the three-second intro and the round timer without real waiting.
 * answer recomputes the value of the question on screen, and option uses that value to pick a
 * button, so both need a question to be showing.
 */
package com.evlelor.brainworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Matches two unsigned integers around one operator and nothing else. matches() needs the
     * whole text to fit, so "12*3" gives the groups "12", "*" and "3", while "12 * 3" or "-4+2"
     * fails the assertion in answer.
     */
    private static final Pattern QUESTION = Pattern.compile("(\\d+)([-+*/])(\\d+)");

    /** Starts a round as MainActivity.toPlay does, with the flags add, sub, mul, div. */
    private static game start(int min, int sec, int add, int sub, int mul, int div) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), game.class)
                .putExtra("min", min).putExtra("sec", sec).putExtra("add", add)
                .putExtra("sub", sub).putExtra("mul", mul).putExtra("div", div);
        // setup() takes the activity through create, start and resume, so its views exist and the
        // intro's timers are posted before the test goes on.
        return Robolectric.buildActivity(game.class, intent).setup().get();
    }

    private static void wait(int millis) {
        // idleFor moves the looper's clock forward by millis and runs each posted or delayed task
        // that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Button[] options(game g) {
        return new Button[] {g.option1, g.option2, g.option3, g.option4};
    }

    /** The value of the question shown, checking that subtraction is never negative and division exact. */
    private static int answer(game g) {
        Matcher m = QUESTION.matcher(g.questionTextView.getText());
        assertTrue(g.questionTextView.getText().toString(), m.matches());
        int a = Integer.parseInt(m.group(1));
        int b = Integer.parseInt(m.group(3));
        switch (m.group(2)) {
            case "+": return a + b;
            // For "9-4" this returns 5, and "4-9" fails here.
            case "-": assertTrue(a >= b); return a - b;
            case "*": return a * b;
            // Only "/" reaches this branch, since the pattern allows four operators: "12/4" gives
            // 3, while "7/2" fails for its remainder.
            default: assertEquals(0, a % b); return a / b;
        }
    }

    /**
     * Returns the first button whose text equals the answer when correct is true, or the first
     * whose text differs when it is false, and throws if no button qualifies.
     */
    private static Button option(game g, boolean correct) {
        String value = String.valueOf(answer(g));
        for (Button option : options(g)) {
            if (option.getText().toString().equals(value) == correct) {
                return option;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void roundStartsAfterThreeSecondIntro() {
        game g = start(0, 30, 1, 0, 0, 0);
        assertTrue(g.findViewById(R.id.adView) instanceof AdView);
        assertEquals(View.VISIBLE, g.threeSeconds.getVisibility());
        assertEquals("3", g.threeSecondsCounter.getText().toString());
        assertEquals(View.INVISIBLE, g.questionTextView.getVisibility());
        // Each second of the intro lowers the counter by one. The last wait runs 100 ms past the 3
        // s mark so that the step at 3 s has run.
        wait(1000);
        assertEquals("2", g.threeSecondsCounter.getText().toString());
        wait(1000);
        assertEquals("1", g.threeSecondsCounter.getText().toString());
        wait(1100);
        assertEquals(View.INVISIBLE, g.threeSecondsCounter.getVisibility());
        assertEquals(View.INVISIBLE, g.threeSeconds.getVisibility());
        for (View v : new View[] {g.questionTextView, g.divider, g.scoreTextView, g.option4}) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        assertEquals("TIME : 00:30", g.timerTextView.getText().toString());
        wait(5000);
        assertEquals("TIME : 00:25", g.timerTextView.getText().toString());
    }

    @Test
    public void questionsUseOnlyEnabledOperatorsWithExactlyOneCorrectOption() {
        // Two complementary sets: subtraction with division, then addition with multiplication.
        int[][] flags = {{0, 1, 0, 1}, {1, 0, 1, 0}};
        for (int[] f : flags) {
            game g = start(0, 30, f[0], f[1], f[2], f[3]);
            Set<String> seen = new HashSet<>();
            // 300 questions make it very likely that each enabled operator appears, which the set
            // equality below needs.
            for (int i = 0; i < 300; i++) {
                g.generateQuestion();
                String value = String.valueOf(answer(g));
                // Removing the digits leaves only the operator, for example "+" from "7+5".
                seen.add(g.questionTextView.getText().toString().replaceAll("\\d", ""));
                int correct = 0;
                for (Button option : options(g)) {
                    if (option.getText().toString().equals(value)) {
                        correct++;
                    }
                }
                assertEquals(g.questionTextView.getText() + " " + g.answers, 1, correct);
            }
            // f[0] is the addition flag, so the second set expects "+" and "*".
            Set<String> enabled = new HashSet<>(f[0] == 1
                    ? Arrays.asList("+", "*") : Arrays.asList("-", "/"));
            assertEquals(enabled, seen);
        }
    }

    @Test
    public void answerCountsScoreAndGivesNextQuestion() {
        game g = start(0, 30, 1, 1, 1, 1);
        // 3100 ms clears the intro, so the first question is on screen.
        wait(3100);
        option(g, true).performClick();
        assertEquals("Correct", g.resultTextView.getText().toString());
        assertEquals("1/1", g.scoreTextView.getText().toString());
        option(g, false).performClick();
        assertEquals("Wrong", g.resultTextView.getText().toString());
        assertEquals("1/2", g.scoreTextView.getText().toString());
    }

    @Test
    public void timeUpDisablesOptionsAndShowsPlayAgain() {
        game g = start(0, 30, 1, 0, 0, 0);
        // 33000 ms is the 3 s intro plus the 30 s round. At that moment the round is still
        // running, and the next 200 ms let it disable the buttons and show Play Again.
        wait(33000);
        assertTrue(g.option1.isEnabled());
        assertEquals(View.INVISIBLE, g.playAgainButton.getVisibility());
        wait(200);
        for (Button option : options(g)) {
            assertFalse(option.isEnabled());
        }
        assertEquals(View.VISIBLE, g.playAgainButton.getVisibility());
    }

    @Test
    public void playAgainResetsScoreAndRestartsTheRound() {
        game g = start(0, 10, 1, 0, 0, 0);
        wait(3100);
        option(g, true).performClick();
        wait(10100);
        g.playAgainButton.performClick();
        assertEquals("0/0", g.scoreTextView.getText().toString());
        assertEquals(View.VISIBLE, g.threeSecondsCounter.getVisibility());
        assertEquals(View.INVISIBLE, g.option1.getVisibility());
        assertEquals(View.INVISIBLE, g.playAgainButton.getVisibility());
        wait(3100);
        assertEquals(View.VISIBLE, g.option1.getVisibility());
        // 3100 plus 9000 ms is 9.1 s into the new 10 s round, so the options must still be
        // enabled.
        wait(9000);
        assertTrue(g.option1.isEnabled());
        option(g, true).performClick();
        assertEquals("1/1", g.scoreTextView.getText().toString());
    }
}
