/*
 * Runs when a home-screen widget is added or configured for a given widget ID. It records one
 * third of the screen height under "dsh", then reads the action stored for this widget under
 * "widget_app_" plus the ID. Values 2 to 5 launch the battery usage screen, a new alarm, the sound
 * recorder or a new calendar event, 1 just closes, and 0 shows the config layout. Picking a radio
 * button and pressing the button stores that number, hands the widget to claswidget.updateWidget
 * and returns RESULT_OK.
 */
package com.lorrovia.widgetdesigner;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

public class ConfigActivity extends Activity {

	public static final String WIDGET_PREF = "widget_pref";
	public static final String WIDGET_TEXT = "widget_text_";
	public static final String WIDGET_APP = "widget_app_";
	int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
	Intent resultValue;
	final String LOG_TAG = "myLogs";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metricsB = new DisplayMetrics();
		display.getMetrics(metricsB);
		
		// Example: a display 1920 pixels high stores 640; integer division drops any remainder.
		gp.dsh = metricsB.heightPixels/3;
		
		SharedPreferences sp2 = getSharedPreferences("setings", MODE_PRIVATE);
		SharedPreferences.Editor editor =sp2.edit(); 
		editor.putInt("dsh", gp.dsh);
		editor.commit();
		
		// извлекаем ID конфигурируемого виджета
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Without this extra, widgetID stays INVALID_APPWIDGET_ID.
			widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// и проверяем его корректность
		if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		// формируем intent ответа
		resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);

		// отрицательный ответ
		setResult(RESULT_CANCELED, resultValue);

		SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
		// 0 is the default for a widget never configured, and it matches none of the branches
		// below, so the config layout is shown.
		int app = sp.getInt(WIDGET_APP + widgetID,0);
		
		if (app==1){finish();	// виджет запущен
		
		}
		
		if (app==2){
			// тут будет запуск батареи
		
		Intent intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
          ResolveInfo supportedActivities = getPackageManager().resolveActivity(intentBatteryUsage,0);
          // resolveActivity returns null when no installed activity handles the power-usage
          // action, so a toast is shown instead of starting it.
          if (null == supportedActivities) {
        	  Toast.makeText(getApplicationContext(), "не поддерживается", Toast.LENGTH_LONG).show();
          } else {
            startActivity(intentBatteryUsage);
            
          }
          
          finish();	// виджет запущен
		} 
		
		if (app==3){
		// тут будет запуск Будильник
			Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
		    i.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
		    startActivity(i);
		    finish();
	}
		
		if (app==4){
			Intent intent2 = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			startActivity(intent2);
			finish();
		}
				if (app==5){
					
					
					Intent intent3 = new Intent(Intent.ACTION_INSERT)
			        .setType("vnd.android.cursor.item/event")
			        .putExtra("beginTime", "1111111");
			        
			        startActivity(intent3);
			        
					finish();
				}
		
		
		setContentView(R.layout.config);

	}
	

	public void onClick(View v) {
		// записываем выбор в preferences
		int selRBId = ((RadioGroup) findViewById(R.id.rgColor))
				.getCheckedRadioButtonId();

		// If no radio button is checked, getCheckedRadioButtonId returns -1, no case matches, and
		// 0 is stored, so the next launch shows this screen again.
		int app = 0;
		
		switch (selRBId) {
		case R.id.none:
			app = 1;
			break;
		case R.id.bat:
			app = 2;
			break;
		case R.id.alarm:
			app = 3;
			break;
		case R.id.dikt:
			app = 4;
			break;
			
		case R.id.kalend:
			app = 5;
			break;
		}

		SharedPreferences sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putInt(WIDGET_APP + widgetID, app);
		editor.commit();

		// Обновляем виджет
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// Called after the commit, so the widget is refreshed with the new choice before the
		// result is sent.
		claswidget.updateWidget(this, appWidgetManager, sp, widgetID);

		

		// положительный ответ
		setResult(RESULT_OK, resultValue);
		finish();
	}

	
}
