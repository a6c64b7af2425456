// Stand-in for the Wear support library's ConfirmationActivity, which no registry serves: shows
// the animation type it was given as a word, then closes.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int OPEN_ON_PHONE_ANIMATION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, 0);
        TextView word = new TextView(this);
        word.setGravity(Gravity.CENTER);
        word.setText(type == OPEN_ON_PHONE_ANIMATION ? "Open on phone" : "Done");
        setContentView(word);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
