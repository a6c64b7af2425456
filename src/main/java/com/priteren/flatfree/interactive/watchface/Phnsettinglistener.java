/*
 * Receives settings messages sent to this device over the Wearable message API, stores their
 * values in SharedPreferences and signals the watch face with a local broadcast. onCreate opens
 * two preference files, and onMessageReceived handles two paths: one carries only the RED1,
 * GREEN1, BLUE1 and colr1 values, the other the full set of switches, colours, goals and the
 * display name. For each path the values are unpacked from a DataMap into fields, a broadcast with
 * UpdateActivator set to True goes out, and the values are then written with apply. After handling
 * a message the service calls stopService on itself.
 */
package com.priteren.flatfree.interactive.watchface;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class Phnsettinglistener extends WearableListenerService {
    /**
     * Message path of the full settings payload.
     */
    private static final String WEARABLE_DATA_PATH = "/phnsettingtowatch";
    /**
     * Message path of the payload that holds only the RED1, GREEN1, BLUE1 and colr1 values.
     */
    private static final String WEARABLE_DATA_PATH1 = "/phnsettingtowatch1";
    /**
     * Preference file for all settings except the display name, which goes to the file named by
     * MyPREFERENCES2.
     */
    public static final String MyPREFERENCES = "settings";
    public static final String MyPREFERENCES2 = "Name";
    boolean UpdateActivator = false;
    private static String path;
    private static String path1;
    /**
     * Hold the values of the latest message. Most are read with getInt and no default, and
     * DataMap.getInt gives 0 for a key that is absent, so a setting missing from a message is
     * stored as 0.
     */
    int bacgroundcolorswitcher, touchsoundswitch, touchvibrationswitch, hourlysoundswitch, hourlyvibrationswitch,
            Top_Complication_switcher, Bottom_Complication_switcher, Left_Complication_switcher, Right_Complication_switcher,
            secondhandswitch, stepswitch, digitalswitch, Minimal_watch_face_Switcher, intractiveswitch, tempswitch,
            second_meter_switcher, third_meter_switcher, first_meter_switcher, clockhandswitcher, Shortcut_switcher_one,
            Shortcut_switcher_two, Shortcut_switcher_three, Shortcut_switcher_four, Shortcut_switcher_five, Shortcut_switcher_six,
            Screentime_switcher, Fit_Distnace_switcher, Red, Green, Blue, Colors, Red_ambient, Green_ambient, Blue_ambient,
            Colors_ambient, Blue1_ambient, Green1_ambient, Red1_ambient, Colors1_ambient, Red1, Green1, Blue1, Colors1,
            Background_switcher, fontswitcher, stopwatchanimation,millisecondstopwatch, watchbatteryshow, transparentbar,
            phonebatteryshow, ampmhidden, leadingzero,boldtext,fullcolorambientmode,hidetapindicator,tapcolorchange,hideglowlines,
            hidepeekcardinambientmode,shortpeekcard,transparentpeekcard,stepreseter,glowmodeswitcher,paidwatchfaceswitch;
    /**
     * getString gives null for a key the message lacks, and that null is then passed to putString.
     */
    String Steps_Goal,Distance_Goal,Calorie_Goal,Name;
    SharedPreferences sharedpreferencesSettings,sharedpreferencesName;
    private GoogleApiClient mGoogleApiClient;
    @Override
    public void onCreate() {
        // Opened once per service instance; onMessageReceived uses both editors, so these must be
        // set before any message is handled.
        sharedpreferencesSettings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        sharedpreferencesName = getSharedPreferences(MyPREFERENCES2, MODE_PRIVATE);
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        // The client is only built in onMessageReceived, so it may not exist if no message
        // arrived.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // Builds the client on the first message and reuses it afterwards; connect returns at once
        // without waiting for the connection to finish.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        }
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        // The two path checks are separate ifs, but the path strings differ, so at most one branch
        // runs for a message.
        if (messageEvent.getPath().equals(WEARABLE_DATA_PATH1)) {
            // Any exception in this block is dropped; if the DataMap cannot be parsed, no field,
            // broadcast or preference changes.
            try {
                DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
                path1 = messageEvent.getPath();
                Red1 = dataMap.getInt("RED1");
                Green1 = dataMap.getInt("GREEN1");
                Blue1 = dataMap.getInt("BLUE1");
                Colors1 = dataMap.getInt("colr1");
                // The intent carries no setting values, only the UpdateActivator extra holding the
                // text True.
                Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
                intent.putExtra("UpdateActivator", "True");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                SharedPreferences.Editor editor = sharedpreferencesSettings.edit();
                editor.putInt("RED1", Red1);
                editor.putInt("GREEN1", Green1);
                editor.putInt("BLUE1", Blue1);
                editor.putInt("colr1", Colors1);
                editor.apply();
            } catch (Exception ignored) {
            }
            // Asks the system to stop this service once the colour message is handled; the method
            // still goes on to the path check and the stop call below.
            Intent startIntent = new Intent(this, Phnsettinglistener.class);
            stopService(startIntent);
        }
        if (messageEvent.getPath().equals(WEARABLE_DATA_PATH)) {
            DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
            path = messageEvent.getPath();

            // Message keys differ from the keys the values are stored under, for instance
            // touchsoundswitchptw is stored as touch_sound_switch and ClockSwitch as
            // SecondhandSwitch; a change on either side must keep this mapping in step.
            touchsoundswitch = dataMap.getInt("touchsoundswitchptw");
            touchvibrationswitch = dataMap.getInt("touchvibrationswitchptw");
            hourlysoundswitch = dataMap.getInt("hourlysoundswitchptw");
            hourlyvibrationswitch = dataMap.getInt("hourlyvibrationswitchptw");
            Top_Complication_switcher = dataMap.getInt("Top_Complication_switcher");
            Bottom_Complication_switcher = dataMap.getInt("Bottom_Complication_switcher");
            Left_Complication_switcher = dataMap.getInt("Left_Complication_switcher");
            Right_Complication_switcher = dataMap.getInt("Right_Complication_switcher");
            secondhandswitch = dataMap.getInt("ClockSwitch");
            stepswitch = dataMap.getInt("footstepswitch");
            digitalswitch = dataMap.getInt("digiclockswitchptw");
            Minimal_watch_face_Switcher = dataMap.getInt("Minimal_Watch_face_Switcher");
            intractiveswitch = dataMap.getInt("intrativeswitch");
            tempswitch = dataMap.getInt("TempSwitch");
            // Goal values arrive as strings and are stored unchanged as strings.
            Steps_Goal = dataMap.getString("Steps_Goal_Preset_to_wear");
            Distance_Goal = dataMap.getString("Distance_Goal_Preset_to_wear");
            Calorie_Goal = dataMap.getString("Calorie_Goal_Preset_to_wear");
            second_meter_switcher = dataMap.getInt("second_meter_switcher");
            first_meter_switcher = dataMap.getInt("first_meter_switcher");
            third_meter_switcher = dataMap.getInt("third_meter_switcher");
            fontswitcher = dataMap.getInt("fontswitcher");
            clockhandswitcher = dataMap.getInt("clockhandswitcher");
            Background_switcher = dataMap.getInt("Background_switcher");
            Shortcut_switcher_one = dataMap.getInt("Shortcut_switcher_one");
            Shortcut_switcher_two = dataMap.getInt("Shortcut_switcher_two");
            Shortcut_switcher_three = dataMap.getInt("Shortcut_switcher_three");
            Shortcut_switcher_four = dataMap.getInt("Shortcut_switcher_four");
            Shortcut_switcher_five = dataMap.getInt("Shortcut_switcher_five");
            Shortcut_switcher_six = dataMap.getInt("Shortcut_switcher_six");
            Screentime_switcher = dataMap.getInt("Screentime_switcher");
            Fit_Distnace_switcher = dataMap.getInt("Fit_distance_switcher");
            Red = dataMap.getInt("RED");
            Green = dataMap.getInt("GREEN");
            Blue = dataMap.getInt("BLUE");
            Colors = dataMap.getInt("colr");
            Red_ambient = dataMap.getInt("RED_ambient");
            Green_ambient = dataMap.getInt("GREEN_ambient");
            Blue_ambient = dataMap.getInt("BLUE_ambient");
            Colors_ambient = dataMap.getInt("colr_ambient");
            // A colour the message lacks keeps its stored value, not 0.
            bacgroundcolorswitcher = dataMap.getInt("Color", sharedpreferencesSettings.getInt("Color", 0));
            Red1_ambient = dataMap.getInt("RED1_ambient", sharedpreferencesSettings.getInt("RED1_ambient", 0));
            Green1_ambient = dataMap.getInt("GREEN1_ambient", sharedpreferencesSettings.getInt("GREEN1_ambient", 0));
            Blue1_ambient = dataMap.getInt("BLUE1_ambient", sharedpreferencesSettings.getInt("BLUE1_ambient", 0));
            Colors1_ambient = dataMap.getInt("colr1_ambient", sharedpreferencesSettings.getInt("colr1_ambient", 0));
            transparentbar = dataMap.getInt("transparentbar");
            stopwatchanimation = dataMap.getInt("stopwatchanimation");
            millisecondstopwatch = dataMap.getInt("millisecondstopwatch");
            watchbatteryshow = dataMap.getInt("watchbatteryshow");
            phonebatteryshow = dataMap.getInt("phonebatteryshow");
            ampmhidden = dataMap.getInt("ampmhidden");
            leadingzero = dataMap.getInt("leadingzero");
            boldtext = dataMap.getInt("boldtext");
            fullcolorambientmode = dataMap.getInt("fullcolorambientmode");
            hidetapindicator = dataMap.getInt("hidetapindicator");
            tapcolorchange = dataMap.getInt("tapcolorchange");
            hideglowlines = dataMap.getInt("hideglowlines");
            hidepeekcardinambientmode = dataMap.getInt("hidepeekcardinambientmode");
            shortpeekcard = dataMap.getInt("shortpeekcard");
            transparentpeekcard = dataMap.getInt("transparentpeekcard");
            stepreseter = dataMap.getInt("stepreseter");
            // The name is written to its own preference file by the separate editor further down.
            Name = dataMap.getString("Name");
            // This branch broadcasts with a different action string from the RED1 branch.
            Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
            intent.putExtra("UpdateActivator", "True");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // The read values are written back under their storage keys, zeros from missing keys
            // included, so a full message overwrites the stored settings; the two preference files
            // are applied one after the other, not as one unit.
            SharedPreferences.Editor editor = sharedpreferencesSettings.edit();
            editor.putInt("First_Meter_Switcher", first_meter_switcher);
            editor.putInt("Second_Meter_Switcher", second_meter_switcher);
            editor.putInt("Third_Meter_Switcher", third_meter_switcher);
            editor.putInt("Color", bacgroundcolorswitcher);
            editor.putInt("fontswitcherlta", fontswitcher);
            editor.putInt("stepreseter", stepreseter);
            editor.putInt("RED", Red);
            editor.putInt("GREEN", Green);
            editor.putInt("BLUE", Blue);
            editor.putInt("colr", Colors);
            editor.putString("Steps_Goal", Steps_Goal);
            editor.putString("Distance_Goal", Distance_Goal);
            editor.putString("Calorie_Goal", Calorie_Goal);
            editor.putInt("RED_ambient", Red_ambient);
            editor.putInt("GREEN_ambient", Green_ambient);
            editor.putInt("BLUE_ambient", Blue_ambient);
            editor.putInt("colr_ambient", Colors_ambient);
            editor.putInt("touch_sound_switch", touchsoundswitch);
            editor.putInt("touch_vibration_switch", touchvibrationswitch);
            editor.putInt("hourly_sound_switch", hourlysoundswitch);
            editor.putInt("hourly_vibration_switch", hourlyvibrationswitch);
            editor.putInt("RED1_ambient", Red1_ambient);
            editor.putInt("GREEN1_ambient", Green1_ambient);
            editor.putInt("BLUE1_ambient", Blue1_ambient);
            editor.putInt("colr1_ambient", Colors1_ambient);
            editor.putInt("TempSwitch", tempswitch);
            editor.putInt("transparentbar", transparentbar);
            editor.putInt("SecondhandSwitch", secondhandswitch);
            editor.putInt("digitalclocklta", digitalswitch);
            editor.putInt("Minimal_watch_face_SwitcherPTA", Minimal_watch_face_Switcher);
            editor.putInt("intractive2", intractiveswitch);
            editor.putInt("stopwatchanimationlta", stopwatchanimation);
            editor.putInt("millisecondstopwatchlta", millisecondstopwatch);
            editor.putInt("watchbatteryshowlta", watchbatteryshow);
            editor.putInt("phonebatteryshowlta", phonebatteryshow);
            editor.putInt("ampmhiddenlta", ampmhidden);
            editor.putInt("leadingzerolta", leadingzero);
            editor.putInt("boldtextlta", boldtext);
            editor.putInt("fullcolorambientmodelta", fullcolorambientmode);
            editor.putInt("hidetapindicatorlta", hidetapindicator);
            editor.putInt("tapcolorchangelta", tapcolorchange);
            editor.putInt("hideglowlineslta", hideglowlines);
            editor.putInt("hidepeekcardinambientmodelta", hidepeekcardinambientmode);
            editor.putInt("shortpeekcardlta", shortpeekcard);
            editor.putInt("transparentpeekcardlta", transparentpeekcard);
            editor.putInt("clockhandswitcher", clockhandswitcher);
            editor.putInt("Background_switcher", Background_switcher);
            editor.putInt("Shortcut_switcher_one", Shortcut_switcher_one);
            editor.putInt("Shortcut_switcher_two", Shortcut_switcher_two);
            editor.putInt("Shortcut_switcher_three", Shortcut_switcher_three);
            editor.putInt("Shortcut_switcher_four", Shortcut_switcher_four);
            editor.putInt("Shortcut_switcher_five", Shortcut_switcher_five);
            editor.putInt("Shortcut_switcher_six", Shortcut_switcher_six);
            editor.putInt("Screentime_switcher", Screentime_switcher);
            editor.putInt("Top_Complication", Top_Complication_switcher);
            editor.putInt("Bottom_Complication", Bottom_Complication_switcher);
            editor.putInt("Left_Complication", Left_Complication_switcher);
            editor.putInt("Right_Complication", Right_Complication_switcher);
            editor.putInt("distanceswitcher", Fit_Distnace_switcher);
            editor.apply();
            SharedPreferences.Editor nameEditor = sharedpreferencesName.edit();
            nameEditor.putString("Name", Name);
            nameEditor.apply();
        }
        // Reached after either branch or none, so a message handled without an exception, even one
        // with an unknown path, ends with the service asking itself to stop.
        Intent startIntent = new Intent(this, Phnsettinglistener.class);
        stopService(startIntent);
    }
}
