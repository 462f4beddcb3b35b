/*
 * Draws a home-screen widget that shows the time, the weekday, the date and the battery level, all
 * rendered into one bitmap. onUpdate starts UpdateService, which listens for battery, screen and
 * minute-tick broadcasts. It answers them by sending UPDATE_ALL_WIDGETS back to this provider, and
 * onReceive then redraws every instance through updateWidget. updateWidget stores the clock in
 * static fields, copies the saved settings into gp on its first run, and renders through
 * convertToImg2. The static fields bat, bats and skrin are shared between the service's receiver
 * and the provider, and skrin stops redraws while the screen is off.
 */
package com.lorrovia.widgetdesigner;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Calendar;

public class claswidget extends AppWidgetProvider {

	 static final String ACTION_CHANGE = "change_count";
	    static final String UPDATE_ALL_WIDGETS = "update_all_widgets";
	    static final String LOG_TAG = "myLogs";
	    /**
	     * Latest battery percentage. It starts at 0, so "0%" is drawn until the first battery
	     * broadcast arrives.
	     */
	    static int bat =0;
	    /**
	     * Battery level that last caused a redraw. It starts at -1, so the first real level always
	     * differs and triggers one.
	     */
	    static int bats=-1;
	    static int ch=-1;
	    static int min=-1;
	    static int date=-1;
	    static int month=-1;
	    static int year=-1;
	    static int day=-1;
	    static int y1=-1;
	    static int y2=-1;
	    static int y3=-1;
	    static int y4=-1;
	    /**
	     * Set false on SCREEN_OFF and true on SCREEN_ON by the service's receiver, so redraws are
	     * dropped while the screen is off.
	     */
	    static boolean skrin=true;
	    
	    
	    
	@Override
	public void onEnabled(Context context) {
		
		 super.onEnabled(context);
	}

