/*
 * Loads the image whose path is stored under "ORIGINAL_IMAGE_PATCH" and shows it in a crop view
 * fixed to a 72:44 frame. The user can rotate it in 90-degree steps, crop it, and save the crop.
 * The rotate buttons reload the file and rotate from the original, so the angle is absolute rather
 * than accumulated. The crop button puts the result into a preview image. The next button saves
 * that preview as a PNG, records its path under "CROPPED_IMAGE_PATCH", broadcasts
 * "update_all_widgets" to claswidget and opens Redaktor.
 */
package com.lorrovia.widgetdesigner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrovia.widgetdesigner.utils.PreferenceConnector;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends Activity implements
		android.view.View.OnClickListener {
	private final String LOG_TAG = CropImageActivity.class.getSimpleName();
	private Button cropButton;
	private ImageView croppedImageView;
	private CropImageView cropImageView;
	private Button nextButton;
	private Button rotateLeftButton;
	private Button rotateRightButton;
	/**
	 * Rotation in degrees, kept between -270 and 270 by the rotate handlers; loadimage is always
	 * given its non-negative equivalent 0, 90, 180 or 270.
	 */
	private int ugol = 0;
	String incomingFilePath;
	private Context context;
	BitmapFactory.Options options;
	Bitmap bitmap;
	private Matrix matrix;
	Bitmap bmHalf;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.crop_image_layout);

		
		ImageView layoutImg6 = findViewById(R.id.imageView1);
		ImageView layoutImg7 = findViewById(R.id.imageView2);
		ImageView layoutImg8 = findViewById(R.id.imageView5);
		Animation an2 =  AnimationUtils.loadAnimation(this, R.anim.an);
    	layoutImg6.startAnimation(an2);
    	layoutImg7.startAnimation(an2);
    	layoutImg8.startAnimation(an2);
		
		context = this;

		cropButton = findViewById(R.id.button1);
		nextButton = findViewById(R.id.button2);
		rotateLeftButton = findViewById(R.id.button3);
		rotateRightButton = findViewById(R.id.button4);
		cropImageView = findViewById(R.id.iv_crop_image);
		// 72:44 is the ratio of the 720-pixel-wide target the next button scales to, so a 720-wide
		// crop comes out 440 high.
		cropImageView.setAspectRatio(72, 44);
		cropImageView.setFixedAspectRatio(true);

		croppedImageView = findViewById(R.id.croppedImage);

		cropButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		// loading image from incoming path
		loadimage(0);
	}

	@Override
	public void onClick(View v) {
		// crop image based on the rect
		// set cropped image to image view
		switch (v.getId()) {

		case R.id.button1:
			// The preview is only set here, and the next button reads its drawable back, so a crop
			// must happen first for the BitmapDrawable cast there to get the cropped image.
			Drawable dr = new BitmapDrawable(this.getResources(),
					cropImageView.getCroppedImage());
			croppedImageView.setImageDrawable(dr);
			nextButton.setEnabled(true);
			break;
		case R.id.button2:

			croppedImageView.buildDrawingCache();
			Drawable drawable = croppedImageView.getDrawable();
			Bitmap bitmap1 = ((BitmapDrawable) drawable).getBitmap();

			String filePath = null;

			// Crops taller than 440 px are scaled by 720 / width on both axes, which keeps the
			// ratio. For example, 1440×880 scales by 0.5 to 720×440.
			if (bitmap1.getHeight() > 440) {
				int w = bitmap1.getWidth();
				int h = bitmap1.getHeight();

				int newWidth = 720;

				// calculate the scale
				float scaleWidth = ((float) newWidth) / w;
				Matrix matrix = new Matrix();
				// resize the bit map
				matrix.postScale(scaleWidth, scaleWidth);
				Bitmap resizedImage = Bitmap.createBitmap(bitmap1, 0, 0, w, h,
						matrix, true);

				filePath = saveImage(resizedImage);

			} else {
				// Crops 440 px high or less are saved from the preview's drawing cache, built
				// above, which is the view as rendered rather than the bitmap itself.
				filePath = saveImage(croppedImageView.getDrawingCache());
			}

			// if file path not empty and valid, user his app data preferences
			// to store path
			if (!TextUtils.isEmpty(filePath)) {
				PreferenceConnector.writeString(context,
						"CROPPED_IMAGE_PATCH", filePath);

				// The broadcast goes explicitly to claswidget with the "update_all_widgets"
				// action, so the widgets can pick up the newly stored path.
				Intent intent = new Intent(this, claswidget.class);
				intent.setAction("update_all_widgets");
				PendingIntent.getBroadcast(this, 0, intent, 0);
				sendBroadcast(intent);

				Intent intent2 = new Intent();
				intent2.setClass(this, Redaktor.class);
				startActivity(intent2);
				finish();
			}
			break;

		case R.id.button3:
			// Example: from 0, a left turn gives -90, which loadimage receives as 270; a fourth
			// left turn reaches -360 and resets to 0.
			ugol = ugol - 90;
			if (ugol == -360) {
				ugol = 0;
			}
			if (ugol < 0) {
				loadimage(ugol + 360);
			} else {
				loadimage(ugol);
			}
			break;

		case R.id.button4:
			// Example: from 270, a right turn reaches 360 and resets to 0; from -90 a right turn
			// gives 0 directly.
			ugol = ugol + 90;
			if (ugol == 360) {
				ugol = 0;
			}
			if (ugol < 0) {
				loadimage(ugol + 360);
			} else {
				loadimage(ugol);
			}
			break;

		}
	}

	/**
	 * Deletes the previously saved crop, then always writes to widget/wid.png on external storage,
	 * replacing that file. Returns its absolute path, or null when writing it failed.
	 */
	private String saveImage(Bitmap finalBitmap) {
		// deleting old file
		File file_l = new File(PreferenceConnector.readString(this,
				"CROPPED_IMAGE_PATCH", ""));
		if (file_l.exists())
			file_l.delete();

		// The output is fixed at widget/wid.png under the external storage root, and mkdirs
		// creates the folder on first use.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/widget");
		myDir.mkdirs();
		String fname = "wid.png";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();

	}

	@Override
	public void onBackPressed() {
		// Back always opens MainActivity, whatever screen started this one.
		startActivity(new Intent(context, MainActivity.class));
		finish();
	}

	private void loadimage(int ug) {

		// RGB_565 takes two bytes per pixel, half of ARGB_8888, and drops alpha, which keeps large
		// photos smaller in memory.
		options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		incomingFilePath = PreferenceConnector.readString(this,
				"ORIGINAL_IMAGE_PATCH", "");
		// An empty stored path skips loading entirely, leaving the crop view as the layout defines
		// it.
		if (!TextUtils.isEmpty(incomingFilePath)) {
			File file = new File(incomingFilePath);
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// A deleted or undecodable original leaves the screen empty, with nothing to crop.
			if (bitmap == null) {
				cropButton.setEnabled(false);
				return;
			}
			int razmer = 0;
			if (bitmap.getHeight() > bitmap.getWidth()) {// определяет бitmap
															// является ширше
															// или выше. Для
															// тогошобы
															// вписать его в
															// квадрат
				razmer = bitmap.getHeight();
			} else {
				razmer = bitmap.getWidth();
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Example: a 2560×1920 photo gives razmer 2560 and a ratio of 0.5, so it is scaled to
			// 1280×960; images with both sides at most 1280 keep their size.
			if (razmer > 1280) {
				float heightRatio = (float) 1280 / razmer;
				width = (int) (bitmap.getWidth() * heightRatio);
				height = (int) (bitmap.getHeight() * heightRatio);
			}

			Matrix matrix = new Matrix();
			// createBitmap with a rotation matrix sizes the result to the rotated bounds, so 90
			// and 270 swap width and height.
			matrix.postRotate(ug);

			if (ug == 0) {// без поворота
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
				cropImageView.setImageBitmap(bitmap);
				// The field is cleared once the crop view holds the bitmap, so this activity keeps
				// no second reference to it.
				bitmap = null;
				// если нужно повернуть картинка
			} else {

				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

				cropImageView.setImageBitmap(bitmap);
				bitmap = null;
			}
		}

	}

	private void loadimage2(int ug) {

		cropImageView.buildDrawingCache();
		bitmap = cropImageView.getDrawingCache();

		Matrix matrix = new Matrix();
		matrix.postRotate(ug);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		cropImageView.setImageBitmap(bitmap);
		bitmap = null;

	}
}
