/*
 * Checks that Exit_Activity's exit button and back close the whole task through finishAffinity,
 * while cancel only finishes the screen.
 */
package com.garnotor.fireworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Exit_ActivityTest {

    /** Exit_Activity, telling closing the whole task from closing only the screen. */
    public static class TaskExit extends Exit_Activity {
        /**
         * Set by the overriding finishAffinity, which still calls through, so a finish of the task
         * can be told from a plain finish.
         */
        boolean wholeTask;

        @Override
        public void finishAffinity() {
            wholeTask = true;
            super.finishAffinity();
        }
    }

    private static TaskExit open() {
        return Robolectric.buildActivity(TaskExit.class).setup().get();
    }

    @Test
    public void exitAndBackCloseTheTaskCancelOnlyTheScreen() {
        TaskExit exit = open();
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.wholeTask);

        // Each case opens a fresh activity, since the one before has already been finished.
        exit = open();
        exit.onBackPressed();
        assertTrue(exit.wholeTask);

        exit = open();
        exit.findViewById(R.id.btn_cancel).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(exit.wholeTask);
    }
}
