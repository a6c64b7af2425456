/*
 * Lets the user choose the weather unit, either Celsius or Fahrenheit, and sends it to the
 * connected device. A tap turns the row into 0 or 1, saves it under "TempSwitch" and calls fire1.
 * fire1 reloads the thirteen other settings of this group, posts a local broadcast, and packs
 * fourteen values into a DataMap. SendThread delivers the DataMap to every connected node off the
 * main thread. The screen time picker shares this group, its keys and its path.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.flatfree.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Two-row picker for the weather unit. Row 0 "Celsius" saves 0 and row 1 "Fahrenheit" saves 1. The
 * saved number also picks the row scrolled to on open.
 */
public class WeatherUnitActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Both rows use the same icon; only the text and the row index differ, and the index is the
     * saved value.
     */
    private List<ListViewItem> viewItemList = new ArrayList<ListViewItem>();
    /**
     * The same path as the screen time picker, separate from the eight-setting group's path.
     */
    String datapath1 = "/message_path1";
    /**
     * Weather_Unit is the only field set by a tap; the other thirteen are loaded in fire1.
     */
    int Bottom_Complication;
    int Right_Complication;
    int Left_Complication;
    int Top_Complication;
    int Background_texture;
    int Clock_Hand_Switcher;
    int Weather_Unit;
    int Weather_Provider;
    int Hourly_vibration_switch;
    int Hourly_sound_switch;
    int Touch_sound_switch;
    int Touch_vibration_switch;
    int Screen_Time;
    int Distance_Switcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_unit_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);
        viewItemList.add(new ListViewItem(R.drawable.unit_icon, "Celsius"));
        viewItemList.add(new ListViewItem(R.drawable.unit_icon, "Fahrenheit"));
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Default 0 selects Celsius when the key has never been written.
        Weather_Unit = settings.getInt("TempSwitch", 0);
        // The saved unit number is used directly as the row index to scroll to.
        listView.scrollToPosition(Weather_Unit);
        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        // Worked case: choosing "Fahrenheit" is position 1, so 1 is saved and sent as
        // Weather_Unit_Switcher_Wear=1. A position outside 0 and 1 resends the unit loaded in
        // onCreate.
        int tag = v.getLayoutPosition();
        if (tag == 0) {
            Weather_Unit = 0;
            // finish() only schedules the close, so the save and send that follow still run.
            finish();
        } else if (tag == 1) {
            Weather_Unit = 1;
            finish();
        }
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("TempSwitch", Weather_Unit);
        // apply() updates the in-memory preferences at once, so later reads in this process see
        // the new unit.
        editor.apply();
        fire1();
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    /**
     * Rereads the other thirteen settings so the message carries the complete group. The weather unit
     * is not reread; the value from the click is used.
     */
    private void fire1() {
        final DataMap config = new DataMap();
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // The defaults here repeat the ones ScreenTimeActivity.fire1 uses, and
        // "Screentime_switcher" defaults to 0 as in ScreenTimeActivity.onCreate. If they differ,
        // the same unsaved setting would be sent with different values depending on the picker.
        Bottom_Complication = settings.getInt("Bottom_Complication", 6);
        Right_Complication = settings.getInt("Right_Complication", 2);
        Top_Complication = settings.getInt("Top_Complication", 1);
        Left_Complication = settings.getInt("Left_Complication", 3);
        Background_texture = settings.getInt("Background_switcher", 1);
        Clock_Hand_Switcher = settings.getInt("clockhandswitcher", 0);
        Touch_vibration_switch = settings.getInt("touch_vibration_switch", 0);
        Weather_Provider = settings.getInt("weatherprovider", 0);
        Hourly_vibration_switch = settings.getInt("hourly_vibration_switch", 0);
        Touch_sound_switch = settings.getInt("touch_sound_switch", 0);
        Hourly_sound_switch = settings.getInt("hourly_sound_switch", 0);
        Screen_Time = settings.getInt("Screentime_switcher", 0);
        Distance_Switcher = settings.getInt("distanceswitcher", 0);

        // This is the same action the screen time picker broadcasts, not the action of the
        // eight-setting pickers.
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // This must be the same fourteen keys that ScreenTimeActivity writes, because both send
        // them on "/message_path1".
        config.putInt("Bottom_Complication_Wear", Bottom_Complication);
        config.putInt("Right_Complication_Wear", Right_Complication);
        config.putInt("Left_Complication_Wear", Left_Complication);
        config.putInt("Top_Complication_Wear", Top_Complication);
        config.putInt("Background_texture_Wear", Background_texture);
        config.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);
        config.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
        config.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);
        config.putInt("Hourly_Sound_Switcher_Wear", Hourly_sound_switch);
        config.putInt("Hourly_Vibration_Switcher_Wear", Hourly_vibration_switch);
        config.putInt("Touch_Sound_Switcher_Wear", Touch_sound_switch);
        config.putInt("Touch_Vibration_Switcher_Wear", Touch_vibration_switch);
        config.putInt("Screen_Time_Switcher_Wear", Screen_Time);
        config.putInt("Distance_Switcher_Wear", Distance_Switcher);

        // SendThread blocks on Tasks.await, which throws on the main thread, so the send runs on a
        // new thread for each tap.
        new WeatherUnitActivity.SendThread(datapath1, config).start();
    }

    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }

        /**
         * Waits for the connected nodes, then sends the serialized DataMap to each one and waits
         * for each result. No connected nodes means nothing is sent or logged.
         */
        public void run() {
            Task<List<Node>> wearableList = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                List<Node> nodes = Tasks.await(wearableList);
                for (Node node : nodes) {
                    // Any exception from one node's send is caught here, so the loop goes on to
                    // the next node.
                    try {
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(WeatherUnitActivity.this)
                                .sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());
                    } catch (Exception exception) {
                        Log.e("ContentValues", "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                Log.e("ContentValues", "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }
}
