/*
 * Provides a landscape editor that previews a home-screen widget as a bitmap and stores the chosen
 * look. onCreate restores the settings through loadd, takes one snapshot of the clock, and
 * connects spinners, checkboxes and buttons. Each control changes a static field and then redraws
 * the preview through the static convertToImg2, which reads only those static fields and the
 * static context. savee writes the fields to the "setings" preferences, copies them into gp and
 * broadcasts "update_all_widgets" to claswidget.
 */
package com.lorrovia.widgetdesigner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

/**
 * Every setting is a static field, so its value outlives one instance of the editor and is visible
 * to the static renderer without passing arguments.
 */
public class Redaktor extends Activity implements View.OnClickListener {

	/**
	 * Fixed value that the preview draws as the battery line, so with 79 the line reads "79%".
	 */
	static int bat = 79;
	static Context context;
	static int bats = -1;
	/**
	 * ch, min, date, month, year and day stay at -1 until onCreate fills them from Calendar. The
	 * preview shows that one snapshot and does not advance while the editor stays open.
	 */
	static int ch = -1;
	static int min = -1;
	static int date = -1;
	static int month = -1;
	static int year = -1;
	static int day = -1;

	/**
	 * Base text size in pixels. The time and battery lines are drawn at twice this size, the other
	 * two lines at this size. The second spinner maps positions 0 to 3 to 20, 30, 40 and 50.
	 */
	static int shr = 40;
	/**
	 * x is the left edge of every text line. y is the offset from which the baselines are stacked,
	 * and y1 is the running baseline, which each render resets to y.
	 */
	static int x = 400;
	static int y = 10;
	static int y1 = 0;

	static boolean vtime = true;
	static boolean vdate = true;
	static boolean vday = true;
	static boolean vbat = true;

	/**
	 * Number of pixels that one arrow button moves the text.
	 */
	static int shag = 20;

	/**
	 * Position in the color spinner. Position 10 makes the renderer paint with gp.colorint instead
	 * of parsing color.
	 */
	static int colorv = 0;
	static String color = "#fcfdfe";

	/**
	 * Position in the font spinner. font is an asset path passed to Typeface.createFromAsset.
	 */
	static int fontv = 0;
	static String font = "fonts/46.ttf";
	/**
	 * Frame choice: 0 to 2 select a frame drawable and 3 draws none. Any other value, such as this
	 * initial 20 before loadd runs, renders with the same frame as 2.
	 */
	static int ramka = 20;

	static int CHOOSE_COLOR = 1;
	ImageView wid;

