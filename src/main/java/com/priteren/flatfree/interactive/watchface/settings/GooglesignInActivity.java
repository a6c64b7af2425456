/*
 * Lets the watch ask the paired device to open the phone app. A tap on the button shows the system
 * open-on-phone confirmation, then starts a background thread that sends an empty DataMap on
 * "/message_path_open" to each connected node. The activity closes 1.3 seconds after the tap. The
 * thread blocks on Wearable API tasks away from the main thread, and finish() does not stop it, so
 * a send can still be running after the activity has closed.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.ConfirmationOverlay;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.flatfree.interactive.watchface.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Shows a button that asks the paired phone to open the app and confirms on the watch.
 */
public class GooglesignInActivity extends Activity {

    private static final String TAG = "MainWearActivity";

    private static final String ANDROID_MARKET_APP_URI =
            "market://details?id=" + "com.priteren.flatfree.interactive.watchface";

    private static final String APP_STORE_APP_URI =
            "https://itunes.apple.com/us/app/android-wear/id986496028?mt=8";

    private static final String CAPABILITY_PHONE_APP = "verify_remote_example_phone_app";

    private Button mRemoteOpenButton;

    private Node mAndroidPhoneNodeWithApp;
    private GoogleApiClient mGoogleApiClient;

    // Shows a success or failure overlay depending on the result code.
    private final ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Result code 0 shows the default success overlay and 1 shows the failure animation;
            // any other code throws, so whoever sends to this receiver has to keep to those two
            // values.
            if (resultCode == 0) {
                new ConfirmationOverlay().showOn(GooglesignInActivity.this);
            } else if (resultCode == 1) {
                new ConfirmationOverlay()
                        .setType(ConfirmationOverlay.FAILURE_ANIMATION)
                        .showOn(GooglesignInActivity.this);

            } else {
                throw new IllegalStateException("Unexpected result " + resultCode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_sign_in_activity);

        // Sets up the button for remote opening of the phone app, from the watch.
        mRemoteOpenButton = findViewById(R.id.remote_open_button);
        // Order on tap: show the confirmation, start the send, then schedule the close; none of
        // these steps waits for the one before it.
        mRemoteOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GooglesignInActivity.this, ConfirmationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                        ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                startActivity(intent);
                // Sending runs on its own thread, so the click returns at once and the delayed
                // finish below is not held up by the Wearable calls.
                fire1();
                // Closes this activity 1300 ms after the tap; the confirmation above was started
                // as a separate activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1300);
            }
        });


    }


    /**
     * Message path for the open request; fire1 sends it with no payload entries.
     */
    String datapath="/message_path_open";

    /**
     * Builds an empty DataMap, so the message carries only its path, and hands it to a new
     * SendThread; each tap starts one more thread.
     */
    private void fire1(){
        DataMap config = new DataMap();
        Log.e("fire1: ","open on phone");
        new SendThread(datapath,config).start();

    }

    /**
     * Delivers one message to every node reported as connected when the thread runs; Tasks.await
     * blocks and may not be called on the main thread, which is why this work lives in a Thread.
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
                // An empty node list sends nothing and logs nothing; a failure while fetching
                // nodes skips every send and lands in the outer catch blocks.
                List<Node> nodes = Tasks.await(getNodes);
                for (Node node : nodes) {
                    // The payload is the map serialized with toByteArray, the form
                    // DataMap.fromByteArray reads back.
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(GooglesignInActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());
                    // Each send is awaited in its own try, so one failed or interrupted send is
                    // logged and the loop goes on to the next node.
                    try {
                        // Block on a task and get the result synchronously.
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    } catch (ExecutionException exception) {
                        Log.e(TAG, "Task failed: " + exception);
                    } catch (InterruptedException exception) {
                        Log.e(TAG, "Interrupt occurred: " + exception);
                    }

                }
            } catch (ExecutionException exception) {
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }



}
