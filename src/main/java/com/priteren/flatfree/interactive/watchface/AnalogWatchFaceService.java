package com.priteren.flatfree.interactive.watchface;

import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.priteren.flatfree.interactive.watchface.ComplicationConfigActivity.ComplicationLocation;

/**
 * The watch face. Its drawing is done by the watch face renderer, which is not part of this code;
 * here it names its four complication slots and the data types each takes.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {

    private static final int LEFT_COMPLICATION_ID = 0;
    private static final int RIGHT_COMPLICATION_ID = 1;
    private static final int TOP_COMPLICATION_ID = 2;
    private static final int BOTTOM_COMPLICATION_ID = 3;

    private static final int[] COMPLICATION_IDS = {
            LEFT_COMPLICATION_ID, RIGHT_COMPLICATION_ID, TOP_COMPLICATION_ID, BOTTOM_COMPLICATION_ID};

    // Left and right are small round slots; top and bottom are wide enough for long text.
    private static final int[] SIDE_COMPLICATION_TYPES = {
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE};
    private static final int[] WIDE_COMPLICATION_TYPES = {
            ComplicationData.TYPE_LONG_TEXT,
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE};

    /** Returns the id of the slot at the location, or -1 for a location the face lacks. */
    static int getComplicationId(ComplicationLocation complicationLocation) {
        switch (complicationLocation) {
            case LEFT:
                return LEFT_COMPLICATION_ID;
            case RIGHT:
                return RIGHT_COMPLICATION_ID;
            case TOP:
                return TOP_COMPLICATION_ID;
            case BOTTOM:
                return BOTTOM_COMPLICATION_ID;
            default:
                return -1;
        }
    }

    static int[] getComplicationIds() {
        return COMPLICATION_IDS;
    }

    static int[] getSupportedComplicationTypes(ComplicationLocation complicationLocation) {
        switch (complicationLocation) {
            case LEFT:
            case RIGHT:
                return SIDE_COMPLICATION_TYPES;
            case TOP:
            case BOTTOM:
                return WIDE_COMPLICATION_TYPES;
            default:
                return new int[0];
        }
    }
}
