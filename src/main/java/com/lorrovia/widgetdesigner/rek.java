/*
 * Shows a landscape, title-less screen with an ad and two buttons that both close it, but only on
 * some launches. A counter stored as "rekord" in the "recordf" preferences decides this. The first
 * launch stores 0 and finishes; each later launch adds 1 and finishes until the stored value
 * exceeds 3. That launch resets it to 0 and the screen stays open, so it stays on the sixth launch
 * and then on every fifth launch after that.
 */
package com.lorrovia.widgetdesigner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivera.AdController;

public class rek extends Activity {
	TextView kolvodrv;
	private AdController myController;
	 private AdController myController2; // ssilka na classs
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		  String APP_PREFERENCES = "recordf";
		  String APP_PREFERENCES_rekord = "rekord";
		  SharedPreferences mSettings = getSharedPreferences(APP_PREFERENCES,  Context.MODE_PRIVATE);
		  // Tracing the counter: a missing key is stored as 0; the values 0, 1, 2 and 3 are each
		  // raised by one with finish(); at 4 the counter is reset and the activity stays.
		  if(mSettings.contains(APP_PREFERENCES_rekord))   { 
		  int recorf=mSettings.getInt(APP_PREFERENCES_rekord, 0);
		  if(recorf>3)   { 
			  SharedPreferences.Editor editor = getSharedPreferences(APP_PREFERENCES,  Context.MODE_PRIVATE).edit();
			    editor.putInt(APP_PREFERENCES_rekord, 0);
			    editor.commit();
		  
	
		  }   else  { 
				  mSettings=getSharedPreferences(APP_PREFERENCES,  Context.MODE_PRIVATE);
				  SharedPreferences.Editor editor = mSettings.edit();
					    editor.putInt(APP_PREFERENCES_rekord, mSettings.getInt(APP_PREFERENCES_rekord, 0)+1);
					    editor.commit();
			   // finish() does not end onCreate, so the layout, the ad request and the button
			   // setup below still run on launches that close at once.
			   finish();
			   }
		  } else {
			  
			  SharedPreferences.Editor editor = getSharedPreferences(APP_PREFERENCES,  Context.MODE_PRIVATE).edit();
			    editor.putInt(APP_PREFERENCES_rekord, 0);
			    editor.commit();
			   finish(); }
		
	
	// The layout is set before findViewById, which returns views only after this call.
	setContentView(R.layout.rek);
	
	myController2 = new AdController(this, "YOUR_AD_SECTION_ID");
    myController2.loadAd();
	
	
	Button zanov = findViewById(R.id.ttt);
	
	// Both buttons and the back key only close the activity; none of them changes the counter.
	zanov.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
              
        }
    });
	
	
	
	Button can = findViewById(R.id.can);
	 
	can.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
       finish();
              
        }
    });
	
	
	}
	@Override
	public void onBackPressed() {
		finish();
	
	}

}
