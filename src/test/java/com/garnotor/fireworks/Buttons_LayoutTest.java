/*
 * Checks both crView forms of Buttons_Layout. The text form scales text size and margins by screen
 * height against 1920 but keeps the width and height as given. The image form loads an asset and
 * scales the view from its given size to a target size.
 */
package com.garnotor.fireworks;

import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class Buttons_LayoutTest {

    @Test
    public void sizesTextAndMarginsByScreenHeightAndScalesImagesFromTheirFirstSize() {
        Application app = RuntimeEnvironment.getApplication();
        // The factor the test expects Buttons_Layout to apply: on a 1920-pixel-high screen it is
        // 2.8, so a text size of 20 becomes 56.
        float scale = 2.8f * app.getResources().getDisplayMetrics().heightPixels / 1920;
        RelativeLayout parent = new RelativeLayout(app);
        Button button = new Button(app);
        ImageView image = new ImageView(app);
        // Each view sits in a RelativeLayout with 1 x 1 parameters before crView sets its own, and
        // the button's parameters are then read back as that type.
        parent.addView(button, new RelativeLayout.LayoutParams(1, 1));
        parent.addView(image, new RelativeLayout.LayoutParams(1, 1));
        Buttons_Layout layout = new Buttons_Layout();
        layout.start();

        layout.crView(button, "Go", 20, Color.WHITE, Gravity.CENTER, 200, 80, 10, 20, 30, 40, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(20 * scale, button.getTextSize(), 0.01f);
        assertEquals("Go", button.getText().toString());
        assertEquals(200, params.width);
        assertEquals(80, params.height);
        assertEquals((int) (10 * scale), params.leftMargin);
        assertEquals((int) (20 * scale), params.topMargin);
        assertEquals((int) (30 * scale), params.rightMargin);
        assertEquals((int) (40 * scale), params.bottomMargin);
        // The final false is expected to leave the button invisible; the image call below passes
        // true and expects it visible.
        assertEquals(View.INVISIBLE, button.getVisibility());

        // Going from 100 x 50 to 250 x 100 gives scale factors of 2.5 and 2, while the width
        // parameter stays 100; the last value, 6, becomes the vertical translation.
        layout.crView(image, "fwk1.png", 100, 50, 250, 100, 5, 6, true);
        assertEquals(100, image.getLayoutParams().width);
        assertEquals(2.5f, image.getScaleX(), 0.001f);
        assertEquals(2f, image.getScaleY(), 0.001f);
        assertEquals(6f, image.getTranslationY(), 0.001f);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
