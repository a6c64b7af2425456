/*
 * Checks each settings picker screen through picks(), which opens a picker, taps one row, and then
 * asserts five things. The row's index is stored in the "settings" preferences, the screen
 * finishes, exactly one broadcast with UpdateActivator "True" follows, and dataLayerAnswered
 * accepts the log count taken before the tap. Reopening the picker must show that row activated.
 * The two tests group the pickers by the broadcast action each group is expected to send. They
 * share one announced list across all their picks, so each check is made relative to the list's
 * size before that pick.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.priteren.flatfree.interactive.watchface.settings.*;

import org.junit.Test;

import java.util.List;

public class PickersTest extends AppTest {

    /**
     * Taps the row in the picker: the row's index is stored under the key, announced and sent.
     * Opened again, the picker stands on that row.
     */
    private void picks(Class<? extends Activity> picker, String key, int row, List<Intent> announced)
            throws Exception {
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Counted before this pick opens, so earlier picks in the same test, which log the same
        // text, are part of the baseline handed to dataLayerAnswered.
        int sent = logsContaining("ApiException: 17");
        // The announced list keeps growing through one test, so this size marks where this pick's
        // broadcast must land. For example, the third pick expects index 2 and a size of 3.
        int before = announced.size();

        Activity screen = open(picker);
        tapRow(screen, row);
        idle();

        // The default of -1 makes a missing key fail even for row 0, which a default of 0 would
        // let pass.
        assertEquals(picker.getSimpleName(), row, settings.getInt(key, -1));
        assertTrue(screen.isFinishing());
        assertEquals(before + 1, announced.size());
        assertEquals("True", announced.get(before).getStringExtra("UpdateActivator"));
        assertTrue(picker.getSimpleName(), dataLayerAnswered(sent));

        Activity again = open(picker);
        assertTrue(row(again, row).isActivated());
        // The row compared against is 1 when the picked row is 0, and 0 otherwise, so it always
        // differs from the picked row. Row 15 of the background picker is compared with row 0.
        assertFalse(row(again, row == 0 ? 1 : 0).isActivated());
    }

    @Test
    public void displayPickersStoreAnnounceAndSendTheSettingsGroup() throws Exception {
        // The display pickers are expected on the action ending in "Settings". The other test
        // listens for the action without that suffix, so a picker sending on the wrong action adds
        // nothing to this list and fails the size check.
        List<Intent> announced =
                broadcasts("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        picks(DigitalClockSwitcherActivity.class, "digitalclocklta", 0, announced);
        picks(TapIndicatorActivity.class, "hidetapindicatorlta", 1, announced);
        picks(TapColorChangeActivity.class, "tapcolorchangelta", 1, announced);
        picks(FullAmbientSwitcherActivity.class, "fullcolorambientmodelta", 0, announced);
        picks(LedingZeroActivity.class, "leadingzerolta", 1, announced);
        picks(MinimalWatchfaceActivity.class, "Minimal_watch_face_SwitcherPTA", 0, announced);
        picks(SecondsActivity.class, "SecondhandSwitch", 0, announced);
    }

    @Test
    public void lookSoundAndWeatherPickersStoreAnnounceAndSendTheirGroup() throws Exception {
        List<Intent> announced = broadcasts("com.example.digitalswag.watchface.AnalogWatchFaceService");
        picks(Sound_Touch_Activity.class, "touch_sound_switch", 1, announced);
        picks(Sound_Hourly_Activity.class, "hourly_sound_switch", 1, announced);
        picks(Vibration_Touch_Activity.class, "touch_vibration_switch", 1, announced);
        picks(Vibration_Hourly_Activity.class, "hourly_vibration_switch", 1, announced);
        picks(ClockHandsActivity.class, "clockhandswitcher", 2, announced);
        // Tapping row 15 requires the background picker to have at least 16 rows.
        picks(BackgroundTextureActivity.class, "Background_switcher", 15, announced);
        picks(WeatherUnitActivity.class, "TempSwitch", 1, announced);
        picks(ScreenTimeActivity.class, "Screentime_switcher", 1, announced);
    }
}
