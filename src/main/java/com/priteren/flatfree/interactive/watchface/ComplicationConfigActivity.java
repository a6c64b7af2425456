/*
 * Lets the user pick a data provider for each of four watch-face complication slots and mirrors
 * each choice on a preview screen. onCreate maps the LEFT, RIGHT, TOP and BOTTOM locations to
 * watch-face IDs through AnalogWatchFaceService, resets every preview button to the add icon with
 * its background hidden, and then asks a ProviderInfoRetriever for the providers already set. A
 * click launches the platform provider chooser for that slot, and its answer comes back through
 * onActivityResult. The initial lookup and the chooser result both end in updateComplicationViews,
 * which shows the provider icon and writes the public static Hide, type and provider-name fields.
 */
package com.priteren.flatfree.interactive.watchface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ProviderInfoRetriever;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.concurrent.Executors;

/** Configures the complications for analog watch face. */
public class ComplicationConfigActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ConfigActivity";

    /**
     * Each Hide flag is 1 after updateComplicationViews receives provider info for its slot and 0
     * after it receives null; being static, the value lasts past this activity instance.
     */
    public static int HideTop;
    public static int HideLeft;
    public static int HideRight;
    public static int HideBottom;
    /**
     * Complication type and provider name of the last provider reported for the top, left and
     * right slots; the bottom slot has no such fields, and a null report leaves these values
     * unchanged.
     */
    public static int mTopComplicationType;
    public static int mLeftComplicationType;
    public static int mRightComplicationType;
    public static String mTopProviderName;
    public static String mLeftProviderName;
    public static String mRightProviderName;

    /**
     * Watch-face IDs of the four slots, looked up once in onCreate and compared against the ID
     * passed to updateComplicationViews to pick which preview to change.
     */
    private int mTopComplicationId;
    private int mBottomComplicationId;
    private int mLeftComplicationId;
    private int mRightComplicationId;
    /**
     * ID of the slot whose chooser was launched last; onActivityResult uses it to know which
     * preview the chosen provider belongs to.
     */
    private int mSelectedComplicationId;

    private ImageButton mTopComplication;
    private ImageButton mBottomComplication;
    private ImageButton mLeftComplication;
    private ImageButton mRightComplication;
    private ImageView mTopComplicationBackground;
    private ImageView mBottomComplicationBackground;
    private ImageView mLeftComplicationBackground;
    private ImageView mRightComplicationBackground;

    private Drawable mDefaultAddComplicationDrawable;

    private ComponentName mWatchFaceComponentName;
    private ProviderInfoRetriever mProviderInfoRetriever;

    /**
     * Lets onActivityResult tell the provider chooser's result apart from any other activity
     * result.
     */
    static final int COMPLICATION_CONFIG_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        mDefaultAddComplicationDrawable = getDrawable(R.drawable.add_complication);

        // -1 means no slot is selected yet; onActivityResult only updates views for an ID of 0 or
        // more.
        mSelectedComplicationId = -1;

        mLeftComplicationId = AnalogWatchFaceService.getComplicationId(
                ComplicationLocation.LEFT);
        mRightComplicationId = AnalogWatchFaceService.getComplicationId(
                ComplicationLocation.RIGHT);
        mTopComplicationId = AnalogWatchFaceService.getComplicationId(
                ComplicationLocation.TOP);
        mBottomComplicationId = AnalogWatchFaceService.getComplicationId(
                ComplicationLocation.BOTTOM);

        // Names this app's watch-face service; both the provider lookup and the chooser intent
        // identify the watch face by it.
        mWatchFaceComponentName = new ComponentName(
                getApplicationContext(),
                AnalogWatchFaceService.class);


        // Sets up left complication preview.
        mLeftComplicationBackground = findViewById(R.id.left_complication_background);
        mLeftComplication = findViewById(R.id.left_complication);
        mLeftComplication.setOnClickListener(this);
        // Each preview starts as the add icon with a hidden background until provider info says
        // otherwise.
        mLeftComplication.setImageDrawable(mDefaultAddComplicationDrawable);
        mLeftComplicationBackground.setVisibility(View.INVISIBLE);

        // Sets up right complication preview.
        mRightComplicationBackground = findViewById(R.id.right_complication_background);
        mRightComplication = findViewById(R.id.right_complication);
        mRightComplication.setOnClickListener(this);
        mRightComplication.setImageDrawable(mDefaultAddComplicationDrawable);
        mRightComplicationBackground.setVisibility(View.INVISIBLE);

        // Sets up top complication preview.
        mTopComplicationBackground = findViewById(R.id.top_complication_background);
        mTopComplication = findViewById(R.id.top_complication);
        mTopComplication.setOnClickListener(this);
        mTopComplication.setImageDrawable(mDefaultAddComplicationDrawable);
        mTopComplicationBackground.setVisibility(View.INVISIBLE);

        // Sets up bottom complication preview.
        mBottomComplicationBackground = findViewById(R.id.bottom_complication_background);
        mBottomComplication = findViewById(R.id.bottom_complication);
        mBottomComplication.setOnClickListener(this);
        mBottomComplication.setImageDrawable(mDefaultAddComplicationDrawable);
        mBottomComplicationBackground.setVisibility(View.INVISIBLE);

        // The retriever is given a cached thread pool for its background work; init is called here
        // before the first retrieveProviderInfo in retrieveInitialComplicationsData, and onDestroy
        // releases it.
        mProviderInfoRetriever =
                new ProviderInfoRetriever(getApplicationContext(), Executors.newCachedThreadPool());
        mProviderInfoRetriever.init();

        retrieveInitialComplicationsData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProviderInfoRetriever.release();
    }

    /**
     * Asks for the current provider of every complication ID the watch-face service reports; each
     * report carries a watch-face ID and its provider info, which updateComplicationViews maps
     * onto a preview, and null info resets that preview to the add icon.
     */
    public void retrieveInitialComplicationsData() {

        final int[] complicationIds = AnalogWatchFaceService.getComplicationIds();

        mProviderInfoRetriever.retrieveProviderInfo(
                new ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                    @Override
                    public void onProviderInfoReceived(
                            int watchFaceComplicationId,
                            ComplicationProviderInfo complicationProviderInfo) {

                        Log.d(TAG, "onProviderInfoReceived: " + complicationProviderInfo);

                        updateComplicationViews(watchFaceComplicationId, complicationProviderInfo);
                    }
                },
                mWatchFaceComponentName,
                complicationIds);
    }

    /** Launches the provider chooser for the clicked complication. */
    @Override
    public void onClick(View view) {
        // The clicked view is compared with the four preview buttons in turn; a view that matches
        // none of them does nothing.
        if (view.equals(mLeftComplication)) {
            launchComplicationHelperActivity(ComplicationLocation.LEFT);
        }
        else if (view.equals(mRightComplication)) {
            launchComplicationHelperActivity(ComplicationLocation.RIGHT);
        }
        else if (view.equals(mTopComplication)) {
            launchComplicationHelperActivity(ComplicationLocation.TOP);
        }
        else if (view.equals(mBottomComplication)) {
            launchComplicationHelperActivity(ComplicationLocation.BOTTOM);
        }
    }

    // Verifies the watch face supports the complication location, then launches the helper
    // class, so user can choose their complication data provider.
    private void launchComplicationHelperActivity(ComplicationLocation complicationLocation) {

        // Stored before launching so onActivityResult can apply the chosen provider to this slot.
        mSelectedComplicationId =
                AnalogWatchFaceService.getComplicationId(complicationLocation);

        // A negative ID means the service does not support this location, so no chooser starts;
        // the negative value stays stored, which makes onActivityResult skip any update.
        if (mSelectedComplicationId >= 0) {

            int[] supportedTypes =
                    AnalogWatchFaceService.getSupportedComplicationTypes(
                            complicationLocation);

            // The helper activity offers only providers of the supportedTypes and returns the
            // choice to onActivityResult under COMPLICATION_CONFIG_REQUEST_CODE.
            startActivityForResult(
                    ComplicationHelperActivity.createProviderChooserHelperIntent(
                            getApplicationContext(),
                            mWatchFaceComponentName,
                            mSelectedComplicationId,
                            supportedTypes),
                    COMPLICATION_CONFIG_REQUEST_CODE);

        } else {
            Log.d(TAG, "Complication not supported by watch face.");
        }
    }

    /**
     * Matches the ID against each slot in turn, and an ID that matches no slot changes nothing.
     * Info that is not null shows the provider icon, reveals the slot background and sets the Hide
     * flag to 1; null restores the add icon, hides the background and sets the flag to 0. For
     * example, a null report for the right slot's ID sets HideRight to 0 but keeps
     * mRightComplicationType and mRightProviderName as they were.
     */
    public void updateComplicationViews(
            int watchFaceComplicationId, ComplicationProviderInfo complicationProviderInfo) {

        Log.d(TAG, "updateComplicationViews(): id: " + watchFaceComplicationId);
        Log.d(TAG, "\tinfo: " + complicationProviderInfo);

        if (watchFaceComplicationId == mLeftComplicationId) {

            if (complicationProviderInfo != null) {

                mLeftComplication.setImageIcon(complicationProviderInfo.providerIcon);
                mLeftComplicationBackground.setVisibility(View.VISIBLE);
                HideLeft = 1;
                mLeftComplicationType = complicationProviderInfo.complicationType;
                mLeftProviderName = complicationProviderInfo.providerName;

            } else {

                mLeftComplication.setImageDrawable(mDefaultAddComplicationDrawable);
                mLeftComplicationBackground.setVisibility(View.INVISIBLE);
                HideLeft = 0;
            }

        } else if (watchFaceComplicationId == mRightComplicationId) {

            if (complicationProviderInfo != null) {

                mRightComplication.setImageIcon(complicationProviderInfo.providerIcon);
                mRightComplicationBackground.setVisibility(View.VISIBLE);
                HideRight = 1;
                mRightComplicationType = complicationProviderInfo.complicationType;
                mRightProviderName = complicationProviderInfo.providerName;

            } else {

                mRightComplication.setImageDrawable(mDefaultAddComplicationDrawable);
                mRightComplicationBackground.setVisibility(View.INVISIBLE);
                HideRight = 0;
            }

        } else if (watchFaceComplicationId == mTopComplicationId) {

            if (complicationProviderInfo != null) {

                mTopComplication.setImageIcon(complicationProviderInfo.providerIcon);
                mTopComplicationBackground.setVisibility(View.VISIBLE);
                HideTop = 1;
                mTopComplicationType = complicationProviderInfo.complicationType;
                mTopProviderName = complicationProviderInfo.providerName;

            } else {

                mTopComplication.setImageDrawable(mDefaultAddComplicationDrawable);
                mTopComplicationBackground.setVisibility(View.INVISIBLE);
                HideTop = 0;
            }
        }else if (watchFaceComplicationId == mBottomComplicationId) {

            // The bottom slot updates only its view and HideBottom; it records no type or provider
            // name.
            if (complicationProviderInfo != null) {

                mBottomComplication.setImageIcon(complicationProviderInfo.providerIcon);
                mBottomComplicationBackground.setVisibility(View.VISIBLE);
                HideBottom = 1;

            } else {

                mBottomComplication.setImageDrawable(mDefaultAddComplicationDrawable);
                mBottomComplicationBackground.setVisibility(View.INVISIBLE);
                HideBottom = 0;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a confirmed result from the chooser is handled; a cancelled chooser leaves the
        // previews as they were.
        if (requestCode == COMPLICATION_CONFIG_REQUEST_CODE && resultCode == RESULT_OK) {

            // If the extra is missing, getParcelableExtra gives null, and the slot is reset to the
            // add icon.
            ComplicationProviderInfo complicationProviderInfo =
                    data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO");

            Log.d(TAG, "Provider: " + complicationProviderInfo);

            if (mSelectedComplicationId >= 0) {

                updateComplicationViews(
                        mSelectedComplicationId, complicationProviderInfo);
            }
        }
    }

    /** Represents the four complication configuration locations on the activity and preview. */
    public enum ComplicationLocation {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }
}
