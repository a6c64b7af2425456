/*
 * Lets the user enable or disable tap color change, saving 0 or 1 under "tapcolorchangelta" in the
 * private "settings" preferences before sharing the display settings. onCreate shows Enable and
 * Disable rows and scrolls to the stored value. onClick saves the tapped choice and calls fire1,
 * which reloads the other display switches, posts a local broadcast whose action differs from the
 * sound screens' and passes an eight-entry DataMap to a SendThread for delivery to each connected
 * node.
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

public class TapColorChangeActivity extends Activity implements WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<>();

    /**
     * This path differs from the "/message_path1" used by the sound screens, and the payload sent
     * on it carries a different set of keys.
     */
    String datapath1 = "/message_path_settings";


    /**
     * Display switches loaded by fire1 just before sending; Tap_Color_Change is the only one this
     * screen sets.
     */
    int Tap_Indicator_switcher;
    int Full_ambientmode_switcher;
    int Tap_Color_Change;

    int Seconds_switcher;
    int Digital_Clock_switcher;
    int Glow_Lines;
    int Minimal_watchface;


    int Leading_Zero;



    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.tap_color_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);


        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));


        SharedPreferences tap = getSharedPreferences("settings", MODE_PRIVATE);
        // A missing key yields 0, so the list opens on the Enable row; a stored 1 scrolls to
        // Disable.
        Tap_Color_Change = tap.getInt("tapcolorchangelta", 0);
        listView.scrollToPosition(Tap_Color_Change);

        listView.setAdapter(new ListViewAdapter(TapColorChangeActivity.this, viewItemList));
        listView.setClickListener(TapColorChangeActivity.this);


    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        SharedPreferences shared;
        SharedPreferences.Editor editor;

        int position = viewHolder.getLayoutPosition();

        // The first row (Enable) maps to 0 and the second (Disable) to 1; finish() only requests
        // closing, so the code after this block still runs.
        if (position == 0) {

            Tap_Color_Change = 0;

            finish();


        } else if (position == 1) {

            Tap_Color_Change = 1;

            finish();


        }

        // A position outside 0 and 1 leaves the onCreate value in place, and that value is saved
        // and sent again.
        shared = getSharedPreferences("settings", MODE_PRIVATE);
        editor = shared.edit();

        editor.putInt("tapcolorchangelta", Tap_Color_Change);

        editor.apply();


        fire1(); //sending data to watch face service to modify changes in preview
    }

    @Override
    public void onTopEmptyRegionClick() {

    }


    /**
     * Thread that looks up the connected nodes and sends the serialised settings map to each,
     * blocking on every task.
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

                // Nothing is sent when no node is connected; per-node failures are logged and
                // skipped so the other nodes still receive the map.
                for (Node node : nodes) {

                    try {

                        Task<Integer> sendMessageTask =
                                Wearable.getMessageClient(TapColorChangeActivity.this)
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
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }


        }
    }


    /**
     * Reloads the display switches with defaults of 1 for digitalclocklta, SecondhandSwitch,
     * fullcolorambientmodelta and Minimal_watch_face_SwitcherPTA and 0 for the rest;
     * Tap_Color_Change comes from the field onClick set rather than from preferences.
     */
    private void fire1() {


        //creating an empty data map to send the current settings to the connected nodes
        DataMap dataMap = new DataMap();

        SharedPreferences shared = getSharedPreferences("settings", MODE_PRIVATE);

        Digital_Clock_switcher = shared.getInt("digitalclocklta", 1);

        Seconds_switcher = shared.getInt("SecondhandSwitch", 1);

        Full_ambientmode_switcher = shared.getInt("fullcolorambientmodelta", 1);

        Glow_Lines=shared.getInt("hideglowlineslta",0);

        Leading_Zero=shared.getInt("leadingzerolta",0);

        Minimal_watchface=shared.getInt("Minimal_watch_face_SwitcherPTA",1);

        Tap_Indicator_switcher = shared.getInt("hidetapindicatorlta", 0);


        //notifying the analog watch face service that the settings changed
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        // Only the UpdateActivator flag is attached; the setting values go out solely through the
        // DataMap.
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(TapColorChangeActivity.this).sendBroadcast(intent);


        // Each switch is sent under a _Wear key that differs from its preference name, so renaming
        // a setting means updating both.
        dataMap.putInt("Seconds_switcher_Wear", Seconds_switcher);
        dataMap.putInt("Digital_Clock_switcher_Wear", Digital_Clock_switcher);
        dataMap.putInt("Tap_Indicator_switcher_Wear", Tap_Indicator_switcher);
        dataMap.putInt("Full_ambientmode_switcher_Wear", Full_ambientmode_switcher);
        dataMap.putInt("Glow_Lines_switcher_Wear",Glow_Lines);
        dataMap.putInt("Leading_Zero_switcher_Wear",Leading_Zero);
        dataMap.putInt("Minimal_watchface_switcher_Wear",Minimal_watchface);
        dataMap.putInt("Tap_Color_Change_Wear", Tap_Color_Change);

        new SendThread(datapath1, dataMap).start(); //sending data to the connected nodes

    }


}
