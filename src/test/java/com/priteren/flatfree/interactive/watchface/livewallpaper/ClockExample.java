package com.priteren.flatfree.interactive.watchface.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Date;

/**
 * The clock view's example: mvn -B test -Dtest=ClockExample [-Dclock.png=FILE]. It draws the clock
 * at the current time into a PNG, target/clock.png unless the setting names another file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockExample {

    /** Draws the clock into the bitmap as its host would: in an activity, with the battery state sticky. */
    static AnalogClock draw(Activity activity, Bitmap bitmap) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AnalogClock clock = new AnalogClock(activity);
        int size = bitmap.getWidth();
        clock.config(size / 2f, size / 2f, size, new Date(), new Paint(), new int[] {Color.WHITE}, true);
        clock.layout(0, 0, size, size);
        clock.draw(new Canvas(bitmap));
        return clock;
    }

    @Test
    public void drawClock() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String file = System.getProperty("clock.png", "target/clock.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            draw(activity, bitmap);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("clock drawn to " + file);
    }
}
