/*
 * Checks that the launcher entry is SplashScreen_Activity and that its progress bar hides once the
 * main looper idles. Also checks that back does not cut the wait short and that Home_Activity
 * opens after about three seconds.
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreen_ActivityTest {

    @Test
    public void launcherSplashOpensHomeAfterThreeSeconds() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(SplashScreen_Activity.class.getName(), launcher.activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashScreen_Activity.class, main).create().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pb).getVisibility());
        // Idling runs what the splash posted to the main looper, which is expected to hide the
        // bar.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.findViewById(R.id.pb).getVisibility());

        // Back is pressed first; 2.5 s later nothing has finished or started.
        splash.onBackPressed();
        Thread.sleep(2500);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Polls for up to 5 more seconds in 100 ms steps, so the test does not hang on the exact
        // delay.
        for (int tenths = 0; tenths < 50 && !splash.isFinishing(); tenths++) {
            Thread.sleep(100);
        }
        assertEquals(Home_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
