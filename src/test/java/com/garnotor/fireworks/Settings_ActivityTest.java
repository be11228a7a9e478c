/*
 * Presses Settings_Activity's controls and checks that each one stores its value through
 * PrefClass, shows it, and sets newSettings for the wallpaper. Also checks how the gallery pick
 * hands its result on to Crop_Activity.
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Settings_ActivityTest {
    private final PrefClass prefs = new PrefClass();
    private Settings_Activity settings;

    @Before
    public void setUp() {
        prefs.start();
        settings = Robolectric.buildActivity(Settings_Activity.class).setup().get();
        // Cleared after setup, so only what a test's own press sets is seen.
        Settings_Activity.newSettings = false;
    }

    private View press(int button) {
        View view = settings.findViewById(button);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return view;
    }

    private static int image(View checkbox) {
        // The drawable resource the checkbox background was loaded from, which tells checked from
        // unchecked.
        return shadowOf(checkbox.getBackground()).getCreatedFromResId();
    }

    @Test
    public void soundToggleFlipsStoresShowsAndTellsTheWallpaper() {
        // Sound starts off and unchecked; one press turns it on, and a second turns it off.
        assertEquals(R.drawable.checkno, image(settings.findViewById(R.id.btn_soundcheckbox)));
        assertEquals(R.drawable.checkyes, image(press(R.id.btn_soundcheckbox)));
        assertTrue(prefs.getSound());
        assertTrue(Settings_Activity.newSettings);
        press(R.id.btn_soundcheckbox);
        assertFalse(prefs.getSound());
    }

    @Test
    public void doubleTapToggleFlipsStoresShowsAndTellsTheWallpaper() {
        // Double tap starts on, so one press turns it off and shows the unchecked image.
        View check = press(R.id.btn_showthischeck);
        assertFalse(prefs.getShowthis());
        assertEquals(R.drawable.checkno, image(check));
        assertTrue(Settings_Activity.newSettings);
    }

    @Test
    public void seekBarStoresSpeedAndShowsProgress() {
        ((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(9);
        // Progress 9 is stored as speed 10, one more, while the label shows the raw 9.
        assertEquals(10, prefs.getFireSpeed());
        assertEquals("9", ((TextView) settings.findViewById(R.id.txt_seekbar_value)).getText().toString());
        assertTrue(Settings_Activity.newSettings);
    }

    @Test
    public void chooseBackgroundOpensTheBundledBackgrounds() {
        press(R.id.btn_setback);
        assertEquals(Default_Background_Activity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPickGoesToCropAndACancelledPickDoesNothing() {
        press(R.id.btn_from_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings_Activity.SELECT_PICTURE, pick.requestCode);
        // The same start also sits on the plain started list; draining it here lets the cancel
        // case below expect null.
        shadowOf(settings).getNextStartedActivity();
        // The started intent is a chooser, with the pick action for images inside it as
        // EXTRA_INTENT.
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());

        // A cancelled result starts nothing and keeps the screen open.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // An OK result passes the picked Uri unchanged to Crop_Activity as its data, and Settings
        // finishes.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture, crop.getData());
        assertTrue(settings.isFinishing());
    }
}
