/*
 * Offers a two-row list for the "Minimal_watch_face_SwitcherPTA" preference: row 0, "Minimal Watch
 * Face", stores 0 and row 1, "Full Watch Face", stores 1. It works like the leading-zero screen.
 * onCreate scrolls to the stored row, and a tap saves the row index and calls fire1. fire1 rereads
 * the other seven settings, sends a local broadcast, and sends all eight values to each connected
 * node on "/message_path_settings" from a background thread.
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

public class MinimalWatchfaceActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Working copies of the eight settings; fire1 fills seven from preferences each time, while
     * Minimal_watchface holds the row just chosen.
     */
    int Seconds_switcher;
    int Digital_Clock_switcher;
    int Tap_Indicator_switcher;
    int Full_ambientmode_switcher;
    int Glow_Lines;
    int Leading_Zero;
    int Minimal_watchface;
    int Tap_Color_Change;

    /**
     * Same path and key set as LedingZeroActivity's settings message, so each send carries the
     * full set of eight values, not just the one changed here.
     */
    String datapath1="/message_path_settings";


    private List<ListViewItem> viewItemList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minimal_watchface_activity);
        WearableListView wearableListView =
                findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.black_white_ambient_icon, "Minimal Watch Face"));
        viewItemList.add(new ListViewItem(R.drawable.full_ambient_icon, "Full Watch Face"));

        // The stored value is used directly as a row index; with nothing stored the default 1
        // scrolls to "Full Watch Face".
        SharedPreferences Minimal_watch_face_SwitcherPTA_01 = this.getSharedPreferences("settings", MODE_PRIVATE);
        Minimal_watchface=Minimal_watch_face_SwitcherPTA_01.getInt("Minimal_watch_face_SwitcherPTA", 1);
        wearableListView.scrollToPosition(Minimal_watchface);

        // Assign an adapter to the list
        wearableListView.setAdapter(new ListViewAdapter(this, viewItemList));

        // Set a click listener
        wearableListView.setClickListener(this);
    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // finish() does not end this method, so the save and fire1 below still run; a position
        // other than 0 or 1 keeps the value read in onCreate and saves and sends that.
        if (viewHolder.getLayoutPosition() == 0) {

            Minimal_watchface=0;
            finish();
        }
        else  if (viewHolder.getLayoutPosition() == 1) {

            Minimal_watchface=1;
            finish();

        }

        SharedPreferences Minimal_watch_face_Switcher = this.getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor Minimal_watch_face_SwitcherPTA = Minimal_watch_face_Switcher.edit();
        // The same key is read in onCreate and in the other screen's fire1, so this write is what
        // those reads pick up; apply updates memory at once and disk later.
        Minimal_watch_face_SwitcherPTA.putInt("Minimal_watch_face_SwitcherPTA", Minimal_watchface);
        Minimal_watch_face_SwitcherPTA.apply();
        fire1();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * With nothing else stored and "Minimal Watch Face" tapped, the map carries Seconds 1, Digital
     * 1, Tap indicator 0, Full ambient 1, Glow 0, Leading zero 0, Minimal 0, Tap colour 0.
     */
    private void fire1(){
        DataMap config = new DataMap();
        SharedPreferences Seconds_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Seconds_switcher = Seconds_switcherlta.getInt("SecondhandSwitch", 1);

        SharedPreferences Digital_Clocklta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Digital_Clock_switcher = Digital_Clocklta.getInt("digitalclocklta", 1);

        SharedPreferences Tap_Indicator_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Tap_Indicator_switcher = Tap_Indicator_switcherlta.getInt("hidetapindicatorlta", 0);

        SharedPreferences Glow_Line_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Glow_Lines = Glow_Line_switcherlta.getInt("hideglowlineslta", 0);
        
        // Leading zero is read from preferences here, unlike LedingZeroActivity, where it comes
        // from its field.
        SharedPreferences Leading_Zerolta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Leading_Zero=Leading_Zerolta.getInt("leadingzerolta", 0);
        SharedPreferences Full_ambientmode_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Full_ambientmode_switcher = Full_ambientmode_switcherlta.getInt("fullcolorambientmodelta", 1);

        SharedPreferences Minimal_watch_color_Changelta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Tap_Color_Change = Minimal_watch_color_Changelta.getInt("tapcolorchangelta", 0);

        // The local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process and carries the "UpdateActivator" flag alone; it goes out before the message is
        // built or sent.
        Intent setupActivator = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        setupActivator.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(setupActivator);
        // Preference values go out under "_Wear" key names, for example
        // "Minimal_watch_face_SwitcherPTA" as "Minimal_watchface_switcher_Wear".
        config.putInt("Seconds_switcher_Wear", Seconds_switcher);
        config.putInt("Digital_Clock_switcher_Wear", Digital_Clock_switcher);
        config.putInt("Tap_Indicator_switcher_Wear", Tap_Indicator_switcher);
        config.putInt("Full_ambientmode_switcher_Wear", Full_ambientmode_switcher);
        config.putInt("Glow_Lines_switcher_Wear", Glow_Lines);
        config.putInt("Leading_Zero_switcher_Wear", Leading_Zero);
        config.putInt("Minimal_watchface_switcher_Wear", Minimal_watchface);
        config.putInt("Tap_Color_Change_Wear", Tap_Color_Change);
        new SendThread(datapath1,config).start();

    }



    /**
     * Runs the network calls off the main thread, where Tasks.await is not allowed; a new thread
     * is started for each tap.
     */
    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        // Constructor for sending data objects to a path
        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }

        public void run() {
            // Send the data as a message to every connected node
            Task<List<Node>> getNodes = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                List<Node> nodes = Tasks.await(getNodes);
                // An empty node list means the loop body never runs and nothing is logged.
                for (Node node : nodes) {
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(MinimalWatchfaceActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());
                    // The catch takes any Exception, so a failed or interrupted send to one node
                    // is logged and the loop still tries the rest.
                    try {
                        // Block on a task and get the result synchronously.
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
