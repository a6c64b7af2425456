/*
 * Lets the user turn the full colour ambient mode on or off and shares the choice. The list opens
 * on the stored row. A tap maps the row to 0 or 1, stores it under "fullcolorambientmodelta" and
 * calls fire1. fire1 reloads the other seven values of this settings group, posts a local update
 * broadcast, and builds an eight-entry DataMap. SendThread then sends it to each connected node on
 * a background thread.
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
 * Two-row picker for the full colour ambient mode. The row position is the stored value: row 0
 * "Enable" saves 0 and row 1 "Disable" saves 1.
 */
public class FullAmbientSwitcherActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Row position doubles as the saved value, so list order is part of the stored meaning.
     */
    private List<ListViewItem> viewItemList = new ArrayList<ListViewItem>();
    /**
     * The same path and group of eight keys as the digital clock and seconds pickers.
     */
    String datapath1 = "/message_path_settings";
    /**
     * These fields stay unset until fire1 runs, except Full_ambientmode_switcher, which onCreate
     * loads and onClick overwrites.
     */
    int Tap_Indicator_switcher;
    int Seconds_switcher;
    int Digital_Clock_switcher;
    int Full_ambientmode_switcher;
    int Glow_Lines;
    int Leading_Zero;
    int Minimal_watchface;
    int Tap_Color_Change;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_ambient_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);
        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Default 1 selects the Disable row when the key has never been saved. The stored number is
        // also the row scrolled to.
        Full_ambientmode_switcher = settings.getInt("fullcolorambientmodelta", 1);
        listView.scrollToPosition(Full_ambientmode_switcher);
        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);
    }

    /**
     * Worked case: tapping "Enable" is position 0, which stores 0 and sends
     * Full_ambientmode_switcher_Wear=0. For a position other than 0 or 1, the value loaded in
     * onCreate is written back and sent unchanged.
     */
    @Override public void onClick(WearableListView.ViewHolder v) {
        int tag = v.getLayoutPosition();
        if (tag == 0) {
            Full_ambientmode_switcher = 0;
            // The activity closes only after this callback returns, so saving and sending still
            // happen.
            finish();
        } else if (tag == 1) {
            Full_ambientmode_switcher = 1;
            finish();
        }
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("fullcolorambientmodelta", Full_ambientmode_switcher);
        editor.apply();
        // apply() changes the in-memory preferences at once, so fire1 and later readers see the
        // new value even before the disk write ends.
        fire1();
    }

    @Override public void onTopEmptyRegionClick() {
    }

    /**
     * The ambient value is not reread here; the one just set by onClick goes into the message.
     */
    private void fire1() {
        final DataMap config = new DataMap();
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // These defaults must stay equal to the ones the matching pickers use in onCreate.
        // Otherwise a never-saved setting would show one value and send another.
        Digital_Clock_switcher = settings.getInt("digitalclocklta", 1);
        Seconds_switcher = settings.getInt("SecondhandSwitch", 1);
        Tap_Indicator_switcher = settings.getInt("hidetapindicatorlta", 0);
        Glow_Lines = settings.getInt("hideglowlineslta", 0);
        Leading_Zero = settings.getInt("leadingzerolta", 0);
        Minimal_watchface = settings.getInt("Minimal_watch_face_SwitcherPTA", 1);
        Tap_Color_Change = settings.getInt("tapcolorchangelta", 0);

        // This action differs from the one used by the fourteen-setting group; the intent is sent
        // before the message thread starts.
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        config.putInt("Seconds_switcher_Wear", Seconds_switcher);
        config.putInt("Digital_Clock_switcher_Wear", Digital_Clock_switcher);
        config.putInt("Tap_Indicator_switcher_Wear", Tap_Indicator_switcher);
        config.putInt("Full_ambientmode_switcher_Wear", Full_ambientmode_switcher);
        config.putInt("Glow_Lines_switcher_Wear", Glow_Lines);
        config.putInt("Leading_Zero_switcher_Wear", Leading_Zero);
        config.putInt("Minimal_watchface_switcher_Wear", Minimal_watchface);
        config.putInt("Tap_Color_Change_Wear", Tap_Color_Change);

        // The thread is needed because the Tasks.await calls inside run block and must not run on
        // the main thread.
        new FullAmbientSwitcherActivity.SendThread(datapath1, config).start();
    }

    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }

        /**
         * Gets the connected nodes, then for each one serializes the DataMap, sends it on the path
         * and waits. No nodes means no send and no log line.
         */
        public void run() {
            Task<List<Node>> wearableList = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                List<Node> nodes = Tasks.await(wearableList);
                for (Node node : nodes) {
                    // Catching per node means one node's failure does not stop the message
                    // reaching the rest.
                    try {
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(FullAmbientSwitcherActivity.this)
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
