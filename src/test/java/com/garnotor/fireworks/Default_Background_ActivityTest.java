/*
 * Steps Default_Background_Activity through its bundled backgrounds with next and back presses,
 * then sets one and checks the stored index and the shared flags.
 */
package com.garnotor.fireworks;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Default_Background_ActivityTest {
    private Default_Background_Activity chooser;

    private void press(int button) {
        // A lone ACTION_DOWN is all a press sends, so the buttons are expected to act on
        // touch-down.
        chooser.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private void assertShows(String asset) throws Exception {
        ImageView shown = (ImageView) chooser.findViewById(R.id.imgv_background);
        // Compares only pixel (1, 1) of the shown bitmap with the same pixel of the asset, as a
        // cheap way to tell which asset is shown.
        int expected = BitmapFactory.decodeStream(chooser.getAssets().open(asset)).getPixel(1, 1);
        assertEquals(expected, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void stepsThroughTheBackgroundsBothWaysAndSetsOne() throws Exception {
        chooser = Robolectric.buildActivity(Default_Background_Activity.class).setup().windowFocusChanged(true).get();
        assertShows("bgn1.png");

        press(R.id.btn_nextimg);
        assertShows("bgn12.jpg");
        press(R.id.btn_backimg);
        assertShows("bgn1.png");
        press(R.id.btn_nextimg);

        // The gallery counter and newSettings are set to the values Set must change, so the
        // assertions below show that Set changed them.
        Gallery_Background_Activity.count = 1;
        Settings_Activity.newSettings = false;
        press(R.id.btn_setbackground);
        PrefClass prefs = new PrefClass();
        prefs.start();
        // After one next press from bgn1.png, the stored index is 11, which is the number in
        // bgn12.jpg less one.
        assertEquals(11, prefs.getBackInd());
        assertTrue(Settings_Activity.newSettings);
        assertEquals(2, Default_Background_Activity.count_1);
        assertEquals(0, Gallery_Background_Activity.count);
        assertTrue(chooser.isFinishing());
    }
}
