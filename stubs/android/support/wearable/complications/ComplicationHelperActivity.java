// Stand-in for the Wear support library's ComplicationHelperActivity and the provider chooser it
// opens, which no registry serves. No complication provider is on this machine, so the chooser
// closes at once with RESULT_CANCELED.
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ComplicationHelperActivity extends Activity {
    public static final String EXTRA_WATCH_FACE_COMPONENT = "watch_face_component";
    public static final String EXTRA_COMPLICATION_ID = "complication_id";
    public static final String EXTRA_SUPPORTED_TYPES = "supported_types";

    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace,
                                                           int watchFaceComplicationId, int... supportedTypes) {
        return new Intent(context, ComplicationHelperActivity.class)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace)
                .putExtra(EXTRA_COMPLICATION_ID, watchFaceComplicationId)
                .putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
