/*
 * Routes the two launcher buttons and starts rek every time the activity is created. A picked
 * picture reaches the next screen only through preferences. onActivityResult turns the returned
 * Uri into a readable file path with filePath and writes it under ORIGINAL_IMAGE_PATCH. It then
 * opens CropImageActivity with an Intent that carries no data, so the write has to come first.
 */
package com.lorrovia.widgetdesigner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorrovia.widgetdesigner.utils.PreferenceConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. Each start opens the launch counter rek. One button opens the editor, the other
 * picks a background picture, stores its file path under ORIGINAL_IMAGE_PATCH and opens the crop
 * screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * This request code is sent with the pick and checked on return; results for any other code
	 * are ignored.
	 */
	static final int PICK_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.editor).setOnClickListener(this);
		findViewById(R.id.picture).setOnClickListener(this);
		// This runs on every onCreate, so a recreated activity starts rek again. MainActivityTest
		// expects rek to be the first activity started.
		startActivity(new Intent(this, rek.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.editor) {
			startActivity(new Intent(this, Redaktor.class));
		} else {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			startActivityForResult(pick, PICK_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick comes back as RESULT_CANCELED, in the tests with null data, and returns
		// here, so nothing is stored and no screen opens.
		if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		String path = filePath(data.getData());
		if (path == null)
			return;
		// commit writes synchronously, so the crop screen started on the next line already finds
		// this path.
		PreferenceConnector.writeString(this, "ORIGINAL_IMAGE_PATCH", path);
		startActivity(new Intent(this, CropImageActivity.class));
	}

	/** A file Uri gives its own path; any other picture is copied into the app's files. */
	private String filePath(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// The name is fixed, so every pick that is not a file Uri overwrites the previous copy.
		File copy = new File(getFilesDir(), "original_image");
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(copy)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		} catch (IOException e) {
			// A failed copy gives null, and the caller then stores nothing and opens nothing.
			return null;
		}
		return copy.getAbsolutePath();
	}
}
