/*
 * The wallpaper's start: runs Fireworks_LiveWallPaperService with the stored settings on the GPU
 * stand-in, portrait 1080 x 1920, for about three seconds, prints what was drawn, then taps twice
 * and prints the screen that opened. Surefire's test patterns leave it out; run it with:
 * mvn -B -q test -Dtest=WallpaperExample
 */
package com.garnotor.fireworks;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import gpu.GpuStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperExample {

    @Test
    public void run() throws Exception {
        GpuStandIn gpu = WallpaperHost.start(1080, 1920);
        gpu.run(3000);
        System.out.println("Drawn in about three seconds, quads per texture:");
        for (Map.Entry<String, Integer> drawn : gpu.quadsPerFile().entrySet()) {
            System.out.println("  " + drawn.getKey() + ": " + drawn.getValue());
        }
        gpu.tap();
        gpu.tap();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("A double tap opened: " + (opened == null ? "nothing" : opened.getComponent().getShortClassName()));
    }
}
