/*
 * The start: launches the app's LAUNCHER activity under Robolectric as the launcher does, lets the
 * splash run its course and prints the screen it reached with its buttons' words. Surefire's test
 * patterns leave it out; run it with: mvn -B -q test -Dtest=LaunchExample
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        Activity screen = start(name, intent);
        System.out.println("Launched " + name);
        for (int tenths = 0; tenths < 100 && !screen.isFinishing(); tenths++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = start(next.getComponent().getClassName(), next);
        System.out.println("Reached " + screen.getClass().getSimpleName() + " with the buttons:");
        printButtons(screen.getWindow().getDecorView());
    }

    private static Activity start(String name, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
