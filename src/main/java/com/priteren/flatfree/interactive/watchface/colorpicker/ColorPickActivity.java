/*
 * Lets a caller get a colour from the user. The caller builds the launch intent with
 * IntentBuilder, starts this screen for a result, and reads the answer with getPickedColor. The
 * three seek bars are the only state. pickedColor rebuilds the colour from their progress each
 * time it is needed, both for the live preview and for the returned extra.
 */
package com.priteren.flatfree.interactive.watchface.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.priteren.flatfree.interactive.watchface.R;

/**
 * Opens on the old colour and lets the user change its red, green and blue parts. The button returns
 * the shown colour with RESULT_OK; back returns RESULT_CANCELED.
 */
public class ColorPickActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * The extra keys are private, so the builder and getPickedColor are the only way to pass a
     * colour in or read one out.
     */
    private static final String EXTRA_OLD_COLOR = "old_color";
    private static final String EXTRA_PICKED_COLOR = "picked_color";

    private SeekBar redBar, greenBar, blueBar;
    private View preview;

    public static class IntentBuilder {
        /**
         * A builder used without oldColor starts the bars at white.
         */
        private int oldColor = Color.WHITE;

        public IntentBuilder oldColor(int color) {
            oldColor = color;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, ColorPickActivity.class).putExtra(EXTRA_OLD_COLOR, oldColor);
        }
    }

    /**
     * Only the pick button's result carries this key, and an intent without it yields white.
     */
    public static int getPickedColor(Intent data) {
        return data.getIntExtra(EXTRA_PICKED_COLOR, Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_pick_activity);
        preview = findViewById(R.id.picked_color);
        redBar = findViewById(R.id.red_bar);
        greenBar = findViewById(R.id.green_bar);
        blueBar = findViewById(R.id.blue_bar);

        // Splitting into channels drops the alpha, and Color.rgb makes an opaque colour, so a
        // translucent old colour comes back opaque.
        int oldColor = getIntent().getIntExtra(EXTRA_OLD_COLOR, Color.WHITE);
        redBar.setProgress(Color.red(oldColor));
        greenBar.setProgress(Color.green(oldColor));
        blueBar.setProgress(Color.blue(oldColor));
        preview.setBackgroundColor(pickedColor());
        // Listeners are attached only after the bars hold the old colour, so those setProgress
        // calls never reach onProgressChanged, and the preview was set once by hand just above.
        redBar.setOnSeekBarChangeListener(this);
        greenBar.setOnSeekBarChangeListener(this);
        blueBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.pick_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICKED_COLOR, pickedColor()));
                finish();
            }
        });
    }

    private int pickedColor() {
        return Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    /**
     * Which bar moved and fromUser are ignored, and the preview is recomputed from all three bars.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(pickedColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
