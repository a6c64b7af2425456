/*
 * Shows the watch face's main settings menu on a Wear OS watch and routes each tapped row to a
 * settings screen or a store page. On creation it reads the "paidwatchface" preference and builds
 * the billing helper. It also builds a Wearable API client that looks up which connected node
 * advertises the phone-app capability. The Buy button and purchase panel use that lookup: if a
 * node was found they show an open-on-phone animation, message every connected node and finish.
 * Otherwise they start the purchase on the watch. The billing listener hides the purchase UI once
 * ads should be hidden, saves new preference values and broadcasts an update to the watch face.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.ConfirmationOverlay;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.flatfree.interactive.watchface.R;

import io.github.tslamic.prem.Premiumer;
import io.github.tslamic.prem.PremiumerBuilder;
import io.github.tslamic.prem.Purchase;
import io.github.tslamic.prem.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class ConfigMainActivity extends Activity implements WearableListView.ClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        CapabilityApi.CapabilityListener {
    private static final String TAG = "ContentValues";
    /**
     * Capability name queried on the wearable network; a node that advertises it becomes
     * mAndroidPhoneNodeWithApp.
     */
    private static final String CAPABILITY_PHONE_APP = "verify_remote_example_phone_app";
    /**
     * Opened by the "Rate Us" row, which exists only on API 24 (N) and above.
     */
    private static final String ANDROID_MARKET_APP_URI = "market://details?id=com.priteren.flatfree.interactive.watchface";
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Static handle to the latest created instance, assigned at the start of onCreate.
     */
    public static Activity fa2;
    private Premiumer premiumer;
    /**
     * Copy of the "paidwatchface" preference taken in onCreate, defaulting to 2 when unset; on
     * versions below N any other value closes the menu instead of showing it.
     */
    int paidwatchfaceswitcher;
    private Button Buy_buton;

    LinearLayout Purchase_layout;
    LinearLayout Lin_layout;
    ImageButton Purchase_ImageButton;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until a capability lookup or change reports a node; an empty node set also leaves
     * it null, which sends the Buy button to the on-watch purchase flow.
     */
    private Node mAndroidPhoneNodeWithApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa2 = this;

        setContentView(R.layout.main_config_list_activity);
        // The helper is bound in onResume and unbound in onPause, so purchase and detail calls are
        // only made while the activity is resumed.
        premiumer = PremiumerBuilder.with(this)
                .sku("watchface.freemium.flat")
                .listener(new AdsListener())
                .build();
        Buy_buton = findViewById(R.id.buy_button);
        Purchase_layout = findViewById(R.id.puchase_Layout);
        Lin_layout = findViewById(R.id.lin_layout);

        SharedPreferences watchfacepaidswitch = getSharedPreferences("settings", Activity.MODE_PRIVATE);
        paidwatchfaceswitcher = watchfacepaidswitch.getInt("paidwatchface", 2);
        // A second editor on the same "settings" file; apply writes asynchronously, so the value
        // read above is not affected.
        SharedPreferences.Editor settings = getSharedPreferences("settings", Activity.MODE_PRIVATE).edit();
        settings.putInt("intractive2", 2);
        settings.apply();


        WearableListView listView1 = findViewById(R.id.wearable_list_view);

        // API 24 and above gets nine rows, ending with the two store rows; older versions get only
        // the first seven. Row order must match the index checks in onClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewItemList.add(new ListViewItem(R.drawable.customizaion_icon, "Customizations"));
            viewItemList.add(new ListViewItem(R.drawable.weather_icon, "Weather"));
            viewItemList.add(new ListViewItem(R.drawable.sound_vib_icon, "Sound & Vibration"));
            viewItemList.add(new ListViewItem(R.drawable.google_fit_icon, "Google Fit"));
            viewItemList.add(new ListViewItem(R.drawable.screen_time_icon, "Screen Time"));
            viewItemList.add(new ListViewItem(R.drawable.settings_icon, "Settings"));
            viewItemList.add(new ListViewItem(R.drawable.more_settings_icon, "More Settings"));
            viewItemList.add(new ListViewItem(R.drawable.rate_us_icon, "Rate Us"));
            viewItemList.add(new ListViewItem(R.drawable.play_icon, "More Watchfaces"));
        } else {
            viewItemList.add(new ListViewItem(R.drawable.customizaion_icon, "Customizations"));
            viewItemList.add(new ListViewItem(R.drawable.weather_icon, "Weather"));
            viewItemList.add(new ListViewItem(R.drawable.sound_vib_icon, "Sound & Vibration"));
            viewItemList.add(new ListViewItem(R.drawable.google_fit_icon, "Google Fit"));
            viewItemList.add(new ListViewItem(R.drawable.screen_time_icon, "Screen Time"));
            viewItemList.add(new ListViewItem(R.drawable.settings_icon, "Settings"));
            viewItemList.add(new ListViewItem(R.drawable.more_settings_icon, "More Settings"));
        }

        // Below N the adapter is attached only when the stored flag is 2; otherwise the list stays
        // empty and the activity closes after handing off to the phone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            listView1.setAdapter(new ListViewAdapter(this, viewItemList));
            listView1.setClickListener(this);
        } else if (paidwatchfaceswitcher == 2) {
            listView1.setAdapter(new ListViewAdapter(this, viewItemList));
            listView1.setClickListener(this);

        } else {
            // Shows the system open-on-phone animation, then fire1 messages the connected nodes.
            Intent intent = new Intent(this, ConfirmationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
            startActivity(intent);
            fire1();
            // Waits 1300 ms before finishing so the confirmation animation is visible first; the
            // Handler is bound to the main looper because onCreate runs there.
            new Handler().postDelayed(new Runnable() {
                public void run() {finish();
                }
            }, 1300);
        }

        Buy_buton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // A known phone node means the purchase is handed off to the phone; without one
                // the watch starts the billing flow itself.
                if (mAndroidPhoneNodeWithApp != null) {
                    Intent intent = new Intent(ConfigMainActivity.this, ConfirmationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                    startActivity(intent);
                    fire1();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {finish();
                        }
                    }, 1300);
                } else {

                    onPurchase();

                }

            }
        });
        Purchase_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same branch as the Buy button, so tapping the panel or the button behaves
                // identically.
                if (mAndroidPhoneNodeWithApp != null) {

                    Intent intent = new Intent(ConfigMainActivity.this, ConfirmationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                    startActivity(intent);
                    fire1();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {finish();
                        }
                    }, 1300);
                } else {
                    onPurchase();

                }
            }

        });

        // Only built here; connect happens in onResume and capability work starts in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        // The layout position is the row's index in viewItemList, so the checks below depend on
        // the order the rows were added in onCreate.
        int index = v.getLayoutPosition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (index == 0) {
                Intent i = new Intent(this, CustomizeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 1)
            {
                Intent i = new Intent(this, WeatherActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 2)
            {
                Intent i = new Intent(this, SoundVibrationActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 3)
            {
                Intent i = new Intent(this, GooglesignInActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        else if (index == 4)
        {
            Intent i = new Intent(this, ScreenTimeActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }else if (index == 5)
            {
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 6){
                Intent i = new Intent(this, MoreSettingsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (index == 7)
            {
                // Index 7 is "Rate Us" and opens the store listing through the market: scheme;
                // without an app that handles it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ANDROID_MARKET_APP_URI));
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (index == 8)
            {
                // Index 8 is "More Watchfaces" and opens a developer page in the store.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=9161924567437674144"));
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
    }   else {
            // Below N only rows 0 to 6 exist, so the two store rows have no branch here.
            if (index == 0) {
                Intent i = new Intent(this, CustomizeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 1)
            {
                Intent i = new Intent(this, WeatherActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 2)
                {
                    Intent i = new Intent(this, SoundVibrationActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }else if (index == 3)
                        {
                            Intent i = new Intent(this, GooglesignInActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }else if (index == 4)
                        {
                            Intent i = new Intent(this, ScreenTimeActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }else if (index == 5)
            {
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else if (index == 6){
                Intent i = new Intent(this, MoreSettingsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }

    }



    /**
     * Background thread that sends one message, with the given path and DataMap bytes, to each
     * node connected at the time it runs.
     */
    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        // Constructor for sending data objects to the data layer
        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }

        public void run() {
        // Send the data map as a message to every connected node
            Task<List<Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                // Block on a task and get the result synchronously (because this is on a background
                // thread).
                List<Node> nodes = Tasks.await(nodeListTask);

                // Each node is sent to in turn; a failed or interrupted send is logged and the
                // loop moves on to the next node.
                for (Node node : nodes) {
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(ConfigMainActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());

                    try {
                        // Block on a task and get the result synchronously (because this is on a
                        // background
                        // thread).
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

    String datapath1 = "/message_path1";

    /**
     * Sends an empty DataMap on the datapath field ("/message_path_open") to all connected nodes,
     * off the main thread. The field is initialised when the object is built, before any call.
     */
    private void fire1() {
       //Send Message to Listener

        DataMap config = new DataMap();

        new SendThread(datapath, config).start();
    }

    String datapath = "/message_path_open";

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on resume pairs with the unbind in onPause, so the billing connection lasts only
        // while the activity is resumed.
        premiumer.bind();
        if (mGoogleApiClient != null) {
            // Connecting triggers onConnected, which registers the capability listener and runs
            // the initial lookup.
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        premiumer.unbind();
        // The listener is removed and the client disconnected only if it actually connected; if it
        // never connected, onConnected did not run and no listener was added.
        if ((mGoogleApiClient != null) && mGoogleApiClient.isConnected()) {
            Wearable.CapabilityApi.removeCapabilityListener(
                    mGoogleApiClient,
                    this,
                    CAPABILITY_PHONE_APP);
            mGoogleApiClient.disconnect();
        }
    }



    public void onPurchase() {
        // Starts the billing purchase flow for the SKU configured in onCreate; the outcome arrives
        // through AdsListener.
        premiumer.purchase(this);
        Log.e(TAG, "onPurchase: ");
    }

    public void onConsume(View unused) {
        premiumer.consumeSku();
    }

    public void onSkuDetails(View unused) {
        premiumer.skuDetails();
    }

    public void onPurchaseDetails(View unused) {
        premiumer.purchaseDetails();
    }

    /**
     * Registers for capability changes first, then runs a one-off query, so the node is known even
     * if no change event ever comes.
     */
    @Override // GoogleApiClient.ConnectionCallbacks
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected()");
        Wearable.CapabilityApi.addCapabilityListener(
                mGoogleApiClient,
                this,
                CAPABILITY_PHONE_APP);

        checkIfPhoneHasApp();
    }

    @Override // GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended(): connection to location client suspended: " + cause);
    }

    @Override // GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed(): " + result);
    }

    @Override // CapabilityApi.CapabilityListener
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        Log.d(TAG, "onCapabilityChanged(): " + capabilityInfo);

        // Replaces the stored node on every change, so a phone that drops the capability resets it
        // to null when the set is empty.
        mAndroidPhoneNodeWithApp = pickBestNodeId(capabilityInfo.getNodes());
        verifyNodeAndUpdateUI();
    }

    private void verifyNodeAndUpdateUI() {


    }

    private void checkIfPhoneHasApp() {
        Log.d(TAG, "checkIfPhoneHasApp()");

        // FILTER_ALL includes nodes that advertise the capability even if they are not currently
        // connected.
        Wearable.CapabilityApi.getCapability(
                mGoogleApiClient,
                CAPABILITY_PHONE_APP,
                CapabilityApi.FILTER_ALL).setResultCallback(
                new ResultCallback<CapabilityApi.GetCapabilityResult>() {
                    @Override
                    public void onResult(CapabilityApi.GetCapabilityResult result) {
                        Log.d(TAG, "onResult(): " + result);

                        // On failure the previously stored node is kept unchanged.
                        if (result.getStatus().isSuccess()) {
                            CapabilityInfo capabilityInfo = result.getCapability();
                            mAndroidPhoneNodeWithApp = pickBestNodeId(capabilityInfo.getNodes());
                            verifyNodeAndUpdateUI();

                        } else {
                            Log.d(TAG, "Failed CapabilityApi: " + result.getStatus());
                        }
                    }
                }
        );
    }

    /**
     * Returns the last node the set's iterator yields, or null for an empty set; for example, a
     * set of two nodes returns whichever of the two is iterated second.
     */
    private Node pickBestNodeId(Set<Node> nodes) {
        Log.d(TAG, "pickBestNodeId(): " + nodes);

        Node bestNodeId = null;
        // Takes the last node of the set
        for (Node node : nodes) {

            bestNodeId = node;
        }
        return bestNodeId;
    }

    /**
     * Maps a result code to an overlay: 0 shows the default success animation, 1 shows the failure
     * animation.
     */
    final private ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 0) {
                new ConfirmationOverlay().showOn(ConfigMainActivity.this);
            } else if (resultCode == 1) {
                new ConfirmationOverlay().setType(ConfirmationOverlay.FAILURE_ANIMATION).
                        showOn(ConfigMainActivity.this);
            } else {
                // Any other code is treated as a programming error and thrown rather than ignored.
                throw new IllegalStateException("Unexpected result " + resultCode);
            }
        }
    };

    @Override
    public void onTopEmptyRegionClick() {
    }

    /**
     * Billing callbacks that show or hide the purchase UI and record a purchase in the shared
     * preferences; each override still calls the logging parent.
     */
    class AdsListener extends LogPremiumerListener {

        private void show(final String text, final Object object) {
            if (object != null) object.toString();
        }

        @Override public void onBillingAvailable() {
            super.onBillingAvailable();
        }

        @Override public void onBillingUnavailable() {
            super.onBillingUnavailable();
        }

        /**
         * Hides the purchase UI only when the stored flag differs from 2; with the default of 2
         * the button stays visible.
         */
        @Override public void onShowAds() {
            super.onShowAds();
            if(paidwatchfaceswitcher != 2) {
                Buy_buton.setVisibility(View.GONE);
                Lin_layout.setVisibility(View.GONE);
            }
        }

        /**
         * On hide-ads the purchase UI is removed, the touch and hourly sound and vibration
         * switches are reset to 0, and "paidwatchface" is set to 2 so later launches take the
         * normal list path.
         */
        @Override public void onHideAds() {
            super.onHideAds();

            Buy_buton.setVisibility(View.GONE);
            Lin_layout.setVisibility(View.GONE);
            SharedPreferences.Editor settings = getSharedPreferences("settings", Activity.MODE_PRIVATE).edit();

            settings.putInt("intractive2", 2);
            settings.putInt("touch_sound_switch", 0);
            settings.putInt("touch_vibration_switch", 0);
            settings.putInt("hourly_sound_switch", 0);
            settings.putInt("hourly_vibration_switch", 0);
            settings.putInt("paidwatchface", 2);
            settings.apply();


            // A local broadcast reaches only receivers registered in this app's process; the
            // "UpdateActivator" extra carries the string "True", not a boolean.
            Intent i = new Intent("com.example.watchface.AnalogWatchFaceService");
            i.putExtra("UpdateActivator", "True");
            LocalBroadcastManager.getInstance(ConfigMainActivity.this).sendBroadcast(i);
        }

        @Override public void onSkuDetails(final SkuDetails skuDetails) {
            super.onSkuDetails(skuDetails);
            show("Sku Details", skuDetails);
        }

        @Override public void onPurchaseDetails(final Purchase purchase) {
            super.onPurchaseDetails(purchase);
            show("Purchase Details", purchase);
        }
    }


}
