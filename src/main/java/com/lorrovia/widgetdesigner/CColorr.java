/*
 * Lets the user pick a colour on a landscape, full-screen wheel whose saturation/value and opacity
 * bars are linked to it. Moving the colour does nothing; only the button press reads the final
 * colour, writes it into gp.colorint and the "setings" preferences, and returns RESULT_OK to the
 * caller.
 */
package com.lorrovia.widgetdesigner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class CColorr  extends Activity implements ColorPicker.OnColorChangedListener, View.OnClickListener {
	ColorPicker picker;
	Intent intent = new Intent();
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // The no-title request has to come before setContentView below, because Android rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color);
        

        picker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);
        OpacityBar opacityBar = findViewById(R.id.opacitybar);


        // Attaching both bars lets them drive the wheel, so getColor in onClick includes the
        // chosen saturation, value and alpha.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        Button selectButton =findViewById(R.id.button1);
        selectButton.setOnClickListener(this);

        //To set the old selected color u can do it like this
        picker.setOldCenterColor(0);
        // adds listener to the colorpicker which is implemented 
        //in the activity
        picker.setOnColorChangedListener(this);
        //to turn of showing the old color
        picker.setShowOldCenterColor(false);
        
    
        
    }

	
	@Override
	public void onColorChanged(int color) {
	
		// Intermediate colours are ignored; only the value at the moment of the button press is
		// kept.
		return;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.button1:
    		 // Stores the ARGB int under "colorint" and sets "colorv" to 10 in the same "setings"
    		 // file that ConfigActivity writes "dsh" into.
    		 SharedPreferences sp = getSharedPreferences("setings", MODE_PRIVATE);
        		SharedPreferences.Editor editor =sp.edit(); 
        		gp.colorint =picker.getColor();
        		editor.putInt("colorint", gp.colorint);
        		editor.commit();
        		editor.putInt("colorv", 10);
           		editor.commit();
           		setResult(RESULT_OK, intent);
        		finish();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
