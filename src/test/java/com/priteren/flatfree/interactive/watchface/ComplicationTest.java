/*
 * Checks the complication setup screen reached from row 3 of the more-settings menu. Every slot
 * starts on the add icon, and tapping the top slot starts the chooser for a result with that
 * slot's id and types. A cancelled result changes nothing, while an OK result carrying a provider
 * shows its icon and records it. The provider result goes through a parcel, so the screen reads it
 * from bytes, not from the object the test built.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.view.View;
import android.widget.ImageButton;

import com.priteren.flatfree.interactive.watchface.ComplicationConfigActivity.ComplicationLocation;
import com.priteren.flatfree.interactive.watchface.settings.MoreSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ComplicationTest extends AppTest {

    /**
     * Reads which drawable resource Robolectric recorded for the button's image, so icons are
     * compared by resource id.
     */
    private static int shownResource(ImageButton slot) {
        return shadowOf(slot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void slotOpensTheChooserAndShowsTheProviderItGets() throws Exception {
        ComplicationConfigActivity config =
                (ComplicationConfigActivity) follow(tapAndFollow(open(MoreSettingsActivity.class), 3));
        // Lets the screen finish work it left on the main looper during setup before the slots are
        // checked.
        idle();
        int[] slots = {R.id.left_complication, R.id.right_complication, R.id.top_complication, R.id.bottom_complication};
        for (int slot : slots) {
            assertEquals(R.drawable.add_complication, shownResource(config.findViewById(slot)));
        }
        View topBackground = config.findViewById(R.id.top_complication_background);
        assertEquals(View.INVISIBLE, topBackground.getVisibility());

        config.findViewById(R.id.top_complication).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(config).getNextStartedActivityForResult();
        // The id and supported types in the chooser request must equal what the watch face service
        // returns for the top location.
        assertEquals(AnalogWatchFaceService.getComplicationId(ComplicationLocation.TOP),
                chooser.intent.getIntExtra(ComplicationHelperActivity.EXTRA_COMPLICATION_ID, -1));
        assertArrayEquals(AnalogWatchFaceService.getSupportedComplicationTypes(ComplicationLocation.TOP),
                chooser.intent.getIntArrayExtra(ComplicationHelperActivity.EXTRA_SUPPORTED_TYPES));

        // A cancelled choice with no data must leave the background hidden and the add icon in
        // place.
        shadowOf(config).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, topBackground.getVisibility());
        assertEquals(R.drawable.add_complication, shownResource(config.findViewById(R.id.top_complication)));

        // The system hands the provider back across processes, in a parcel.
        Intent result = new Intent().putExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO",
                new ComplicationProviderInfo("Weather", Icon.createWithResource(app, R.drawable.weather_icon),
                        ComplicationData.TYPE_SHORT_TEXT));
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read from the end
        // of what was written.
        parcel.setDataPosition(0);
        shadowOf(config).receiveResult(chooser.intent, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));

        assertEquals(View.VISIBLE, topBackground.getVisibility());
        assertEquals(R.drawable.weather_icon, shownResource(config.findViewById(R.id.top_complication)));
        // The chosen provider is kept in static fields of the screen and read here directly:
        // HideTop becomes 1, along with the type and the provider name.
        assertEquals(1, ComplicationConfigActivity.HideTop);
        assertEquals(ComplicationData.TYPE_SHORT_TEXT, ComplicationConfigActivity.mTopComplicationType);
        assertEquals("Weather", ComplicationConfigActivity.mTopProviderName);
    }
}