	 @Override
	 public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	     int[] appWidgetIds) {
	
	 super.onUpdate(context, appWidgetManager, appWidgetIds);
	 
	 // This runs on every update; the service replaces its receiver on each start, so repeated
	 // starts leave one receiver.
	 context.startService(new Intent(context, UpdateService.class));
	 }
	 
	 @Override
	 public void onDeleted(Context context, int[] appWidgetIds) {
		
	  super.onDeleted(context, appWidgetIds);
	  
	  // Each widget's "widget_app_" key in "widget_pref" is removed when that widget is deleted,
	  // so an id reused later starts from the default of 0.
	  SharedPreferences sp = context.getSharedPreferences("widget_pref",Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = sp.edit();
	  for (int id : appWidgetIds) {
	   editor.remove("widget_app_" + id);
	   
	  }
	  editor.commit();
	 }

	
	 
	 @Override
	  public void onDisabled(Context context) {
		 
	  super.onDisabled(context);
	 
	  
	  
	 }

	 
	 @Override
	    public void onReceive(Context context, Intent intent) {
		 
	        // The super call still dispatches the standard widget broadcasts (update, delete and
	        // so on) before the skrin check, so those are not blocked while the screen is off.
	        super.onReceive(context, intent);
	        if (!skrin)
	        	return;
	        
	        if (intent.getAction().equalsIgnoreCase(UPDATE_ALL_WIDGETS)) {
	        
	            ComponentName thisAppWidget = new ComponentName(
	                    context.getPackageName(), getClass().getName());
	            AppWidgetManager appWidgetManager = AppWidgetManager
	                    .getInstance(context);
	            // Ids of every placed instance of this provider; each one is redrawn with the same
	            // clock and battery values.
	            int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
	            SharedPreferences sp = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
	   
	   
	            for (int appWidgetID: ids) {
	     updateWidget(context, appWidgetManager, sp, appWidgetID);
	    }
	            
	         
	            return;
	        }
	        
	    }
	 
	  /**
	   * Builds the full RemoteViews for one widget: it reads the clock, loads the settings once,
	   * draws the bitmap, optionally attaches the click handler, and pushes the result.
	   */
	  static void updateWidget (Context context,AppWidgetManager appWidgetManager, SharedPreferences sp, int widgetID) {
		  
		   RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget);
		   // The clock is read for every update, also for the one that ConfigActivity asks for
		   // directly, before any update_all_widgets broadcast has come.
	        	final Calendar c = Calendar.getInstance();
	        	ch = c.get(Calendar.HOUR_OF_DAY);
	            min = c.get(Calendar.MINUTE);
	            date=c.get(Calendar.DATE);
	            // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for
	            // December.
	            month=c.get(Calendar.MONTH)+1;
	            year=c.get(Calendar.YEAR);
	            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is the range format maps
	            // to the d1 to d7 strings.
	            day=c.get(Calendar.DAY_OF_WEEK);
		  
		   // Load the saved settings only once
		   if (gp.loadd==0) {
			   
		   SharedPreferences sp2;
		   sp2=context.getSharedPreferences("setings",Context.MODE_PRIVATE);
		   gp.x=sp2.getInt("x", gp.x);
		   gp.y=sp2.getInt("y", gp.y);
		   gp.shr=sp2.getInt("shr", gp.shr);
		   gp.color=sp2.getString("color", gp.color);
		   gp.font=sp2.getString("font", gp.font);
		   gp.dsh=sp2.getInt("dsh", gp.dsh);
		   gp.vtime=sp2.getBoolean("vtime", gp.vtime);
		   gp.vdate=sp2.getBoolean("vdate", gp.vdate);
		   gp.vday=sp2.getBoolean("vday", gp.vday);
		   gp.vbat=sp2.getBoolean("vbat", gp.vbat);
		   gp.colorint=sp2.getInt("colorint", gp.colorint);
		   gp.colorv=sp2.getInt("colorv", gp.colorv);
		   gp.ramka=sp2.getInt("ramka", gp.ramka);
		   // After this, later writes to "setings" are not read again while gp.loadd stays 1.
		   gp.loadd=1;
			   
		   }
		   
		   // The image is drawn from the static clock and battery fields and the gp settings; the
		   // string argument plays no part in the drawing.
		   widgetView.setImageViewBitmap(R.id.fon, convertToImg2(" ",context));
		   
				 int app = sp.getInt("widget_app_" + widgetID, 0);
				 
				  // Only widgets whose stored value is above 1 get a click handler; the default 0
				  // and the value 1 leave the widget without one.
				  if (app > 1) {
			   Intent configIntent = new Intent(context, ConfigActivity.class);

			   configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			   configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);

			   // Using widgetID as the request code gives each widget its own PendingIntent. With
			   // flags 0, a shared code would reuse the first intent and its widget id extra.
			   PendingIntent pIntent = PendingIntent.getActivity(context, widgetID,
			     configIntent, 0);

			   widgetView.setOnClickPendingIntent(R.id.clik, pIntent);
			  }		
				 
				  
				  // This replaces the widget's whole view, so the background image and the click
				  // handler have to be set on every call.
				  appWidgetManager.updateAppWidget(widgetID, widgetView);
		  
		 
		 }
	  
		  public static class UpdateService extends Service {
		   // The one receiver this service holds; each later start replaces it, so they never pile up.
		   private BroadcastReceiver receiver;

		   @Override
		   public void onStart(Intent intent, int startId) {
			   // The old receiver is unregistered first so that only the newest one stays
			   // registered.
			   if (receiver != null)
				   unregisterReceiver(receiver);
			   receiver = new BroadcastReceiver(){
		  		 
		          @Override
		          public void onReceive(Context context, Intent arg1) {
		              // Only battery broadcasts carry "level"; time-tick and screen broadcasts
		              // give -1 here.
		              int level = arg1.getIntExtra("level", -1);
		              if (level!=-1) {
		           	   // The level is stored even while the screen is off. bats is not updated
		           	   // then, so the first change after SCREEN_ON still triggers a redraw.
		           	   bat=level;
		              }
		              Intent intent2;
		              if (skrin)
		            	 {  
						if (level != -1) {
							bat = level;
							// A redraw happens only when the level differs from the last drawn
							// one, so repeated battery broadcasts with the same level cost
							// nothing.
							if (bat != bats) {
								bats = bat;

								intent2 = new Intent(context, claswidget.class);
								intent2.setAction(UPDATE_ALL_WIDGETS);
								PendingIntent.getBroadcast(
										context, 0, intent2, 0);

								// The intent names claswidget explicitly, so it reaches that
								// provider's onReceive, which redraws every instance.
								sendBroadcast(intent2);

							}
						}
		            	 
		            	 
		            	// TIME_TICK arrives once per minute, and this redraw is what advances the
		            	// displayed minutes.
		            	if (arg1.getAction().equals(Intent.ACTION_TIME_TICK)) 	
                		 {
                			 intent2 = new Intent(context, claswidget.class);
									intent2.setAction(UPDATE_ALL_WIDGETS);
									PendingIntent.getBroadcast(
											context, 0, intent2, 0);

									sendBroadcast(intent2);
						}
		            	 
		            	 }
		          
		            	  // Screen changes are handled outside the skrin check so that SCREEN_ON
		            	  // can re-enable redraws after SCREEN_OFF.
		            	  if (arg1.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
		            		  skrin=false;
		            		  
		            	  }
		            	  
		            	  else if (arg1.getAction().equals(Intent.ACTION_SCREEN_ON)) 
		            	  {	  skrin=true;
		            	  
		            	  // Minute ticks were ignored while the screen was off, so an immediate
		            	  // redraw brings the clock up to date.
		            	  intent2 = new Intent(context, claswidget.class);
								intent2.setAction(UPDATE_ALL_WIDGETS);
								PendingIntent.getBroadcast(
										context, 0, intent2, 0);

								sendBroadcast(intent2);
		            		  
		            	  }
		              
		         }

		         };
		         // TIME_TICK and the screen on/off actions are delivered only to receivers
		         // registered at runtime, which is why the service registers here. BATTERY_CHANGED
		         // is sticky, so registering delivers the current level at once.
		         IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		         filter.addAction(Intent.ACTION_SCREEN_OFF);
		         filter.addAction(Intent.ACTION_SCREEN_ON);
		         filter.addAction(Intent.ACTION_TIME_TICK);
		      registerReceiver(receiver, filter);

		      
		   }
		  
		   @Override
		   public IBinder onBind(Intent arg0) {
		    // The service is only started, never bound.
		    return null;
		   }
		  }
		    
	  /**
	   * Renders the given text in white, size 100, with its baseline at y=120 and x=1, on a
	   * 300×130 bitmap.
	   */
	  public static Bitmap convertToImg(String writeThis, Context context) {
    	  Bitmap btmText = Bitmap.createBitmap(300, 130, Bitmap.Config.ARGB_4444);
          Canvas cnvText = new Canvas(btmText);
          Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/46.ttf");
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setSubpixelText(true);
          paint.setTypeface(tf);
          paint.setColor(Color.parseColor("#fcfdfe"));

          paint.setTextSize(100);
          cnvText.drawText(writeThis, 1, 120, paint);
          
          return btmText;
    	  
      }
	  	  
	  
	  public static Bitmap convertToImg2(String writeThis,Context context) {
   	  Bitmap ram=null;
   	
	  // ramka 0, 1 and 2 pick their own frame drawable, 3 means no frame, and any other value
	  // falls back to ram2.
	  switch (gp.ramka) {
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
    	  // no frame
          break;
   	 
      
      default:
      	ram = BitmapFactory.decodeResource(context.getResources(), R.drawable.ram2);
          break;
      
   	  
	   	}
	  
	  
      
      // A user-supplied widget/wid.png on external storage replaces the bundled background when
      // present and readable.
      String root = Environment.getExternalStorageDirectory().toString();
      String put=root + "/widget/wid.png";
      File myDir = new File(root + "/widget");
      File file = new File (myDir, "wid.png");
      Bitmap fon = null;
      if (file.exists ()) { 
    	  fon= BitmapFactory.decodeFile(put);
    	 
     }
     if (fon == null)
    	 fon= BitmapFactory.decodeResource(context.getResources(), R.drawable.fonn);
 
	  // The canvas is 720×440 px. gp.x and gp.y are positions on this canvas before any scaling.
	  Bitmap btmText = Bitmap.createBitmap(720, 440, Bitmap.Config.ARGB_8888);
	 
     Canvas cnvText = new Canvas(btmText);
     
     	  Rect srct = new Rect (0,0,cnvText.getWidth(),cnvText.getHeight());
     	  // With a frame, the frame fills the whole canvas and the background goes into the
     	  // top-left 695×420 area, leaving a 25 px strip on the right and a 20 px strip at the
     	  // bottom where the frame shows.
     	  Rect srct2 = new Rect (0,0,cnvText.getWidth()-25,cnvText.getHeight()-20);
     	  if (gp.ramka!=3){
     	  cnvText.drawBitmap(ram, null, srct, null);
     	  cnvText.drawBitmap(fon, null, srct2, null);
     	  }
     	  else {
     		 Rect srct21 = new Rect (0,0,cnvText.getWidth(),cnvText.getHeight());
     	     
         	  cnvText.drawBitmap(fon, null, srct21, null);
     		  
     	  }
     
     
     Typeface tf = Typeface.createFromAsset(context.getAssets(), gp.font);
     Paint paint = new Paint();
     paint.setAntiAlias(true);
     paint.setSubpixelText(true);
     paint.setTypeface(tf);
     // colorv 10 selects the ARGB int colorint; any other value parses the hex string in gp.color.
     if (gp.colorv==10)
     paint.setColor(gp.colorint);
     else
     paint.setColor(Color.parseColor(gp.color));
     
     // Each enabled line first moves the baseline down by its own text size and then draws, so
     // lines stack below gp.y. With the defaults (y 10, shr 40) the time sits at baseline 90 in
     // size 80, the weekday at 130, the date at 170 and the battery at 250 in size 80.
     y1=gp.y;
   
     
     
    
     if  (gp.vtime){
     y1+=gp.shr*2;
     // Hours are not padded and minutes are padded to two digits, so 9 and 5 become "9:05".
     String ntime=Integer.toString(ch) + ":" + format(min,1,context);
     paint.setTextSize(gp.shr*2);
     cnvText.drawText(ntime,gp.x, y1, paint);
     }

     
     // gp.vdate controls the weekday name and gp.vday controls the numeric date.
     if (gp.vdate) {
     	 

     y1+=gp.shr; 
     String ndate=format(day,2,context);
     
     
     paint.setTextSize(gp.shr);
     cnvText.drawText(ndate,gp.x, y1, paint);
     }
     
     if (gp.vday) {
     	 
    	 
         y1+=gp.shr; 
         // Day and month are zero-padded to two digits and joined with dots before the four-digit
         // year.
         String nday=format(date,1,context) + "."+ format(month,1,context)+"." + Integer.toString(year);
          paint.setTextSize(gp.shr);
          cnvText.drawText(nday,gp.x, y1, paint);
         }
    
     
     
     if (gp.vbat) {
     	 
    	 
         y1+=gp.shr*2;    
         String nbat = Integer.toString(bat) + "%";
         paint.setTextSize(gp.shr*2);
         cnvText.drawText(nbat,gp.x, y1, paint);
         }
     
     
     // Below 360 the bitmap is rescaled to dsh dp wide; the default 440 keeps the full 720 px
     // image.
     if (gp.dsh<360)
    	  btmText= scaleDownBitmap(btmText, gp.dsh, context);
     return btmText;
   	  
     }   	  
	  
	  /**
	   * With par 1 it returns value zero-padded to two digits, so 7 gives "07" and 12 gives "12".
	   * With par 2 it maps 1 to 7 to the d1 to d7 string resources. Any other par, or a value
	   * outside 1 to 7 with par 2, returns null.
	   */
	  static  String format (int value, int par,Context context) {
	      String text=null;
	      
	      
	      Resources res = context.getResources();
	     
	      	if (par==1){
	      		
	      			if (value<10) {
	      				text="0"+Integer.toString(value);
	      					
	      			}
	      			else 
	      				text=Integer.toString(value);
	      	}
	      
	      
	      if (par==2) {
	      		switch (value) {
               case 1:
            	   text=res.getString(R.string.d1);
                  break;
               case 2:
               	text=res.getString(R.string.d2);
                   break;
               case 3:
               	text=res.getString(R.string.d3);
                   break;
               case 4:
               	text=res.getString(R.string.d4);
                   break;
               case 5:
               	text=res.getString(R.string.d5);
                   break;
               case 6:
               	text=res.getString(R.string.d6);
                  break;
               case 7:
               	text=res.getString(R.string.d7);
                   break;
               
               }
	      }
	      
	      
	      
	      return text;
	      
	      
	  }
	  
	  
	    
	     
	      // Scales the bitmap to the given width (in dp), keeping its aspect ratio
	      public static Bitmap scaleDownBitmap(Bitmap photo, int newWidth, Context context) {
	          
	          final float densityMultiplier = context.getResources().getDisplayMetrics().density;        
	          
	          // The target width converts from dp to pixels; with density 1.5, a width of 300
	          // becomes 450 px.
	          int w= (int) (newWidth*densityMultiplier);
	          // The height keeps the aspect ratio. With density 2 and newWidth 300, w is 600 and
	          // h is 440*600/720, which is about 366.
	          int h= (int) (photo.getHeight() * w/((double) photo.getWidth()));

	          // Passing true enables filtering, which smooths the text and frame edges when the
	          // image is resized.
	          photo=Bitmap.createScaledBitmap(photo, w, h, true);

	          
	                  return photo;
	          }
	     
	   
}
