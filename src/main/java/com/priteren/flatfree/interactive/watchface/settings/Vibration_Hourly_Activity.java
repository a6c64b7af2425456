/*
 * Lets the user switch the hourly vibration setting on or off from a two-row wearable list, then
 * saves the choice and sends it out. onCreate loads the saved value and scrolls the list to it.
 * onClick updates the value, persists it and calls fire1. fire1 collects fourteen stored settings
 * into a DataMap, broadcasts an update inside the app and starts SendThread. SendThread delivers
 * the DataMap on the "/message_path1" path to each connected node in turn.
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

public class Vibration_Hourly_Activity extends Activity implements WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<ListViewItem>();
    String datapath1 = "/message_path1";
    int Bottom_Complication;
    int Right_Complication;
    int Left_Complication;
    int Top_Complication;
    int Background_texture;
    int Clock_Hand_Switcher;
    int Weather_Unit;
    int Weather_Provider;
    /**
     * The one setting this screen edits. fire1 sends the value from this field and does not read
     * it again from preferences.
     */
    int Hourly_vibration_switch;
    int Hourly_sound_switch;
    int Touch_sound_switch;
    int Touch_vibration_switch;
    int Screen_Time;
    int Distance_Switcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vibration_hourly_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);
        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Row index and stored value are the same number: 0 is Enable and 1 is Disable. So a saved
        // 1 scrolls to the second row, and a missing value falls back to 0.
        Hourly_vibration_switch = settings.getInt("hourly_vibration_switch", 0);
        listView.scrollToPosition(Hourly_vibration_switch);
        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        int tag = v.getLayoutPosition();
        // finish does not return from this method, so the write and fire1 still run after it. A
        // position other than 0 or 1 leaves the field as loaded in onCreate.
        if (tag == 0) {
            Hourly_vibration_switch = 0;
            finish();
        } else if (tag == 1) {
            Hourly_vibration_switch = 1;
            finish();
        }
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("hourly_vibration_switch", Hourly_vibration_switch);
        // apply changes the in-memory values immediately and writes to disk later, so the reads in
        // fire1 see the new choice.
        editor.apply();
        fire1();
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    private void fire1() {
        final DataMap config = new DataMap();
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // The remaining thirteen settings are read fresh, each with its own default. For example,
        // an unset bottom complication is sent as 6 and an unset top one as 1.
        Bottom_Complication = settings.getInt("Bottom_Complication", 6);
        Right_Complication = settings.getInt("Right_Complication", 2);
        Top_Complication = settings.getInt("Top_Complication", 1);
        Left_Complication = settings.getInt("Left_Complication", 3);
        Background_texture = settings.getInt("Background_switcher", 1);
        Clock_Hand_Switcher = settings.getInt("clockhandswitcher", 0);
        Weather_Unit = settings.getInt("TempSwitch", 0);
        Weather_Provider = settings.getInt("weatherprovider", 0);
        Hourly_sound_switch = settings.getInt("hourly_sound_switch", 0);
        Touch_sound_switch = settings.getInt("touch_sound_switch", 0);
        Touch_vibration_switch = settings.getInt("touch_vibration_switch", 0);
        Screen_Time = settings.getInt("Screentime_switcher", 0);
        Distance_Switcher = settings.getInt("distanceswitcher", 0);

        // Local broadcast within this process. Receivers get only the flag extra, not the values.
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Keys here carry a _Wear suffix and differ from the preference keys above. The receiving
        // side must use these names.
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

        // Each call starts a new thread. Two quick clicks can therefore send two messages, in no
        // guaranteed order.
        new Vibration_Hourly_Activity.SendThread(datapath1, config).start();
    }

    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }

        public void run() {
            // Blocks this worker thread until the node list arrives. Failure or interruption here
            // is caught by the outer handlers and ends the send.
            Task<List<Node>> wearableList = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                List<Node> nodes = Tasks.await(wearableList);
                // Nodes are handled one after another. The catch for each node logs a failed send
                // and lets the loop continue to the remaining nodes.
                for (Node node : nodes) {
                    try {
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(Vibration_Hourly_Activity.this)
                                .sendMessage(node.getId(), path, config.toByteArray());
                        // Waiting here makes the log below mean the send task finished without
                        // throwing.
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
