/*
 * Walks the watch menus. Each row of the launcher menu and of its submenus is tapped, and the
 * started screen is built from its intent, so a reordered row list fails on the first row that
 * points elsewhere. The last two launcher rows start store links rather than screens. The Google
 * Fit screen must show the open-on-phone confirmation, get a data-layer answer and then close.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import com.priteren.flatfree.interactive.watchface.settings.*;
import com.priteren.flatfree.interactive.watchface.weather.ManualLocation;

import org.junit.Test;

public class MenusTest extends AppTest {

    /** Taps each row of the menu and starts the screen it names. */
    private void rowsOpen(Activity menu, Class<?>... screens) throws Exception {
        // Rows are tapped in order, from 0 to screens.length minus 1, on the same menu. Each tap's
        // started intent is taken from the queue once, so the next tap reads its own.
        for (int row = 0; row < screens.length; row++) {
            Intent started = tapAndFollow(menu, row);
            assertEquals(screens[row].getName(), started.getComponent().getClassName());
            // Building the screen from the intent also checks that it starts without throwing, not
            // only that the class name matches.
            assertEquals(screens[row], follow(started).getClass());
        }
    }

    @Test
    public void launcherMenuOpensItsSevenScreensAndTheStore() throws Exception {
        ConfigMainActivity menu = open(ConfigMainActivity.class);
        rowsOpen(menu, CustomizeActivity.class, WeatherActivity.class, SoundVibrationActivity.class,
                GooglesignInActivity.class, ScreenTimeActivity.class, SettingsActivity.class,
                MoreSettingsActivity.class);
        // Rows 7 and 8 are not followed: their intents carry a market URI as data, which is
        // compared as text.
        assertEquals("market://details?id=com.priteren.flatfree.interactive.watchface",
                tapAndFollow(menu, 7).getDataString());
        assertEquals("market://dev?id=9161924567437674144", tapAndFollow(menu, 8).getDataString());
    }

    @Test
    public void eachSubmenuRowOpensItsScreen() throws Exception {
        rowsOpen(open(CustomizeActivity.class), ColorSelectionActivity.class, SecondsActivity.class);
        rowsOpen(open(WeatherActivity.class), ManualLocation.class, WeatherUnitActivity.class);
        rowsOpen(open(SoundVibrationActivity.class), Sound_Touch_Activity.class, Sound_Hourly_Activity.class,
                Vibration_Touch_Activity.class, Vibration_Hourly_Activity.class);
        rowsOpen(open(SettingsActivity.class), DigitalClockSwitcherActivity.class, TapIndicatorActivity.class,
                TapColorChangeActivity.class, FullAmbientSwitcherActivity.class, LedingZeroActivity.class);
        rowsOpen(open(MoreSettingsActivity.class), ClockHandsActivity.class, BackgroundTextureActivity.class,
                MinimalWatchfaceActivity.class, ComplicationConfigActivity.class);
    }

    @Test
    public void googleFitAsksThePhoneToOpenAndCloses() throws Exception {
        GooglesignInActivity screen = open(GooglesignInActivity.class);
        // Data-layer answers logged so far; the click must add at least one more.
        int answers = logsContaining("ApiException: 17");
        screen.findViewById(R.id.remote_open_button).performClick();

        Intent confirmation = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION,
                confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, -1));
        assertTrue(dataLayerAnswered(answers));
        // Moves the main looper's clock on by 1.3 s so tasks delayed up to that time run; the
        // screen must be finishing afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        assertTrue(screen.isFinishing());
    }
}
