/*
 * Shows a colour swatch button tinted with the saved RGB colour, and opens a colour picker when
 * the swatch or its layout is tapped. The picker's result comes back in onActivityResult, which
 * splits the colour into channels, saves them with the packed value in the settings preferences,
 * sends a local broadcast, re-tints the swatch and calls fire1. fire1 sends only the four colour
 * values, on their own message path, through SendThread, which fetches the connected nodes and
 * messages each one from a background thread.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.flatfree.interactive.watchface.R;
import com.priteren.flatfree.interactive.watchface.colorpicker.ColorPickActivity;

import java.util.List;
import java.util.concurrent.ExecutionException;

import static android.content.ContentValues.TAG;

public class ColorSelectionActivity extends Activity {
    /**
     * Same preferences file as the other settings screens, so the colour keys sit alongside the
     * texture and hand keys.
     */
    public static final String ColorMyPREFERENCES = "settings";
    /**
     * Current colour channels, each 0 to 255; Colors holds the packed int from the last pick and
     * stays 0 until one arrives.
     */
    int Red;
    int Green;
    int blue;
    int colrset;
    int Colors;


    View Color_Layout;
    ImageButton Color_Button;

    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int REQUEST_PICK_COLOR = 0;

    ColorFilter colorfilter_rgb;

    /**
     * Differs from /message_path1 used by the full-configuration screens; this payload carries
     * only the four colour keys.
     */
    String datapath = "/message_path";
    SharedPreferences Color_preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_activity);
        Color_preferences = getSharedPreferences(ColorMyPREFERENCES, MODE_PRIVATE);
        Color_Layout = findViewById(R.id.color_layout);

        Color_Button = findViewById(R.id.color_image);

        // The defaults 214, 0 and 19 pack through Color.rgb to 0xFFD60013, the colour shown before
        // any pick is saved.
        Red = Color_preferences.getInt("RED1", 214);
        Green = Color_preferences.getInt("GREEN1", 0);
        blue = Color_preferences.getInt("BLUE1", 19);

        // The layout and the button both open the picker seeded with the current colour, so either
        // tap behaves the same.
        Color_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int r = Red;
                int g = Green;
                int b = blue;

                // get pixel color for current selection of r, g, b
                int color = Color.rgb(r, g, b);


                // oldColor hands the current colour to the picker; its reply arrives in
                // onActivityResult under REQUEST_PICK_COLOR.
                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(color)
                        .build(ColorSelectionActivity.this);
                startActivityForResult(intent, REQUEST_PICK_COLOR);
                // Replaces the default activity transition with the right_in and right_out
                // animations.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Color_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int r = Red;
                int g = Green;
                int b = blue;

                // get pixel color for current selection of r, g, b
                int color = Color.rgb(r, g, b);


                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(color)
                        .build(ColorSelectionActivity.this);
                startActivityForResult(intent, REQUEST_PICK_COLOR);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Red = Color_preferences.getInt("RED1", 214);
        Green = Color_preferences.getInt("GREEN1", 0);
        blue = Color_preferences.getInt("BLUE1", 19);

        // SRC_IN keeps the button image's alpha shape and paints it entirely in the given opaque
        // colour.
        colorfilter_rgb = new PorterDuffColorFilter(Color.rgb(Red,Green,blue), PorterDuff.Mode.SRC_IN);
        Color_Button.setColorFilter(colorfilter_rgb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is accepted, so only a cancelled picker leaves the
        // saved colour unchanged.
        if (requestCode == REQUEST_PICK_COLOR && resultCode != RESULT_CANCELED) {
            int color = ColorPickActivity.getPickedColor(data);

            // Splits the packed ARGB int into channels; 0xFFD60013 gives 214, 0 and 19, and alpha
            // is not kept per channel.
            Red = Color.red(color);
            Green = Color.green(color);
            blue = Color.blue(color);

            // Keeps the full int including alpha; it is saved as colr1 and sent next to the
            // channels.
            Colors = color;

            // This broadcast uses a different action from the texture and hand screens.
            Intent i = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
            i.putExtra("UpdateActivator", "True");
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            Log.e("Red:", String.valueOf(Red));
            Log.e("Green:", String.valueOf(Green));
            Log.e("blue:", String.valueOf(blue));

            final SharedPreferences saved_values = getSharedPreferences(ColorMyPREFERENCES, MODE_PRIVATE);
            SharedPreferences.Editor editor= saved_values.edit();

            editor.putInt("RED1", Red);
            editor.putInt("GREEN1", Green);
            editor.putInt("BLUE1", blue);
            editor.putInt("colr1", Colors);
            editor.apply();

            // Called after apply, so the stored and sent values match; fire1 reads the fields, not
            // preferences.
            fire1();

            colorfilter_rgb = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            Color_Button.setColorFilter(colorfilter_rgb);


        }
    }



    /**
     * Packs the channel fields and the packed colour into a DataMap under the same keys used in
     * preferences, then starts a new SendThread.
     */
    private void fire1() {

        // Send the color DataMap to the connected nodes.

        DataMap config = new DataMap();

        config.putInt("RED1", Red);
        config.putInt("GREEN1", Green);
        config.putInt("BLUE1", blue);
        config.putInt("colr1", Colors);

        new SendThread(datapath, config).start();

    }


    //Below code is used to send messages to the watch via Google API
    class SendThread extends Thread {

        /**
         * Starts empty but is replaced by the DataMap handed to the constructor.
         */
        DataMap config = new DataMap();
        String path;

        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }


        /**
         * Looks up the connected nodes, then sends the colour bytes to each one on the colour
         * path, blocking this background thread at each step.
         */
        @Override
        public void run() {

            Task<List<Node>> nodeListTask =

                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();




            try {

                // Block on a task and get the result synchronously (because this is on a background thread).

                List<Node> nodes = Tasks.await(nodeListTask);

                // Send the message to each connected node.

                for (Node node : nodes) {

                    Task<Integer> sendMessageTask =

                            Wearable.getMessageClient(ColorSelectionActivity.this).sendMessage(node.getId(), path, config.toByteArray());

                    // Only ExecutionException and InterruptedException are caught per node; either
                    // is logged, and the loop moves on to the next node.
                    try {

                        // Block on a task and get the result synchronously (because this is on a background thread).

                        Tasks.await(sendMessageTask);



                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());


                    } catch (ExecutionException exception) {

                        Log.e(TAG, "Task failed: " + exception);

                    } catch (InterruptedException exception) {

                        Log.e(TAG, "Interrupt occurred: " + exception);

                    }

                }

            } catch (ExecutionException exception) {

                // Reached when the node lookup fails, so no node receives the colour.
                Log.e(TAG, "Task failed: " + exception);


            } catch (InterruptedException exception) {

                // An interrupt during the node lookup is logged and the thread ends.
                Log.e(TAG, "Interrupt occurred: " + exception);

            }

        }
    }
}
