/*
 * Holds the round settings (time and which of four operators are on) as int fields and hands them
 * to the game screen as Bundle extras. It also sends them to the settings screen in a MyObject and
 * reads them back. Settings change only through onActivityResult with request code 1 and
 * RESULT_OK; other results leave the fields as they were. onCreate also starts the Mobile Ads SDK
 * and loads a banner.
 */
package com.evlelor.brainworkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {

    private AdView mAdView;

    /**
     * These keys must match the ones game.onCreate reads; each flag is 1 for on and 0 for off, and
     * game needs at least one flag set.
     */
    public void toPlay(View view) {
        Intent i = new Intent(getApplicationContext(), game.class);
        Bundle bundle = new Bundle();
        bundle.putInt("min", min);
        bundle.putInt("sec", sec);
        bundle.putInt("add", add);
        bundle.putInt("sub", sub);
        bundle.putInt("mul", mul);
        bundle.putInt("div", div);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * One instance is reused and overwritten on every toSettings call.
     */
    final MyObject myobj = new MyObject();

    public void toSettings(View view) {
        Intent i = new Intent(getApplicationContext(), settings.class);
        myobj.setFinalMin(min);
        myobj.setFinalSec(sec);
        myobj.setFinalAdd(add);
        myobj.setFinalSub(sub);
        myobj.setFinalMul(mul);
        myobj.setFinalDiv(div);
        i.putExtra("myobject", myobj);
        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(i, 1);
    }

    public void exit(View view) {
        finish();
        // finish alone would only close this activity; System.exit(0) also ends the process.
        System.exit(0);
    }

    /**
     * The defaults give a 0:30 round with only addition on.
     */
    int min = 0, sec = 30, add = 1, sub = 0, mul = 0, div = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1)  {
            if (resultCode == RESULT_OK) {

                Bundle bundle = intent.getExtras();

                if (bundle != null) {

                    // The result comes back under the key "Obj", not the "myobject" key used on
                    // the way out; a missing entry gives null here and fails on the next line.
                    MyObject obj = (MyObject) bundle.getSerializable("Obj");

                    min = obj.getFinalMin();
                    sec = obj.getFinalSec();
                    add = obj.getFinalAdd();
                    sub = obj.getFinalSub();
                    mul = obj.getFinalMul();
                    div = obj.getFinalDiv();

                    System.out.println("finalMin : " + min + ", finalSec : " + sec + ", finalAdd : " + add + ", finalSub : " + sub + ", finalMul : " + mul + ", finalDiv : " + div);

                }

            } else if (resultCode == RESULT_CANCELED) {
                System.out.println("RESULT CANCELLED");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
}
