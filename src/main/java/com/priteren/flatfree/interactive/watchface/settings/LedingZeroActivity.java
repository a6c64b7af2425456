/*
 * Offers a two-row list on the watch, row 0 labelled Enable and row 1 Disable, for the value
 * stored as "leadingzerolta" in the "settings" preferences. onCreate reads the stored value
 * (default 0) and scrolls to that row. A tap stores the row index and calls fire1, which rereads
 * the other seven stored watch-face settings, sends a local broadcast, and sends all eight values
 * in one DataMap on "/message_path_settings" to every connected node from a background thread.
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

public class LedingZeroActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Working copies of the eight settings; fire1 reloads seven of them from preferences on each
     * call, while Leading_Zero comes from onClick or onCreate and is sent as it stands.
     */
    int Seconds_switcher;
    int Digital_Clock_switcher;
    int Tap_Indicator_switcher;
    int Glow_Lines;
    int Leading_Zero;
    int Full_ambientmode_switcher;
    int Minimal_watchface;
    int Tap_Color_Change;

    /**
     * Same path and same eight keys as the settings message from MinimalWatchfaceActivity, so both
     * screens send one full settings snapshot in the same shape.
     */
    String datapath1="/message_path_settings";

    private List<ListViewItem> viewItemList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leading_zero_list_activity);
        WearableListView wearableListView =
                findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        // Stored values double as row indexes: 0 is Enable and 1 is Disable, so with nothing
        // stored the default 0 brings Enable into view.
        SharedPreferences Leading_Zerolta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Leading_Zero=Leading_Zerolta.getInt("leadingzerolta", 0);
        wearableListView.scrollToPosition(Leading_Zero);

        // Assign an adapter to the list
        wearableListView.setAdapter(new ListViewAdapter(this, viewItemList));

        // Set a click listener
        wearableListView.setClickListener(this);
    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // finish() does not return early, so the save and send below still run; a position other
        // than 0 or 1 keeps the value loaded in onCreate and saves and sends it unchanged.
        if (viewHolder.getLayoutPosition() == 0) {

            Leading_Zero=0;
            finish();
        }
        else  if (viewHolder.getLayoutPosition() == 1) {

            Leading_Zero=1;
            finish();

        }

        SharedPreferences Leading_Zerolta = this.getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor ledtZero = Leading_Zerolta.edit();
        // apply writes to disk in the background but updates the in-memory preferences at once;
        // fire1 sends the field value, so what it sends does not wait on that write.
        ledtZero.putInt("leadingzerolta", Leading_Zero);
        ledtZero.apply();
        fire1();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * Defaults here match those in MinimalWatchfaceActivity, so an unset key is sent the same way
     * from either screen. For example, with nothing stored and Enable tapped, the map carries
     * Seconds 1, Digital 1, Tap indicator 0, Full ambient 1, Glow 0, Leading zero 0, Minimal 1,
     * Tap colour 0.
     */
    private void fire1(){
        DataMap config = new DataMap();
        SharedPreferences Digital_Clocklta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Digital_Clock_switcher = Digital_Clocklta.getInt("digitalclocklta", 1);
        SharedPreferences Seconds_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Seconds_switcher = Seconds_switcherlta.getInt("SecondhandSwitch", 1);
        SharedPreferences Full_ambientmode_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Full_ambientmode_switcher = Full_ambientmode_switcherlta.getInt("fullcolorambientmodelta", 1);
        SharedPreferences Tap_Indicator_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Tap_Indicator_switcher = Tap_Indicator_switcherlta.getInt("hidetapindicatorlta", 0);
        SharedPreferences Glow_Line_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Glow_Lines = Glow_Line_switcherlta.getInt("hideglowlineslta", 0);
        SharedPreferences Minimal_watchface_switcherlta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Minimal_watchface = Minimal_watchface_switcherlta.getInt("Minimal_watch_face_SwitcherPTA", 1);
        SharedPreferences Minimal_watch_color_Changelta = this.getSharedPreferences("settings", MODE_PRIVATE);
        Tap_Color_Change = Minimal_watch_color_Changelta.getInt("tapcolorchangelta", 0);

        // LocalBroadcastManager delivers only to receivers registered with it in this process; the
        // broadcast carries just the "UpdateActivator" flag, not the values.
        Intent setupActivator = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        setupActivator.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(setupActivator);
        // Each preference value is copied under a separate "_Wear" key; for example
        // "leadingzerolta" becomes "Leading_Zero_switcher_Wear", so renaming a key on one side
        // alone breaks the match.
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
     * Same send loop as in GooglesignInActivity, except that the inner catch takes any Exception,
     * so an interrupt during one send is logged as a task failure and the loop moves on.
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
                // Every connected node gets the same bytes, serialized again for each node by
                // toByteArray.
                for (Node node : nodes) {
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(LedingZeroActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());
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
