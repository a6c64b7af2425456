/*
 * Drives the colour flow through the real screens. The customize menu's first row opens the colour
 * screen, its button starts the picker for a result, and the picker's result is handed back to the
 * colour screen by hand. The shared fields keep the colour screen, its button and the pending
 * request, so a test can inspect them after the picker closes. One test picks a colour and checks
 * storage, tint, one local broadcast and a data-layer answer. The other backs out and checks that
 * nothing was stored.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.priteren.flatfree.interactive.watchface.colorpicker.ColorPickActivity;
import com.priteren.flatfree.interactive.watchface.settings.ColorSelectionActivity;
import com.priteren.flatfree.interactive.watchface.settings.CustomizeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class ColorTest extends AppTest {
    private ColorSelectionActivity colors;
    private ImageButton button;
    private ShadowActivity.IntentForResult pick;

    /** Customizations, Colors, then a tap on the colour: the picker opens on the stored colour. */
    private ColorPickActivity openPicker() throws Exception {
        colors = (ColorSelectionActivity) follow(tapAndFollow(open(CustomizeActivity.class), 0));
        button = colors.findViewById(R.id.color_image);
        // The second test shows that opening writes nothing under RED1, so this tint is what shows
        // with no stored colour: 214, 0, 19 in SRC_IN mode. The picker's three bars must then
        // start at those same numbers.
        assertEquals(new PorterDuffColorFilter(Color.rgb(214, 0, 19), PorterDuff.Mode.SRC_IN), button.getColorFilter());
        button.performClick();
        pick = shadowOf(colors).getNextStartedActivityForResult();
        ColorPickActivity picker = (ColorPickActivity) follow(pick.intent);
        assertEquals(214, ((SeekBar) picker.findViewById(R.id.red_bar)).getProgress());
        assertEquals(0, ((SeekBar) picker.findViewById(R.id.green_bar)).getProgress());
        assertEquals(19, ((SeekBar) picker.findViewById(R.id.blue_bar)).getProgress());
        return picker;
    }

    private void handBack(Activity picker) {
        // Under Robolectric the picker's result does not reach its caller by itself, so its result
        // code and intent are passed to the colour screen against the original request. Idle then
        // runs any work the colour screen left on the main looper.
        shadowOf(colors).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void pickedColourIsSavedTintedAnnouncedAndSent() throws Exception {
        // Registered before the picker opens, so every announcement made during the whole flow is
        // counted.
        List<Intent> announced = broadcasts("com.example.digitalswag.watchface.AnalogWatchFaceService2");
        ColorPickActivity picker = openPicker();
        ((SeekBar) picker.findViewById(R.id.red_bar)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.green_bar)).setProgress(200);
        ((SeekBar) picker.findViewById(R.id.blue_bar)).setProgress(30);
        picker.findViewById(R.id.pick_button).performClick();
        assertTrue(picker.isFinishing());
        // Counted before the result is handed back, so dataLayerAnswered at the end needs a log
        // line beyond this count.
        int sent = logsContaining("ApiException: 17");
        handBack(picker);

        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(10, settings.getInt("RED1", -1));
        assertEquals(200, settings.getInt("GREEN1", -1));
        assertEquals(30, settings.getInt("BLUE1", -1));
        // colr1 holds the packed colour: Color.rgb(10, 200, 30) is alpha 255 with those channels,
        // which is 0xff0ac81e.
        assertEquals(Color.rgb(10, 200, 30), settings.getInt("colr1", -1));
        assertEquals(new PorterDuffColorFilter(Color.rgb(10, 200, 30), PorterDuff.Mode.SRC_IN), button.getColorFilter());
        // Exactly one announcement is expected; a second one anywhere in the flow fails here.
        assertEquals(1, announced.size());
        assertTrue(dataLayerAnswered(sent));
    }

    @Test
    public void backFromThePickerChangesNothing() throws Exception {
        ColorPickActivity picker = openPicker();
        ((SeekBar) picker.findViewById(R.id.red_bar)).setProgress(99);
        // Back, even after the red bar moved to 99, must finish with RESULT_CANCELED, so no bar
        // value may be stored.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        handBack(picker);

        assertFalse(app.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("RED1"));
        assertEquals(new PorterDuffColorFilter(Color.rgb(214, 0, 19), PorterDuff.Mode.SRC_IN), button.getColorFilter());
    }
}
