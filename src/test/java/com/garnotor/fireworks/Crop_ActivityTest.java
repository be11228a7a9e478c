/*
 * Runs Crop_Activity on generated pictures. Set must write the centred crop in the screen's
 * proportions to the shared file and flag it as the background. An unreadable picture must end the
 * screen with the shared flags left as set up.
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Crop_ActivityTest {
    private final File cropped = new File(Environment.getExternalStorageDirectory() + "/saved_images/cropped.jpg");

    @Before
    public void setUp() {
        // Each flag starts at a value Set changes, with count_1 at 2 rather than 0, so the
        // assertions can tell that Set wrote them.
        Crop_Activity.croppedImage = null;
        Gallery_Background_Activity.count = 0;
        Default_Background_Activity.count_1 = 2;
        Settings_Activity.newSettings = false;
    }

    private static Activity open(Uri picture) {
        return Robolectric.buildActivity(Crop_Activity.class, new Intent().setData(picture)).setup().get();
    }

    /** A picture of the given size, as the gallery would hand it on. */
    static Uri picture(int width, int height) throws Exception {
        // A blank PNG in the cache folder, whose file Uri the content resolver in Crop_Activity
        // can open.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(picture);
    }

    @Test
    public void setSavesTheCropInTheScreensProportionsAndMakesItTheBackground() throws Exception {
        // A 1000 x 300 picture is wider than a portrait screen's proportions, so the crop keeps
        // all 300 rows and cuts the width to round(300 × width / height). On 1080 x 1920 that is
        // round(168.75) = 169, hence the tolerance of 1.
        Activity crop = open(picture(1000, 300));
        crop.findViewById(R.id.btn_crop_set).performClick();

        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        DisplayMetrics screen = crop.getResources().getDisplayMetrics();
        assertEquals(300, saved.getHeight());
        assertEquals(300f * screen.widthPixels / screen.heightPixels, saved.getWidth(), 1);
        assertTrue(Crop_Activity.croppedImage != null);
        assertEquals(1, Gallery_Background_Activity.count);
        assertEquals(0, Default_Background_Activity.count_1);
        assertTrue(Settings_Activity.newSettings);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void anUnreadablePictureEndsTheScreenWithNothingChanged() {
        // A content Uri that no provider answers, so no picture can be read and the activity
        // finishes inside onCreate.
        Activity crop = open(Uri.parse("content://media/external/images/media/404"));
        assertTrue(crop.isFinishing());
        assertFalse(cropped.exists());
        assertNull(Crop_Activity.croppedImage);
        assertEquals(0, Gallery_Background_Activity.count);
        assertFalse(Settings_Activity.newSettings);
    }
}
