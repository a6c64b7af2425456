// Stand-in for the Wear support library's ConfirmationOverlay, which no registry serves: shows
// its type as a short toast instead of an animation.
package android.support.wearable.view;

import android.app.Activity;
import android.widget.Toast;

public class ConfirmationOverlay {
    public static final int FAILURE_ANIMATION = 1;

    private int type;

    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    public void showOn(Activity activity) {
        Toast.makeText(activity, type == FAILURE_ANIMATION ? "Failed" : "Done", Toast.LENGTH_SHORT).show();
    }
}
