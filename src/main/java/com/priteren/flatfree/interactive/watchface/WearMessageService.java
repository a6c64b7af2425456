/*
 * Wearable listener service that looks up a connected node on a background thread when created,
 * keeps its ID, and can send a short fixed message to that node under the /wear_message path. Each
 * background task locks the shared client, connects with a 100 ms timeout, makes one blocking call
 * and then disconnects. sendToast runs on creation and on each start command but sends nothing
 * until a node ID has been found.
 */
package com.priteren.flatfree.interactive.watchface;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WearMessageService extends WearableListenerService {

    private static final String WEARABLE_DATA_PATH = "/wear_message";
    /**
     * A connect that does not finish within 100 ms counts as failed, and the task then only logs
     * and returns.
     */
    private static final long CONNECTION_TIME_OUT_MS = 100;
    private static final String MESSAGE = "Hello Wear!";

    /**
     * Written by the lookup thread and read by sendToast from another thread; volatile makes the
     * written ID visible to that reader. Null until a node is found.
     */
    private volatile String nodeId;
    private GoogleApiClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initApi has built the client or found a node, so nodeId is still null here
        // and nothing is sent.
        sendToast();
        Log.e("Wear message service onCreate: ", "ok");
        initApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DataMap", "onDestroy: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendToast();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initApi() {
        client = getGoogleApiClient(this);
        // The client must exist before the lookup thread synchronizes on it.
        retrieveDeviceNode();
    }

    private GoogleApiClient getGoogleApiClient(Context context) {
        return new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    private void retrieveDeviceNode() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // One thread at a time uses the shared client, so none disconnects it under another.
                synchronized (client) {
                    ConnectionResult connection = client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
                    // A query on a client that is not connected would wait for good.
                    if (!connection.isSuccess()) {
                        Log.e("node ", "not connected: " + connection);
                        return;
                    }
                    NodeApi.GetConnectedNodesResult result =
                            Wearable.NodeApi.getConnectedNodes(client).await();
                    List<Node> nodes = result.getNodes();
                    if (nodes.size() > 0) {
                        // With several nodes connected only the first in the returned list is
                        // used; with none, nodeId keeps its earlier value.
                        nodeId = nodes.get(0).getId();
                        Log.e("node ", nodeId);
                    }

                    client.disconnect();
                }
            }
        }).start();
    }

    private void sendToast(){

        if (nodeId != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (client) {
                        ConnectionResult connection = client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
                        if (!connection.isSuccess()) {
                            Log.e("DataMap", "not connected: " + connection);
                            return;
                        }
                        // Sends the bytes of the text Hello World, in the platform default
                        // charset, to the stored node and blocks until the send reports a status.
                        MessageApi.SendMessageResult sent = Wearable.MessageApi.sendMessage(client, nodeId, WEARABLE_DATA_PATH, "Hello World".getBytes()).await();
                        Log.e("DataMap", sent.getStatus().isSuccess() ? "Message send" : "Message not sent: " + sent.getStatus());
                        client.disconnect();
                    }
                }
            }).start();
        }
    }
}
