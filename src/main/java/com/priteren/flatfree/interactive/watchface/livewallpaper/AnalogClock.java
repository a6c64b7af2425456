/*
 * Custom Android View that draws a clock face: an accent-coloured wedge sweeping with the hour
 * angle, a black disc, a grey wedge sweeping with the minutes, a background bitmap on top, then
 * hour and minute text. The constructor runs init, which opens the three preference files, builds
 * the paints, reads the settings and loads the background bitmap. config must then be called with
 * centre, size and a non-null paint, because onDraw draws nothing while paint is null; config
 * rereads the settings and, when the size differs from sizeScaled, rescales the background and
 * refreshes battery, RAM and accent colours. Each onDraw runs Calendar_data to turn the current
 * system time into angles and strings, and then drawBg paints them.
 */
package com.priteren.flatfree.interactive.watchface.livewallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.priteren.flatfree.interactive.watchface.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view keeps all its state in fields that are shared between init, config, Calendar_data and
 * drawBg, so each method depends on values an earlier one left behind.
 */
public class AnalogClock extends View {

    /**
     * Names of the private SharedPreferences files opened in init; the weather, colour and general
     * settings each live in their own file.
     */
    public static final String WeatherPREFERENCES = "weather" ;
    public static final String ColorMyPREFERENCES = "color" ;
    public static final String MyPREFERENCES = "mypref" ;

    SharedPreferences weathersharedpreferences;
    SharedPreferences preferences;
    SharedPreferences Color_preferences;


    /**
     * Battery level text set in config with the pattern "00", so a level of 5 percent shows as
     * "05"; it is static, so every instance sees the last value written.
     */
    public static String mSmartPhoneLevel = "00";
    int paidwatchfaceswitcher;
    /**
     * Static weather strings that init and config overwrite from the weather preference file; the
     * "?" and "0" values only last until the first of those runs.
     */
    static String SunRise = "?",SunSet = "?";
    static String Temp3 = "0", Text3 = "0", MaxTemp3 = "0", LowTemp3 = "0", fTemp3 = "0", fMaxTemp3 = "0", fLowTemp3 = "0";
    private BatteryManager mBatteryManager;
    String RamPercent;
    /**
     * Integer switches copied from preferences; the code compares them against small codes such as
     * 0, 1, 2 and 10 to choose what to show.
     */
    int Left_Complication,Right_Complication,Top_Complication,Bottom_Complication,Background_setting_switcher = 0,Clockhandswitcher = 0,celsiusswitcher = 0,month,dates,weekday;
    Bitmap Hour_hand, Min_hand, Sec_hand, background_square_main,background_round_main, Sec_hand_off,Sec_hand_shadow,Sec_hand_shadow4,Date_hand;
    Bitmap Sec_hand4,Sec_hand4_upper_center,Center_dot,Phone_icon,Ram_icon,Calorie_icon,Distance_icon,Center_lines,broken_cloud,night,sunrise_icon;
    Bitmap Bg_wall,Bg_wall_square,Marker,MarkerShadow,Marker_square,cloudy,sunset_icon,snow,Marker_squareShadow,Mon,Tue,Wed,Thu,Fri,Sat,Sund,showers,cloudy_night,thunderstorm,sun,wind,partly_cloudy;
    Bitmap Hour_hand_upper, Min_hand_uppper,Center_dot3, Min_hand3_upper, Hour_hand3_upper,Hour_hand3,Min_hand3,Hour_hand2,Min_hand2;
    Bitmap Steps_icon,Steps_icon_small,Steps_circle,Steps_circle_indicator,Steps_circle_indicator_shadow;
    Paint ColorFilterRGB,ColorFilterRGB1,hourovel,dateRectRGB,dateRectWhite,mPaintPedometer_Steps,mPaint_complication_bg,whiteovel,minovel,mPaintWeather_Temp,mPaintWeather_Max_Low_temp,mPaintHigh_Text,mPaintLow_Text,mPaint_date,mPaint_date1,mPaintDigital_time_Hour, mPaintDigital_time_Min,mPaintDigital_time_AM_PM,mPaintDigital_time_AM_PM1,mPaintBatteryText;
    Bitmap Scaled_Hour_hand,Scaled_Min_hand,Scaled_Sec_hand,Scaled_Sec_hand4,Scaled_Sec_hand_shadow,Scaled_Sec_hand_shadow4,Scaled_Sec_hand_off,Scaled_Center_lines,Scaled_Phone_icon,Scaled_Calorie_icon,Scaled_Distance_icon,Scaled_Ram_icon,Scaled_wind,Scaled_sun,Scaled_partly_cloudy,Scaled_night,Scaled_cloudy_night,Scaled_sunrise_icon,Scaled_sunset_icon,Scaled_showers,Scaled_thunderstorm,Scaled_snow,Scaled_broken_cloud,Scaled_cloudy,Scaled_marker,Scaled_markerShadow,Scaled_marker_square,Scaled_marker_squareShadow,Scaled_Bg_wall,Scaled_Bg_wall_square,Scaled_Steps_icon,Scaled_Steps_small_icon,scaledbackground_round,scaledbackground_square;
    ColorFilter colorfilter_rgb, colorfilter_rgb1;
    private Paint scaledmFilterPaint, scaledmFilterPaint2;

