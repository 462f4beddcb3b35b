/*
 * Holds the widget's drawing settings as static fields, shared by every caller in the process. The
 * defaults here stay in force until updateWidget copies saved values from the "setings"
 * preferences and sets loadd. The numbered color and font fields are fixed lists of hex colour
 * strings and font asset paths, in the same form as color and font.
 */
package com.lorrovia.widgetdesigner;

public class gp {
 
//Ustawienia które mogą być zapisywane lub odczytywane:
///////////////////////////////////////////////////////

static int x = 400;
/**
 * y is the starting baseline offset on the 720×440 canvas; each enabled text line is drawn below
 * it.
 */
static int y =10;
/**
 * Base text size in px. The weekday and date lines use it directly, and the time and battery lines
 * use twice this value.
 */
static int shr = 40;
static String color="#fcfdfe";
/**
 * 0 means the saved settings have not been loaded yet; updateWidget sets it to 1 after loading
 * them.
 */
static int loadd=0;
static String font="fonts/46.ttf";
/**
 * Target widget width in dp; values of 360 or more leave the rendered bitmap unscaled.
 */
static int dsh=440;
/**
 * The value 10 makes the renderer use colorint instead of parsing color.
 */
static int colorv=1;



static boolean vtime=true;
static boolean vdate=true;
static boolean vday=true;
static boolean vbat=true;


static String color0="#fcfdfe";
static String color1="#000000";
static String color2="#00549c";
static String color3="#ff7a09";
static String color4="#57fc0f";
static String color5="#0ffcf9";
static String color6="#fc0fbc";
static String color7="#fcf90f";
static String color8="#7e8585";
static String color9="#d80303";


static String font0="fonts/46.ttf";
static String font1="fonts/46_s.ttf";
static String font2="fonts/shr3.ttf";
static String font3="fonts/shr4.ttf";
static String font4="fonts/shr5.ttf";
static String font5="fonts/shr6.ttf";
static String font6="fonts/shr7.ttf";
static String font7="fonts/shr8.ttf";
static String font8="fonts/shr9.ttf";
static String font9="fonts/shr10.ttf";
static String font10="fonts/shr11.ttf";
static String font11="fonts/shr12.ttf";

//Kolor użytkownika
static int colorint=-10470657;

//Wygląd ramki
static int ramka=0;

}
