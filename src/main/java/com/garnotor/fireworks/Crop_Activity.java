/*
 * Shows the picture picked in the gallery, cropped around its centre to the screen's proportions.
 * Set saves the crop where Fireworks_Screen loads it, flags it as the chosen background and
 * finishes. A picture that can't be read ends the screen with nothing changed.
 */
package com.garnotor.fireworks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Crop_Activity extends Activity {
	static Bitmap croppedImage;
	private Bitmap crop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		Bitmap picture = null;
		try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
			picture = BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		if (picture == null) {
			finish();
			return;
		}

		// The largest centred part of the picture that has the screen's proportions.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screenRatio = (float) metrics.widthPixels / metrics.heightPixels;
		int width = picture.getWidth(), height = picture.getHeight();
		if (width > height * screenRatio) {
			width = Math.round(height * screenRatio);
		} else {
			height = Math.round(width / screenRatio);
		}
		crop = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2,
				width, height);
		((ImageView) findViewById(R.id.imgv_crop)).setImageBitmap(crop);

		findViewById(R.id.btn_crop_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(Environment.getExternalStorageDirectory() + "/saved_images/cropped.jpg");
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
					croppedImage = crop;
					Gallery_Background_Activity.count = 1;
					Default_Background_Activity.count_1 = 0;
					Settings_Activity.newSettings = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				finish();
			}
		});
	}
}