    /**
     * Centre of the dial in canvas coordinates, set by config; drawBg places every arc, bitmap and
     * text relative to this point.
     */
    private float x, y;
    /**
     * Stays null until config is called, and onDraw uses that to skip drawing before the view is
     * configured.
     */
    private Paint paint;
    private int[] colors;
    private boolean displayHandSec;
    /**
     * Half of the size given to config; every dimension in drawBg is a fraction of it.
     */
    private int radius;
    /**
     * Compared with the size passed to config to decide whether the background must be rescaled
     * and the cached paints rebuilt.
     */
    private int sizeScaled = -1;
    /**
     * Created by the instance initializer below, so it already exists when config calls setTime.
     */
    private Calendar cal;
    String Steps_Goal, Distance_Goal, Calorie_Goal;
    Bitmap background_round,background_round14,background_square,background_round1,background_round2,background_square1,background_round3,background_square2,background_round4,background_square3,background_round5,background_square4,background_round6,background_square5,background_round7,background_square6,background_round8,background_square7,background_round9,background_square8,background_round10,background_square9,background_round11,background_square10,background_round12,background_square11,background_round13,background_square12,background_square13,background_square14;
    int Red1,Green1,blue1,colrset1,Minimal_clock = 1,Middle_lines = 0,Show_seconds_hand = 0,Clock_Shadow = 0,calories = 0;
    int Widget_shape = 0,digiclockswitcher = 1,Transparent_widget_bg = 1;
    /**
     * Display strings built by Calendar_data and read by drawBg; the defaults only show if a frame
     * is drawn before they are rebuilt.
     */
    String used24hours,used12hours,usedweekday = "DD",usedmonth = "MM",am = "Am",usedtwntymintues,useddate = "",miles = "0",used24hours1,miles2 = "0",distanceunit = " m";
    int t24hours,t12hours,twntmintues,milesforif,leadingzero,distanceswitcher = 0;
    /**
     * Distance covered per step; Calendar_data replaces it with a kilometre or mile factor when
     * distanceswitcher is 0 or 1.
     */
    double valusefordistance = 0.762;
    /**
     * secondss holds seconds with a fractional part, while minutess and hourss hold sweep angles
     * in degrees for drawArc.
     */
    float Weather_Temp_X_offset,Weather_Temp_Y_offset,secondss,minutess,hourss;


    /**
     * Step count parsed from the "steps" preference file; the calorie and distance figures are
     * derived from it.
     */
    private int mStepsTotal = 0;



    /**
     * init runs here because config reads the preference objects and paints that init creates;
     * calling config without it would throw a NullPointerException.
     */
    public AnalogClock(Context context) {
        super(context);
        init();
    }
    Calendar mCalendar;
    private BroadcastReceiver receiver;

    {
        cal = Calendar.getInstance();
    }

