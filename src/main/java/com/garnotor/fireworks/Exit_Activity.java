/*
 * Shows an exit screen with two banner ads and two buttons. The exit button and the back key both
 * call finishAffinity, which closes this activity and the ones below it in the task that share its
 * affinity. Cancel only finishes this screen and goes back to the previous one.
 */
package com.garnotor.fireworks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Exit_Activity extends Activity {
    Button exit_btn,cancel_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Both ads load this request, so test devices get test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice
                ("ca-app-pub-0000000000000000/0000000000").build();
        AdView adview = (AdView)findViewById(R.id.adView);
        AdView adview1 = (AdView)findViewById(R.id.adView1);
        adview.loadAd(adRequest);
        adview1.loadAd(adRequest);
        // Resets the shared static counter in Gallery_Background_Activity as soon as this screen
        // opens.
        Gallery_Background_Activity.count = 0;
        exit_btn = (Button)findViewById(R.id.btn_exit);
        cancel_btn = (Button)findViewById(R.id.btn_cancel);

        exit_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
			@Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    public void onBackPressed() {
       finishAffinity();
    }
}