	/**
	 * Only a RESULT_OK reply to the CHOOSE_COLOR request changes anything. Selecting entry 10 lets
	 * the spinner listener store colorv as 10, which switches the paint to gp.colorint.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_COLOR) {
			if (resultCode == RESULT_OK) {
				color = gp.color9;
				Spinner spinner = findViewById(R.id.spinner1);
				spinner.setSelection(10);
				wid.setImageBitmap(convertToImg2(" "));
			}
		}
	}

	/**
	 * The order of steps matters here: stored settings are loaded before any control is set from
	 * them, and the clock snapshot and context are set before the first convertToImg2 call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.redaktor);
		Spinner spinner = findViewById(R.id.spinner1);
		Spinner spinner2 = findViewById(R.id.spinner2);
		Spinner spinner3 = findViewById(R.id.spinner3);
		Spinner spinner4 = findViewById(R.id.spinner4);
		// Replaces the static defaults with stored values before the checkboxes and spinners read
		// them.
		loadd();
		TabHost tabs = findViewById(R.id.tabhost);
		tabs.setup();

		TabHost.TabSpec spec = tabs.newTabSpec("tag1");
		spec.setContent(R.id.tab1);
		spec.setIndicator(getString(R.string.tab1));
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag2");
		spec.setContent(R.id.tab2);
		spec.setIndicator(getString(R.string.tab2));
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag3");
		spec.setContent(R.id.tab3);
		spec.setIndicator(getString(R.string.tab3));
		tabs.addTab(spec);

		tabs.setCurrentTab(0);

		CheckBox timeBox = findViewById(R.id.time);
		CheckBox dateBox = findViewById(R.id.date);
		CheckBox dayBox = findViewById(R.id.day);
		CheckBox batBox = findViewById(R.id.bat);
		timeBox.setChecked(vtime);
		dateBox.setChecked(vdate);
		dayBox.setChecked(vday);
		batBox.setChecked(vbat);

		Calendar c = Calendar.getInstance();
		ch = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);
		date = c.get(Calendar.DATE);
		// Calendar months start at zero, so adding one gives 1 for January. DAY_OF_WEEK yields 1
		// to 7, which matches the weekday cases in format.
		month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
		day = c.get(Calendar.DAY_OF_WEEK);
		// convertToImg2 reads resources and assets through this static context, so it must be set
		// before the first render below. The application context keeps no closed editor alive.
		context = getApplicationContext();
		Button alignLeftButton = findViewById(R.id.button1);
		Button alignRightButton = findViewById(R.id.button2);
		Button upButton = findViewById(R.id.button3);
		Button leftButton = findViewById(R.id.button4);
		Button rightButton = findViewById(R.id.button5);
		Button downButton = findViewById(R.id.button6);
		Button saveButton = findViewById(R.id.button7);
		Button ownColorButton = findViewById(R.id.button8);
		alignLeftButton.setOnClickListener(this);
		alignRightButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		ownColorButton.setOnClickListener(this);
		wid = findViewById(R.id.wid);

		wid.setImageBitmap(convertToImg2(" "));
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.colors,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Positions 0 to 9 take gp.color0 to gp.color9. Position 10 keeps gp.color9 as the string,
		// because colorv 10 makes the renderer use gp.colorint instead. Every selection redraws.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
					long selectedId) {
				switch (selectedItemPosition) {

					case 0:
						color = gp.color0;
						colorv = selectedItemPosition;
						break;
					case 1:
						color = gp.color1;
						colorv = selectedItemPosition;
						break;
					case 2:
						color = gp.color2;
						colorv = selectedItemPosition;
						break;
					case 3:
						color = gp.color3;
						colorv = selectedItemPosition;
						break;
					case 4:
						color = gp.color4;
						colorv = selectedItemPosition;
						break;
					case 5:
						color = gp.color5;
						colorv = selectedItemPosition;
						break;
					case 6:
						color = gp.color6;
						colorv = selectedItemPosition;
						break;
					case 7:
						color = gp.color7;
						colorv = selectedItemPosition;
						break;
					case 8:
						color = gp.color8;
						colorv = selectedItemPosition;
						break;
					case 9:
						color = gp.color9;
						colorv = selectedItemPosition;
						break;
					case 10:
						color = gp.color9;
						colorv = selectedItemPosition;
						break;}

				wid.setImageBitmap(convertToImg2(" "));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		ArrayAdapter adapter2 = ArrayAdapter.createFromResource(this, R.array.shr,
				android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		// Positions past 3 leave shr unchanged but still redraw.
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
					long selectedId) {
				switch (selectedItemPosition) {

					case 0:
						shr = 20;
						break;
					case 1:
						shr = 30;
						break;
					case 2:
						shr = 40;
						break;
					case 3:
						shr = 50;
						break;}

				wid.setImageBitmap(convertToImg2(" "));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		ArrayAdapter adapter3 = ArrayAdapter.createFromResource(this, R.array.font,
				android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adapter3);
		// Positions 0 to 11 map one to one onto gp.font0 to gp.font11.
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
					long selectedId) {
				switch (selectedItemPosition) {
					case 0:
						font = gp.font0;
						fontv = selectedItemPosition;
						break;
					case 1:
						font = gp.font1;
						fontv = selectedItemPosition;
						break;
					case 2:
						font = gp.font2;
						fontv = selectedItemPosition;
						break;
					case 3:
						font = gp.font3;
						fontv = selectedItemPosition;
						break;
					case 4:
						font = gp.font4;
						fontv = selectedItemPosition;
						break;
					case 5:
						font = gp.font5;
						fontv = selectedItemPosition;
						break;
					case 6:
						font = gp.font6;
						fontv = selectedItemPosition;
						break;
					case 7:
						font = gp.font7;
						fontv = selectedItemPosition;
						break;
					case 8:
						font = gp.font8;
						fontv = selectedItemPosition;
						break;
					case 9:
						font = gp.font9;
						fontv = selectedItemPosition;
						break;
					case 10:
						font = gp.font10;
						fontv = selectedItemPosition;
						break;
					case 11:
						font = gp.font11;
						fontv = selectedItemPosition;
						break;}

				wid.setImageBitmap(convertToImg2(" "));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		ArrayAdapter adapter4 = ArrayAdapter.createFromResource(this, R.array.ramka,
				android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner4.setAdapter(adapter4);
		// The position itself becomes ramka, so spinner entry n is frame n.
		spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
					long selectedId) {
				switch (selectedItemPosition) {

					case 0:
						ramka = selectedItemPosition;
						break;
					case 1:
						ramka = selectedItemPosition;
						break;
					case 2:
						ramka = selectedItemPosition;
						break;
					case 3:
						ramka = selectedItemPosition;
						break;}

				wid.setImageBitmap(convertToImg2(" "));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Setting the loaded positions means the spinners report those positions to the listeners
		// above, so the listeners reapply the saved values instead of the first entries. A stored
		// shr other than the four sizes leaves the second spinner on its first entry.
		switch (shr) {
			case 20:
				spinner2.setSelection(0);
				break;
			case 30:
				spinner2.setSelection(1);
				break;
			case 40:
				spinner2.setSelection(2);
				break;
			case 50:
				spinner2.setSelection(3);
				break;
		}
		// For colorv 0 to 10, color is derived again from gp, so the string that loadd read is
		// overwritten here.
		switch (colorv) {
			case 0:
				color = gp.color0;
				spinner.setSelection(0);
				break;
			case 1:
				color = gp.color1;
				spinner.setSelection(1);
				break;
			case 2:
				color = gp.color2;
				spinner.setSelection(2);
				break;
			case 3:
				color = gp.color3;
				spinner.setSelection(3);
				break;
			case 4:
				color = gp.color4;
				spinner.setSelection(4);
				break;
			case 5:
				color = gp.color5;
				spinner.setSelection(5);
				break;
			case 6:
				color = gp.color6;
				spinner.setSelection(6);
				break;
			case 7:
				color = gp.color7;
				spinner.setSelection(7);
				break;
			case 8:
				color = gp.color8;
				spinner.setSelection(8);
				break;
			case 9:
				color = gp.color9;
				spinner.setSelection(9);
				break;
			case 10:
				color = gp.color9;
				spinner.setSelection(10);
				break;
		}
		// For fontv 0 to 11, the font path is derived again from gp, replacing the path that loadd
		// read.
		switch (fontv) {
			case 0:
				font = gp.font0;
				spinner3.setSelection(0);
				break;
			case 1:
				font = gp.font1;
				spinner3.setSelection(1);
				break;
			case 2:
				font = gp.font2;
				spinner3.setSelection(2);
				break;
			case 3:
				font = gp.font3;
				spinner3.setSelection(3);
				break;
			case 4:
				font = gp.font4;
				spinner3.setSelection(4);
				break;
			case 5:
				font = gp.font5;
				spinner3.setSelection(5);
				break;
			case 6:
				font = gp.font6;
				spinner3.setSelection(6);
				break;
			case 7:
				font = gp.font7;
				spinner3.setSelection(7);
				break;
			case 8:
				font = gp.font8;
				spinner3.setSelection(8);
				break;
			case 9:
				font = gp.font9;
				spinner3.setSelection(9);
				break;
			case 10:
				font = gp.font10;
				spinner3.setSelection(10);
				break;
			case 11:
				font = gp.font11;
				spinner3.setSelection(11);
				break;

		}
		switch (ramka) {
			case 0:
				spinner4.setSelection(0);
				break;
			case 1:
				spinner4.setSelection(1);
				break;
			case 2:
				spinner4.setSelection(2);
				break;
			case 3:
				spinner4.setSelection(3);
				break;}

	}

	/**
	 * Builds a new 720x440 bitmap on each call from static state alone, so context must already be
	 * set. The frame is drawn first, then the background, then up to four text lines stacked
	 * downward from y.
	 */
	public static Bitmap convertToImg2(String text) {
		Bitmap fon = null;
		Bitmap ram = null;

		int width = 720, height = 440;
		
		Bitmap btmText = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Frame 3 leaves ram null. That is acceptable only because the drawing branch below skips
		// ram when ramka is 3.
		switch (ramka) {
			case 0:
				ram = BitmapFactory.decodeResource(context.getResources(), R.drawable.ram0);
				break;
			case 1:
				ram = BitmapFactory.decodeResource(context.getResources(), R.drawable.ram1);
				break;
			case 2:
				ram = BitmapFactory.decodeResource(context.getResources(), R.drawable.ram2);
				break;
			case 3:
				break;
			default:
				ram = BitmapFactory.decodeResource(context.getResources(), R.drawable.ram2);
				break;
		}
		// When widget/wid.png exists on external storage and decodes, it replaces the built-in
		// background.
		String root = Environment.getExternalStorageDirectory().toString();
		String put = root + "/widget/wid.png";
		File myDir = new File(root + "/widget");
		File file = new File(myDir, "wid.png");
		if (file.exists())
			fon = BitmapFactory.decodeFile(put);
		// Falls back to the built-in background when the file is missing or BitmapFactory cannot
		// decode it and returns null.
		if (fon == null)
			fon = BitmapFactory.decodeResource(context.getResources(), R.drawable.fonn);

		Canvas cnvText = new Canvas(btmText);

		// srct covers the whole canvas for the frame. srct2 is 695x420 from the top-left corner,
		// so with a frame shown, a 25-pixel strip on the right and a 20-pixel strip at the bottom
		// stay visible.
		Rect srct = new Rect(0, 0, cnvText.getWidth(), cnvText.getHeight());
		Rect srct2 = new Rect(0, 0, cnvText.getWidth() - 25, cnvText.getHeight() - 20);
		if (ramka != 3) {
			cnvText.drawBitmap(ram, null, srct, null);
			cnvText.drawBitmap(fon, null, srct2, null);
		} else {
			Rect srct21 = new Rect(0, 0, cnvText.getWidth(), cnvText.getHeight());
			cnvText.drawBitmap(fon, null, srct21, null);
		}

		// The typeface is loaded from assets again on every render, using the current font path.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), font);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);

		paint.setTypeface(tf);

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse. That
		// applies only when colorv is not 10.
		if (colorv == 10)
			paint.setColor(gp.colorint);
		else
			paint.setColor(Color.parseColor(color));
		// Each visible line first advances y1 by its own text size, then draws at y1 as its
		// baseline. With y 10, shr 40 and all four lines shown, the baselines fall at 90, 130, 170
		// and 250. Hidden lines take no space.
		y1 = y;

		if (vtime) {
			y1 = y1 + shr * 2;

			// The hour is not padded and the minutes are padded to two digits, so hour 9 and
			// minute 5 give "9:05".
			String textt2 = Integer.toString(ch) + ":" + format(min, 1, context);
			paint.setTextSize(shr * 2);
			cnvText.drawText(textt2, x, y1, paint);
		}
		// vdate controls the weekday name, which format looks up with mode 2.
		if (vdate) {
			y1 = y1 + shr;

			String day = format(Redaktor.day, 2, context);
			paint.setTextSize(shr);
			cnvText.drawText(day, x, y1, paint);
		}
		// vday controls the numeric date line. Day and month are zero-padded to two digits, and
		// the year is printed as is.
		if (vday) {
			y1 = y1 + shr;

			String textt = format(date, 1, context) + "." + format(month, 1, context) + "."
					+ Integer.toString(year);
			paint.setTextSize(shr);
			cnvText.drawText(textt, x, y1, paint);
		}
		if (vbat) {
			y1 = y1 + shr * 2;

			String textb = Integer.toString(bat) + "%";
			paint.setTextSize(shr * 2);
			cnvText.drawText(textb, x, y1, paint);

		}

		return btmText;
	}

