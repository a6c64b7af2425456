/*
 * Lets the user pick Enable or Disable for the hourly sound, stores the choice in the private
 * "settings" preferences and sends the full set of sound, vibration, complication and weather
 * values to connected nodes. onCreate shows the two rows and scrolls to the stored value. onClick
 * records the tapped row as 0 or 1, saves it, then calls fire1, which reloads the other values,
 * sends a local broadcast and passes a DataMap to a SendThread that delivers it off the main
 * thread.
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
 * Class to enable or disable the hourly sound.
 */

public class Sound_Hourly_Activity extends Activity implements WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<>();

    /**
     * Working copies of preference values that fire1 loads and copies into the outgoing DataMap;
     * only Hourly_sound_switch is set by this screen itself.
     */
    int Top_Complication;
    int Left_Complication;
    int Right_Complication;
    int Bottom_Complication;
    int Background_texture;
    int Clock_Hand_Switcher;
    int Weather_Unit;
    int Weather_Provider;
    int Hourly_sound_switch;
    int Hourly_vibration_switch;
    int Touch_sound_switch;
    int Touch_vibration_switch;
    int Distance_Switcher;
    int Screen_Time;

    /**
     * Path attached to each outgoing message; the touch sound screen uses the same path and key
     * set, while the tap color screen uses a different path.
     */
    String datapath1 = "/message_path1";


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.sound_hourly_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences hourly = getSharedPreferences("settings", MODE_PRIVATE);
        // The stored value doubles as a row index: 0 is the Enable row and 1 the Disable row, and
        // 0 is also the default when the key was never written.
        Hourly_sound_switch = hourly.getInt("hourly_sound_switch", 0);
        listView.scrollToPosition(Hourly_sound_switch);

        listView.setAdapter(new ListViewAdapter(Sound_Hourly_Activity.this, viewItemList));
        listView.setClickListener(Sound_Hourly_Activity.this);


    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        SharedPreferences shared;
        SharedPreferences.Editor editor;

        int position = viewHolder.getLayoutPosition();

        // Tapping the first row (Enable) stores 0 and the second (Disable) stores 1; finish() only
        // schedules the activity to close, so the save and the send below still run in this call.
        if (position == 0) {

            Hourly_sound_switch = 0;
            finish();

        } else if (position == 1) {

            Hourly_sound_switch = 1;
            finish();

        }

        // For a position other than 0 or 1 the field keeps the value loaded in onCreate, so that
        // value is saved and sent unchanged.
        shared = getSharedPreferences("settings", MODE_PRIVATE);
        editor = shared.edit();
        editor.putInt("hourly_sound_switch", Hourly_sound_switch);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so anything reading "settings" after fire1 runs already sees the new value.
        editor.apply();

        fire1(); //sending data to watch face service to modify changes in preview
    }

    @Override
    public void onTopEmptyRegionClick() {

    }


    /**
     * Worker thread that delivers one DataMap, serialised with toByteArray, to every currently
     * connected node, blocking on each Play services task in turn.
     */
    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();


        // constructor
        SendThread(String p, DataMap configg) {

            path = p;
            config = configg;

        }

        // sends the message via the thread to all connected nodes
        @Override
        public void run() {
            Task<List<Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously (because this is on a background
                // thread).
                List<Node> nodes = Tasks.await(nodeListTask);

                // An empty node list means nothing is sent or logged; each send has its own try,
                // so a failure for one node is logged and the loop moves on to the next.
                for (Node node : nodes) {

                    try {

                        Task<Integer> sendMessageTask =
                                Wearable.getMessageClient(Sound_Hourly_Activity.this)
                                        .sendMessage(node.getId(), path, config.toByteArray());

                        //Block on a task and get the result synchronously (because this is on a background
                        // thread).
                        Tasks.await(sendMessageTask);

                        Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception exception) {
                        Log.e("ContentValues", "Task failed: " + exception);
                    }


                }

            } catch (ExecutionException exception) {
                // Reached when the node lookup itself fails or is interrupted, in which case no
                // message is sent.
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }


        }
    }


    /**
     * Builds the payload from the latest preference values, with fixed defaults such as 6 for
     * Bottom_Complication and 1 for Background_switcher when a key was never stored;
     * Hourly_sound_switch is not reread and is sent as onClick left it.
     */
    private void fire1() {

        //creating an empty data map to send the current settings to the connected nodes
        DataMap dataMap = new DataMap();

        SharedPreferences shared = getSharedPreferences("settings", MODE_PRIVATE);
        Bottom_Complication = shared.getInt("Bottom_Complication", 6);
        Right_Complication = shared.getInt("Right_Complication", 2);
        Top_Complication = shared.getInt("Top_Complication", 1);
        Left_Complication = shared.getInt("Left_Complication", 3);

        Background_texture = shared.getInt("Background_switcher", 1);
        Clock_Hand_Switcher = shared.getInt("clockhandswitcher", 0);


        Weather_Unit = shared.getInt("TempSwitch", 0);
        Weather_Provider = shared.getInt("weatherprovider", 0);

        Hourly_vibration_switch = shared.getInt("hourly_vibration_switch", 0);
        Touch_sound_switch = shared.getInt("touch_sound_switch", 0);
        Touch_vibration_switch = shared.getInt("touch_vibration_switch", 0);
        Screen_Time = shared.getInt("Screentime_switcher", 0);

        Distance_Switcher = shared.getInt("distanceswitcher", 0);


        //notifying the analog watch face service that the settings changed
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        // The local broadcast carries only the UpdateActivator flag, none of the setting values.
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(Sound_Hourly_Activity.this).sendBroadcast(intent);


        // Each value goes out under its own key ending in _Wear, which differs from its preference
        // key, so both names must change together when a setting is renamed.
        dataMap.putInt("Bottom_Complication_Wear", Bottom_Complication);
        dataMap.putInt("Right_Complication_Wear", Right_Complication);
        dataMap.putInt("Left_Complication_Wear", Left_Complication);
        dataMap.putInt("Top_Complication_Wear", Top_Complication);
        dataMap.putInt("Background_texture_Wear", Background_texture);
        dataMap.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);

        dataMap.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
        dataMap.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);

        dataMap.putInt("Hourly_Sound_Switcher_Wear", Hourly_sound_switch);
        dataMap.putInt("Hourly_Vibration_Switcher_Wear", Hourly_vibration_switch);
        dataMap.putInt("Touch_Sound_Switcher_Wear", Touch_sound_switch);
        dataMap.putInt("Touch_Vibration_Switcher_Wear", Touch_vibration_switch);
        dataMap.putInt("Screen_Time_Switcher_Wear", Screen_Time);

        dataMap.putInt("Distance_Switcher_Wear", Distance_Switcher);


        // Running the sends on a new thread keeps the blocking Tasks.await calls off the main
        // thread.
        new SendThread(datapath1, dataMap).start(); //sending data to the connected nodes

    }


}
