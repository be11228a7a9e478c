/*
 * Runs a full-screen settings page that loads a banner ad and reads stored values through
 * PrefClass into two checkbox buttons and a seek bar. Each change is written back to preferences
 * at once, not on exit. One shared touch listener handles button taps on touch-down: it toggles a
 * setting, opens the background chooser, or starts a gallery pick whose result is forwarded to
 * Crop_Activity. The static flags stop and newSettings record whether this page is active and
 * whether any setting changed. Sizes are scaled to screen height through rel.
 */
package com.garnotor.fireworks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings_Activity extends Activity {
	
	private Button soundcheck,showthischeck,setback,from_gallery;
	private TextView soundtext,showthistext,firespeedtext;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Holds the current fire speed, which is always the seek bar progress plus one, so it is never
	 * below 1.
	 */
	private int[] nrtacchette=new int[1];	
	/**
	 * stop is set true in onCreate and onResume and false on back; newSettings becomes true after
	 * any toggle or speed change.
	 */
	static boolean stop,newSettings;
	/**
	 * Screen height in pixels, the only input to rel besides its argument.
	 */
	private float H;
	private Typeface typface;
	private SeekBar seekbar1;
	TextView seekbar_text;
	/**
	 * Request code that onActivityResult matches to recognise the gallery pick.
	 */
	public static int SELECT_PICTURE=1;
	private PrefClass p;
	
public Uri selectedImage;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		setContentView(R.layout.activity_settings);
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
	    .addTestDevice("ca-app-pub-0000000000000000/0000000000")
	    .build();
	AdView adview = (AdView)findViewById(R.id.adView);
	adview.loadAd(adRequest);
		// Metrics must be filled before H is read below, or every rel value would be zero.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		from_gallery=(Button) findViewById(R.id.btn_from_gallery);
		
		H=metrics.heightPixels;
		p=new PrefClass();
		// Must run before the getSound and getShowthis calls below, since PrefClass reads through
		// mPrefs.
		p.start();
		stop=true;
		seekbar1 = (SeekBar)findViewById(R.id.seekBar1); 
		seekbar_text = (TextView) findViewById(R.id.txt_seekbar_value);
		
		typface=Typeface.create("sans-serif-light", Typeface.NORMAL);
		seekbarlistener(seekbar1);
		newSettings=false;
		showthistext=(TextView) findViewById(R.id.btn_showthistext);
		soundtext=(TextView) findViewById(R.id.btn_soundtext);
		firespeedtext=(TextView) findViewById(R.id.btn_firespeedtext);
	
		soundcheck=(Button) findViewById(R.id.btn_soundcheckbox);
		// The setter both draws the box and persists the value, so this writes the stored value
		// back unchanged.
		setSoundCheckbox(p.getSound());
		clickListen(soundcheck);
		
		showthischeck=(Button) findViewById(R.id.btn_showthischeck);
		setShowthisCheckbox(p.getShowthis());
		clickListen(showthischeck);
		

		setback=(Button) findViewById(R.id.btn_setback);
		nrtacchette[0]=p.getFireSpeed();
		
		clickListen(setback);
		clickListen(from_gallery);
		
		// Speed maps back to progress by subtracting one; the default speed 25 gives progress 24.
		// The listener is already attached, so unless the speed is 1 this fires onProgressChanged,
		// which re-saves the same speed; opening the page changes nothing, so newSettings is cleared.
		seekbar1.setProgress(nrtacchette[0]-1);
		newSettings=false;
		
		seekbar1.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY));
		seekbar1.getThumb().setColorFilter(Color.DKGRAY,PorterDuff.Mode.MULTIPLY);
		

		
	}

	/**
	 * Swaps the drawable between the checked and unchecked images and persists the value in the
	 * same step.
	 */
	void setSoundCheckbox(boolean val)
	{
		soundcheck.setBackgroundResource(val?R.drawable.checkyes:R.drawable.checkno);
		p.setSound(val);
	}
	void setShowthisCheckbox(boolean val)
	{
		showthischeck.setBackgroundResource(val?R.drawable.checkyes:R.drawable.checkno);
		p.setShowThis(val);
				
	}
	/**
	 * The seek bar's height is only known after layout, so scaling waits for focus. With H=1920,
	 * rel(30) is 84; a bar 42 px tall gets scale 2.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	float scl=rel(30)/seekbar1.getHeight();
	seekbar1.setScaleY(scl);
	}
	
	/**
	 * Sizes the texts, checkboxes and button relative to screen height. The seek bar gets fresh
	 * params aligned right with the fire-speed text and placed below the sound text, which
	 * replaces its earlier layout rules.
	 */
	void set_layout(){
		RelativeLayout.LayoutParams rllp4 = (RelativeLayout.LayoutParams) showthistext.getLayoutParams();
		rllp4.width=(int)rel(275);
		rllp4.height=(int)rel(35);
		rllp4.topMargin=(int)rel(10);
		showthistext.setLayoutParams(rllp4);
		
		RelativeLayout.LayoutParams rllp7 = (RelativeLayout.LayoutParams) showthischeck.getLayoutParams();
		
		
		rllp7.width=(int)rel(28);
		rllp7.height=(int)rel(28);
		rllp7.bottomMargin=(int)rel(3.5f);
		showthischeck.setLayoutParams(rllp7);
		
	
		
		RelativeLayout.LayoutParams rllp5 = (RelativeLayout.LayoutParams) soundtext.getLayoutParams();
		rllp5.width=(int)rel(275);
		rllp5.height=(int)rel(35);
		rllp5.topMargin=(int)rel(10);
		soundtext.setLayoutParams(rllp5);
		
		
		RelativeLayout.LayoutParams rllp8 = (RelativeLayout.LayoutParams) firespeedtext.getLayoutParams();
		rllp8.width=(int)rel(360);
		rllp8.height=(int)rel(35);
		rllp8.topMargin=(int)rel(10);
		firespeedtext.setLayoutParams(rllp8);
		
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) soundcheck.getLayoutParams();
		
		
		rllp.width=(int)rel(28);
		rllp.height=(int)rel(28);
		rllp.bottomMargin=(int)rel(3.5f);
		soundcheck.setLayoutParams(rllp);
		
			
		
		RelativeLayout.LayoutParams rllpw = new RelativeLayout.LayoutParams((int)(rel(140)),RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllpw.addRule(RelativeLayout.ALIGN_RIGHT,R.id.btn_firespeedtext);
		rllpw.addRule(RelativeLayout.BELOW,R.id.btn_soundtext);
		rllpw.rightMargin=(int)rel(5);
		seekbar1.setLayoutParams(rllpw);
	
		RelativeLayout.LayoutParams rllp22 = (RelativeLayout.LayoutParams) setback.getLayoutParams();
		rllp22.width=(int)rel(210);
		rllp22.height=(int)rel(35);
		rllp22.topMargin=(int)rel(10);
		setback.setLayoutParams(rllp22);
	
	}
	

	/**
	 * Acts on ACTION_DOWN, not on release, so the action fires as soon as the finger touches.
	 * Returning false leaves the view's own touch handling in place.
	 */
	void clickListen(View button)
	{
		button.setOnTouchListener(new View.OnTouchListener(){

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(final View v, final MotionEvent e) {
			
				switch(e.getAction()){
				case(MotionEvent.ACTION_DOWN):
				{
					clickEffectdown(v);
				switch(v.getId()){
				

				case(R.id.btn_from_gallery):{
					
					// Wrapped in a chooser so the user picks the app; the result comes back
					// through onActivityResult with SELECT_PICTURE.
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
				
					break;
				
				}
				case(R.id.btn_soundcheckbox):{
					// Toggles by negating the stored value rather than any view state.
					setSoundCheckbox(!p.getSound());
					newSettings=true;
					break;
				
				}
				case(R.id.btn_setback):{
					Intent i=new Intent();
					i.setClass(getApplicationContext(), Default_Background_Activity.class);
					startActivity(i);
					
					break;
				
				}
				
				case(R.id.btn_showthischeck):{
					setShowthisCheckbox(!p.getShowthis());
					newSettings=true;
					break;
				
				}
				

				
				
				}
			}
			}
			return false;
		}
		
		});
	}
	
	/**
	 * Shrinks the view to 75% instantly, then restores full size after 50 ms, giving a brief press
	 * flash.
	 */
	void clickEffectdown(View but)
	{
		but.clearAnimation();
			AnimatorSet downUp=new AnimatorSet();
			AnimatorSet down=new AnimatorSet();
			AnimatorSet up=new AnimatorSet();
			Animator []animators={ObjectAnimator.ofFloat(but,"scaleX",0.75f),ObjectAnimator.ofFloat(but,"scaleY",0.75f)};
			down.playTogether(animators);
			down.setDuration(0);
			animators=new Animator[]{ObjectAnimator.ofFloat(but,"scaleX",1f),ObjectAnimator.ofFloat(but,"scaleY",1f)};
			up.playTogether(animators);
			up.setDuration(0);
			up.setStartDelay(50);
			downUp.playSequentially(down, up);
			downUp.start();
	}
	
	/**
	 * Persists the speed and flags the change.
	 */
	void save()
	{
		
		p.setFireSpeed(nrtacchette[0]);
		
		
		newSettings=true;
		

	}
	void saveall()
	{
		
		p.setFireSpeed(nrtacchette[0]);
		
		
		newSettings=true;
		

	}
	/**
	 * Size is taken in raw pixels, so callers pass rel-scaled values.
	 */
	void setText(TextView text,float size,int color,String string)
	{
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
		text.setText(string);
		text.setTextColor(color);
		text.setGravity(Gravity.CENTER);
		text.setTypeface(typface,Typeface.NORMAL);
	}
	void seekbarlistener(SeekBar seekbar)
	{
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
		            public void onStopTrackingTouch(SeekBar seekBar) {
		            }
					
		            @Override
		            public void onStartTrackingTouch(SeekBar seekBar) {
		            }
					
		            // Progress 0 stores speed 1. Every move saves immediately, so no later confirm
		            // step is needed.
		            @Override
		            public void onProgressChanged(SeekBar seekBar, int progress,
		                    boolean fromUser) {
		                // Store the fire speed (progress + 1) and show the raw progress
		                switch(seekbar.getId())
		                {
		                    case R.id.seekBar1:
		                    {
		                    	nrtacchette[0]=progress+1;
		                    	save();
		                   	seekbar_text.setText(String.valueOf(progress));
		                        break;
		                    }
		               
		                }
		            }
		        });
	}

	/**
	 * Under 31 characters gives one line of rel(25); otherwise one line per 29 characters plus
	 * one. The cast happens before multiplying: with H=1920, rel(25)=70, and length 60 gives
	 * 60/29+1=3 lines, so 210.
	 */
	int text_height(int length)
	{

		return length<31?(int)rel(25):(int)(rel(25))*((length/29)+1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		stop=true;
	}

	/**
	 * Scales a size against a 1920-pixel-high reference, times 2.8. For example, rel(10) at H=1080
	 * is 2.8*10*1080/1920 = 15.75.
	 */
	float rel(float old_values) {
		return 2.8f * old_values * H / 1920;
	}
	/**
	 * Clears stop, drops the checkbox backgrounds and requests garbage collection before the
	 * activity closes.
	 */
	@SuppressLint("NewApi")
	@Override
    public void onBackPressed() {
		
		stop=false;
    	
		soundcheck.setBackground(null);
		showthischeck.setBackground(null);
		
		System.gc();
    	super.onBackPressed();
    	
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only a successful pick with data continues. This page finishes before Crop_Activity
	    // starts, so back from cropping does not return here.
	    if (requestCode == SELECT_PICTURE) {
	        if (resultCode == RESULT_OK) {
		        if (data != null) {
		        	selectedImage=data.getData();
		        	Intent i=new Intent(this,Crop_Activity.class);
		        	i.setData(selectedImage);
		        	finish();
		    		startActivity(i);	
		        }
	        }
	    }
	}
}
