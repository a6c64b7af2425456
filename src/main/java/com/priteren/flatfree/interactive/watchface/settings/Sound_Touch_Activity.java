/*
 * Lets the user turn the touch sound on or off, keeps the choice in the private "settings"
 * preferences and forwards the whole sound, vibration, complication and weather state to connected
 * nodes. onCreate lists Enable and Disable and scrolls to the saved value. onClick converts the
 * tapped row into 0 or 1, saves it, then calls fire1, which rereads the remaining values, posts a
 * local broadcast and starts a SendThread that messages each connected node in the background.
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

public class Sound_Touch_Activity extends Activity implements WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<>();

    /**
     * Same message path and key set as the hourly sound screen, so both screens send payloads of
     * identical shape.
     */
    String datapath1 = "/message_path1";
    /**
     * Fields filled by fire1 from preferences just before sending; Touch_sound_switch is the one
     * value this screen changes.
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


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.sound_touch_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);


        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences tap = getSharedPreferences("settings", MODE_PRIVATE);
        // The saved value is used directly as the row to scroll to: 0 selects Enable, 1 selects
        // Disable, and a missing key gives 0.
        Touch_sound_switch = tap.getInt("touch_sound_switch", 0);
        listView.scrollToPosition(Touch_sound_switch);

        listView.setAdapter(new ListViewAdapter(Sound_Touch_Activity.this, viewItemList));
        listView.setClickListener(Sound_Touch_Activity.this);


    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        SharedPreferences shared;
        SharedPreferences.Editor editor;

        int position = viewHolder.getLayoutPosition();

        // Row 0 (Enable) saves 0 and row 1 (Disable) saves 1; finish() does not stop this method,
        // so the preference write and fire1 below still execute.
        if (position == 0) {

            Touch_sound_switch = 0;

            finish();


        } else if (position == 1) {

            Touch_sound_switch = 1;

            finish();


        }

        // If neither branch matched, the value read in onCreate is written back and sent as it
        // was.
        shared = getSharedPreferences("settings", MODE_PRIVATE);
        editor = shared.edit();
        editor.putInt("touch_sound_switch", Touch_sound_switch);

        // Saving before fire1 matters because apply() updates the in-memory preferences
        // immediately, so later reads of "settings" see the new choice.
        editor.apply();


        fire1(); //sending data to watch face service to modify changes in preview
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * Background thread that sends one serialised DataMap to each connected node and waits for
     * each send before the next.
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

                // With no connected nodes the loop body never runs; a failed send to one node is
                // caught inside the loop so the remaining nodes still get the message.
                for (Node node : nodes) {

                    try {

                        Task<Integer> sendMessageTask =
                                Wearable.getMessageClient(Sound_Touch_Activity.this)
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
                // Covers failure or interruption while fetching the node list; nothing is sent
                // then.
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }


        }
    }


    /**
     * Gathers the current preferences into a fresh DataMap; unlike the hourly screen it rereads
     * hourly_sound_switch here and takes Touch_sound_switch from the field set in onClick. Keys
     * never stored fall back to defaults such as 2 for Right_Complication and 3 for
     * Left_Complication.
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

        Hourly_sound_switch = shared.getInt("hourly_sound_switch", 0);
        Hourly_vibration_switch = shared.getInt("hourly_vibration_switch", 0);
        Touch_vibration_switch = shared.getInt("touch_vibration_switch", 0);
        Screen_Time = shared.getInt("Screentime_switcher", 0);

        Distance_Switcher = shared.getInt("distanceswitcher", 0);

        //notifying the analog watch face service that the settings changed
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        // The broadcast tells local receivers only that something changed; the values themselves
        // travel only in the DataMap.
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(Sound_Touch_Activity.this).sendBroadcast(intent);


        // DataMap keys carry a _Wear suffix and differ from the preference names they are read
        // from.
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


        // Starting a new thread keeps the blocking node and message calls off the main thread.
        new SendThread(datapath1, dataMap).start();

    }


}