	/**
	 * Mode 1 pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12". Mode 2
	 * maps weekday numbers 1 to 7 to the strings d1 to d7. Any other mode or weekday returns null.
	 */
	static String format(int value, int par, Context context) {
		String text = null;
		Resources res = context.getResources();
		if (par == 1) {
			if (value < 10) {
				text = "0" + Integer.toString(value);
			} else
				text = Integer.toString(value);
		}
		if (par == 2) {
			switch (value) {
				case 1:
					text = res.getString(R.string.d1);
					break;
				case 2:
					text = res.getString(R.string.d2);
					break;
				case 3:
					text = res.getString(R.string.d3);
					break;
				case 4:
					text = res.getString(R.string.d4);
					break;
				case 5:
					text = res.getString(R.string.d5);
					break;
				case 6:
					text = res.getString(R.string.d6);
					break;
				case 7:
					text = res.getString(R.string.d7);
					break;}

		}
		return text;
	}

	/**
	 * Moves or aligns the text, saves, or opens the color chooser. Every click, including save,
	 * ends with a redraw. x and y have no bounds here, so repeated steps can move text past the
	 * 720x440 image; from x 400, one right step gives 420.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) { // Для каждой кнопки выполняется своя логика обработки
			case R.id.button3:
				y = y - shag;
				break;
			case R.id.button1:
				x = 50;
				break;
			case R.id.button2:
				x = 440;
				break;
			case R.id.button4:
				x = x - shag;
				break;
			case R.id.button5:
				x = x + shag;
				break;
			case R.id.button7:
				savee();
				Toast toast = Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.saved), Toast.LENGTH_LONG);

				toast.show();
				break;
			case R.id.button6:
				y = y + shag;
				break;
			case R.id.button8:
				Intent intent = new Intent(this, CColorr.class);
				startActivityForResult(intent, CHOOSE_COLOR);
				break;
			default:
				break;
		}

		wid.setImageBitmap(convertToImg2(" "));
	}

	/**
	 * Stores every editor setting under the same keys that loadd reads. It then copies most of
	 * them into gp, sets gp.loadd to 0, and broadcasts the update action.
	 */
	public void savee() {
		SharedPreferences sp = getSharedPreferences("setings", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("x", x);
		ed.commit();

		ed.putInt("y", y);
		ed.commit();

		ed.putInt("shr", shr);
		ed.commit();

		ed.putInt("colorv", colorv);
		ed.commit();

		ed.putString("color", color);
		ed.commit();
		
		ed.putInt("ramka", ramka);
		ed.commit();

		ed.putInt("fontv", fontv);
		ed.commit();

		ed.putString("font", font);
		ed.commit();

		ed.putBoolean("vtime", vtime);
		ed.commit();

		ed.putBoolean("vdate", vdate);
		ed.commit();

		ed.putBoolean("vday", vday);
		ed.commit();

		ed.putBoolean("vbat", vbat);
		ed.commit();

		gp.x = x;
		gp.y = y;
		gp.shr = shr;
		gp.color = color;
		gp.vtime = vtime;
		gp.vdate = vdate;
		gp.vday = vday;
		gp.vbat = vbat;
		gp.ramka = ramka;
		gp.loadd = 0;
		// The intent names claswidget explicitly, so only that receiver gets "update_all_widgets".
		Intent intent = new Intent(this, claswidget.class);
		intent.setAction("update_all_widgets");

		PendingIntent.getBroadcast(this, 0, intent, 0);
		sendBroadcast(intent);
	}

	/**
	 * Each missing key falls back to the matching gp value, except colorv and fontv, which fall
	 * back to 0. It also reads "colorint" into gp.colorint, which the renderer uses for color
	 * position 10.
	 */
	public void loadd() {
		SharedPreferences sp = getSharedPreferences("setings", MODE_PRIVATE);
		x = sp.getInt("x", gp.x);
		y = sp.getInt("y", gp.y);

		shr = sp.getInt("shr", gp.shr);

		color = sp.getString("color", gp.color);

		colorv = sp.getInt("colorv", 0);

		font = sp.getString("font", gp.font);

		fontv = sp.getInt("fontv", 0);

		gp.colorint = sp.getInt("colorint", gp.colorint);

		vtime = sp.getBoolean("vtime", gp.vtime);

		vdate = sp.getBoolean("vdate", gp.vdate);

		vday = sp.getBoolean("vday", gp.vday);

		vbat = sp.getBoolean("vbat", gp.vbat);

		ramka = sp.getInt("ramka", gp.ramka);

	}

	/**
	 * The time box sets vtime and the battery box sets vbat. The date box sets vdate, which shows
	 * the weekday line, and the day box sets vday, which shows the numeric date line. The preview
	 * is redrawn after every change.
	 */
	public void onCheckboxClicked(View view) {
		// Is the view now checked?
		boolean checked = ((CheckBox) view).isChecked();

		// Check which checkbox was clicked
		switch (view.getId()) {
			case R.id.time:
				if (checked)
					vtime = true;
				else
					vtime = false;
				break;
			case R.id.date:
				if (checked)
					vdate = true;
				else
					vdate = false;
				break;
			case R.id.day:
				if (checked)
					vday = true;
				else
					vday = false;
				break;
			case R.id.bat:
				if (checked)
					vbat = true;
				else
					vbat = false;
				break;}

		wid.setImageBitmap(convertToImg2(" "));
	}
}
