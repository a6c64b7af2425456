/*
 * Lets the user choose one of three clock-hand styles, stores the choice under clockhandswitcher,
 * then broadcasts locally and messages every connected node with the full watch-face
 * configuration. onCreate lists the rows and scrolls to the saved style. onClick maps the row to
 * Clock_Hand_Switcher and saves it. fire1 refreshes the other thirteen values from preferences and
 * packs all fourteen into a DataMap. SendThread then awaits the node list and sends to each node
 * off the main thread.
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

import static android.content.ContentValues.TAG;

public class ClockHandsActivity extends Activity implements WearableListView.ClickListener {
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Mirrors of the stored settings; this screen sets only Clock_Hand_Switcher and loads the rest
     * in fire1 just before sending.
     */
    int Bottom_Complication;
    int Top_Complication;
    int Left_Complication;
    int Right_Complication;
    int Background_texture;
    int Clock_Hand_Switcher;
    int Weather_Unit;
    int Weather_Provider;
    int Hourly_sound_switch;
    int Hourly_vibration_switch;
    int Touch_sound_switch;
    int Touch_vibration_switch;
    int Screen_Time;
    int Distance_Switcher;
    String datapath1 = "/message_path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_hands_activity);

        final WearableListView wearableListView = findViewById(R.id.wearable_list_view);
        // All three rows share one icon; their positions 0, 1 and 2 are the stored style numbers.
        viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands 1"));
        viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands 2"));
        viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands 3"));

        SharedPreferences saved_values = getSharedPreferences("settings",MODE_PRIVATE);

        // The default of 0 means a first visit shows Clock Hands 1.
        Clock_Hand_Switcher = saved_values.getInt("clockhandswitcher",0);

        wearableListView.scrollToPosition(Clock_Hand_Switcher);

        // Assign a listener to detect clicks
        wearableListView.setAdapter(new ListViewAdapter(this, viewItemList));
        wearableListView.setClickListener(this);
    }

    /**
     * Tapping Clock Hands 3 gives position 2, which is saved as clockhandswitcher = 2 and sent as
     * Clock_Hand_Switcher_Wear = 2.
     */
    @Override
    public void onClick(WearableListView.ViewHolder v) {
        int tag = v.getLayoutPosition();

        // A position other than 0 to 2 leaves the previous style in place and does not finish, but
        // that value is still saved and sent.
        if (tag == 0) {
            Clock_Hand_Switcher = 0;
            // finish does not leave the method, so the code below the chain runs on every tap.
            finish();
        }else if (tag == 1) {
            Clock_Hand_Switcher = 1;
            finish();
        }else if (tag == 2) {
            Clock_Hand_Switcher = 2;
            finish();
        }

        final SharedPreferences saved_values = getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor editor= saved_values.edit();
        editor.putInt("clockhandswitcher",Clock_Hand_Switcher);
        editor.apply();
        // fire1 sends the field that was just set; apply has already placed it in memory for any
        // screen that reads preferences next.
        fire1();

    }

    /**
     * The click listener interface requires this method; taps on the empty top region are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {
    }

    /**
     * Reads everything except the hand style from preferences, including Background_switcher with
     * the same default of 1 that the texture screen uses.
     */
    private void fire1() {
        DataMap config = new DataMap();

        final SharedPreferences saved_values = getSharedPreferences("settings",MODE_PRIVATE);


        Bottom_Complication = saved_values.getInt("Bottom_Complication",6);
        Right_Complication = saved_values.getInt("Right_Complication",2);
        Top_Complication = saved_values.getInt("Top_Complication",1);
        Left_Complication = saved_values.getInt("Left_Complication",3);
        Background_texture = saved_values.getInt("Background_switcher",1);
        Weather_Unit = saved_values.getInt("TempSwitch",0);
        Weather_Provider = saved_values.getInt("weatherprovider",0);
        Hourly_sound_switch = saved_values.getInt("hourly_sound_switch",0);
        Hourly_vibration_switch = saved_values.getInt("hourly_vibration_switch",0);
        Touch_sound_switch = saved_values.getInt("touch_sound_switch",0);
        Touch_vibration_switch= saved_values.getInt("touch_vibration_switch",0);
        Screen_Time = saved_values.getInt("Screentime_switcher",0);
        Distance_Switcher =  saved_values.getInt( "distanceswitcher",0);

        // This in-process broadcast goes out before the DataMap is built, so local receivers are
        // signalled even if no node is connected.
        Intent j = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        j.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(j);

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

        // A fresh thread per tap keeps the blocking awaits off the main thread.
        new ClockHandsActivity.SendThread(datapath1, config).start();
    }

    //Below code is used to send messages to the watch via Google API
    class SendThread extends Thread {

        /**
         * Starts empty but is always replaced by the DataMap handed to the constructor.
         */
        DataMap config = new DataMap();
        String path;

        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }


        /**
         * Same send routine as the texture screen, targeting the activity's message client for
         * each connected node.
         */
        @Override
        public void run() {

            Task<List<Node>> nodeListTask =

                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();




            // Tasks.await blocks this background thread until the node lookup finishes or fails.
            try {

                // Block on a task and get the result synchronously (because this is on a background thread).

                List<Node> nodes = Tasks.await(nodeListTask);

                // Send the message to each connected node.

                for (Node node : nodes) {

                    Task<Integer> sendMessageTask =

                            Wearable.getMessageClient(ClockHandsActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                    // Catching Exception here lets the loop continue to the next node after any
                    // failed send.
                    try {

                        // Block on a task and get the result synchronously (because this is on a background thread).

                        Tasks.await(sendMessageTask);



                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());


                    } catch (Exception exception) {

                        Log.e(TAG, "Task failed: " + exception);

                    }

                }

            } catch (ExecutionException exception) {

                // A failed node lookup ends the thread without sending anything.
                Log.e(TAG, "Task failed: " + exception);


            } catch (InterruptedException exception) {

                // An interrupt during the node lookup is logged and the thread exits.
                Log.e(TAG, "Interrupt occurred: " + exception);

            }

        }
    }



}
