/*
 * Runs the live wallpaper through WallpaperHost at 1080 x 1920 and checks what it draws, how often
 * it plays sounds and when it opens Settings. Settings are written through PrefClass before or
 * while it runs, and the static newSettings flag makes it rebuild from them. Sounds are counted by
 * a SoundPool shadow; textures are checked by file name through quadsPerFile.
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Map;

import gpu.GpuStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fireworks_ScreenTest.CountingSoundPool.class)
public class Fireworks_ScreenTest {
    private final PrefClass prefs = new PrefClass();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Counts the sounds that the wallpaper plays. */
    @Implements(SoundPool.class)
    public static class CountingSoundPool extends ShadowSoundPool {
        /**
         * Static, so the count can be read without reaching the shadow instance; setUp resets it.
         */
        static int plays;

        @Override
        @Implementation(minSdk = 34)
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
            plays++;
            return super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
        }
    }

    @Before
    public void setUp() {
        prefs.start();
        CountingSoundPool.plays = 0;
        Settings_Activity.newSettings = false;
        // The gallery counter is set to 0 so that the stored bundled background is drawn rather
        // than the cropped picture.
        Gallery_Background_Activity.count = 0;
    }

    /**
     * Burst textures are recognised by the fwk prefix of their file names.
     */
    private static boolean burstDrawn(Map<String, Integer> quads) {
        for (String file : quads.keySet()) {
            if (file.startsWith("fwk")) return true;
        }
        return false;
    }

    @Test
    public void drawsStoredBackgroundRocketsAndBursts() throws Exception {
        // Index 2 is expected to draw bgn3.PNG, with the rocket texture plumbi.png, a burst and at
        // least two sounds within run(2500).
        prefs.setBackIndx(2);
        prefs.setFireSpeed(50);
        prefs.setSound(true);
        GpuStandIn gpu = WallpaperHost.start(1080, 1920);
        gpu.run(2500);

        Map<String, Integer> quads = gpu.quadsPerFile();
        assertTrue(quads.containsKey("bgn3.PNG"));
        assertTrue(quads.containsKey("plumbi.png"));
        assertTrue(burstDrawn(quads));
        assertTrue(CountingSoundPool.plays >= 2);
    }

    @Test
    public void newSettingsRebuildFromStoredSpeedSoundAndBackground() throws Exception {
        // At speed 1 nothing bursts and no sound plays within run(1500), which gives the baseline
        // for the rebuild below.
        prefs.setFireSpeed(1);
        GpuStandIn gpu = WallpaperHost.start(1080, 1920);
        gpu.run(1500);
        assertFalse(burstDrawn(gpu.quadsPerFile()));
        assertEquals(0, CountingSoundPool.plays);

        prefs.setFireSpeed(50);
        prefs.setSound(true);
        prefs.setBackIndx(5);
        // Only this flag makes the running wallpaper take the new speed, sound and background. The
        // wallpaper is expected to clear it, and bgn1.png, drawn before, must be gone.
        Settings_Activity.newSettings = true;
        gpu.clearDraws();
        gpu.run(2500);
        assertFalse(Settings_Activity.newSettings);
        assertTrue(gpu.quadsPerFile().containsKey("bgn6.png"));
        assertFalse(gpu.quadsPerFile().containsKey("bgn1.png"));
        assertTrue(burstDrawn(gpu.quadsPerFile()));
        assertTrue(CountingSoundPool.plays > 0);

        // Set in Crop_Activity writes cropped.jpg and flags it, so the next frames are expected to
        // draw that file as the background.
        Activity crop = Robolectric.buildActivity(Crop_Activity.class,
                new Intent().setData(Crop_ActivityTest.picture(400, 300))).setup().get();
        crop.findViewById(R.id.btn_crop_set).performClick();
        gpu.clearDraws();
        gpu.run(50);
        assertTrue(gpu.quadsPerFile().containsKey("cropped.jpg"));
        // The field back is private, so reflection reads it from the Fireworks_Screen installed as
        // input processor. The cropped picture must cover the whole 1080 x 1920 surface from x 0.
        Field back = Fireworks_Screen.class.getDeclaredField("back");
        back.setAccessible(true);
        Sprite background = (Sprite) back.get(Gdx.input.getInputProcessor());
        assertEquals(0, background.getX(), 0.5f);
        assertEquals(1080, background.getWidth(), 0.5f);
        assertEquals(1920, background.getHeight(), 0.5f);
    }

    @Test
    public void doubleTapOpensSettingsOnlyWhileShowthisIsOnAndQuick() throws Exception {
        GpuStandIn gpu = WallpaperHost.start(1080, 1920);
        gpu.tap();
        gpu.tap();
        assertEquals(Settings_Activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        gpu.tap();
        // 300 ms between taps is too long to count as a double tap.
        Thread.sleep(300);
        gpu.tap();
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.setShowThis(false);
        Settings_Activity.newSettings = true;
        gpu.run(20);
        gpu.tap();
        gpu.tap();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aChangeOfEitherSideRebuilds() throws Exception {
        GpuStandIn gpu = WallpaperHost.start(1080, 1920);
        prefs.setBackIndx(3);
        // Only the height changes and newSettings stays false, yet the newly stored index 3 shows
        // as bgn4.PNG, so a resize alone rebuilds.
        gpu.resize(1080, 1000);
        gpu.run(20);
        assertTrue(gpu.quadsPerFile().containsKey("bgn4.PNG"));
        assertFalse(gpu.quadsPerFile().containsKey("bgn1.png"));
    }

    @Test
    public void pickerSettingsOpenSettingsAndFinish() {
        // MyPreferences, the picker's settings entry, forwards to Settings_Activity and finishes
        // within onCreate.
        Activity preferences = Robolectric.buildActivity(MyPreferences.class).create().get();
        assertEquals(Settings_Activity.class.getName(),
                shadowOf(preferences).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.isFinishing());
    }
}
