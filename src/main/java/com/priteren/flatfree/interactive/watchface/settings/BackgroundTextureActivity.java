/*
 * Shows a scrollable list of sixteen background textures, remembers the tapped one in the
 * "settings" preferences and pushes the whole watch-face configuration to every connected Wear
 * node. onCreate builds the rows and scrolls to the saved choice. onClick maps the tapped row to
 * Background_texture, saves it and calls fire1. fire1 reloads every other setting from the same
 * preferences into the fields, sends an in-process broadcast, packs all fourteen values into a
 * DataMap and hands it to SendThread, which does the blocking work off the main thread. The row
 * order in onCreate is the stored value, so reordering rows changes what saved numbers mean.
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

public class BackgroundTextureActivity extends Activity implements WearableListView.ClickListener {
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Local copies of every setting that fire1 sends; only Background_texture is set by this
     * screen, and the rest are refreshed from preferences on each send.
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
    /**
     * Message path for the full configuration; ColorSelectionActivity sends its smaller
     * colour-only payload on /message_path instead.
     */
    String datapath1 = "/message_path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_texture_activity);

        final WearableListView wearableListView = findViewById(R.id.wearable_list_view);
        // A row's index is its stored texture number: None is 0, Check Texture is 1, and so on up
        // to Metal Mesh Texture at 15, which is the range the branches in onClick cover.
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "None"));
        viewItemList.add(new ListViewItem(R.drawable.bg_check_icon, "Check Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_metal_icon, "Metal Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_wooden_icon, "Wooden Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_gears_icon, "Gears Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_leather_icon, "Leather Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_jean_icon, "Jean Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_carban_icon, "Carbon Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_royal_icon, "Royal Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_worldmap_icon, "World Map Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_circuit_icon, "Circuit Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_pixel_icon, "Pixel Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_rugged_icon, "Rugged Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_grill_icon, "Grill Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_paper_icon, "Paper Texture"));
        viewItemList.add(new ListViewItem(R.drawable.bg_mesh_icon, "Metal Mesh Texture"));

        SharedPreferences saved_values = getSharedPreferences("settings",MODE_PRIVATE);

        // With nothing saved yet the default is 1, so a first visit brings Check Texture into view
        // rather than None.
        Background_texture = saved_values.getInt("Background_switcher",1);

        // Brings the saved choice into view when the list opens, using the same number that was
        // stored as a row position.
        wearableListView.scrollToPosition(Background_texture);

        // Assign a listener to detect clicks
        wearableListView.setAdapter(new ListViewAdapter(this, viewItemList));
        // Taps on rows arrive in onClick below.
        wearableListView.setClickListener(this);
    }

    /**
     * Turns the tapped row into the texture number, saves it and sends the configuration. For
     * example, tapping Metal Texture gives position 2, stores 2 under Background_switcher and
     * sends Background_texture_Wear = 2.
     */
    @Override
    public void onClick(WearableListView.ViewHolder v) {
        int tag;
        tag = v.getLayoutPosition();

        // Each branch stores its own position; a position outside 0 to 15 matches no branch, so
        // the field keeps its previous value and the activity stays open, while the save and send
        // below still run.
        if (tag == 0) {
            Background_texture = 0;
            // finish only asks the activity to close and does not return, so the save and send
            // after the chain still execute.
            finish();
        }else if (tag == 1) {
            Background_texture = 1;
            finish();
        }else if (tag == 2) {
            Background_texture = 2;
            finish();
        }else if (tag == 3) {
            Background_texture = 3;
            finish();
        }else if (tag == 4) {
            Background_texture = 4;
            finish();
        } else if (tag == 5) {
            Background_texture = 5;
            finish();
        } else if (tag == 6) {
            Background_texture = 6;
            finish();
        } else if (tag == 7) {
            Background_texture = 7;
            finish();
        } else if (tag == 8) {
            Background_texture = 8;
            finish();
        } else if (tag == 9) {
            Background_texture = 9;
            finish();
        } else if (tag == 10) {
            Background_texture = 10;
            finish();
        }  else if (tag == 11) {
            Background_texture = 11;
            finish();
        }  else if (tag == 12) {
            Background_texture = 12;
            finish();
        } else if (tag == 13) {
            Background_texture = 13;
            finish();
        } else if (tag == 14) {
            Background_texture = 14;
            finish();
        } else if (tag == 15) {
            Background_texture = 15;
            finish();
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process already see the new value.
        final SharedPreferences saved_values = getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor editor= saved_values.edit();
        editor.putInt("Background_switcher",Background_texture);
        editor.apply();
        // Runs after the save; fire1 sends the texture from the field rather than rereading it
        // from preferences.
        fire1();
    }

    /**
     * Required by the click listener interface; taps above the list do nothing.
     */
    @Override
    public void onTopEmptyRegionClick() {
    }

    /**
     * Called on the main thread, so it only gathers values and starts SendThread, which does the
     * blocking network calls.
     */
    private void fire1() {
        DataMap config = new DataMap();

        final SharedPreferences saved_values = getSharedPreferences("settings",MODE_PRIVATE);


        // ClockHandsActivity reads the same keys with the same defaults, so a setting that was
        // never saved is sent with the same value whichever screen triggers the send.
        Bottom_Complication = saved_values.getInt("Bottom_Complication",6);
        Right_Complication = saved_values.getInt("Right_Complication",2);
        Top_Complication = saved_values.getInt("Top_Complication",1);
        Left_Complication = saved_values.getInt("Left_Complication",3);
        Clock_Hand_Switcher = saved_values.getInt("clockhandswitcher",0);
        Weather_Unit = saved_values.getInt("TempSwitch",0);
        Weather_Provider = saved_values.getInt("weatherprovider",0);
        Hourly_sound_switch = saved_values.getInt("hourly_sound_switch",0);
        Hourly_vibration_switch = saved_values.getInt("hourly_vibration_switch",0);
        Touch_sound_switch = saved_values.getInt("touch_sound_switch",0);
        Touch_vibration_switch= saved_values.getInt("touch_vibration_switch",0);
        Screen_Time = saved_values.getInt("Screentime_switcher",0);
        Distance_Switcher =  saved_values.getInt( "distanceswitcher",0);

        // LocalBroadcastManager delivers only within this app's process; receivers registered for
        // this action get UpdateActivator as the string "True".
        Intent i = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        i.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        // Wire keys carry a _Wear suffix and differ from the preference keys; for example, the
        // preference clockhandswitcher is sent as Clock_Hand_Switcher_Wear.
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


        // Each call starts a new thread, so two quick taps produce two separate sends.
        new BackgroundTextureActivity.SendThread(datapath1, config).start();
    }

    //Below code is used to send messages to the watch via Google API
    class SendThread extends Thread {

        /**
         * The constructor replaces this empty initial DataMap with the one passed in.
         */
        DataMap config = new DataMap();
        String path;

        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }


        /**
         * Fetches the currently connected nodes, then sends the serialized DataMap to each one by
         * node id; as an inner class it uses the activity as the Wearable context.
         */
        @Override
        public void run() {

            Task<List<Node>> nodeListTask =

                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();




            // Tasks.await throws if called on the main thread, which is why this work runs inside
            // a Thread.
            try {

                // Block on a task and get the result synchronously (because this is on a background thread).

                List<Node> nodes = Tasks.await(nodeListTask);

                // Send the message to each connected node.

                for (Node node : nodes) {

                    // toByteArray serializes the DataMap, so every node gets the same bytes on the
                    // same path.
                    Task<Integer> sendMessageTask =

                            Wearable.getMessageClient(BackgroundTextureActivity.this).sendMessage(node.getId(), path, config.toByteArray());

                    // Failures are caught per node, so one unreachable node does not stop the
                    // sends to the rest.
                    try {

                        // Block on a task and get the result synchronously (because this is on a background thread).

                        Tasks.await(sendMessageTask);



                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());


                    } catch (Exception exception) {

                        Log.e(TAG, "Task failed: " + exception);

                    }

                }

            } catch (ExecutionException exception) {

                // Reached when the node list itself cannot be fetched; nothing is sent in that
                // case.
                Log.e(TAG, "Task failed: " + exception);


            } catch (InterruptedException exception) {

                // An interrupt while waiting for the node list ends the thread after it is logged.
                Log.e(TAG, "Interrupt occurred: " + exception);

            }

        }
    }
}
