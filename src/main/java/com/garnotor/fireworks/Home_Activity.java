/*
 * Shows the full-screen start menu: it keeps the screen on, asks for storage read and write
 * permissions when they are missing, loads a banner and an interstitial ad, and binds the
 * wallpaper, more-apps and settings buttons. Button actions run on the press itself through
 * setClickListeners, and clickAnimation gives each press a brief shrink. The wallpaper button
 * tries several system intents in turn until one starts. Pressing back counts opens up to 9 in
 * preferences, shows the interstitial if it is loaded, and then goes on to Exit_Activity.
 */
package com.garnotor.fireworks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Home_Activity extends Activity {

    /**
     * Five slots, but onCreate fills only indexes 0, 2 and 3; showOverlayAndButton and
     * setInvisible refer to index 4.
     */
    private Button[] buttons = new Button[5];
    private Buttons_Layout buttonsLayout = new Buttons_Layout();
    private Typeface typeface;
    private ImageView overlayImage;
    static Bitmap bitmap;
    private DisplayMetrics metrics = new DisplayMetrics();
    private int screenHeight;
    PrefClass prefs = new PrefClass();
    private InterstitialAd mInterstitialAd;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Metrics are filled here so that screenHeight, which relativeSize uses, can be read
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.activity_home);

        if(!checkPermission()) {
            requestPermission();
        }

        // The banner request marks the emulator as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
        AdView adview = (AdView) findViewById(R.id.adView);
        adview.loadAd(adRequest);
        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_ad));
        // Starts loading the interstitial only if no load is running or finished; onBackPressed
        // shows it once it is loaded.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        screenHeight = metrics.heightPixels;
        buttonsLayout.start();
        prefs.start();

        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

        buttons[0] = (Button) findViewById(R.id.btn_set_wallpaper);
        buttons[2] = (Button) findViewById(R.id.btn_more);
        buttons[3] = (Button) findViewById(R.id.btn_settings);

        setClickListeners(buttons[0]);
        setClickListeners(buttons[2]);
        setClickListeners(buttons[3]);
    }

    /**
     * A touch listener is used instead of a click listener, so actions fire on ACTION_DOWN, and
     * returning false lets the view still handle the event.
     */
    void setClickListeners(final View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickAnimation(v);

                        switch (v.getId()) {
                            case R.id.btn_set_wallpaper:
                                  // Fallback chain: first the direct preview of
                                  // Fireworks_LiveWallPaperService, then the generic live
                                  // wallpaper chooser with a hint toast, then a device-specific
                                  // action, and finally a toast when none exists; each step runs
                                  // only if the one before threw ActivityNotFoundException.
                                  Intent i1 = new Intent();
                                try {
                                      i1.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                      // The component is named by the service class's package and
                                      // canonical name, so the system can open that wallpaper's
                                      // preview directly.
                                      i1.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                     new ComponentName(Fireworks_LiveWallPaperService.class.getPackage().getName(),
                                     Fireworks_LiveWallPaperService.class.getCanonicalName()));
                                // This break leaves the switch after a successful start, so no
                                // fallback runs.
                                startActivityForResult(i1, 0);
                                break;
                                }
                                catch(ActivityNotFoundException notFound){
                                    try {
                                        Intent i2 = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                                        startActivityForResult(i2, 0);
                                        Toast.makeText(getApplicationContext(),
                                                "Choose " + getString(R.string.app_name) + " from list", Toast.LENGTH_SHORT).show();
                                        }
                                    catch(ActivityNotFoundException e){
                                        try {
                                            Intent i3 = new Intent();
                                            i3.setAction("com.bn.nook.CHANGE_WALLPAPER");
                                            startActivityForResult(i3, 0);
                                        }catch (ActivityNotFoundException ee){
                                            try{
                                                Toast.makeText(getApplicationContext(), "No live wallpaper picker", Toast.LENGTH_SHORT).show();
                                            }
                                            catch (ActivityNotFoundException eee){
                                                Intent i2 = new Intent();
                                                i2.setAction("com.bn.nook.CHANGE_WALLPAPER");
                                                startActivityForResult(i2, 0);
                                            }
                                            }
                                    }
                                }

                                break;

                            case R.id.btn_more:

                                // If no handler exists for the link, the exception is ignored and
                                // the tap does nothing.
                                try{
                                    Uri uri_more = Uri.parse("https://play.google.com/store/apps/developer?id=sample_studio");
                                    Intent published_apps = new Intent(Intent.ACTION_VIEW,uri_more);
                                    startActivity(published_apps);
                                }
                                catch(ActivityNotFoundException e){}
                                break;

                            case R.id.btn_settings:
                                Intent intent2 = new Intent();
                                intent2.setClass(Home_Activity.this, Settings_Activity.class);
                                startActivity(intent2);
                                break;

                            default:
                                break;
                        }
                    default:
                        break;
                }
                return false;
            }

        });
    }


    /**
     * True only when both read and write storage are granted; onCreate asks for both otherwise.
     */
    public boolean checkPermission() {
        int READSTORAGE = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);
        int WRITESTORAGE = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        return  READSTORAGE == PackageManager.PERMISSION_GRANTED &&
                WRITESTORAGE == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[] {
                READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0){
                    // The result is taken from the second entry, WRITE_EXTERNAL_STORAGE in the
                    // order requested, so both results need to be present.
                    boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if(storageAccepted)
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(this, "Permission Denied, You cannot set wallpaper.", Toast.LENGTH_SHORT).show();
                        // On API 23 and up, if the system advises a rationale for reading storage,
                        // a dialog explains it and OK asks again; the return ends handling there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow the all permissions before set wallpaper",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE,
                                                            WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * resolveActivity is checked first, so nothing is started when no installed app can open the
     * URL.
     */
    public static void openBrowser(final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }



    /**
     * Scales a size designed for a 1920 px tall screen by 2.8 to the current height: 10 gives 28
     * at 1920 and about 18.7 at 1280.
     */
    float relativeSize(float old_values) {
        return 2.8f * old_values * screenHeight / 1920f;
    }

    /**
     * Snaps the view to 75% scale, then after 51 ms back to full size; both steps have zero
     * duration, so the press shows as a short blink, and clearAnimation first stops any running
     * view animation.
     */
    void clickAnimation(View but) {
        but.clearAnimation();


        AnimatorSet downUp = new AnimatorSet();
        AnimatorSet down = new AnimatorSet();
        AnimatorSet up = new AnimatorSet();

        Animator[] animators = new Animator[]{

                ObjectAnimator.ofFloat(but, "scaleX", .75f),
                ObjectAnimator.ofFloat(but, "scaleY", .75f)
        };
        down.playTogether(animators);
        down.setDuration(0);

        animators = new Animator[]{
                ObjectAnimator.ofFloat(but, "scaleX", 1f),
                ObjectAnimator.ofFloat(but, "scaleY", 1f)
        };
        up.playTogether(animators);
        up.setDuration(0);
        up.setStartDelay(51);

        downUp.playSequentially(down, up);

        downUp.start();


    }

    /**
     * Size is in raw pixels, not scaled units; the text is centred and uses the light sans-serif
     * typeface from onCreate.
     */
    void setText(TextView text, float size, int color, String string) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        text.setText(string);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(typeface, Typeface.NORMAL);
    }

    void showOverlayAndButton() {
        overlayImage.setVisibility(View.VISIBLE);
        buttons[4].setVisibility(View.VISIBLE);
    }

    /**
     * The null checks let this run even when the overlay and the fifth button were never assigned.
     */
    void setInvisible() {
        if (buttons[4] != null)
            buttons[4].setVisibility(View.GONE);
        if (overlayImage != null)
            overlayImage.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The open counter in preferences rises on each back press until it reaches 9, then stays
        // there.
        if (prefs.getNrOpen() < 9) {
            prefs.setNrOpen(prefs.getNrOpen() + 1);
        }
        // If the interstitial is ready it is shown and Exit_Activity opens when it closes;
        // otherwise Exit_Activity starts at once.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent secondActivity = new Intent(this, Exit_Activity.class);
            startActivity(secondActivity);
        }

        // The listener is set on every back press and replaces any earlier one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent secondActivity = new Intent(Home_Activity.this, Exit_Activity.class);
                startActivity(secondActivity);
            }
        });

    }
}
