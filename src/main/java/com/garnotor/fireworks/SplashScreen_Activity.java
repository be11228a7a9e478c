/*
 * Shows a spinner while a full-screen interstitial ad loads, displays the ad once loaded, and
 * opens Home_Activity when it is closed. If loading fails, a background thread waits three seconds
 * before opening Home_Activity. Back presses are ignored, so the splash cannot be skipped.
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen_Activity extends Activity {
	ProgressBar rl_progressbar;
	RelativeLayout rl;
	AdRequest adRequest;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	
		rl_progressbar=(ProgressBar)findViewById(R.id.pb);
		rl=(RelativeLayout)findViewById(R.id.r1);
		rl_progressbar.getIndeterminateDrawable();
	
		rl_progressbar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						}
		});
		
		adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen_ad));
        interstitial.loadAd(adRequest);
		
        rl_progressbar.setVisibility(View.VISIBLE);
        rl.setVisibility(View.VISIBLE);
        
        // Replaces the first instance; the listener below is attached only to this second one.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen_ad));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() 
        {
            @Override
            public void onAdLoaded()
            {
                // Shows the ad as soon as it loads, so the splash lasts only as long as loading
                // does.
                displayInterstitial();
               
            }


            @Override
            public void onAdClosed() 
            {
                // Hides the spinner and container before moving on to the home screen.
                rl_progressbar.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
              
   			 startActivity(new Intent(SplashScreen_Activity.this, Home_Activity.class));
             finish();
                super.onAdClosed();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) 
            {
            	rl_progressbar.setVisibility(View.GONE);
					rl.setVisibility(View.GONE);
				
	
											
					// Sleeps off the UI thread so the screen stays responsive during the
					// three-second wait; an interrupt skips the navigation.
					Thread timerThread = new Thread() {
						public void run() {

							try {
								sleep(3000);
									{
										 startActivity(new Intent(SplashScreen_Activity.this, Home_Activity.class));
							             finish();
									} 
							} catch (InterruptedException e) {

							}

						}
					};

					timerThread.start();
            
                super.onAdFailedToLoad(errorCode);
            }
        });
		
	}
	@Override
	public void onBackPressed() {
		
	}
	
	  public void displayInterstitial() 
	 {
	       
	       // Guards show() so it only runs on a loaded ad.
	       if (interstitial.isLoaded())
	       {
	            interstitial.show();
	       }
	 }
	
}
