/*
 * Runs a timed mental-arithmetic round: a three-second lead-in, then a countdown during which each
 * tapped answer is scored and a new question appears. onCreate reads the time and operator flags
 * from the extras, looks up every view and calls playAgain. playAgain resets the score, starts
 * both timers and asks for the first question. generateQuestion picks one of the enabled
 * operators, builds operands with a known result, and fills answers with that result at a random
 * index and three wrong values elsewhere. chooseAnswer compares the tapped button's tag to that
 * index.
 */
package com.evlelor.brainworkout;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class game extends AppCompatActivity {

    View divider;
    TextView timerTextView, scoreTextView, questionTextView, resultTextView, threeSecondsCounter;
    ImageView threeSeconds;
    Button playAgainButton, option1, option2, option3, option4;
    int numberOfQuestions = 0;
    /**
     * Index 0-3 into answers, and so into option1-option4, of the correct value.
     */
    int locationOfCorrectAnswer;
    ArrayList<Integer> answers = new ArrayList<Integer>();
    int score = 0;
    CountDownTimer countDownTimer;
    int min, sec, add, sub, mul, div;
    int totalTime;
    private AdView mAdView;

    public void playAgain(View view) {
        threeSecondsCounter.setVisibility(View.VISIBLE);
        threeSeconds.setVisibility(View.VISIBLE);
        timerTextView.setVisibility(View.INVISIBLE);
        scoreTextView.setVisibility(View.INVISIBLE);
        divider.setVisibility(View.INVISIBLE);
        questionTextView.setVisibility(View.INVISIBLE);
        option1.setVisibility(View.INVISIBLE);
        option2.setVisibility(View.INVISIBLE);
        option3.setVisibility(View.INVISIBLE);
        option4.setVisibility(View.INVISIBLE);
        playAgainButton.setVisibility(View.INVISIBLE);
        score = 0;
        numberOfQuestions = 0;
        scoreTextView.setText(score + "/" + numberOfQuestions);
        // Ticks show millisUntilFinished/1000 as whole seconds; 3100 gives 3 on the first tick,
        // then about 2 and 1.
        new CountDownTimer(3100, 1000) {
            public void onTick(long millisUntilFinished) {
                threeSecondsCounter.setText(String.valueOf(millisUntilFinished / 1000));
            }
            public void onFinish() {
                threeSecondsCounter.setVisibility(View.INVISIBLE);
                threeSeconds.setVisibility(View.INVISIBLE);
                timerTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                questionTextView.setVisibility(View.VISIBLE);
                option1.setVisibility(View.VISIBLE);
                option2.setVisibility(View.VISIBLE);
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.VISIBLE);
                playAgainButton.setVisibility(View.INVISIBLE);
                option1.setEnabled(true);
                option2.setEnabled(true);
                option3.setEnabled(true);
                option4.setEnabled(true);
            }
        }.start();
        // The game timer also covers the 3100 ms lead-in; with 0 min and 30 sec this is 30000 +
        // 3100 = 33100 ms.
        totalTime = (((min*60) + sec) * 1000) + 3100;
        // A placeholder such as "0:30" shows until the first tick writes the formatted time.
        timerTextView.setText(min + ":" + sec);
        generateQuestion();
        // Cancels the previous round's timer so two timers never both update the label and end the
        // round.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(totalTime, 1000){

            @Override
            public void onTick(long l) {
                // Example: l = 33100 gives 33 seconds and 0 minutes, shown as "TIME : 00:33".
                int total_seconds = (int) (l / 1000);
                int minutes = total_seconds / 60;
                int seconds = total_seconds % 60;
                timerTextView.setText("TIME : " + String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // Answering stops by disabling the buttons; the lead-in timer's onFinish turns
                // them back on.
                playAgainButton.setVisibility(View.VISIBLE);
                option1.setEnabled(false);
                option2.setEnabled(false);
                option3.setEnabled(false);
                option4.setEnabled(false);
            }

        }.start();
    }

    public void generateQuestion() {
        Random rand = new Random();
        // Each flag must be 0 or 1 and at least one must be 1; the sum then equals the operator
        // array's length, while a sum of 0 makes nextInt throw.
        int operatorNo = rand.nextInt(add + sub + mul + div);
        // The array is built in the order + - * /, so operatorNo picks by position; with only sub
        // and div on, the array is ["-", "/"] and 1 picks division.
        String[] operator = new String[0];
        if (add == 1) {
            operator = add(operator, "+");
        }
        if (sub == 1) {
            operator = add(operator, "-");
        }
        if (mul == 1) {
            operator = add(operator, "*");
        }
        if (div == 1) {
            operator = add(operator, "/");
        }
        int a = 0;
        int b = 0;
        int correctVal = 0;
        locationOfCorrectAnswer = rand.nextInt(4);
        // answers is refilled from empty for each question so indexes 0-3 line up with the four
        // buttons.
        answers.clear();
        if (operator[operatorNo] == "+") {
            a = rand.nextInt(21) + 1;
            b = rand.nextInt(21) + 1;
            correctVal = a + b;
        } else if (operator[operatorNo] == "-") {
            // a is redrawn until a + 1 >= b and then incremented, so a >= b and the result is
            // 0..20; e.g. b = 5 with a drawn as 4 gives 5 - 5 = 0.
            b = rand.nextInt(20) + 1;
            a = rand.nextInt(21);
            while (b > (a+1)) {
                a = rand.nextInt(21);
            }
            a++;
            correctVal = a - b;
        } else if (operator[operatorNo] == "*") {
            a = rand.nextInt(21) + 1;
            b = rand.nextInt(21) + 1;
            correctVal = a * b;
        } else if (operator[operatorNo] == "/") {
            // a is b times 1..20 (0 is redrawn), so the division is exact and the answer is 1..20;
            // e.g. b = 4 with a multiplier of 6 gives 24/4 = 6.
            b = rand.nextInt(21) + 1;
            a = 0;
            while(a == 0){
                a = rand.nextInt(21) * b;
            }
            correctVal = a / b;
        }
        questionTextView.setText(a + operator[operatorNo] + b);
        for (int i = 0; i < 4; i++) {
            if (i == locationOfCorrectAnswer) {
                answers.add(correctVal);
            } else {
                if (operator[operatorNo] == "+") {
                    // Wrong sums come from 0..40 and only avoid the correct value.
                    int wrongAnswer = rand.nextInt(41);
                    while (wrongAnswer == correctVal) {
                        wrongAnswer = rand.nextInt(41);
                    }
                    answers.add(wrongAnswer);
                } else if (operator[operatorNo] == "-") {
                    // Wrong differences come from 0..20, avoiding the correct value and those
                    // already added.
                    int wrongAnswer = rand.nextInt(21);
                    while (wrongAnswer == correctVal || answers.contains(wrongAnswer)) {
                        wrongAnswer = rand.nextInt(21);
                    }
                    answers.add(wrongAnswer);
                } else if (operator[operatorNo] == "*") {
                    // Wrong products are k * max(a, b) for k in 0..20, so they look like the right
                    // one; for 3*7 they are multiples of 7 other than 21.
                    int wrongAnswer = rand.nextInt(21);
                    while (wrongAnswer * (Math.max(a, b)) == correctVal || answers.contains(wrongAnswer * (Math.max(a, b)))) {
                        wrongAnswer = rand.nextInt(21);
                    }
                    answers.add(wrongAnswer * (Math.max(a, b)));
                } else if (operator[operatorNo] == "/") {
                    // Wrong quotients are 0..199 divided by b; with b = 21 that leaves 0..9, which
                    // is still room for three values besides the correct one.
                    int wrongAnswer = rand.nextInt(200) / b;
                    while (wrongAnswer == correctVal || answers.contains(wrongAnswer)) {
                        wrongAnswer = rand.nextInt(200) / b;
                    }
                    answers.add(wrongAnswer);
                }
            }
        }
        option1.setText(String.valueOf(answers.get(0)));
        option2.setText(String.valueOf(answers.get(1)));
        option3.setText(String.valueOf(answers.get(2)));
        option4.setText(String.valueOf(answers.get(3)));
    }

    public void chooseAnswer(View view) throws InterruptedException {
        // The tapped view's tag, as text, must equal its answer index, so option1..option4 need
        // the tags "0".."3".
        if (view.getTag().toString().equals(Integer.toString(locationOfCorrectAnswer))) {
            score++;
            resultTextView.setText("Correct");
        } else {
            resultTextView.setText("Wrong");
        }
        numberOfQuestions++;
        scoreTextView.setText(score + "/" + numberOfQuestions);
        generateQuestion();
    }
    
    /**
     * Returns a new array one longer, with element last. The input is not changed, so the call
     * order in generateQuestion fixes the operator order.
     */
    public static String[] add(String[] array, String element )
    {
        int i = 0;

        String[] aNew = new String[array.length+1];
        for (String s: array) {
            aNew[i] = s;
            i++;
        }
        aNew[i] = element;
        return aNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // This requires extras on the launching Intent; without them getExtras gives null and the
        // next line fails.
        Bundle bundle = getIntent().getExtras();

        min = bundle.getInt("min");
        sec = bundle.getInt("sec");
        add = bundle.getInt("add");
        sub = bundle.getInt("sub");
        mul = bundle.getInt("mul");
        div = bundle.getInt("div");

        playAgainButton = findViewById(R.id.playAgainButton);
        timerTextView = findViewById(R.id.timerTextView);
        threeSecondsCounter = findViewById(R.id.threeSecondsCounter);
        threeSeconds = findViewById(R.id.threeSeconds);
        scoreTextView = findViewById(R.id.scoreTextView);
        divider = findViewById(R.id.divider);
        questionTextView = findViewById(R.id.questionTextView);
        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);
        resultTextView = findViewById(R.id.resultTextView);
        // The views must be found first, because playAgain and generateQuestion use them; the view
        // argument is not read.
        playAgain(findViewById(R.id.playAgainButton));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playAgain sets countDownTimer during onCreate; cancelling it stops its callbacks from
        // touching views after the activity is destroyed.
        countDownTimer.cancel();
    }
}
