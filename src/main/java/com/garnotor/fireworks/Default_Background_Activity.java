/*
 * Lets the user browse the background images in assets one at a time and saves the chosen index.
 * onCreate reads display metrics into static fields, loads the saved index from PrefClass and
 * attaches one touch handler to three buttons. Each time window focus changes, showBackground
 * decodes backgrounds[ind] to the ImageView's size. The two arrow buttons step ind with
 * wrap-around, destroy the ImageLoader and redraw. The set button writes ind back through
 * PrefClass, updates static fields in other activities and closes the screen.
 */
package com.garnotor.fireworks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.IOException;
import java.io.InputStream;

public class Default_Background_Activity extends Activity {
    /**
     * These are static, so the screen size and counter are shared with any class that reads them;
     * onCreate overwrites scaleWidth and scaleHeight each time the activity is created.
     */
    static int scaleWidth, scaleHeight, count_1;
    static Bitmap bitmap_current;
    static float wid, width_current;
    /**
     * Asset paths are case sensitive, so each name, mixed-case extensions included, must match its
     * file exactly.
     */
    private String backgrounds[] = {"bgn1.png","bgn2.png","bgn3.PNG","bgn4.PNG","bgn5.png","bgn6.png",
            "bgn7.png","bgn8.png", "bgn9.PNG","bgn10.PNG","bgn11.jpg","bgn12.jpg"};
    private ImageView background;
    ImageLoader imageLoader;
    /**
     * Index into backgrounds; it starts from the saved preference and must stay within 0 to
     * backgrounds.length - 1, or showBackground throws ArrayIndexOutOfBoundsException.
     */
    private int ind;
    private DisplayMetrics metrics = new DisplayMetrics();
    private PrefClass p;

    /**
     * getDefaultDisplay, used below to fill metrics, is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_background);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Pixel size of the default display, stored in the shared static fields.
        scaleHeight = displaymetrics.heightPixels;
        scaleWidth = displaymetrics.widthPixels;
        p = new PrefClass();p.start();

        // This must run before the first showBackground call, because that call indexes
        // backgrounds with ind.
        ind = p.getBackInd();
        background = (ImageView) findViewById(R.id.imgv_background);// imageview

        zoomOutEffect((Button)findViewById(R.id.btn_backimg));
        zoomOutEffect((Button)findViewById(R.id.btn_nextimg));
        // All three buttons share one touch handler, which tells them apart by view id.
        Button but = (Button)findViewById(R.id.btn_setbackground);zoomOutEffect(but);
        // 22 is taken as sp, since the int overload below calls setTextSize without a unit.
        setText(but, 22, Color.BLACK, "Set");
    }
    private Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open failed, istr is null and decodeStream gets a null stream.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The full-size decode is kept in the static bitmap_current, where it can be reached from
        // outside this instance.
        bitmap_current = bitmap;
        return bitmap;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs both when focus is gained and when it is lost, so the image is reloaded each
        // time. By the first gain of focus the ImageView has normally been laid out, so its width
        // and height are known.
        super.onWindowFocusChanged(hasFocus);
        showBackground();
    }

    void showBackground(){
        // Decodes the image at full size only to store it in bitmap_current; the copy shown on
        // screen comes from getScaledBitmap.
        getBitmapFromAsset(backgrounds[ind]);
        background.setImageBitmap(getScaledBitmap(backgrounds[ind], background.getWidth(), background.getHeight()));
        System.gc();
    }

    Bitmap getScaledBitmap(String resourceid, float desW, float desH) {
        // Sets the imageLoader field that the arrow handlers destroy before redrawing. Focus gain
        // calls showBackground first, so the field is set before any button is pressed.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheSize(204800)
                .memoryCacheSizePercentage(13).build());
        return imageLoader.loadImageSync("assets://" + resourceid, new ImageSize((int)desW, (int)desH),
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build());
    }

    void zoomOutEffect(View button){

        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN is handled, so each action fires on press rather than on
                // release.
                switch(event.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        clickEffectdownBut(v);
                        switch (v.getId()){
                            case R.id.btn_backimg:
                                // Steps forward with wrap-around: with 12 images, ind 11 becomes
                                // 12 and is reset to 0.
                                ind++;
                                if(ind == backgrounds.length){
                                    ind = 0;
                                }
                                imageLoader.destroy();
                                showBackground();
                                break;

                            case R.id.btn_nextimg:
                                // Steps backward: ind 0 is first set to 12, so the decrement lands
                                // on 11, the last image.
                                if(ind == 0){
                                    ind = backgrounds.length;
                                }
                                ind--;
                                imageLoader.destroy();
                                showBackground();
                                break;
                            case R.id.btn_setbackground:

                                // Saves the choice, then sets static fields in Settings_Activity,
                                // this class and Gallery_Background_Activity before closing the
                                // screen.
                                p.setBackIndx(ind);
                                Settings_Activity.newSettings = true;count_1 = 2;Gallery_Background_Activity.count = 0;
                                finish();
                                break;


                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button still gets its normal
                // press handling.
                return false;
            }
        });
    }


    /**
     * Shrinks the view to 75% at once, then restores full size after a 50 ms start delay, which
     * gives a brief press flash. Both steps have zero duration, so nothing is tweened.
     */
    void clickEffectdownBut(View but){
        but.clearAnimation();

        AnimatorSet downUp= new AnimatorSet();
        AnimatorSet down = new AnimatorSet();
        AnimatorSet up = new AnimatorSet();

        Animator[] animators = new Animator[] {
                ObjectAnimator.ofFloat(but, "scaleX", 0.75f),
                ObjectAnimator.ofFloat(but, "scaleY", 0.75f)
        };

        down.playTogether(animators);
        down.setDuration(0);

        animators = new Animator[] {
                ObjectAnimator.ofFloat(but, "scaleX", 1f),
                ObjectAnimator.ofFloat(but, "scaleY", 1f)
        };

        up.playTogether(animators);
        up.setDuration(0);
        up.setStartDelay(50);

        downUp.playSequentially(down,up);
        downUp.start();
    }

    void setText(TextView text, int size, int color, String string){
        text.setTextSize(size);
        text.setText(string);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);

        text.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL), Typeface.NORMAL);
    }



    @Override
    public void onBackPressed() {
        // Removes the ImageView's reference to the bitmap before leaving, so the bitmap can be
        // collected.
        background.setImageDrawable(null);
        System.gc();
        super.onBackPressed();
    }
}
