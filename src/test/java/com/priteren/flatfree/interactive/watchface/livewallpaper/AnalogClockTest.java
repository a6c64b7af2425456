/*
 * Draws the clock view through ClockExample.draw into 300 by 300 bitmaps and checks pixels and the
 * view's public text fields. The hour is set by moving the default time zone, and that zone is
 * restored after every test. Settings go into the same preference files the view reads before each
 * new clock is drawn, so every drawn() call yields a fresh view reading the current state.
 */
package com.priteren.flatfree.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.priteren.flatfree.interactive.watchface.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Native graphics makes getPixel return the pixels the view actually drew.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockTest extends AppTest {
    /**
     * Saved before each test because atHour replaces the JVM-wide default zone, which restoreZone
     * puts back.
     */
    private TimeZone zone;
    private Activity activity;

    @Before
    public void host() {
        zone = TimeZone.getDefault();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the clock to a time zone where it is now the hour (0 to 11) on a 12-hour dial. */
    private static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % keeps the dividend's sign, so the +12 and second %12 fold a negative difference
        // into 0 to 11. With UTC at 15 and hour 6: (6-15)%12 = -9, plus 12 gives 3, so GMT+03:00
        // makes local time 18, which reads as 6 on the dial.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", ((hour - utc) % 12 + 12) % 12)));
    }

    private void set(String preferences, String key, int value) {
        activity.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    private static int pixelAt(Bitmap bitmap, double clockwiseDegrees, double radius) {
        // Subtracting 90 puts 0 degrees at twelve o'clock. Since screen y grows downward, positive
        // sine moves down and angles run clockwise. The centre of 150 fits only 300 px bitmaps.
        // For example, 90 degrees at radius 138 gives (288, 150), three o'clock.
        double angle = Math.toRadians(clockwiseDegrees - 90);
        return bitmap.getPixel((int) Math.round(150 + radius * Math.cos(angle)),
                (int) Math.round(150 + radius * Math.sin(angle)));
    }

    @Test
    public void hourRingTakesTheStoredColourAndSweepsToTheHour() {
        atHour(6);
        set(AnalogClock.ColorMyPREFERENCES, "RED1", 20);
        set(AnalogClock.ColorMyPREFERENCES, "GREEN1", 120);
        set(AnalogClock.ColorMyPREFERENCES, "BLUE1", 220);
        Bitmap clock = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        ClockExample.draw(activity, clock);

        // The ring lies between 0.87 and 0.97 of the radius; at six it covers half the dial.
        assertEquals(Color.rgb(20, 120, 220), pixelAt(clock, 90, 138));
        assertEquals(Color.TRANSPARENT, pixelAt(clock, 270, 138));
        // The bg placeholder lies over the middle, below the digits.
        assertEquals(Color.rgb(24, 24, 28), clock.getPixel(150, 235));
        // Counts ring-coloured pixels in the box x 40 to 194 and y 70 to 199. More than 500 shows
        // the digits take the stored colour, without pinning which digits they are.
        int digitPixels = 0;
        for (int x = 40; x < 195; x++) {
            for (int y = 70; y < 200; y++) {
                digitPixels += clock.getPixel(x, y) == Color.rgb(20, 120, 220) ? 1 : 0;
            }
        }
        assertTrue(digitPixels > 500);
    }

    private AnalogClock drawn() {
        return ClockExample.draw(activity, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void hourTextHasALeadingZeroUnlessSwitchedOffAndShowsTwelveAtHourZero() {
        atHour(7);
        // By default hour 7 gives "07", the setting of 1 drops the zero, and hour 0 is shown as
        // "12".
        assertEquals("07", drawn().used12hours);
        set(AnalogClock.MyPREFERENCES, "leadingzerosettings", 1);
        assertEquals("7", drawn().used12hours);
        atHour(0);
        assertEquals("12", drawn().used12hours);
    }

    @Test
    public void distanceUnitSwitchesBetweenKilometresAndMiles() {
        // Steps are read as a string from the "steps" file, so "5000" is stored as text.
        activity.getSharedPreferences("steps", Context.MODE_PRIVATE).edit().putString("fit_steps", "5000").commit();
        AnalogClock clock = drawn();
        assertEquals(" KM", clock.distanceunit);
        // Both values carry two decimals. 3.81 divided by 2.36 is about 1.61, the number of
        // kilometres in a mile, so the switch changes the unit of the same distance.
        assertEquals("3.81", clock.miles2);
        set(AnalogClock.MyPREFERENCES, "Fit_distance_Setting_Switcher", 1);
        clock = drawn();
        assertEquals(" Mi", clock.distanceunit);
        assertEquals("2.36", clock.miles2);
    }
}