    /**
     * Stores the geometry and time for the next draw and rereads every setting. The expensive work
     * (bitmap scaling, battery and RAM queries, accent paints) only happens when size differs from
     * sizeScaled.
     */
    public void config(float x, float y, int size, Date time, Paint innerPaint, int[] colors, boolean displayHandSec) {
        this.x = x;
        this.y = y;
        this.paint = innerPaint;
        this.colors = colors;
        this.displayHandSec = displayHandSec;
        // This calendar holds the time passed in, but Calendar_data draws from a fresh Calendar of
        // the system clock instead.
        cal.setTime(time);  // 设置时间
        // Integer division, so a size of 301 gives a radius of 150.
        radius = size / 2;


        // Accent colour components; when nothing is stored the defaults 214, 0, 19 are used.
        Red1 = Color_preferences.getInt("RED1", 214);
        Green1 = Color_preferences.getInt("GREEN1", 0 );
        blue1 = Color_preferences.getInt("BLUE1", 19);


        paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);

        // Only a stored value of 2 lets the left and right complications come from preferences;
        // any other value forces both to 10.
        if (paidwatchfaceswitcher == 2){
            Left_Complication = preferences.getInt("Left_Complication_Setting_Switcher", 3);
            Right_Complication = preferences.getInt("Right_Complication_Setting_Switcher", 2);

        } else {
            Left_Complication = 10;
            Right_Complication = 10;
        }

        Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
        Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 6);
        Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
        Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);

        // The weather strings are reread on every config call, so changes saved elsewhere show up
        // at the next configuration.
        Temp3 = weathersharedpreferences.getString("Temp2", "00");
        fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
        MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
        fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
        LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
        fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
        SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
        SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");

        celsiusswitcher = preferences.getInt("temp", 0);
        digiclockswitcher = preferences.getInt("digitalclockltp", 1);
        leadingzero = preferences.getInt("leadingzerosettings", 0);
        Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
        Middle_lines = preferences.getInt("hideglowlinessettings", 0);
        Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
        Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
        Show_seconds_hand = preferences.getInt("showsecondhandsettings", 0);
        Clock_Shadow = preferences.getInt("clockshadowsettings", 0);



        //android fit steps values
        Steps_Goal = preferences.getString("Steps_Goal", "10000");
        Distance_Goal = preferences.getString("Distance_Goal", "10");
        Calorie_Goal = preferences.getString("Calorie_Goal", "2000");
        // The steps value must be a decimal integer string: the default "00" parses to 0, and any
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of config.
        SharedPreferences sharedPref = getContext().getSharedPreferences("steps", Context.MODE_PRIVATE);
        // No values are put on this editor before apply is called.
        SharedPreferences.Editor editor = sharedPref.edit();
        mStepsTotal = Integer.parseInt(sharedPref.getString("fit_steps", "00"));
        editor.apply();
        distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);


        // Everything in this block depends on the new size or on live system state, which is why
        // it only runs when the size differs from sizeScaled.
        if ( size != sizeScaled) {
            scaledbackground_round = Bitmap.createScaledBitmap(background_round, size, size, true);

            JSONObject batteryInfo = new JSONObject();
            try {
                IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and
                // simply returns the last sticky battery broadcast.
                Intent batteryStatus = getContext().registerReceiver(null, intentfilter);
                // Level and scale are read as floats so the percentage below uses float division;
                // for example, level 45 with scale 100 gives 45.
                float level1 = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                float scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);


                // The cast truncates, so 45.9 percent is stored as 45.
                int battery1 = (int) ((level1 * 100) / scale);//in percentage

                batteryInfo.put("capacity", battery1);

                DecimalFormat df = new DecimalFormat("00");
                // Same ratio as battery1, but rounded by DecimalFormat and padded to two digits,
                // so 45.9 percent becomes "46".
                mSmartPhoneLevel = df.format((level1 / scale) * 100);//in percentage

            } catch (JSONException e) {
                // JSONObject.put throws a checked JSONException, and this catch is what absorbs
                // it.
                Log.e("ContentValues", e.getStackTrace().toString());
            }

            //ram percentage
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.availMem / 1048576L;

            DecimalFormat mFormat = new DecimalFormat("##");
            // Used memory as a percentage of total, with no decimals: 1 GB available out of 4 GB
            // gives 100 - 25 = "75".
            RamPercent = mFormat.format(100 - (mi.availMem / (double)mi.totalMem * 100));


            // The accent colour only reaches these paints inside the size-change branch or in
            // init, so a colour change picked up by config is not applied while the size stays the
            // same.
            mPaint_date1.setARGB(255, Red1, Green1, blue1);
            mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
            mPaintDigital_time_Hour.setARGB(255, Red1, Green1, blue1);
            mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
            dateRectRGB.setARGB(255, Red1, Green1, blue1);
            hourovel.setARGB(255, Red1, Green1, blue1);

            // SRC_ATOP paints the colour only where the bitmap already has pixels, so a drawn
            // bitmap is tinted solid accent colour and keeps its own transparency.
            colorfilter_rgb1 = new PorterDuffColorFilter(Color.rgb(Red1,Green1,blue1), PorterDuff.Mode.SRC_ATOP);
            ColorFilterRGB1 = new Paint();
            ColorFilterRGB1.setFilterBitmap(true);
            ColorFilterRGB1.setColorFilter(colorfilter_rgb1);

            // A fixed light-grey tint of 198, 198, 198 for bitmaps drawn with ColorFilterRGB.
            colorfilter_rgb = new PorterDuffColorFilter(Color.rgb(198,198,198), PorterDuff.Mode.SRC_ATOP);
            ColorFilterRGB = new Paint();
            ColorFilterRGB.setFilterBitmap(true);
            ColorFilterRGB.setColorFilter(colorfilter_rgb);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {

            // Must run before drawBg, because drawBg reads the angles and strings that it sets.
            Calendar_data();
            drawBg(canvas);
        }
    }


    /**
     * Sets up everything that does not depend on size. It also reads the settings and colours
     * once, so the paints and filters already exist before the first config call.
     */
    public void init() {

        mCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);

        // The BatteryManager is fetched here, but config reads the level from the sticky battery
        // intent instead.
        mBatteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);

        Color_preferences = getContext().getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
        preferences = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        weathersharedpreferences = getContext().getSharedPreferences(WeatherPREFERENCES, Context.MODE_PRIVATE);

        // Bitmap paints with filtering, so scaled bitmaps are smoothed; the second one adds a
        // black shadow of radius 3.5 centred under whatever it draws.
        scaledmFilterPaint = new Paint();
        scaledmFilterPaint.setFilterBitmap(true);

        scaledmFilterPaint2 = new Paint();
        scaledmFilterPaint2.setFilterBitmap(true);
        scaledmFilterPaint2.setShadowLayer(3.5f, 0, 0, Color.BLACK);


        mPaint_date = new TextPaint();
        mPaint_date.setARGB(255, 250, 250, 250);
        // Each paint loads its own Typeface from assets; the font files have to be present in the
        // app's assets or createFromAsset fails.
        mPaint_date.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaint_date.setTextAlign(Paint.Align.CENTER);
        mPaint_date.setAntiAlias(true);

        mPaint_date1 = new TextPaint();
        mPaint_date1.setARGB(255, 250, 250, 250);
        mPaint_date1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaint_date1.setTextAlign(Paint.Align.CENTER);
        mPaint_date1.setAntiAlias(true);

        mPaintWeather_Temp = new TextPaint();
        // An alpha of 250 rather than 255 leaves this text very slightly translucent.
        mPaintWeather_Temp.setARGB(250, 250, 250, 250);
        mPaintWeather_Temp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintWeather_Temp.setTextAlign(Paint.Align.CENTER);
        mPaintWeather_Temp.setAntiAlias(true);

        mPaintWeather_Max_Low_temp = new TextPaint();
        mPaintWeather_Max_Low_temp.setARGB(250, 250, 250, 250);
        mPaintWeather_Max_Low_temp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintWeather_Max_Low_temp.setTextAlign(Paint.Align.CENTER);
        mPaintWeather_Max_Low_temp.setAntiAlias(true);

        mPaintBatteryText = new TextPaint();
        mPaintBatteryText.setARGB(250, 250, 250, 250);
        mPaintBatteryText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintBatteryText.setTextAlign(Paint.Align.CENTER);
        mPaintBatteryText.setAntiAlias(true);

        mPaintDigital_time_Hour = new TextPaint();
        mPaintDigital_time_Hour.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Hour.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        // Right alignment makes the x given to drawText the right edge of the hour text, so hours
        // of different widths all end at the same point.
        mPaintDigital_time_Hour.setTextAlign(Paint.Align.RIGHT);
        mPaintDigital_time_Hour.setAntiAlias(true);

        mPaintDigital_time_Min = new TextPaint();
        mPaintDigital_time_Min.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Min.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf"));
        mPaintDigital_time_Min.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Min.setAntiAlias(true);

        // The high and low paints get a fixed text size of 10 and no anti-aliasing, unlike the
        // other text paints.
        mPaintHigh_Text = new TextPaint();
        mPaintHigh_Text.setARGB(255, 255, 148, 28);
        mPaintHigh_Text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "JoyKim-OxWd.ttf"));
        mPaintHigh_Text.setTextSize(10);
        mPaintHigh_Text.setTextAlign(Paint.Align.LEFT);

        mPaintLow_Text = new TextPaint();
        mPaintLow_Text.setARGB(255, 255, 148, 28);
        mPaintLow_Text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "JoyKim-OxWd.ttf"));
        mPaintLow_Text.setTextSize(10);
        mPaintLow_Text.setTextAlign(Paint.Align.RIGHT);

        mPaintDigital_time_AM_PM = new TextPaint();
        mPaintDigital_time_AM_PM.setARGB(250, 140, 140, 138);
        mPaintDigital_time_AM_PM.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf"));
        mPaintDigital_time_AM_PM.setTextAlign(Paint.Align.RIGHT);
        mPaintDigital_time_AM_PM.setAntiAlias(true);

        mPaintDigital_time_AM_PM1 = new TextPaint();
        mPaintDigital_time_AM_PM1.setARGB(255, 198, 198, 198);
        mPaintDigital_time_AM_PM1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "JoyKim-OxWd.ttf"));
        mPaintDigital_time_AM_PM1.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_AM_PM1.setAntiAlias(true);

        mPaintPedometer_Steps = new TextPaint();
        mPaintPedometer_Steps.setARGB(250, 250, 250, 250);
        mPaintPedometer_Steps.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintPedometer_Steps.setTextAlign(Paint.Align.CENTER);
        mPaintPedometer_Steps.setAntiAlias(true);

        // These paints keep the default fill style, so drawArc with useCenter true draws a solid
        // pie wedge and the stroke width has no visible effect.
        mPaint_complication_bg = new Paint();
        mPaint_complication_bg.setStrokeWidth(40);
        mPaint_complication_bg.setAntiAlias(true);

        // Opaque black, used for the full disc that hides the inner part of the hour wedge.
        whiteovel = new Paint();
        whiteovel.setStrokeWidth(40);
        whiteovel.setAntiAlias(true);
        whiteovel.setARGB(255,0,0,0);

        dateRectWhite = new Paint();
        dateRectWhite.setAntiAlias(true);
        dateRectWhite.setARGB(255,255,255,255);

        dateRectRGB = new Paint();
        dateRectRGB.setAntiAlias(true);

        hourovel = new Paint();
        hourovel.setStrokeWidth(40);
        hourovel.setAntiAlias(true);
        minovel = new Paint();
        minovel.setStrokeWidth(40);
        minovel.setAntiAlias(true);
        // A fixed grey for the minute wedge, independent of the accent colour.
        minovel.setARGB(255,140,140,138);

        // These reads repeat the ones in config so that the accent paints get their colour here,
        // even if config never reaches its size-change branch.
        Red1 = Color_preferences.getInt("RED1", 214);
        Green1 = Color_preferences.getInt("GREEN1", 0 );
        blue1 = Color_preferences.getInt("BLUE1", 19);


        paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);

        if (paidwatchfaceswitcher == 2){
            Left_Complication = preferences.getInt("Left_Complication_Setting_Switcher", 3);
            Right_Complication = preferences.getInt("Right_Complication_Setting_Switcher", 2);

        } else {
            Left_Complication = 10;
            Right_Complication = 10;
        }


        Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
        Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 6);
        Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
        Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);

        Temp3 = weathersharedpreferences.getString("Temp2", "00");
        fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
        MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
        fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
        LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
        fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
        SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
        SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");

        celsiusswitcher = preferences.getInt("temp", 0);
        digiclockswitcher = preferences.getInt("digitalclockltp", 1);
        leadingzero = preferences.getInt("leadingzerosettings", 0);
        Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
        Middle_lines = preferences.getInt("hideglowlinessettings", 0);
        Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
        Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
        Show_seconds_hand = preferences.getInt("showsecondhandsettings", 0);
        Clock_Shadow = preferences.getInt("clockshadowsettings", 0);



        //android fit steps values
        Steps_Goal = preferences.getString("Steps_Goal", "10000");
        Distance_Goal = preferences.getString("Distance_Goal", "10");
        Calorie_Goal = preferences.getString("Calorie_Goal", "2000");
        SharedPreferences sharedPref = getContext().getSharedPreferences("steps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        mStepsTotal = Integer.parseInt(sharedPref.getString("fit_steps", "00"));
        editor.apply();
        distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);

        mPaint_date1.setARGB(255, Red1, Green1, blue1);
        mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_Hour.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
        hourovel.setARGB(255, Red1, Green1, blue1);
        dateRectRGB.setARGB(255, Red1, Green1, blue1);


        // The accent tint filter is built here and in config; drawBg reapplies it to
        // ColorFilterRGB1 on every frame.
        colorfilter_rgb1 = new PorterDuffColorFilter(Color.rgb(Red1,Green1,blue1), PorterDuff.Mode.SRC_ATOP);
        ColorFilterRGB1 = new Paint();
        ColorFilterRGB1.setFilterBitmap(true);
        ColorFilterRGB1.setColorFilter(colorfilter_rgb1);


        // Only works if the drawable resource is a bitmap, because of the BitmapDrawable cast;
        // config scales this bitmap to the requested size.
        background_round = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg, null)).getBitmap();



    }

    /**
     * Layers are painted back to front: hour wedge, black disc, minute wedge, background bitmap,
     * then text, so the background bitmap covers everything beneath it except where it is
     * transparent.
     */
    private void drawBg(Canvas canvas) {

        // Reapplies the filter each frame, so the paint always carries the current
        // colorfilter_rgb1 object.
        ColorFilterRGB1.setFilterBitmap(true);
        ColorFilterRGB1.setColorFilter(colorfilter_rgb1);


        //Main Draw
        RectF rectF = new RectF();
        // Android measures arc angles clockwise from 3 o'clock, so a start of 270 is 12 o'clock.
        // At 3:30 hourss is 105, giving a wedge from 12 to just past 3 o'clock out to 0.97 of the
        // radius.
        float arcRadius2 = radius*0.97f;

        rectF.set(x - arcRadius2, y - arcRadius2, x + arcRadius2, y + arcRadius2);
        canvas.drawArc(rectF, 270, hourss, true, hourovel);

        RectF rectF2 = new RectF();
        float arcRadius3 = radius*0.87f;

        rectF2.set(x - arcRadius3, y - arcRadius3, x + arcRadius3, y + arcRadius3);
        // A full black disc at 0.87 of the radius hides the middle of the hour wedge, leaving only
        // a ring between 0.87 and 0.97 showing the hour.
        canvas.drawArc(rectF2, 270, 360, true, whiteovel);


        RectF rectF3 = new RectF();
        float arcRadius4 = radius*0.87f;

        rectF3.set(x - arcRadius4, y - arcRadius4, x + arcRadius4, y + arcRadius4);
        // Drawn over the black disc at the same radius, so at minute 15 a grey quarter wedge fills
        // the inside of the ring.
        canvas.drawArc(rectF3, 270, minutess, true, minovel);


        // The scaled background is drawn from the top-left corner of a square centred on (x, y);
        // it has to exist already, which config guarantees by scaling it when the size changes.
        canvas.drawBitmap(scaledbackground_round, x - radius, y - radius, null);

        // Text sizes follow the radius, so the hour text is 0.93 of the radius and the minute text
        // 0.3, whatever the view size.
        mPaintDigital_time_Hour.setTextSize((float) (radius * 0.93));


        mPaintDigital_time_AM_PM.setTextSize((float) (radius * 0.3));

        // A value of 1 shows the 12-hour string and 0 shows the 24-hour one; any other value
        // leaves the hour text out.
        if (digiclockswitcher == 1){
            canvas.drawText(used12hours, (float) (x + radius * 0.30), (float) (y + radius * 0.34), mPaintDigital_time_Hour);
        }
        else if (digiclockswitcher == 0){
            canvas.drawText(used24hours1, (float) (x + radius * 0.30), (float) (y + radius * 0.34), mPaintDigital_time_Hour);
        }

        //minutes text
        canvas.drawText(usedtwntymintues, (float) (x + radius * 0.65), (float) (y + radius * 0.12), mPaintDigital_time_AM_PM);

    }

    /**
     * Turns the current system time into the fields drawBg reads: sweep angles, padded hour and
     * minute strings, month and weekday abbreviations, and the step-based calorie and distance
     * figures.
     */
    private void Calendar_data() {

        mCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);
        // Adds milliseconds as a fraction, so 12 s and 500 ms gives 12.5.
        secondss = mCalendar.get(Calendar.SECOND) + mCalendar.get(Calendar.MILLISECOND) / 1000.0f;

        // 6 degrees per minute, so minute 45 gives a 270-degree sweep.
        minutess = 6 * mCalendar.get(Calendar.MINUTE);

        // 30 degrees per hour on the 0 to 11 HOUR field, plus half a degree per minute: 3:30 gives
        // 90 + 15 = 105 degrees, and noon gives 0.
        hourss = 30 * mCalendar.get(Calendar.HOUR) + mCalendar.get(Calendar.MINUTE) / 2.0f;

        // Calendar.MONTH counts from 0, which is why 0 maps to JAN below.
        month = mCalendar.get(Calendar.MONTH);
        dates = mCalendar.get(Calendar.DATE);
        weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
        t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Both hour strings start unpadded; the leading-zero block below may pad them or replace
        // them.
        used24hours = ""+(t24hours);
        used24hours1 = ""+(t24hours);
        t12hours = mCalendar.get(Calendar.HOUR);
        used12hours = ""+(t12hours);
        am = "Am";
        twntmintues = mCalendar.get(Calendar.MINUTE);
        usedtwntymintues = ""+twntmintues;


        //month(using int)

        if (month == 0) {
            usedmonth= "JAN";
        } else if (month == 1) {
            usedmonth= "FEB";
        } else if (month == 2) {
            usedmonth= "MAR";
        } else if (month == 3) {
            usedmonth= "APR";
        } else if (month == 4) {
            usedmonth= "MAY";
        } else if (month == 5) {
            usedmonth= "JUN";
        } else if (month == 6) {
            usedmonth= "JUL";
        } else if (month == 7) {
            usedmonth= "AUG";
        } else if (month == 8) {
            usedmonth= "SEP";
        } else if (month == 9) {
            usedmonth= "OCT";
        } else if (month == 10) {
            usedmonth= "NOV";
        } else if (month == 11) {
            usedmonth= "DEC";
        }



        //Weekday(using int)
        if (weekday == Calendar.MONDAY) {
            usedweekday = "MON";
        } else if (weekday == Calendar.TUESDAY) {
            usedweekday = "TUE";
        } else if (weekday == Calendar.WEDNESDAY) {
            usedweekday = "WED";
        } else if (weekday == Calendar.THURSDAY) {
            usedweekday = "THU";
        } else if (weekday == Calendar.FRIDAY) {
            usedweekday = "FRI";
        } else if (weekday == Calendar.SATURDAY) {
            usedweekday = "SAT";
        } else if (weekday == Calendar.SUNDAY) {
            usedweekday = "SUN";
        }


        // Pads the day of the month to two digits, so 7 becomes "07".
        if (dates < 10) {
            useddate = "0" + dates;
        }
        else {
            useddate = "" + dates;

        }

        // In 12-hour mode HOUR reads 0 at midnight and noon, so the display shows "12"; the AM/PM
        // marker comes from HOUR_OF_DAY, where 12 and later means PM.
        if (digiclockswitcher == 1) {
            if (t12hours == 0) {
                used24hours = "12";
            }
            if (t24hours == 0) {
                used24hours = "12";
            }
            if (t24hours >= 12) {
                am = "PM";
            } else {
                am = "AM";
            }
            if (t24hours == 24) {
                am = "AM";
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
        }







        // With leadingzero 0 every field is padded to two digits, so 9:05 shows "09" and "05", and
        // hour 0 becomes "12". Any other value leaves hours unpadded ("9") but still pads minutes
        // ("05").
        if (leadingzero == 0) {
            if (t12hours < 10) {
                used12hours = "0" + t12hours;
            } if (twntmintues < 10) {
                usedtwntymintues = "0" + twntmintues;
            } if (t24hours < 10) {
                used24hours = "0" + t24hours;
                used24hours1 = "0" + t24hours;
            } if (twntmintues < 10) {
                usedtwntymintues = "0" + twntmintues;
            } if (t12hours == 0) {
                used12hours = "12";
            } if (t12hours == 0) {
                used24hours = "12";
            }
        } else {

            if (t12hours < 10) {
                used12hours = t12hours + "";
            }
            if (twntmintues < 10) {
                usedtwntymintues = "0" + twntmintues;
            }
            if (t24hours < 10) {
                used24hours = t24hours + "";
                used24hours1 = t24hours + "";
            }
            if (twntmintues < 10) {
                usedtwntymintues = "0" + twntmintues;
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
            if (t12hours == 0) {
                used24hours = "12";
            }
        }



        // Per-step factors matching the 0.762 m default: 0.000762 km per step, or 0.762 m divided
        // by 1609.344 m per mile. Any other switch value keeps the previous factor and unit.
        if(distanceswitcher == 0 ){
            valusefordistance = 0.000762;
            distanceunit = " KM";
        } else if(distanceswitcher == 1 ){
            valusefordistance = 0.0004734848484848;
            distanceunit = " Mi";
        }



        try {
            // 0.045 calories per step, truncated, so 10000 steps gives 450.
            double totalburned = 0.045 * mStepsTotal;
            calories = (int) totalburned;

        } catch (Exception e) { }


            try {
                // Turns the distance into text, for example 10000 steps times 0.000762 gives about
                // 7.62 km.
                double totaldistance = valusefordistance * mStepsTotal;




                miles = totaldistance+"";

            double milstravelled = mStepsTotal * valusefordistance;

            milesforif = (int) milstravelled;
            // miles2 gets the full string first, so if substring throws below, the exception is
            // caught and the untrimmed text remains.
            miles2 = "" + miles;

            if(distanceswitcher == 0 ){

                // Keeps the first four characters, so about 7.62 stays "7.62" and about 12.192
                // becomes "12.1".
                miles2 = miles.substring(0, 4);
                // From 100 units upward only the digits before the decimal point are kept, so
                // about 152.4 becomes "152" rather than "152.".
                if (milesforif>=100) {
                    String del = ".";
                    StringTokenizer st = new StringTokenizer(miles,del);
                    miles2 = st.nextToken();
                }

            } else if(distanceswitcher == 1 ){
                miles2 = miles.substring(0, 4);
                if (milesforif>=100) {
                    String del = ".";
                    StringTokenizer st = new StringTokenizer(miles,del);
                    miles2 = st.nextToken();
                }
            }

        } catch (Exception e) { }


    }
}
