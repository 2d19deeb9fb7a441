/*
 * Settings screen where the user sets a time in minutes and seconds and picks which of four
 * arithmetic operations are active, then hands those choices back. onCreate binds the views,
 * limits seconds to 0–59, mirrors typed text into two labels and reads a MyObject from the
 * launching intent under "myobject". Each operation button flips a 0/1 flag, recolors itself and
 * calls checkState, which disables saving when no flag is 1. save writes the time and flags into
 * that object and returns it under "Obj", so it needs myobj set by onCreate.
 */
package com.evlelor.brainworkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

public class settings extends AppCompatActivity {

    ToggleButton addition;
    ToggleButton subtraction;
    ToggleButton multiplication;
    ToggleButton division;
    EditText minutes, seconds;
    TextView minText, secText;
    Button saveButton;
    MyObject myobj;
    /**
     * Flags use 1 for selected and 0 for not; they start with only addition on, the same state
     * restoreDefault produces.
     */
    int add = 1;
    int sub = 0;
    int mul = 0;
    int div = 0;


    public void save(View view) {

        String min = minutes.getText().toString();
        String sec = seconds.getText().toString();

        // An empty field counts as 0, so a blank minutes field with "30" seconds saves as 0 min 30
        // sec.
        int minute = min.isEmpty() ? 0 : Integer.valueOf(min);
        int second = sec.isEmpty() ? 0 : Integer.valueOf(sec);


        myobj.setFinalMin(minute);
        myobj.setFinalSec(second);
        myobj.setFinalAdd(add);
        myobj.setFinalSub(sub);
        myobj.setFinalMul(mul);
        myobj.setFinalDiv(div);



        // The object goes back to the caller with RESULT_OK under the key "Obj", and finish closes
        // this screen so the caller receives it.
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        i.putExtra("Obj",myobj);
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

    public void restoreDefault(View view) {

        // Setting the text fires the watchers, so the labels update too; the result is 00:30 with
        // only addition selected.
        minutes.setText("00");
        seconds.setText("30");

        // Green marks a selected operation, and black at alpha 100 out of 255 marks an unselected
        // one.
        addition.setBackgroundColor(Color.rgb(0, 255, 0));
        add = 1;

        subtraction.setBackgroundColor(Color.rgb(0, 0, 0));
        subtraction.getBackground().setAlpha(100);
        sub = 0;

        multiplication.setBackgroundColor(Color.rgb(0, 0, 0));
        multiplication.getBackground().setAlpha(100);
        mul = 0;

        division.setBackgroundColor(Color.rgb(0, 0, 0));
        division.getBackground().setAlpha(100);
        div = 0;
        checkState();


    }


    public void setAddition(View view) {
//        change background color
        if(add==0) {
            addition.setBackgroundColor(Color.rgb(0, 255, 0));
            add = 1;
        } else if(add==1){
            addition.setBackgroundColor(Color.rgb(0, 0, 0));
            addition.getBackground().setAlpha(100);
            add=0;
        }
        checkState();
    }

    private void checkState(){
        // Saving is allowed only while at least one operation is selected; turning the last one
        // off greys out the save button.
        if(add==0&&sub==0&&mul==0&&div==0) {
            saveButton.setEnabled(false);
            System.out.println("save false");
            System.out.println(add);
            System.out.println(sub);
            System.out.println(mul);
            System.out.println(div);
        }
        else{
            saveButton.setEnabled(true);
            System.out.println("save true");
            System.out.println(add);
            System.out.println(sub);
            System.out.println(mul);
            System.out.println(div);
        }
    }

    /**
     * Same toggle pattern as setAddition, applied to the subtraction flag and button.
     */
    public void setSubtraction(View view) {
        if(sub==0) {
            subtraction.setBackgroundColor(Color.rgb(0, 255, 0));
            sub = 1;
        } else if(sub==1){
            subtraction.setBackgroundColor(Color.rgb(0, 0, 0));
            subtraction.getBackground().setAlpha(100);
            sub=0;
        }
        checkState();
    }

    public void setMultiplication(View view) {
        if(mul==0) {
            multiplication.setBackgroundColor(Color.rgb(0, 255, 0));
            mul = 1;
        } else if(mul==1){
            multiplication.setBackgroundColor(Color.rgb(0, 0, 0));
            multiplication.getBackground().setAlpha(100);
            mul=0;
        }
        checkState();
    }

    public void setDivision(View view) {
        if(div==0) {
            division.setBackgroundColor(Color.rgb(0, 255, 0));
            div = 1;
        } else if(div==1){
            division.setBackgroundColor(Color.rgb(0, 0, 0));
            division.getBackground().setAlpha(100);
            div=0;
        }
        checkState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        addition = findViewById(R.id.addition);
        subtraction = findViewById(R.id.subtraction);
        multiplication = findViewById(R.id.multiplication);
        division = findViewById(R.id.division);
        seconds = findViewById(R.id.seconds);
        // Only edits that leave seconds as an integer from 0 to 59 are accepted.
        seconds.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});
        minutes = findViewById(R.id.minutes);
        minText = findViewById(R.id.minText);
        secText = findViewById(R.id.secText);
        saveButton = findViewById(R.id.saveButton);







        minutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The label tracks each change as it happens, so typing "5" shows "5min ".
                minText.setText(charSequence + "min ");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        seconds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label is updated after each edit, so "45" shows "45sec".
                secText.setText(editable + "sec");
            }
        });

        // Without extras myobj stays null.
        if(getIntent().getExtras()!= null) {
            myobj = (MyObject) getIntent().getExtras().getSerializable("myobject");
        }

    }

    /**
     * Vetoes any edit whose resulting text is not an integer inside the bounds.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min;
        private int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Remove the string out of destination that is to be replaced
                String newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
                // Add the new string in
                newVal = newVal.substring(0, dstart) + source.toString() + newVal.substring(dstart, newVal.length());
                // Empty or non-numeric text throws, is caught, and returns "" to drop the inserted
                // characters; a pure deletion already has an empty source, so it still goes
                // through.
                int input = Integer.parseInt(newVal);
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) { }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Accepts the bounds in either order, so (59, 0) behaves like (0, 59), both ends
            // inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }


}
