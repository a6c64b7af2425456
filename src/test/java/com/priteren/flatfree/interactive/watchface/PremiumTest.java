/*
 * Exercises the buy flow on the main config screen. The first test clicks both buy controls with
 * no purchase possible and expects two "onPurchase: " log lines, the button still shown, and no
 * "paidwatchface" key. The second test seeds the four sound and vibration switches at 1 and marks
 * the SKU owned through Premiumer. It then pauses and resumes the screen and expects a paid flag
 * of 2, all four switches reset to 0, one broadcast, and the buy button and ad layout gone.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.priteren.flatfree.interactive.watchface.settings.ConfigMainActivity;

import io.github.tslamic.prem.Premiumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class PremiumTest extends AppTest {

    @Test
    public void buyWithNoPhoneStartsThePurchaseAndStaysUnpaid() {
        ConfigMainActivity menu = open(ConfigMainActivity.class);
        View buy = menu.findViewById(R.id.buy_button);
        assertEquals(View.VISIBLE, buy.getVisibility());

        buy.performClick();
        menu.findViewById(R.id.puchase_Layout).performClick();
        idle();

        // Both clicks must reach the purchase start, one log line each. A control that no longer
        // starts it leaves the count at 1.
        assertEquals(2, logsContaining("onPurchase: "));
        assertEquals(View.VISIBLE, buy.getVisibility());
        // contains() rather than getInt(), so that storing any value under the key, even 0, fails
        // the test.
        assertFalse(app.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("paidwatchface"));
    }

    @Test
    public void ownedSkuHidesTheAdsStoresThePaidFlagsAndBroadcasts() {
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The switches start at 1 so that the reset to 0 after the purchase is visible. commit()
        // writes synchronously, before the activity is built.
        settings.edit().putInt("touch_sound_switch", 1).putInt("touch_vibration_switch", 1)
                .putInt("hourly_sound_switch", 1).putInt("hourly_vibration_switch", 1).commit();
        List<Intent> announced = broadcasts("com.example.watchface.AnalogWatchFaceService");
        // setup() runs create, start and resume before the SKU is owned, so the buy button must
        // start out visible.
        ActivityController<ConfigMainActivity> menu = Robolectric.buildActivity(ConfigMainActivity.class).setup();
        assertEquals(View.VISIBLE, menu.get().findViewById(R.id.buy_button).getVisibility());

        Premiumer.markOwnedForTest("watchface.freemium.flat");
        try {
            // The owned mark is set only after setup, so a fresh resume is needed for the screen
            // to see it. Pausing first gives that resume a proper lifecycle step.
            menu.pause().resume();
            idle();

            // 2 is the value the screen is expected to store for a paid watch face. The 0 default
            // means an unpaid app fails here.
            assertEquals(2, settings.getInt("paidwatchface", 0));
            for (String key : new String[] {"touch_sound_switch", "touch_vibration_switch",
                    "hourly_sound_switch", "hourly_vibration_switch"}) {
                assertEquals(key, 0, settings.getInt(key, -1));
            }
            assertEquals(1, announced.size());
            assertEquals("True", announced.get(0).getStringExtra("UpdateActivator"));
            assertEquals(View.GONE, menu.get().findViewById(R.id.buy_button).getVisibility());
            assertEquals(View.GONE, menu.get().findViewById(R.id.lin_layout).getVisibility());
        } finally {
            // The owned mark was set through a static call and outlives this activity. Calling
            // onConsume in finally runs it even after a failed assertion.
            menu.get().onConsume(null);
        }
    }
}
